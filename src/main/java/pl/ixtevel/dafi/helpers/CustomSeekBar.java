/*
 * SeekBar subclass that remembers the last thumb drawable passed to setThumb so callers can read
 * it back.
 */
package pl.ixtevel.dafi.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

// Gives access to SeekBar's thumb
public class CustomSeekBar extends SeekBar {

  /**
   * Null until setThumb runs.
   */
  private Drawable thumb;

  public CustomSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Drawable getSeekBarThumb() {
    return thumb;
  }

  @Override
  public void setThumb(Drawable t) {
    super.setThumb(t);
    thumb = t;
  }
}
