/*
 * Runs the in-app store screen: it shows store and card lists in one or two panes, opens viewer
 * fragments for product and coin stores, and routes buy actions either to the platform installer
 * (coin products) or to a coin-balance check and confirmation dialog (every other product). Store
 * lists passed to applyStoresWithProducts or applyStores are cleaned, kept in productStores and
 * coinStores, and pushed into every attached fragment by refreshFragments. Owned cards from loader
 * 2 fill a map keyed by player id, which ownsPlayer and the open card selection dialog read. Three
 * local broadcast receivers and the installer are active only between onResume and onPause, and
 * Tapjoy placements are requested in onStart and released in onStop.
 */
package com.pelnovan.android.activity.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tapjoy.Tapjoy;
import com.pelnovan.android.PelnovanApplication;
import com.pelnovan.android.listeners.StoreActionListener;
import com.pelnovan.android.listeners.PlayerActionListener;
import com.pelnovan.android.activity.BaseActivity;
import com.pelnovan.android.activity.BaseNavigationDrawerActivity;
import com.pelnovan.android.activity.FragmentSlot;
import com.pelnovan.android.activity.trades.BuildTradeActivity;
import com.pelnovan.android.command.cards.CardCommand;
import com.pelnovan.android.command.cards.CardLockCommand;
import com.pelnovan.android.command.cards.PlayerInfoCommand;
import com.pelnovan.android.command.store.StoreFetchCommand;
import com.pelnovan.android.database.PlayerCard;
import com.pelnovan.android.database.OwnedCard;
import com.pelnovan.android.database.Store;
import com.pelnovan.android.database.StoreProduct;
import com.pelnovan.android.enums.BuyCoinOption;
import com.pelnovan.android.enums.StoreAction;
import com.pelnovan.android.fragment.BaseTabFragment;
import com.pelnovan.android.fragment.ScreenFragment;
import com.pelnovan.android.fragment.dialogs.CardActionListener;
import com.pelnovan.android.fragment.dialogs.DialogActionListener;
import com.pelnovan.android.fragment.dialogs.SelectionDialogFragment;
import com.pelnovan.android.fragment.store.CardListFragment;
import com.pelnovan.android.fragment.store.PlayerListFragment;
import com.pelnovan.android.fragment.store.StoreListFragment;
import com.pelnovan.android.fragment.store.ViewerFragment;
import com.pelnovan.android.ui.dialogs.BaseMessageDialog;
import com.pelnovan.android.ui.dialogs.store.OnboardingDialog;
import com.pelnovan.android.ui.dialogs.store.ProductPreviewDialog;
import com.pelnovan.android.ui.coins.CoinOptionsDialog;
import com.pelnovan.android.util.AppConfig;
import com.pelnovan.android.util.ActivityRef;
import com.pelnovan.android.util.AppHelper;
import com.pelnovan.android.util.ImageLoader;
import com.pelnovan.android.util.SoundPlayer;
import com.pelnovan.android.util.TapjoyHelper;
import com.pelnovan.android.util.TapjoyHelper.TjPlacementName;
import com.pelnovan.android.util.ToastHelper;
import com.pelnovan.android.loader.PlayerCardLoader;
import com.pelnovan.force.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoreViewerActivity extends BaseNavigationDrawerActivity implements LoaderManager.LoaderCallbacks<List<OwnedCard>>, StoreActionListener, PlayerActionListener, CardCommand, CardActionListener, DialogActionListener, ActivityRef {


    public static Intent createIntent(Context context) {
        return createIntent(context, null, null);
    }

    public static Intent createIntent(Context context, String storeName) {
        return createIntent(context, storeName, null);
    }

    /**
     * Builds the launch intent; SINGLE_TOP plus CLEAR_TOP reuses an existing instance of this
     * activity instead of stacking a new one. A bundle is attached only when at least one argument
     * is non-empty, so createIntent(context, null, null) carries no extras and readIntentExtras
     * later leaves both fields null.
     */
    public static Intent createIntent(Context context, String storeName, String restrictedPlayer) {
        Intent intent = new Intent(context, StoreViewerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!TextUtils.isEmpty(storeName) || !TextUtils.isEmpty(restrictedPlayer)) {
            Bundle bundle = new Bundle();

            if (!TextUtils.isEmpty(storeName)) {
                bundle.putString("STORE_NAME", storeName);
            }

            if (!TextUtils.isEmpty(restrictedPlayer)) {
                bundle.putString("RESTRICTED_PLAYER", restrictedPlayer);
            }

            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * Always attaches a COIN_STORE_LOAD flag set to true, with the same reuse flags as
     * createIntent.
     */
    public static Intent createCoinStoreIntent(Context context) {
        Intent intent = new Intent(context, StoreViewerActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("COIN_STORE_LOAD", true);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Read from the STORE_NAME extra by readIntentExtras; null when the extra is absent.
     */
    String storeName;
    /**
     * Cached coin balance shown in the action bar; refreshCoinCount keeps it in step with
     * AppConfig.
     */
    private int coinCount = 0;
    private boolean fromProfile = false;
    PlayerCard userProfile;
    /**
     * Owned cards keyed by player id, replaced as a whole on each owned-card load; an empty map
     * makes ownsPlayer return false for every id.
     */
    private HashMap<String, OwnedCard> playerCards = new HashMap<String, OwnedCard>();
    /**
     * Ids answered by isPlayerSelected; setSelectedPlayerIds stores the caller's set itself, so
     * later changes the caller makes to that set are seen here.
     */
    private HashSet<String> selectedPlayerIds = new HashSet<String>();
    private BroadcastReceiver profileReceiver;
    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver storeReceiver;
    /**
     * Cleaned product stores; null until applyStores first runs, so readers check for null before
     * use.
     */
    private ArrayList<Store> productStores;
    /**
     * Cleaned coin stores; null until applyStores runs, in which case the coin store action and
     * the buy-coins option are skipped.
     */
    private ArrayList<Store> coinStores;
    /**
     * Read from the RESTRICTED_PLAYER extra; when non-empty it selects the tab set built by
     * createTwoPaneTabs and the default viewer fragment, and it is passed to every ViewerFragment
     * and StoreFetchCommand built here.
     */
    String restrictedPlayer;
    TextView buyCoinsView;
    /**
     * Stays null unless installSource is Google or Amazon; every installer call checks for null,
     * so purchases, price loading and result handling are skipped then.
     */
    Installer installer;
    FrameLayout coinsAndBuyNowView;


    TextView coinsTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoaderManager loaderManager = getSupportLoaderManager();
        // Loader 2 uses this activity as its callbacks, so onCreateLoader, onLoadFinished and
        // onLoaderReset below serve it; the other loaders here use ids 4, 13 and 0 with their own
        // callback objects.
        loaderManager.initLoader(2, null, this);

        AppHelper.run(new StartupCallback(this));

        // The receivers are only built here; onResume registers them and onPause unregisters them.
        profileReceiver = new ProfileReceiver(this);
        storeReceiver = new StoreReceiver(this);
        refreshReceiver = new RefreshReceiver(this);

        if (installSource == BaseActivity.INSTALLERS.Google) {
            installer = new GoogleInstaller(getPackageName());
        } else if (installSource == BaseActivity.INSTALLERS.Amazon) {
            installer = AmazonInstaller.getInstance();
        }

        AppConfig appConfig = AppConfig.getInstance();
        // On a fresh start loader 4 does not exist yet, so loadStoreFor falls through to
        // initLoader; when the loader manager still holds loader 4 from before, the true flag
        // makes it restart and fetch again.
        loadStoreFor(appConfig.getFanId(), true);
    }

    /**
     * A new StoreLoaderCallbacks carrying packName is made on each call. restartLoader discards
     * any existing loader 4 and starts a new one, while initLoader reuses an existing loader 4
     * with the new callbacks or creates one if none exists.
     */
    public void loadStoreFor(String packName, boolean restart) {
        LoaderManager loaderManager = getSupportLoaderManager();
        StoreLoaderCallbacks callbacks = new StoreLoaderCallbacks(this, packName);
        // Restart the loader only when asked to and it already exists
        if (restart && loaderManager.getLoader(4) != null) {
            loaderManager.restartLoader(4, null, callbacks);
        } else {
            loaderManager.initLoader(4, null, callbacks);
        }
    }

    public void showOnboardingPackDialog() {
        // Shown through the framework fragment manager from getFragmentManager, not the support
        // one used by findPurchaseDialog.
        OnboardingDialog dialog = OnboardingDialog.newInstance("Choose your Special\nOnboarding Pack");
        dialog.setImageLoader(ImageLoader.forContext(this));
        dialog.setListener(new OnboardingPackListener(this));
        dialog.show(getFragmentManager(), "dialog");
    }

    void showProductPreview(StoreProduct product, ArrayList<String> images) {
        ProductPreviewDialog dialog =
                ProductPreviewDialog.newInstance(images, 0, product.getImg(), true, product.getCode());
        dialog.setListener(new ProductPreviewListener(this));
        showDialog(dialog);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.store_page_title);
    }

    @Override
    protected int getLayoutId() {
        // The two-view layout supplies the second container, fragment_container_two, that two-pane
        // code paths show fragments in.
        return !isTwoPane()
                ? R.layout.activity_nav_drawer
                : R.layout.activity_nav_drawer_two_view;
    }

    @Override
    protected boolean hasSecondPane() {
        return isTwoPane();
    }

    @Override
    protected ArrayList<FragmentSlot> getFragmentSlots() {
        // Both getFragmentSlots and getMainFragment read the extras themselves, so each works
        // whichever is called first.
        readIntentExtras();
        return (!TextUtils.isEmpty(restrictedPlayer)) ? createTwoPaneTabs() : createOnePaneTabs();
    }

    @Override
    protected ScreenFragment getMainFragment() {
        readIntentExtras();
        return (!TextUtils.isEmpty(restrictedPlayer)) ? createDefaultFragment() : createViewerFragment(fromProfile);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Both fields are overwritten on every call, so an intent without an extra resets the
            // field to null.
            storeName = intent.hasExtra("STORE_NAME") ? intent.getStringExtra("STORE_NAME") : null;
            restrictedPlayer = intent.hasExtra("RESTRICTED_PLAYER") ? intent.getStringExtra("RESTRICTED_PLAYER") : null;
        }
        if (TextUtils.isEmpty(storeName) && fromProfile) {
            storeName = AppConfig.getInstance().getDefaultStoreName();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out animation applies to this activity's exit.
        super.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.store, menu);
        MenuItem coinsMenuItem = menu.findItem(R.id.action_get_coins);
        View viewMenu = coinsMenuItem.getActionView();

        // The coin count and tooltip views come from the action view of the get-coins menu item,
        // so these fields stay null until the menu is created; refreshCoinCount checks
        // coinsTextView for null for this reason.
        coinsAndBuyNowView = viewMenu.findViewById(R.id.coins_and_buy_now);
        coinsAndBuyNowView.setOnClickListener(new CoinsClickListener(this));

        buyCoinsView = coinsAndBuyNowView.findViewById(R.id.buy_coins);
        coinsTextView = coinsAndBuyNowView.findViewById(R.id.roboto_textview);
        // Shows the balance already cached in coinCount, formatted with the default locale's
        // grouping, e.g. 12500 shows as "12,500" in an English locale.
        coinsTextView.setText(NumberFormat.getInstance().format(coinCount));
        coinsAndBuyNowView.postDelayed(new ShowCoinsRunnable(this), 50L);

        boolean showTooltip = AppConfig.getInstance().isCoinsTooltipEnabled();
        View tooltipView = viewMenu.findViewById(R.id.ttip_coins);
        if (showTooltip) {
            tooltipView.setVisibility(View.VISIBLE);
            tooltipView.setOnClickListener(new TooltipClickListener(this));
        } else {
            tooltipView.setVisibility(View.GONE);
        }

        return true;
    }


    /**
     * In two-pane mode viewers are shown in fragment_container_two, so that container is checked;
     * otherwise the current fragment is. Returns true only for a ViewerFragment whose store is
     * non-null and of type COINS.
     */
    final boolean isCoinStoreOpen() {
        ScreenFragment currentFragment;
        if (!isTwoPane()) {
            currentFragment = getCurrentFragment();
        } else {
            currentFragment = getFragmentInContainer(R.id.fragment_container_two);
        }

        if (currentFragment != null && currentFragment instanceof ViewerFragment) {
            Store currentStore = ((ViewerFragment) currentFragment).getStore();
            if (currentStore != null) {
                return Store.StoreType.COINS.equals(currentStore.getStoreType());
            }
        }
        return false;
    }

    @Override
    public void onRetryClicked(BaseTabFragment fragment, View retryButton) {
        // Loading indicators go on before the fetch command is handed off, and refreshFragments
        // turns them off again.
        updateFragmentsLoading(true);
        // The fetch command carries restrictedPlayer, which may be null.
        co.touchlab.android.superbus.a.d.a(PelnovanApplication.appContext, new StoreFetchCommand(restrictedPlayer));
    }

    /**
     * A fragment that is both a ViewerFragment and a BaseTabFragment gets both calls. The fragment
     * list is copied first, so a fragment change made during these calls does not disturb the
     * loop.
     */
    void updateFragmentsLoading(boolean loading) {
        if (getSupportFragmentManager() != null && getSupportFragmentManager().getFragments() != null &&
                getSupportFragmentManager().getFragments().size() != 0) {

            CopyOnWriteArrayList<Fragment> fragments = new CopyOnWriteArrayList<Fragment>(getSupportFragmentManager().getFragments());
            for (Fragment fragment : fragments) {
                if (fragment instanceof ViewerFragment) {
                    ((ViewerFragment) fragment).setLoading(loading);
                }

                if (fragment instanceof BaseTabFragment) {
                    ((BaseTabFragment) fragment).showProgress(loading);
                }
            }
        }
    }

    /**
     * One pane pushes the viewer so Back returns to the list; two panes show it in the second
     * container with a slide-from-bottom animation.
     */
    private void showViewerFragment(ViewerFragment viewerFragment) {
        if (!isTwoPane()) {
            pushFragment(viewerFragment);
        } else {
            showInSlot(new FragmentSlot(this, R.id.fragment_container_two, viewerFragment, "viewer"), R.anim.slide_in_from_bottom, R.anim.slide_out_to_top, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }
    }

    /**
     * Same as showViewerFragment in two panes, but in one pane it replaces the current fragment,
     * so switching stores does not add to the back stack.
     */
    private void showStoreFragment(ViewerFragment viewerFragment) {
        if (!isTwoPane()) {
            replaceFragment(viewerFragment);
        } else {
            showInSlot(new FragmentSlot(this, R.id.fragment_container_two, viewerFragment, "viewer"), R.anim.slide_in_from_bottom, R.anim.slide_out_to_top, R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }
    }

    @Override
    public void onStoreAction(Store store, StoreProduct product, StoreAction action) {
        switch (action) {
            // OPEN_TAPJOY_MENU needs neither store nor product.
            case OPEN_TAPJOY_MENU: {
                showTapjoyMenu();
                break;
            }
            case OPEN_COIN_STORE: {
                // Nothing happens until coinStores holds at least one store, so a tap before
                // stores have loaded is ignored.
                if (coinStores != null && coinStores.size() > 0) {
                    ViewerFragment viewerFragment = ViewerFragment.forStores(coinStores, Store.StoreType.COINS, null, !TextUtils.isEmpty(restrictedPlayer));
                    showViewerFragment(viewerFragment);
                    Tapjoy.trackEvent("Coins_Tapped");
                }
                break;
            }
            case OPEN_STORE: {
                if (store != null) {
                    // OPEN_STORE pushes a new viewer for the chosen store over the product store
                    // list; CHANGE_STORE below builds the same viewer but swaps it in place.
                    ViewerFragment viewerFragment = ViewerFragment.forStores(productStores, store.getStoreType(), store.getName(), !TextUtils.isEmpty(restrictedPlayer));
                    showViewerFragment(viewerFragment);
                    Tapjoy.trackEvent("Market_Tapped");
                }
                break;
            }
            case CHANGE_STORE: {
                if (store != null) {
                    ViewerFragment viewerFragment = ViewerFragment.forStores(productStores, store.getStoreType(), store.getName(), !TextUtils.isEmpty(restrictedPlayer));
                    showStoreFragment(viewerFragment);
                    Tapjoy.trackEvent("Market_Tapped");
                }
                break;
            }
            case BUY_PRODUCT: {
                // Missing or expired products end the action silently with no message.
                if (store == null || product == null || product.hasExpired()) {
                    break;
                }

                // Coin products are paid through the installer, not with coins; any other store
                // type is paid from the coin balance.
                if (Store.StoreType.COINS.equals(store.getStoreType())) {
                    buyCoinProduct(product);
                } else {
                    // Check to see if we are between pack purchasing
                    if (isPackPurchaseWaiting()) {
                        ToastHelper.show(getString(R.string.toast_wait_between_pack_purchases, 0), Toast.LENGTH_LONG);
                        break;
                    }

                    // Check to see if the user has enough coins for this purchase.
                    int myCoinsCount = refreshCoinCount();
                    int cost = product.getCost();
                    if (myCoinsCount < cost) {
                        showNotEnoughCoins();
                    } else {
                        confirmPurchase(product);
                    }
                }
                break;
            }
        }
    }

    private boolean isPackPurchaseWaiting() {
        long uptimeMillis = SystemClock.elapsedRealtime();
        long packPurchaseTime = AppConfig.getInstance().getPackPurchaseTime();
        return uptimeMillis > packPurchaseTime && uptimeMillis - packPurchaseTime <= 0L;
    }

    /**
     * Pulls the balance from AppConfig and updates the field and the action bar text only when it
     * changed; the text view is skipped if the menu is not built yet.
     */
    final int refreshCoinCount() {
        AppConfig appConfig = AppConfig.getInstance();
        int refreshCoins = appConfig.getCoinCount();

        if (refreshCoins != coinCount) {
            coinCount = refreshCoins;
            if (coinsTextView != null) {
                coinsTextView.setText(NumberFormat.getInstance().format(coinCount));
            }
        }

        return coinCount;
    }

    /**
     * The dialog message is the cost as a plural coin string, and PurchaseConfirmListener receives
     * the product.
     */
    public void confirmPurchase(StoreProduct product) {
        SoundPlayer.getInstance().play("buy-pack-tap-1.wav");
        String message = ImageLoader.getQuantityString(this, R.plurals.numberOfCoins, product.getCost());

        BaseMessageDialog dialog = BaseMessageDialog.newInstance(getString(R.string.confirm_purchase), message, getString(R.string.yes));
        dialog.setListener(new PurchaseConfirmListener(this, product)).showIn(this);
    }

    private void buyCoinProduct(StoreProduct product) {
        // Does nothing without an installer or product; otherwise the product code is handed to
        // installer.purchase.
        if (product != null && installer != null) {
            installer.purchase(product.getCode());
        }
    }

    /**
     * Builds the coin options dialog. BuyCoins is offered only when showBuyCoins is true and the
     * coin stores hold at least one product; RedeemCoins and WatchToEarn are always added. For
     * example, showTapjoyMenu passes false, so its dialog lists just the two earning options.
     */
    private void showCoinOptions(int titleResId, boolean showBuyCoins) {
        CoinOptionsDialog dialog = CoinOptionsDialog.newInstance();
        dialog.setTitleResId(titleResId);

        ArrayList<BuyCoinOption> options = new ArrayList<BuyCoinOption>();

        if (showBuyCoins && coinStores != null && coinStores.size() > 0) {
            ArrayList<StoreProduct> products = StoreProduct.getProductsFromStore(coinStores);
            if (products.size() > 0) {
                options.add(BuyCoinOption.BuyCoins);
            }
        }

        options.add(BuyCoinOption.RedeemCoins);
        options.add(BuyCoinOption.WatchToEarn);

        dialog.setOptions(options);
        dialog.setListener(new CoinOptionsListener(this)).showIn(this);
    }

    private void showNotEnoughCoins() {
        showCoinOptions(R.string.not_enough_coins, true);
    }

    void showGetMoreCredits(boolean showBuyCoinCredits) {
        showCoinOptions(R.string.store_get_more_credits, showBuyCoinCredits);
    }

    private void showTapjoyMenu() {
        showCoinOptions(R.string.tapjoy, false);
    }

    @Override
    public void onPause() {
        // Each unregister mirrors a register in onResume, so receivers and the installer stay
        // attached only while the activity is resumed.
        if (profileReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(profileReceiver);
        }

        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }

        if (storeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(storeReceiver);
        }

        if (installer != null)
            installer.unregister(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (profileReceiver != null) {
            AppConfig appConfig = AppConfig.getInstance();
            // The profile filter action ends with the fan id, so only that fan's profile
            // broadcasts arrive; for a fan id of "42" the action is FAN_PROFILE_BROADCAST42.
            LocalBroadcastManager.getInstance(this).registerReceiver(profileReceiver, new IntentFilter("FAN_PROFILE_BROADCAST" + appConfig.getFanId()));
        }

        if (storeReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(storeReceiver, new IntentFilter("STORE_BROADCAST"));
        }

        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("STORE_REFRESH_BROADCAST"));
        }

        if (installer != null)
            installer.register(this);

        if (isTwoPane()) {
            ImageLoader.configure(this, 40, 60, 40);
        }

        // The balance and owned cards are refreshed on every resume, since purchases or trades
        // elsewhere can change them.
        refreshCoinCount();
        loadPlayerCards();
    }

    /**
     * Returns null when nothing in the support fragment manager has the "dialog" tag or when the
     * tagged fragment is not a SelectionDialogFragment.
     */
    public SelectionDialogFragment findPurchaseDialog() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("dialog");

        if (fragment != null) {
            if (fragment instanceof SelectionDialogFragment) {
                return ((SelectionDialogFragment) fragment);
            }
        }

        return null;
    }

    @Override
    public void reopenCardDialog(ArrayList<String> playerIds, int position) {
        SelectionDialogFragment dialog = findPurchaseDialog();
        // Acts only while a selection dialog is attached: it is dismissed and a new one opens at
        // the given position with an empty flag list.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismiss();
            showCardDialog(playerIds, position, new ArrayList<Boolean>());
        }
    }

    @Override
    public Loader<List<OwnedCard>> onCreateLoader(int id, Bundle args) {
        AppConfig appConfig = AppConfig.getInstance();
        // Loads the cards owned by the current fan id from AppConfig.
        return new PlayerCardLoader(appConfig.getFanId());
    }

    @Override
    public void onLoadFinished(Loader<List<OwnedCard>> loader, List<OwnedCard> cards) {
        // A fresh map is built on each load, so cards no longer owned drop out. When two cards
        // share a player id, the later one in the list wins.
        playerCards = new HashMap<String, OwnedCard>();
        for (OwnedCard card : cards) {
            playerCards.put(card.getPlayer().getPlayerId(), card);
        }

        SelectionDialogFragment dialog = findPurchaseDialog();
        // An open card selection dialog is refreshed so its ownership state matches the new map.
        if (dialog != null && dialog.isAdded()) {
            dialog.refresh();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<OwnedCard>> loader) {
    }

    public void setSelectedPlayerIds(HashSet<String> playerIds) {
        selectedPlayerIds = playerIds;
    }

    @Override
    public void showPlayerInfo(String playerId) {
        co.touchlab.android.superbus.a.d.a(this, new PlayerInfoCommand(playerId));
    }

    @Override
    public void tradePlayer(String playerId, boolean isSelling) {
        // The chosen player is passed in a one-element list as the last argument, with null and an
        // empty list for the others.
        ArrayList<String> playerIds = new ArrayList<String>();
        playerIds.add(playerId);
        BuildTradeActivity.start(this, null, new ArrayList<String>(), playerIds);
    }

    @Override
    public void showCardDialog(ArrayList<String> playerIds, int position, ArrayList<Boolean> flags) {
        // The trailing true is passed unchanged to SelectionDialogFragment.newInstance.
        SelectionDialogFragment dialog = SelectionDialogFragment.newInstance(playerIds, position, flags, true);
        showDialog(dialog);
    }

    @Override
    public void lockCard(String cardId, boolean currentlyLocked) {
        // The lock command gets the card id, its current lock state and true.
        co.touchlab.android.superbus.a.d.a(this, new CardLockCommand(cardId, currentlyLocked, true));
    }

    @Override
    public boolean isPlayerSelected(String playerId, boolean sale) {
        // Only the player id decides the answer; the sale flag does not change it.
        return selectedPlayerIds.contains(playerId);
    }

    @Override
    public boolean ownsPlayer(String playerId) {
        // True only if the last owned-card load held a card for this player id.
        return playerCards.get(playerId) != null;
    }

    private void loadPlayerCards() {
        // Progress is shown first; initLoader reuses loader 13 on later resumes instead of
        // creating a new one, and CardsLoaderCallbacks handles its results.
        updateFragmentsLoading(true);
        getSupportLoaderManager().initLoader(13, null, new CardsLoaderCallbacks(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The installer gets the first look at each result; when it reports the result as handled,
        // the base class never sees it.
        if (installer != null && installer.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private ScreenFragment createDefaultFragment() {
        return ViewerFragment.newInstance(true);
    }

    /**
     * Fills both containers: the store list goes in the second container and the player list in
     * the first, and the store slot is added to the list first.
     */
    private ArrayList<FragmentSlot> createTwoPaneTabs() {
        ArrayList<FragmentSlot> tabs = new ArrayList<FragmentSlot>();

        FragmentSlot list = new FragmentSlot(this, R.id.fragment_container_one, PlayerListFragment.newInstance(), "List");
        FragmentSlot store = new FragmentSlot(this, R.id.fragment_container_two, StoreListFragment.newInstance(null, true), "Store");
        tabs.add(store);
        tabs.add(list);

        return tabs;
    }

    private ScreenFragment createViewerFragment(boolean isStoreViewer) {
        return (isStoreViewer) ?
                ViewerFragment.newInstance(false)
                :
                CardListFragment.newInstance();
    }

    /**
     * Same layout as createTwoPaneTabs, but with CardListFragment in the first container and the
     * store list built with false instead of true.
     */
    private ArrayList<FragmentSlot> createOnePaneTabs() {
        ArrayList<FragmentSlot> tabs = new ArrayList<FragmentSlot>();

        FragmentSlot list = new FragmentSlot(this, R.id.fragment_container_one, CardListFragment.newInstance(), "List");
        FragmentSlot store = new FragmentSlot(this, R.id.fragment_container_two, StoreListFragment.newInstance(null, false), "Store");
        tabs.add(store);
        tabs.add(list);

        return tabs;
    }


    /**
     * Pushes the current store and profile state into every attached fragment and then clears the
     * loading indicators; it returns early when no fragments are attached.
     */
    void refreshFragments() {
        if (getSupportFragmentManager() == null || getSupportFragmentManager().getFragments() == null ||
                getSupportFragmentManager().getFragments().size() == 0)
            return;

        CopyOnWriteArrayList<Fragment> fragments = new CopyOnWriteArrayList<Fragment>(getSupportFragmentManager().getFragments());
        for (Fragment fragment : fragments) {
            if (fragment instanceof StoreListConsumer) {
                ((StoreListConsumer) fragment).setStores(productStores);
            }

            if (fragment instanceof ViewerFragment) {
                ViewerFragment viewerFragment = (ViewerFragment) fragment;
                // A viewer with no store type gets a default: the type of the first PRODUCT store
                // if there is one, or else the type of the first store in the list.
                if (viewerFragment.getStoreType() == null && productStores != null && productStores.size() > 0) {
                    ArrayList<Store> others = Store.filterStoreByType(productStores, Store.StoreType.PRODUCT);
                    if (others != null && others.size() > 0) {
                        viewerFragment.setStoreType(others.get(0).getStoreType());
                    } else {
                        viewerFragment.setStoreType(productStores.get(0).getStoreType());
                    }
                }
            }

            if (fragment instanceof PlayerListFragment) {
                ((PlayerListFragment) fragment).setProfile(userProfile);
            }

            if (fragment instanceof BaseTabFragment) {
                ((BaseTabFragment) fragment).showProgress(false);
            }
            if (fragment instanceof ViewerFragment) {
                ((ViewerFragment) fragment).setLoading(false);
            }

        }
    }

    /**
     * Both lists are cleaned before being stored and pushed to fragments, while openRequested
     * receives allStores as it was passed in.
     */
    void applyStores(ArrayList<Store> allStores, ArrayList<Store> coinStores) {
        productStores = Store.cleanUpStore(allStores);
        this.coinStores = Store.cleanUpStore(coinStores);
        refreshFragments();
        StoreLoaderCallbacks.openRequested(this, allStores);
    }

    /**
     * Three cases: with no installer or no coin stores the lists are applied as they are; with
     * coin stores but no coin products they are applied with an empty coin list; otherwise both
     * lists go to installer.loadPrices and this method applies nothing itself.
     */
    void applyStoresWithProducts(ArrayList<Store> allStores, ArrayList<Store> coinStores) {
        if (installer == null || coinStores == null || coinStores.size() == 0) {
            applyStores(allStores, coinStores);
            return;
        }

        ArrayList<StoreProduct> coinProducts = StoreProduct.getProductsFromStore(coinStores);
        if (coinProducts == null || coinProducts.size() == 0) {
            applyStores(allStores, new ArrayList<Store>());
            return;
        }

        installer.loadPrices(allStores, coinStores);

    }

    /**
     * Always restarts loader 0 rather than reusing it, so any earlier result is dropped and a new
     * load begins.
     */
    final void restartPlayerLoader() {
        PlayerLoaderCallbacks playerLoaderCallbacks = new PlayerLoaderCallbacks(this);
        getSupportLoaderManager().restartLoader(0, null, playerLoaderCallbacks);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTapjoy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopTapjoy();
    }

    /**
     * Shared by startTapjoy and stopTapjoy, which run in onStart and onStop.
     */
    TapjoyHelper tapjoyHelper = new TapjoyHelper();

    /**
     * The same two placements, the offer wall and watch-to-earn, are requested on every start.
     */
    public void startTapjoy() {
        HashSet<TjPlacementName> placements = new HashSet<TjPlacementName>();
        placements.add(TjPlacementName.OfferWall);
        placements.add(TjPlacementName.WatchToEarn);
        tapjoyHelper.requestPlacements(this, placements);
    }

    public void stopTapjoy() {
        tapjoyHelper.onActivityStop(this);
    }

    @Override
    public boolean isFanPackAllowed(String fanPackId) {
        return true;
    }

}
