/*
 * Answers the product preview dialog. Buying looks the product up by code across every store, and
 * going back reopens the onboarding pack dialog.
 */
package com.pelnovan.android.activity.store;

import com.pelnovan.android.database.Store;
import com.pelnovan.android.database.StoreProduct;
import com.pelnovan.android.enums.StoreAction;
import com.pelnovan.android.ui.dialogs.store.ProductPreviewDialog;

class ProductPreviewListener implements ProductPreviewDialog.Listener {

    private final StoreViewerActivity act;

    ProductPreviewListener(StoreViewerActivity act) {
        this.act = act;
    }

    @Override
    public void onBuy(String productCode) {
        for (Store store : Store.getAll()) {
            for (StoreProduct product : store.getProducts()) {
                // Every store that holds a product with this code gets its own BUY_PRODUCT action,
                // and no match does nothing.
                if (product.getCode().equals(productCode)) {
                    act.onStoreAction(store, product, StoreAction.BUY_PRODUCT);
                }
            }
        }
    }

    @Override
    public void onBack() {
        act.showOnboardingPackDialog();
    }
}
