/*
 * Lists coin purchase options by their title resources and reports the chosen one to a listener.
 * onCreateDialog reads the title, the options and the listener, so all three must be set before
 * the dialog is shown.
 */
package com.pelnovan.android.ui.coins;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.pelnovan.android.enums.BuyCoinOption;
import com.pelnovan.android.ui.dialogs.BaseMessageDialog;

import java.util.ArrayList;

public class CoinOptionsDialog extends BaseMessageDialog {

    public interface Listener {
        void onOptionSelected(BuyCoinOption option);
    }

    private int titleResId;
    private ArrayList<BuyCoinOption> options;
    private Listener listener;

    public static CoinOptionsDialog newInstance() {
        return new CoinOptionsDialog();
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public void setOptions(ArrayList<BuyCoinOption> options) {
        this.options = options;
    }

    public CoinOptionsDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This replaces the base dialog's builder, so the base title, message and positive text are
     * not used here.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] titles = new String[options.size()];
        for (int i = 0; i < titles.length; i++) {
            // Titles keep the order of options, so the tapped index which selects the same option.
            titles[i] = getString(options.get(i).titleResId);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(titleResId)
                .setItems(titles, (dialog, which) -> listener.onOptionSelected(options.get(which))).create();
    }
}
