/*
 * Checks the store screen against the sample stores. It covers which list each intent opens and
 * switching between stores. It covers buying packs with coins or being offered coins, and sending
 * coin products to the installer of the app's install source. It also covers the coins action view
 * and tooltip, Tapjoy placements, retry, the card dialog's ownership line, card locking, player
 * info and trades, and the onboarding pack. Every screen is opened through a controller kept in a
 * list so the screen can be torn down after the test. open waits both for rows and for a marker
 * command sent after the screen's own work.
 */
package com.pelnovan.android.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.android.vending.billing.PlayBilling;
import com.pelnovan.android.TestSupport;
import com.pelnovan.android.database.OwnedCard;
import com.pelnovan.android.database.Store;
import com.pelnovan.android.enums.StoreAction;
import com.pelnovan.android.fragment.store.StoreListFragment;
import com.pelnovan.android.util.AppConfig;
import com.pelnovan.android.util.TapjoyHelper.TjPlacementName;
import com.pelnovan.force.R;
import com.tapjoy.Tapjoy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import co.touchlab.android.superbus.Command;

@RunWith(RobolectricTestRunner.class)
public class StoreViewerActivityTest {

    private static final Context app = RuntimeEnvironment.getApplication();

    private final ArrayList<ActivityController<StoreViewerActivity>> opened = new ArrayList<ActivityController<StoreViewerActivity>>();

    // Open screens' receivers would hear the next test's broadcasts.
    @After
    public void close() {
        for (ActivityController<StoreViewerActivity> screen : opened) {
            // Calling pause, stop and destroy in that order takes each screen to the end of its
            // lifecycle.
            screen.pause().stop().destroy();
        }
    }

    /** Returns once the stores show and the first fetch is done. */
    private StoreViewerActivity open(Intent intent) throws Exception {
        // setup runs create, start, resume and visible, so the screen is live when it is returned.
        opened.add(Robolectric.buildActivity(StoreViewerActivity.class, intent).setup());
        StoreViewerActivity act = opened.get(opened.size() - 1).get();
        // Either list may hold the rows, depending on whether the intent opens the store list or
        // one store's products.
        TestSupport.waitFor(() -> !rows(act, R.id.rows).isEmpty() || !rows(act, R.id.product_list).isEmpty());
        // A one-element array lets the anonymous command set a flag that the test can read.
        boolean[] fetched = new boolean[1];
        // The marker is queued behind the screen's own commands, so once it has run the first
        // fetch is done too.
        co.touchlab.android.superbus.a.d.a(app, new Command() {
            @Override
            public void callCommand(Context context) {
                fetched[0] = true;
            }
        });
        TestSupport.waitFor(() -> fetched[0]);
        return act;
    }

    private StoreViewerActivity open() throws Exception {
        return open(StoreViewerActivity.createIntent(app));
    }

    private static String rows(StoreViewerActivity act, int listId) {
        ListView list = act.findViewById(listId);
        ArrayList<Object> rows = new ArrayList<Object>();
        for (int i = 0; list != null && i < list.getCount(); i++) {
            rows.add(list.getItemAtPosition(i));
        }
        // An empty list gives an empty string, so the waits above can test with isEmpty; otherwise
        // the rows print as a list, such as [Coins, Welcome].
        return rows.isEmpty() ? "" : rows.toString();
    }

    private static Store store(String name) {
        for (Store store : Store.getAll()) {
            if (store.getName().equals(name)) {
                return store;
            }
        }
        // Null when no store has the name, in which case buy fails with a NullPointerException.
        return null;
    }

    private static void buy(StoreViewerActivity act, String storeName, int product) {
        // Calls the store action directly with a product picked by index in the store's product
        // list, without any tap.
        act.onStoreAction(store(storeName), store(storeName).getProducts().get(product), StoreAction.BUY_PRODUCT);
    }

    private static AlertDialog shownDialog() {
        // Dialogs appear through posted work, so the main looper runs first; null means no dialog
        // has been shown.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String items() {
        return Arrays.toString(shadowOf(shownDialog()).getItems());
    }

    private static String message() {
        return shadowOf(shownDialog()).getMessage().toString();
    }

