/*
 * Assigns the SavingsFragment's seek bar, label and text fields from the inflated layout in the
 * constructor. Each lookup fails if the id is missing or holds another view type, and unbind
 * releases the fields.
 */
package pl.ixtevel.dafi.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.helpers.CustomSeekBar;

public class SavingsFragment_ViewBinding implements Unbinder {

    private SavingsFragment target;

    public SavingsFragment_ViewBinding(SavingsFragment target, View source) {
        this.target = target;

        target.litersSelection = Utils.findRequiredViewAsType(source, R.id.liters_selection, "field 'litersSelection'", CustomSeekBar.class);
        target.seekBarText = Utils.findRequiredViewAsType(source, R.id.seek_bar_text, "field 'seekBarText'", TextView.class);
        target.titleQuestion = Utils.findRequiredViewAsType(source, R.id.title_question, "field 'titleQuestion'", TextView.class);
        target.monthSaving = Utils.findRequiredViewAsType(source, R.id.month_saving, "field 'monthSaving'", TextView.class);
        target.yearSaving = Utils.findRequiredViewAsType(source, R.id.year_saving, "field 'yearSaving'", TextView.class);
    }

    @Override
    public void unbind() {
        SavingsFragment target = this.target;
        // Only one unbind is allowed: target is cleared at once, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields leaves the fragment holding no views from the destroyed layout.
        target.litersSelection = null;
        target.seekBarText = null;
        target.titleQuestion = null;
        target.monthSaving = null;
        target.yearSaving = null;
    }
}
