/*
 * Lets the user pick one onboarding pack from a list with a name and an image per row, and reports
 * the pick to a listener. The packs are read from the store data when the dialog is created: all
 * stores are filtered to the onboarding type, cleaned up and flattened into products. The image
 * loader and the listener must be set before creation, because the row binding and the click use
 * them. This class extends the framework DialogFragment, not the support one.
 */
package com.pelnovan.android.ui.dialogs.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnovan.android.database.Store;
import com.pelnovan.android.database.StoreProduct;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class OnboardingDialog extends DialogFragment {

    public interface Listener {
        void onPackChosen(StoreProduct pack);
    }

    private String title;
    private ImageLoader imageLoader;
    private Listener listener;

    public static OnboardingDialog newInstance(String title) {
        OnboardingDialog dialog = new OnboardingDialog();
        dialog.title = title;
        return dialog;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // packs is final so that the adapter and the click lambda, which both index it by
        // position, use the same list that produced the names.
        final ArrayList<StoreProduct> packs = StoreProduct.getProductsFromStore(Store.cleanUpStore(
                Store.filterStoreByType(Store.getAll(), Store.StoreType.ONBOARDING)));
        ArrayList<String> names = new ArrayList<String>();
        for (StoreProduct pack : packs) {
            names.add(pack.getName());
        }
        ArrayAdapter<String> rows = new ArrayAdapter<String>(getActivity(), R.layout.store_product_row, R.id.product_name, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base adapter puts the name into R.id.product_name; only the image is added
                // here, loaded asynchronously into a row that may be reused.
                View row = super.getView(position, convertView, parent);
                imageLoader.displayImage(packs.get(position).getImg(), (ImageView) row.findViewById(R.id.product_image));
                return row;
            }
        };
        return new AlertDialog.Builder(getActivity()).setTitle(title)
                .setAdapter(rows, (dialog, which) -> listener.onPackChosen(packs.get(which))).create();
    }
}