    @Test
    public void opensTheCleanedStoresANamedStoreTheCoinStoreAndARestrictedPlayer() throws Exception {
        // The main intent lists four stores. Naming Starter Packs, or opening for the restricted
        // player p3, shows that store's product, and the coin store shows its priced coin
        // products.
        assertEquals("[Starter Packs, Legends, Coins, Welcome]", rows(open(), R.id.rows));
        assertEquals("[Starter Pack  500 coins]", rows(open(StoreViewerActivity.createIntent(app, "Starter Packs")), R.id.product_list));
        assertEquals("[1,000 Coins  $0.99, 6,000 Coins  $4.99]", rows(open(StoreViewerActivity.createCoinStoreIntent(app)), R.id.product_list));
        assertEquals("[Starter Pack  500 coins]", rows(open(StoreViewerActivity.createIntent(app, null, "p3")), R.id.product_list));
        // With sw600dp, the restricted player's screen gets a StoreListFragment tagged Store whose
        // only row is that player.
        RuntimeEnvironment.setQualifiers("sw600dp");
        StoreViewerActivity act = open(StoreViewerActivity.createIntent(app, null, "p3"));
        assertTrue(act.getSupportFragmentManager().findFragmentByTag("Store") instanceof StoreListFragment);
        assertEquals("[Cleo Brandt]", rows(act, R.id.rows));
    }

    @Test
    public void opensAndChangesStoresAndOpensTheCoinStore() throws Exception {
        StoreViewerActivity act = open();
        act.onStoreAction(store("Starter Packs"), null, StoreAction.OPEN_STORE);
        // Fragment changes commit later, so they are run now, before the product list is read.
        act.getSupportFragmentManager().executePendingTransactions();
        assertEquals("[Starter Pack  500 coins]", rows(act, R.id.product_list));
        act.onStoreAction(store("Legends"), null, StoreAction.CHANGE_STORE);
        act.getSupportFragmentManager().executePendingTransactions();
        assertEquals("[Legend Pack  2500 coins]", rows(act, R.id.product_list));
        act.onStoreAction(null, null, StoreAction.OPEN_COIN_STORE);
        act.getSupportFragmentManager().executePendingTransactions();
        int events = Tapjoy.getTrackedEvents().size();
        // Opening a store and changing a store each track Market_Tapped, and the coin store tracks
        // Coins_Tapped.
        assertEquals("[Market_Tapped, Market_Tapped, Coins_Tapped]", Tapjoy.getTrackedEvents().subList(events - 3, events).toString());
        act.coinsAndBuyNowView.performClick();
        // After the coin store opens, the coins menu offers only the two Tapjoy choices.
        assertEquals("[Redeem coins, Watch to earn]", items());
    }

