/*
 * Shows a one-button message dialog. The caller sets the texts with setContent, and optionally a
 * DismissListener, before showing it. onCreateView binds the layout, copies those fields into the
 * views and turns web addresses in the message into clickable links. The confirm button dismisses
 * the dialog, and onDismiss passes the event on to the listener.
 */
package pl.ixtevel.dafi.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import pl.ixtevel.dafi.R;

import app.util.LinkUnderlineRemover;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

public class InfoDialog extends DialogFragment {

    private String title;
    private String message;
    private String confirmButtonText;

    @BindView(R.id.dialogInfo_titleTextView)
    TextView titleTextView;
    @BindView(R.id.dialogInfo_messageTextView)
    TextView messageTextView;
    @BindView(R.id.dialogInfo_confirmButton)
    Button confirmButton;

    private Unbinder unbinder;

    private DismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it applies when the dialog is built later.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_info, container, false);
        unbinder = ButterKnife.bind(this, view);

        titleTextView.setText(title);
        confirmButton.setText(confirmButtonText);
        populateViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super.onDestroyView nulls the bound views, so the fragment holds no
        // view references after its view is gone.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a plain commit would throw; an add made then may be lost when that state is
        // restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    public void setContent(String title, String message, String confirmButtonContent) {
        this.title = title;
        this.message = message;
        this.confirmButtonText = confirmButtonContent;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @OnClick(R.id.dialogInfo_confirmButton)
    public void onConfirmButtonClicked() {
        dismiss();
    }

    private void populateViews() {
        messageTextView.setText(message);
        // Linkify runs after the text is set because it marks URLs in the current text; the
        // underline removal then works on the link spans it created.
        BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, messageTextView);
        LinkUnderlineRemover.removeLinkUnderlines(messageTextView);
    }

}
