package com.pelnovan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The screens example (mvn -B test -Dtest=Screens): opens each screen through its own start method
 * on the sample server data and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Screens {

    static void save(Activity activity, String name) throws IOException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void news() throws Exception {
        NewsArticleActivity.start(TestSupport.caller(), 0);
        Activity news = TestSupport.open(TestSupport.nextStarted());
        TestSupport.waitFor(() -> ((NewsArticleActivity) news).getPresenter().getArticles().size() > 0);
        save(news, "news");
    }

    @Test
    public void newsArticle() throws Exception {
        NewsArticleDetailActivity.start(TestSupport.caller(), "n1");
        Activity article = TestSupport.open(TestSupport.nextStarted());
        TestSupport.waitFor(() -> ((NewsArticleDetailActivity) article).getPresenter().getCurrentArticle() != null);
        save(article, "news_article");
    }

    @Test
    public void melderStore() throws Exception {
        MelderStoreActivity.start(TestSupport.caller(), "p6", new ArrayList<String>(Arrays.asList("p1", "p2", "p3", "p4", "p5", "p7", "p8")));
        MelderStoreActivity activity = TestSupport.open(TestSupport.nextStarted());
        TestSupport.waitFor(() -> activity.getActiveAdapter() != null);
        save(activity, "melder_store");
    }

    @Test
    public void store() throws Exception {
        Activity store = TestSupport.open(StoreViewerActivity.createIntent(RuntimeEnvironment.getApplication()));
        TestSupport.waitFor(() -> ((ListView) store.findViewById(R.id.rows)).getCount() > 0);
        save(store, "store");
    }

    @Test
    public void coinStore() throws Exception {
        Activity store = TestSupport.open(StoreViewerActivity.createCoinStoreIntent(RuntimeEnvironment.getApplication()));
        TestSupport.waitFor(() -> store.findViewById(R.id.product_list) != null
                && ((ListView) store.findViewById(R.id.product_list)).getCount() > 0);
        save(store, "coin_store");
    }

    @Test
    public void trades() throws Exception {
        ViewTradesActivity.start(TestSupport.caller());
        Activity trades = TestSupport.open(TestSupport.nextStarted());
        TestSupport.waitFor(() -> trades.findViewById(R.id.fan_name) != null);
        save(trades, "trades");
    }
}