    @Test
    public void buysAPackWithExactlyItsCostInCoinsOrOffersCoins() throws Exception {
        StoreViewerActivity act = open();
        buy(act, "Starter Packs", 1);
        assertNull(shownDialog());
        // left is the starting balance less the 500-coin price, in the locale's number format, and
        // it is what the coins view must show after buying.
        String left = NumberFormat.getInstance().format(AppConfig.getInstance().getCoinCount() - 500);
        AppConfig.getInstance().setCoinCount(499);
        // 499 coins is one short of the price, so coin offers appear instead of a confirmation.
        buy(act, "Starter Packs", 0);
        assertEquals("[Buy coins, Redeem coins, Watch to earn]", items());
        AppConfig.getInstance().setCoinCount(500);
        // Exactly 500 is enough, and the confirmation names the price.
        buy(act, "Starter Packs", 0);
        assertEquals("500 coins", message());
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> act.coinsTextView.getText().toString().equals(left));
    }

    @Test
    public void coinProductGoesToTheInstallerOfTheInstallSourceUnpaid() throws Exception {
        int requests = PlayBilling.getRequests().size();
        StoreViewerActivity act = open();
        // No installer is set when the app has no install source.
        assertNull(act.installer);
        buy(act, "Coins", 0);
        // The coin count after buying with no installer is the baseline that the paid route must
        // leave unchanged.
        int coins = AppConfig.getInstance().getCoinCount();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // With com.android.vending as the install source, coin product 1 goes to billing as
        // coins_6000 and no coins are added.
        buy(open(), "Coins", 1);
        assertEquals("coins_6000", PlayBilling.getRequests().get(requests));
        assertEquals(coins, AppConfig.getInstance().getCoinCount());
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        // The com.amazon.venezia install source gives an AmazonInstaller.
        assertTrue(open().installer instanceof AmazonInstaller);
    }

    @Test
    public void coinStoreOpensByNameWithAnInstaller() throws Exception {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // Named Coins with an installer set, the store shows the same priced coin products.
        assertEquals("[1,000 Coins  $0.99, 6,000 Coins  $4.99]", rows(open(StoreViewerActivity.createIntent(app, "Coins")), R.id.product_list));
    }

    @Test
    public void coinsActionViewShowsTheCountOptionsAndTooltip() throws Exception {
        StoreViewerActivity act = open();
        // A short idle lets posted work update the coins view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(View.VISIBLE, act.coinsTextView.getVisibility());
        assertEquals(NumberFormat.getInstance().format(AppConfig.getInstance().getCoinCount()), act.coinsTextView.getText().toString());
        act.coinsAndBuyNowView.performClick();
        assertEquals("[Buy coins, Redeem coins, Watch to earn]", items());

        // Tapping the tooltip hides it and saves it as off.
        act.findViewById(R.id.ttip_coins).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.getInstance().isCoinsTooltipEnabled());
        assertEquals(View.GONE, act.findViewById(R.id.ttip_coins).getVisibility());
    }

    @Test
    public void tapjoyMenuAsksForPlacementsWhileStarted() throws Exception {
        StoreViewerActivity act = open();
        act.onStoreAction(null, null, StoreAction.OPEN_TAPJOY_MENU);
        // The Tapjoy menu has two items, and item 1 is Watch to earn.
        assertEquals("[Redeem coins, Watch to earn]", items());
        shadowOf(shownDialog()).clickOnItem(1);
        // With no content ready, the helper shows a toast instead of the placement.
        assertEquals(app.getString(R.string.tapjoy_no_content), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        act.onStop();
        // After onStop the placements are forgotten, so showing one does nothing, not even a
        // toast.
        act.tapjoyHelper.showPlacement(TjPlacementName.OfferWall);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void retryLoadsTheStoresAgain() throws Exception {
        StoreViewerActivity act = open();
        View spinner = act.findViewById(R.id.progressBar);
        // Retry shows the progress spinner at once and hides it when the reload ends.
        act.findViewById(R.id.refresh_button).performClick();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        TestSupport.waitFor(() -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void cardDialogShowsOwnershipAsTheCardsLoad() throws Exception {
        StoreViewerActivity act = open();
        // The screen's own loads of the owned cards land first, so they can't overwrite the list below.
        TestSupport.waitFor(() -> !act.getSupportLoaderManager().hasRunningLoaders());
        // A null loader with an empty list feeds the screen no owned cards, so p1 counts as not
        // owned.
        act.onLoadFinished(null, new ArrayList<OwnedCard>());
        act.showCardDialog(new ArrayList<String>(Arrays.asList("p1")), 0, new ArrayList<Boolean>());
        assertEquals(app.getString(R.string.card_not_owned), message());
        // Delivering all the owned cards turns the open dialog's message to owned.
        act.onLoadFinished(null, OwnedCard.getAll());
        assertEquals(app.getString(R.string.card_owned), message());

        // Reopening for p3 rebuilds the dialog with that player's name as its title.
        act.reopenCardDialog(new ArrayList<String>(Arrays.asList("p3")), 0);
        assertEquals("Cleo Brandt", shadowOf(shownDialog()).getTitle().toString());
    }

    @Test
    public void openCardDialogShowsOwnershipOfABoughtCard() throws Exception {
        StoreViewerActivity act = open();
        AppConfig.getInstance().setCoinCount(500);
        buy(act, "Starter Packs", 0);
        AlertDialog confirm = shownDialog();
        // Opened while the pack purchase waits for confirmation, the dialog shows p8 as not yet
        // owned.
        act.showCardDialog(new ArrayList<String>(Arrays.asList("p8")), 0, new ArrayList<Boolean>());
        assertEquals(app.getString(R.string.card_not_owned), message());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming buys the pack, and the open dialog turns to owned once the new cards load.
        TestSupport.waitFor(() -> message().equals(app.getString(R.string.card_owned)));
    }

    @Test
    public void locksACardShowsPlayerInfoAndTradesAPlayer() throws Exception {
        StoreViewerActivity act = open();
        boolean[] announced = new boolean[1];
        // A receiver on the lock broadcast shows that lockCard announces the change.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0] = true;
            }
        }, new IntentFilter("INTENT_FILTER_CARD_LOCK"));
        act.lockCard("c4", false);
        // Card c4 is checked through its player, p4.
        TestSupport.waitFor(() -> announced[0] && act.isCardLocked("p4", false));

        act.showPlayerInfo("p3");
        // Player info arrives as a toast that starts with the player's name.
        TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Cleo Brandt: "));
        act.tradePlayer("p3", false);
        // Trading starts a screen that carries the offered player ids.
        assertEquals(Arrays.asList("p3"), TestSupport.nextStarted().getStringArrayListExtra("OFFERED_PLAYER_IDS"));
    }

    @Test
    public void onboardingPackIsPreviewedAndBought() throws Exception {
        StoreViewerActivity act = open();
        int owned = OwnedCard.getAll().size();
        act.showOnboardingPackDialog();
        // Choosing item 1 of the preview and confirming it leads to a purchase prompt for 0 coins.
        shadowOf(shownDialog()).clickOnItem(1);
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("0 coins", message());
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the free pack adds two owned cards.
        TestSupport.waitFor(() -> OwnedCard.getAll().size() == owned + 2);
    }
}
