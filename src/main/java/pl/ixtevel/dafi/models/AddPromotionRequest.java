/*
 * Jackson-serialized request carrying an email address and whether the user accepted the promotion
 * agreement.
 */
package pl.ixtevel.dafi.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AddPromotionRequest {

  @JsonProperty("email")
  private String email;

  @JsonProperty("agreement")
  private boolean agreement;

  public AddPromotionRequest(String email, boolean agreement) {
    this.email = email;
    this.agreement = agreement;
  }
}
