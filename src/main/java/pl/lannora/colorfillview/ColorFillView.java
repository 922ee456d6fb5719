/*
 * Drives a bar whose fill grows or shrinks with a value from 0 to 100 and whose color depends on
 * the range the value falls in. The constructor finds the fill and holder views inside a
 * ColorFillWidget and marks every colorTab slot empty. Chained setters then configure mode, colors
 * and timing. build() gives unset slots the default color, lays out the fill for the mode and
 * wraps the fill in a FillAnimator. Only after build() does setValue() work: it cross-fades the
 * fill's background from the old value's color to the new one and animates the fill's layout
 * weight toward value / 100.
 */
package pl.lannora.colorfillview;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import pl.lannora.colorfillview.widget.ColorFillWidget;

public class ColorFillView {

	/**
	 * Property name ObjectAnimator uses to reach FillAnimator.setWeight.
	 */
	private final static String WEIGHT = "weight";

	private int animationTime = 1000;
	/**
	 * One color per integer value, indexes 0 to 100 inclusive, hence MAX_VALUE + 1 slots; a slot
	 * holding EMPTY_COLOR_CODE has no color yet.
	 */
	private int[] colorTab = new int[MAX_VALUE + 1];

	private View fill;
	private LinearLayout holder;

	private FillAnimator fillAnimator;
	private Mode mode = Mode.BOTTOM;
	private int defaultColor = Color.BLUE;

	private int backgroundColor = 0;

	/**
	 * Floor applied in setValue(): in-range values below it are raised to it before animating.
	 */
	private int minValue = MIN_VALUE;

	private boolean built = false;

	public enum Mode {
		TOP,
		BOTTOM,
		LEFT,
		RIGHT
	}

	public ColorFillView(ColorFillWidget colorFillWidget) {
		View root = colorFillWidget.getRoot();
		fill = root.findViewById(R.id.fill);
		holder = root.findViewById(R.id.holder);
		initColorTab();
	}

	/**
	 * applyMode() sets the fill's layout params before FillAnimator checks them.
	 */
	public ColorFillView build() {
		// Runs after the setColorSection() calls made before build(), so only values no section
		// covers get the default color; once every slot is filled, a later setColorSection()
		// throws for any value.
		addDefaultToColorTab();
		applyMode();
		fillAnimator = new FillAnimator(fill);
		// A background color of 0 is treated as not set and leaves the holder's own background in
		// place.
		if (backgroundColor != 0) {
			holder.setBackgroundColor(backgroundColor);
		}
		built = true;
		return this;
	}

	private void addDefaultToColorTab() {
		for (int i = MIN_VALUE; i <= MAX_VALUE; i++) {
			if (colorTab[i] == EMPTY_COLOR_CODE) {
				colorTab[i] = defaultColor;
			}
		}
	}

	private ColorDrawable drawableFromColor(int color) {
		return new ColorDrawable(color);
	}

	private ColorFillView initColorTab() {
		for (int i = MIN_VALUE; i <= MAX_VALUE; i++) {
			colorTab[i] = EMPTY_COLOR_CODE;
		}
		return this;
	}

	private void setAnimation(int toValue) {
		// Animates the weight from its current value to toValue / 100 over animationTime
		// milliseconds, e.g. 40 gives 0.4; each frame goes through FillAnimator.setWeight.
		ObjectAnimator colorFade = ObjectAnimator.ofFloat(fillAnimator, WEIGHT, fillAnimator.getWeight(), (float) toValue / MAX_VALUE);
		colorFade.setDuration(animationTime);
		colorFade.start();
	}

	public ColorFillView setAnimationTime(int animationTime) {
		// Zero is accepted; only negative durations throw.
		if (animationTime >= 0) {
			this.animationTime = animationTime;
		} else {
			throw new ColorFillException("Animation time must be greather than 0 !");
		}
		return this;
	}

