/*
 * Jackson-mapped promotion returned by the server, with name, body text, discount, active flag and
 * creation and update times.
 */
package pl.ixtevel.dafi.models;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class GetPromotionResponse {

  @JsonProperty("id")
  private int id;

  @JsonProperty("active")
  private boolean active;

  @JsonProperty("name")
  private String name;

  @JsonProperty("body")
  private String body;

  @JsonProperty("discount")
  private int discount;

  /**
   * Timestamps arrive as strings in year-month-day hour:minute:second form and are read as CET, so
   * the Date holds the matching instant.
   */
  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "CET")
  @JsonProperty("created_at")
  private Date createDate;

  @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "CET")
  @JsonProperty("updated_at")
  private Date updateDate;

  /**
   * Used by Jackson.
   */
  public GetPromotionResponse() {

  }

  /**
   * Builds a promotion locally; id stays 0, active false and both dates null.
   */
  public GetPromotionResponse(String name, String body, int discount) {
    this.name = name;
    this.body = body;
    this.discount = discount;
  }

  public String getBody() {
    return body;
  }

  public Date getCreateDate() {
    return createDate;
  }

  public int getDiscount() {
    return discount;
  }

  public String getName() {
    return name;
  }

  public Date getUpdateDate() {
    return updateDate;
  }

  public boolean isActive() {
    return active;
  }
}
