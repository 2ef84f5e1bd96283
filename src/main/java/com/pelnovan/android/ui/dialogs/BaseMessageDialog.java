/*
 * A confirm dialog with a title, a message, a positive button that calls the listener, and a
 * cancel button that only dismisses. The factory fixes the text, and the chained setter adds the
 * listener afterwards.
 */
package com.pelnovan.android.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public class BaseMessageDialog extends DialogFragment {

    public interface Listener {
        void onConfirm();
    }

    private String title;
    private String message;
    private String positiveText;
    private Listener listener;

    public static BaseMessageDialog newInstance(String title, String message, String positiveText) {
        BaseMessageDialog dialog = new BaseMessageDialog();
        dialog.title = title;
        dialog.message = message;
        dialog.positiveText = positiveText;
        return dialog;
    }

    /**
     * Returns this so that creation, listener and showIn can be chained.
     */
    public BaseMessageDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /** Shown under its own tag, apart from the card dialog's "dialog". */
    public void showIn(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), "message");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A positive tap calls listener.onConfirm, so a listener must be set whenever the dialog
        // is shown.
        return new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> listener.onConfirm())
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
