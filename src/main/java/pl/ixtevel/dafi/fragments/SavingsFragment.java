/*
 * Shows a seek bar for daily liters from 0 to 9, with a number label that tracks its thumb, and
 * derives monthly and yearly savings from the chosen value. Settings come from the application's
 * storage in onCreateView. Dragging updates the label as the thumb moves, and releasing the thumb
 * saves the new value back to storage and recomputes the savings texts. The label's position
 * depends on the thumb's bounds, so a refresh is also posted to run once the seek bar is attached.
 */
package pl.ixtevel.dafi.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Locale;

import app.util.CountryHelper;
import app.util.ViewUtils;
import pl.ixtevel.dafi.MainApplication;
import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.helpers.CustomSeekBar;
import pl.ixtevel.dafi.models.UserSettings;

public class SavingsFragment extends ScrollableFragment {

	@BindView(R.id.liters_selection)
	CustomSeekBar litersSelection;
    @BindView(R.id.seek_bar_text)
    TextView seekBarText;
	@BindView(R.id.title_question)
	TextView titleQuestion;
	@BindView(R.id.month_saving)
	TextView monthSaving;
	@BindView(R.id.year_saving)
	TextView yearSaving;

	private UserSettings settings;

	public SavingsFragment() { }

	/**
	 * Skips the label update when the activity is gone or finishing; any failure during the update
	 * is ignored.
	 */
	private void refreshWhenAttached() {
    	try {
    	    if (this.getActivity() == null || this.getActivity().isFinishing())
    			throw new Exception("Activity is finishing!");
			updateSeekBarText();
    	} catch(Exception e) {}
	}

    private void setupLitersSelector() {
        litersSelection.setProgress(settings.getDayLiters());
        // Progress is set again after the maximum becomes 9, so the stored liters sit on the 0 to
        // 9 scale.
        litersSelection.setMax(9);
        litersSelection.setProgress(settings.getDayLiters());
        litersSelection.setThumb(ContextCompat.getDrawable(getActivity(), R.drawable.ic_drop_slider));
        litersSelection.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateSeekBarText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                settings.setDayLiters(seekBar.getProgress());
                ((MainApplication) getActivity().getApplication()).getStorage().saveSettings(settings);
                updateSavings();
            }
        });
		// Queued on the seek bar so that the label is placed again after layout, once the thumb
		// bounds used by updateSeekBarText are set.
		litersSelection.post(() -> refreshWhenAttached());
    }

    private void updateSavings() {
		updateSeekBarText();
		String currency = "zł";
		float coefficient = 1.2f;
		if (!CountryHelper.isCountry(getActivity(), "pl")) {
			coefficient = 1.0f;
			currency = "€";
		}
        // Monthly saving is liters times 1.2 (1.0 outside Poland) times 30, truncated: 3 liters
        // gives 108 zł a month and 1296 a year, or 90 and 1080 €.
        int monthlySaving = (int) (settings.getDayLiters() * coefficient * 30);
		monthSaving.setText(String.format(Locale.getDefault(), "+%d %s", monthlySaving, currency));
		yearSaving.setText(String.format(Locale.getDefault(), "+%d %s", (monthlySaving * 12), currency));
	}

	/*
	 * adjust seekBar text position and  value
	 */
    private void updateSeekBarText() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBarText.getLayoutParams();
		Rect thumbBounds = litersSelection.getSeekBarThumb().getBounds();
		// Measures a one-digit placeholder before the real text is set; one digit fits every value
		// in the 0 to 9 range.
		seekBarText.setText("0");
		seekBarText.measure(0, 0);        //must call measure!
		int measuredWidth = seekBarText.getMeasuredWidth(); //get width
		// A thumb spanning x 100 to 140 has centerX 120 and width 40; with a 20 px label the left
		// margin is 120 + 10 = 130.
		int margin = thumbBounds.centerX() + (thumbBounds.width() - measuredWidth) / 2; 
		layoutParams.setMargins(margin, ViewUtils.dpToPx(40), 0, 0);
		seekBarText.setLayoutParams(layoutParams);
		seekBarText.setText(String.valueOf(litersSelection.getProgress()));
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_menu_savings, container, false);
        ButterKnife.bind(this, rootView);
        settings = ((MainApplication) getActivity().getApplication()).getStorage().getSettings();
		setupLitersSelector();
        updateSavings();
		return rootView;
	}

}
