/*
 * Previews a product: its image and one card image taken from a list at a start index. It has a
 * back button and, only when purchasable, a buy button that reports the product code. The factory
 * supplies the data and the setter supplies the listener, which must be set before creation
 * because both buttons call it. Images load through the shared image loader instance.
 */
package com.pelnovan.android.ui.dialogs.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnovan.force.R;

import java.util.ArrayList;

public class ProductPreviewDialog extends DialogFragment {

    public interface Listener {
        void onBuy(String productCode);

        void onBack();
    }

    private ArrayList<String> images;
    private int startIndex;
    private String productImage;
    private boolean purchasable;
    private String productCode;
    private Listener listener;

    public static ProductPreviewDialog newInstance(ArrayList<String> images, int startIndex, String productImage,
                                                   boolean purchasable, String productCode) {
        ProductPreviewDialog dialog = new ProductPreviewDialog();
        dialog.images = images;
        dialog.startIndex = startIndex;
        dialog.productImage = productImage;
        dialog.purchasable = purchasable;
        dialog.productCode = productCode;
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.product_preview, null);
        ImageLoader.getInstance().displayImage(productImage, (ImageView) view.findViewById(R.id.preview_product));
        // startIndex must lie within images, or get throws IndexOutOfBoundsException. Only this
        // one image from the list is shown.
        ImageLoader.getInstance().displayImage(images.get(startIndex), (ImageView) view.findViewById(R.id.preview_card));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view)
                .setNegativeButton(R.string.back, (dialog, which) -> listener.onBack());
        // Without purchasable the dialog offers only Back, so onBuy cannot be reached.
        if (purchasable) {
            builder.setPositiveButton(R.string.buy, (dialog, which) -> listener.onBuy(productCode));
        }
        return builder.create();
    }
}
