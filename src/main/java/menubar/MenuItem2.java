/*
 * Builds one bottom-bar item from an icon resource and a title, then switches it between a normal
 * and a selected look. The setters only store values, and build reads them while inflating, so
 * they take effect only when called before build. build inflates the item layout, checks the
 * required views, binds icon and title, then applies the normal state. Afterwards package code
 * toggles the look with applyNormalState and applySelectedState, and places the view from getView.
 */
package menubar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class MenuItem2 extends ContextWrapper {

  //私有属性
  private final Drawable icon;
  private final String title;

  //构建属性
  private int iconPadding = 0;
  private int textSize = 13;
  private int selectTextColor = Color.BLACK;
  private int normalTextColor = Color.BLACK;
  /**
   * A color of 0 means unset: both apply methods skip any color equal to 0, so a resolved fully
   * transparent color is ignored too.
   */
  private int selectBackground = 0x0;
  private int normalBackground = 0x0;
  private int selectIconColor;
  private int normalIconColor;

  //视图
  private TextView titleTV;
  private AppCompatImageView iconIV, redPointIV;
  private View root;
  private View line;

  public MenuItem2(Context context, int icon, String title) {
    super(context);
    this.icon = ContextCompat.getDrawable(getBaseContext(), icon);
    this.title = title;
  }

  /**
   * Setters take color resource ids and store the resolved ARGB value, not the id.
   */
  private int resolveColor(int color) {
    return ContextCompat.getColor(this, color);
  }

  @SuppressLint("InflateParams")
  private void inflateView() {
    // With a null parent the layout's root params are not applied; the end of this method replaces
    // them with zero width and weight 1 so the item shares the row width.
    this.root = LayoutInflater.from(getBaseContext()).inflate(LayoutIds.itemLayout, null);
    this.titleTV = root.findViewById(ViewIds.title);
    this.iconIV = root.findViewById(ViewIds.icon);
    this.redPointIV = root.findViewById(ViewIds.redPoint);
    this.line = root.findViewById(ViewIds.line);

    //Item字体
    this.titleTV.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf"));

    if (textSize > 0) { //设置字体大小
      titleTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    if (iconPadding > 0) { //Icon 边距（左、上、右）
      iconIV.setPadding(iconPadding, iconPadding, iconPadding, 0);
    }

    //分配权重
    root.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
  }

  private void bindData() {
    this.titleTV.setText(title);
    this.iconIV.setImageDrawable(icon);
  }

  /**
   * Runs before bindData so a missing title or icon view surfaces as LayoutException rather than
   * as a NullPointerException there.
   */
  private void checkLayout() throws LayoutException {
    if (titleTV == null || iconIV == null || root == null) {
      throw new LayoutException("Layout init error");
    }
  }

  public MenuItem2 build() throws LayoutException {
    inflateView();
    checkLayout();
    bindData();
    applyNormalState();
    return this;
  }

  void applyNormalState() {
    this.redPointIV.setVisibility(View.INVISIBLE);

    if (normalTextColor != 0) this.titleTV.setTextColor(normalTextColor);

    // The divider line is shown only when a normal background is set.
    if (normalBackground != 0) {
      line.setVisibility(View.VISIBLE);
      root.setBackgroundColor(normalBackground);
    }

    // Undoes what applySelectedState sets on the icon, title and red point.
    if (selectBackground != 0) {
      iconIV.setBackground(null);
      titleTV.setBackground(null);
      redPointIV.clearColorFilter();
    }

    if (normalIconColor != 0) {
      // Each channel becomes src*c/255 + c, clamped: with c 0x80, black turns 0x80 and white
      // clamps to 0xFF.
      iconIV.setColorFilter(new LightingColorFilter(normalIconColor, normalIconColor));
    }
  }

  void applySelectedState() {
    this.redPointIV.setVisibility(View.VISIBLE);

    if (selectTextColor != 0) this.titleTV.setTextColor(selectTextColor);

    // The background moves from the root to the icon and title. applyNormalState clears these
    // child backgrounds again.
    if (selectBackground != 0) {
      root.setBackground(null);
      line.setVisibility(View.INVISIBLE);

      iconIV.setBackgroundColor(selectBackground);
      titleTV.setBackgroundColor(selectBackground);
      // The int overload tints with SRC_ATOP, so the red point takes the selected background
      // color.
      redPointIV.setColorFilter(selectBackground);
    }

    if (selectIconColor != 0) {
      iconIV.setColorFilter(new LightingColorFilter(selectIconColor, selectIconColor));
    }
  }

  /**
   * Null until build has run.
   */
  View getView() {
    return this.root;
  }

  //Getter & Setter
  public MenuItem2 setNormalBackground(int colorId) {
    normalBackground = resolveColor(colorId);
    return this;
  }

  public MenuItem2 setSelectedBackground(int colorId) {
    selectBackground = resolveColor(colorId);
    return this;
  }

  public MenuItem2 setSelectedTextColor(int colorId) {
    selectTextColor = resolveColor(colorId);
    return this;
  }

  public MenuItem2 setNormalTextColor(int colorId) {
    normalTextColor = resolveColor(colorId);
    return this;
  }

  public MenuItem2 setTextSize(int sizeSp) {
    this.textSize = sizeSp;
    return this;
  }

  public MenuItem2 setIconPadding(int padding) {
    this.iconPadding = padding;
    return this;
  }

  private class LayoutException extends RuntimeException {

    LayoutException(String message) {
      super(message);
    }
  }
}
