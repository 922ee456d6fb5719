/*
 * Inflates a bar layout into itself at runtime, or a panel layout when shown in a layout editor.
 * In the editor no root is kept, so getRoot() returns null there.
 */
package pl.lannora.bottommenubar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import menubar.LayoutIds;

public class BottomMenuBarWidget extends LinearLayout {

	private View root;

	public BottomMenuBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context);
	}

	private void initView(Context context) {
		if (isInEditMode()) {
			inflate(context, LayoutIds.panelLayout, this);
		} else {
			root = inflate(context, LayoutIds.barLayout, this);
		}
	}

	public View getRoot() {
		return root;
	}
}
