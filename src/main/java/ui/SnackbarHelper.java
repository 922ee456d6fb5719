/*
 * Shows an indefinite Snackbar whose content is a custom layout with a message, a mood image, a
 * close button and an optional action button. Both constructors create an empty Snackbar, inflate
 * the custom views, insert them into the Snackbar layout and set the image. Callers may chain
 * setAction and must call show to display the bar.
 */
package ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.utils.Mood;

@SuppressLint("InflateParams")
public class SnackbarHelper {

    private final Snackbar snackbar;
    private TextView actionButton;
    private ImageView imageView;
    private View customView;
    private final Context context;
    private Mood mood;

    public SnackbarHelper(Activity activity, Mood mood, String message) {

        View view = activity.findViewById(android.R.id.content);
        this.context = activity;
        this.mood = mood;
        // Empty text and LENGTH_INDEFINITE: the bar stays until the close button, the action or
        // dismiss() removes it.
        this.snackbar = Snackbar.make(     view,
                "",
                BaseTransientBottomBar.LENGTH_INDEFINITE);

        // initViews must run first, because attachCustomView and setMoodImage use the customView
        // and imageView it assigns.
        initViews(activity, message);

        attachCustomView();

        setMoodImage();
    }

    public SnackbarHelper(Activity activity, Mood mood, int messageText) {

        View view = activity.findViewById(android.R.id.content);
        this.context = activity;
        this.mood = mood;
        this.snackbar = Snackbar.make(     view,
                "",
                BaseTransientBottomBar.LENGTH_INDEFINITE);

        initViews(activity, activity.getString(messageText));

        attachCustomView();

        setMoodImage();
    }

    private void setMoodImage() {
        // No default branch: a Mood outside these four leaves the image as the layout defines it.
        switch (mood) {
            case SAD:
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dafi_unhappy));
                break;
            case HAPPY:
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dafi_happy));
                break;
            case ASKING:
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dafi_asking));
                break;
            case WARNING:
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_dafi_warning));
                break;
        }
    }

    private void attachCustomView() {

        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) this.snackbar.getView();

        // Index 0 puts the custom view before the Snackbar's own text and action views; zero
        // padding lets it fill the bar.
        snackbarLayout.addView(customView, 0);
        snackbarLayout.setPadding(0, 0, 0, 0);
    }

    private void initViews(Activity activity, String message) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null root, so layout params on the layout's root element are not
        // applied.
        customView = inflater.inflate(R.layout.snackbar_custom, null);
        ((TextView) customView.findViewById(R.id.snack_text)).setText(message);
        actionButton = customView.findViewById(R.id.snack_action_button);
        imageView = customView.findViewById(R.id.snack_image);

        View closeButton = customView.findViewById(R.id.snack_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
            }
        });
    }

    public void dismiss() {
        snackbar.dismiss();
    }

    public SnackbarHelper setAction(int text, final View.OnClickListener listener) {
        actionButton.setVisibility(View.VISIBLE);
        // The text is uppercased using the device's default locale.
        actionButton.setText(context.getString(text).toUpperCase());
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling the listener, so the listener runs after the bar has
                // started hiding.
                snackbar.dismiss();
                listener.onClick(view);
            }
        });
        return this;
    }

    public void show() {
        snackbar.show();
    }
}
