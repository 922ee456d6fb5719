/*
 * Inflates the color_fill layout into itself from every constructor, after LinearLayout's own
 * setup. ColorFillView searches the result for its fill and holder views. Because inflate()
 * attaches to this widget, getRoot() returns the widget itself.
 */
package pl.lannora.colorfillview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import pl.lannora.colorfillview.R;

public class ColorFillWidget extends LinearLayout {

	private View root;

	public ColorFillWidget(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		root = inflate(getContext(), R.layout.color_fill, this);
	}

	public View getRoot() {
		return root;
	}

	public ColorFillWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ColorFillWidget(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}
}
