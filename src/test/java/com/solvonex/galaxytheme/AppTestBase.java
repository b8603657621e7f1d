/*
 * Base for Robolectric tests: before each test it starts a local GalleryServer on the port of the
 * app's get_pictures URL, serving files from src/test/gallery. After each test it stops the
 * server, resets the Volley and DBHelper singletons through their private static instance fields
 * and tears down ImageLoader, so the next test starts from scratch. Its helpers pump the main
 * looper until a condition holds, read the next started activity and check a picture's centre
 * colour.
 */
package com.solvonex.galaxytheme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvonex.galaxytheme.db.DBHelper;
import com.solvonex.galaxytheme.singleton.VolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import gallery.GalleryServer;

/**
 * Serves the test pictures (src/test/gallery) where R.string.get_pictures points, and gives each
 * test fresh app singletons.
 */
public abstract class AppTestBase {
    protected Application app;
    protected GalleryServer gallery;

    @Before
    public void startGallery() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Listening on the port from the app's own string resource means the app's requests reach
        // this server without any change to the app.
        int port = Uri.parse(app.getString(R.string.get_pictures)).getPort();
        gallery = GalleryServer.start(new File("src/test/gallery"), port);
    }

    @After
    public void stopAll() throws Exception {
        gallery.stop();
        VolleySingleton volley = (VolleySingleton) clearInstance(VolleySingleton.class);
        // Stopping the old queue ends its threads, and the next getInstance builds a new queue.
        if (volley != null) volley.getRequestQueue().stop();
        DBHelper db = (DBHelper) clearInstance(DBHelper.class);
        if (db != null) db.close();
        // Destroying the loader makes the next ImagePagerAdapter run its own init again.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    /**
     * Relies on each class keeping its singleton in a static field called instance; it returns the
     * old value so the caller can close it.
     */
    private static Object clearInstance(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        Object old = field.get(null);
        field.set(null, null);
        return old;
    }

    /** Runs the main looper, letting background work and the network finish, until done. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of a 10 ms sleep plus 20 ms of main-looper time, about 10 seconds of
        // real time before giving up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out waiting", done.getAsBoolean());
    }

    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Whether the view shows a picture whose centre has the colour (RGB_565 decoding blurs it). */
    protected static boolean shows(ImageView view, int rgb) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each channel may be off by up to 8 to allow for RGB_565 decoding.
        return Math.abs(Color.red(colour) - Color.red(rgb)) < 9 && Math.abs(Color.green(colour) - Color.green(rgb)) < 9
                && Math.abs(Color.blue(colour) - Color.blue(rgb)) < 9;
    }

    protected String pictureUrl(String name) {
        // Replaces "/ws.php" and everything after it with "/i/173/" plus the name, so
        // host/ws.php?... becomes host/i/173/name on the test server.
        return app.getString(R.string.get_pictures).replaceFirst("/ws\\.php.*", "/i/173/" + name);
    }
}