	public ColorFillView setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	public ColorFillView setColorSection(int valueFrom, int valueTo, int color) {
		if (valueFrom < MIN_VALUE || valueFrom > MAX_VALUE) {
			throw new ColorFillException("Wront 'from' value, must be between " + MIN_VALUE + " and " + MAX_VALUE + "! ");
		} else if (valueTo < MIN_VALUE || valueTo > MAX_VALUE) {
			throw new ColorFillException("Wront 'to' value, must be between " + MIN_VALUE + " and " + MAX_VALUE + "! ");
		}
		// Ends may come in either order: (80, 20) is swapped to cover 20 through 80.
		if (valueTo < valueFrom) {
			int temp = valueTo;
			valueTo = valueFrom;
			valueFrom = temp;
		}
		for (int i = valueFrom; i <= valueTo; i++) {
			// Overlap with an earlier section throws, but slots written before the overlapping
			// value keep the new color.
			if (colorTab[i] == EMPTY_COLOR_CODE) {
				colorTab[i] = color;
			} else {
				throw new ColorFillException("More than one color for: " + i + " value");
			}
		}
		return this;
	}

	public ColorFillView setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
		return this;
	}

	public ColorFillView setMinValue(int minValue) {
		this.minValue = minValue;
		return this;
	}

	public ColorFillView setMode(Mode mode) {
		this.mode = mode;
		return this;
	}

	private void setFillParams(int height, int width) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fill.getLayoutParams();
		params.height = height;
		params.width = width;
		fill.setLayoutParams(params);
	}

	/**
	 * The fill gets 0 along the growth axis and match_parent across it, so its size along that
	 * axis comes from the layout weight FillAnimator changes; gravity pins it to the chosen edge.
	 */
	private void applyMode() {
		switch (mode) {
			case TOP: {
				holder.setGravity(Gravity.TOP);
				holder.setOrientation(LinearLayout.VERTICAL);
				setFillParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				break;
			}
			case BOTTOM: {
				holder.setGravity(Gravity.BOTTOM);
				holder.setOrientation(LinearLayout.VERTICAL);
				setFillParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				break;
			}
			case LEFT: {
				holder.setGravity(Gravity.START);
				holder.setOrientation(LinearLayout.HORIZONTAL);
				setFillParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
				break;
			}
			case RIGHT: {
				holder.setGravity(Gravity.END);
				holder.setOrientation(LinearLayout.HORIZONTAL);
				setFillParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			}
		}
	}

	private void setTransition(int toValue) {
		// Turns the current weight back into a value to pick the starting color: weight 0.4 gives
		// index 40. The cast truncates, so a weight caught mid-animation, such as 0.437, picks the
		// lower value 43.
		int layerValue = (int) (fillAnimator.getWeight() * MAX_VALUE);
		TransitionDrawable transition = new TransitionDrawable(new ColorDrawable[]{
				drawableFromColor(colorTab[layerValue]),
				drawableFromColor(colorTab[toValue])
		});
		// The two-layer drawable fades from the old color to the new one over the same time as the
		// weight animation.
		fill.setBackground(transition);
		transition.startTransition(animationTime);
	}

	public void setValue(int value) {
		if (!built) {
			throw new ColorFillException("To use ColorFillView you must call .build() method !");
		} else if (value >= MIN_VALUE && value <= MAX_VALUE) {
			value = value < minValue ? minValue : value;
			// Must run before setAnimation(), which starts changing the weight this step reads.
			// Example: with minValue 10, a value of 5 becomes 10, while 101 throws.
			setTransition(value);
			setAnimation(value);
		} else {
			throw new ColorFillException("Value must be >= " + MIN_VALUE + " and <= " + MAX_VALUE);
		}
	}

	private class FillAnimator {

		private View view;

		FillAnimator(View view) {
			// getWeight and setWeight cast to LinearLayout.LayoutParams, so any other params type
			// is rejected here when build() runs.
			if (!(view.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
				throw new ColorFillException("Illegal widget exception");
			}
			this.view = view;
		}


		float getWeight() {
			return ((LinearLayout.LayoutParams) view.getLayoutParams()).weight;
		}

		public void setWeight(float weight) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.weight = weight;
			view.setLayoutParams(params);
		}
	}

	private class ColorFillException extends RuntimeException {
		ColorFillException(String msg) {
			super(msg);
		}
	}

	/**
	 * A section or default color of 0 equals this code, so its slots still count as empty.
	 */
	private final static int EMPTY_COLOR_CODE = 0x000000;
	private final static int MIN_VALUE = 0;
	private final static int MAX_VALUE = 100;
}
