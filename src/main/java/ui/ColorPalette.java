/*
 * Builds a row of tappable color swatches inside a given LinearLayout, highlights the tapped one
 * and reports its color string to a listener. The first swatch is selected and reported during
 * construction.
 */
package ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import pl.ixtevel.dafi.R;

@SuppressLint("InflateParams")
public class ColorPalette {

    private View selectedView;

    public ColorPalette(LinearLayout parent, List<String> colors, final OnColorSelectedListener listener) {

        Context context = parent.getContext();
        parent.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(context);

        for(int i = 0; i < colors.size(); i++) {
            // With a non-null root, inflate attaches color_box to that new LinearLayout and
            // returns the wrapper, so each swatch added to parent is its own wrapper. parseColor
            // below throws for strings it cannot parse.
            View view = inflater.inflate(R.layout.color_box, new LinearLayout(context));
            final String color = colors.get(i);
            ((ImageView) view.findViewById(R.id.color_view)).setColorFilter(Color.parseColor(color));
            view.setTag(colors.get(i));
            parent.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColorPalette.this.selectView(v);
                    listener.onColorSelected(color);
                }
            });
            // True only on the first pass, so only the first color is auto-selected and sent to
            // the listener; an empty list selects nothing.
            if(selectedView == null) {
                view.callOnClick();
            }
        }
    }

    private void selectView(View view) {
        if(selectedView != null) {
            selectedView.findViewById(R.id.color_box).setBackground(null);
        }
        view.findViewById(R.id.color_box).setBackgroundResource(R.drawable.color_selector);
        selectedView = view;
    }

    public interface OnColorSelectedListener {
        void onColorSelected(String color);
    }
}
