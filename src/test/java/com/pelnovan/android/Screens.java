/*
 * Drives each main screen the way the app does, waits on a readiness check made for that screen,
 * then draws the window's decor view into a bitmap and writes it as a PNG. Screens with a start
 * method are launched from a plain caller activity, and the test opens the intent that was
 * started. The stores are opened straight from their createIntent methods. NATIVE graphics mode is
 * what lets draw render the views into the bitmap.
 */
package com.pelnovan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelnovan.android.activity.melderstore.MelderStoreActivity;
import com.pelnovan.android.activity.news.NewsArticleActivity;
import com.pelnovan.android.activity.news.NewsArticleDetailActivity;
import com.pelnovan.android.activity.store.StoreViewerActivity;
import com.pelnovan.android.activity.trades.ViewTradesActivity;
import com.pelnovan.force.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

/**
 * The screens example (mvn -B test -Dtest=Screens): opens each screen through its own start method
 * on the sample server data and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Screens {

    /** Opens the screen of the intent, waits until it is ready, lets it settle and saves its picture. */
    private static void shoot(String name, Intent intent, Predicate<Activity> ready) throws Exception {
        Activity activity = TestSupport.open(intent);
        TestSupport.waitFor(() -> ready.test(activity));
        // One more simulated second lets posted layout and animation work finish before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out window size, so the picture follows the device
        // qualifiers in force.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        // mkdirs does nothing when the folder already exists, and an existing PNG of the same name
        // is overwritten.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Ready once the list is in the layout and has at least one row.
     */
    private static boolean rows(Activity activity, int listId) {
        ListView list = activity.findViewById(listId);
        return list != null && list.getCount() > 0;
    }

    @Test
    public void news() throws Exception {
        NewsArticleActivity.start(TestSupport.caller(), 0);
        shoot("news", TestSupport.nextStarted(), activity -> rows(activity, R.id.news_list));
    }

    @Test
    public void newsArticle() throws Exception {
        NewsArticleDetailActivity.start(TestSupport.caller(), "n1");
        shoot("news_article", TestSupport.nextStarted(),
                activity -> ((NewsArticleDetailActivity) activity).getPresenter().getCurrentArticle() != null);
    }

    @Test
    public void melderStore() throws Exception {
        // Opens the melder store for player p6 and passes the seven other ids; it is ready once an
        // adapter is active.
        MelderStoreActivity.start(TestSupport.caller(), "p6", new ArrayList<String>(Arrays.asList("p1", "p2", "p3", "p4", "p5", "p7", "p8")));
        shoot("melder_store", TestSupport.nextStarted(), activity -> ((MelderStoreActivity) activity).getActiveAdapter() != null);
    }

    @Test
    public void store() throws Exception {
        shoot("store", StoreViewerActivity.createIntent(TestSupport.caller()), activity -> rows(activity, R.id.rows));
    }

    @Test
    public void coinStore() throws Exception {
        // The coin store lists its products in product_list, while the main store lists its rows
        // in rows.
        shoot("coin_store", StoreViewerActivity.createCoinStoreIntent(TestSupport.caller()), activity -> rows(activity, R.id.product_list));
    }

    @Test
    public void trades() throws Exception {
        ViewTradesActivity.start(TestSupport.caller());
        // Trades counts as ready as soon as the fan name view is in the layout.
        shoot("trades", TestSupport.nextStarted(), activity -> activity.findViewById(R.id.fan_name) != null);
    }
}
