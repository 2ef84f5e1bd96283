/*
 * Stand-in for the superbus command bus library's submit helper, under the name the app calls:
 * every submitted command runs on one background thread, in the order submitted.
 */
package co.touchlab.android.superbus.a;

import android.content.Context;

import co.touchlab.android.superbus.Command;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class d {

    private static final ExecutorService bus = Executors.newSingleThreadExecutor();

    private d() {
    }

    public static void a(final Context context, final Command command) {
        final Context appContext = context.getApplicationContext();
        bus.execute(new Runnable() {
            @Override
            public void run() {
                command.callCommand(appContext);
            }
        });
    }
}
