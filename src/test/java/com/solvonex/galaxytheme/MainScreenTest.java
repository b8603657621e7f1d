/*
 * Drives the main screen under Robolectric. Each test starts MainActivity from the package's
 * launcher intent, then acts on its tabs, menu, rating dialog and pager pages. It checks the
 * results through the intents the screen starts, the toasts it shows and the pager's current item.
 * Started intents are taken one at a time with nextStarted. shadowOf(app).checkActivities(true)
 * makes later starts of intents that resolve to no activity fail, which is how the tests reach the
 * no-store toasts. Image and gallery loads finish off the test's thread, so those tests wait with
 * idleUntil before asserting.
 */
package com.solvonex.galaxytheme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.material.tabs.TabLayout;
import com.solvonex.galaxytheme.activity.AboutActivity;
import com.solvonex.galaxytheme.activity.DownloadsActivity;
import com.solvonex.galaxytheme.activity.FavoritesActivity;
import com.solvonex.galaxytheme.activity.MainActivity;
import com.solvonex.galaxytheme.activity.WallpapersActivity;
import com.solvonex.galaxytheme.model.PictureModel;
import com.solvonex.galaxytheme.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    /**
     * Asserting that the launcher intent names MainActivity means the tests start the screen the
     * way a home screen would. setup() then takes the activity through create, start and resume
     * and makes it visible.
     */
    private MainActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * Searches only among the ViewPager's pages. findViewById gives null if the page holding id
     * has not been created.
     */
    private static View pageView(MainActivity activity, int id) {
        return activity.findViewById(R.id.viewPager_main).findViewById(id);
    }

    /**
     * Back walks the pager one tab left at a time, 2 to 1 to 0. The activity is finished only by a
     * back press on the first tab.
     */
    @Test
    public void startShowsTitleAndTabsAndBackStepsToHomeThenLeaves() {
        MainActivity activity = launch();
        assertEquals("Galaxy Theme", activity.getSupportActionBar().getTitle().toString());
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Apply", tabs.getTabAt(1).getText().toString());
        assertEquals("Wallpapers", tabs.getTabAt(2).getText().toString());
        ViewPager pager = activity.findViewById(R.id.viewPager_main);
        pager.setCurrentItem(2);
        activity.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * The rate item must show a dialog. The about item must start AboutActivity, which is then
     * built from that same intent so its text can be read.
     */
    @Test
    public void menuShowsRateDialogAndOpensAbout() {
        MainActivity activity = launch();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.rate_app_home));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        Intent about = nextStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Galaxy Theme, version 1.0",
                ((TextView) screen.findViewById(R.id.textView_about)).getText().toString());
    }

    /**
     * NATIVE graphics mode decodes the GIF frames into real pixels, so centreColour can read an
     * actual colour.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rateDialogPicksGifByStarsAndItsButtonsWork() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.rate_app_home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar stars = dialog.findViewById(R.id.rb_add);
        ImageView gif = dialog.findViewById(R.id.iv_gif);
        // persevering is blue, winking yellow, smiling green
        int[][] expected = {{2, 0xFF1E88E5}, {3, 0xFFFDD835}, {4, 0xFFFDD835}, {5, 0xFF43A047}};
        // Each new rating swaps the GIF asynchronously, so the loop waits until the centre pixel
        // matches. Ratings 3 and 4 both expect the yellow picture.
        for (int[] rating : expected) {
            stars.setRating(rating[0]);
            idleUntil(() -> centreColour(gif.getDrawable()) == rating[1]);
        }
        // Share wraps a send intent in a chooser. The inner intent's text must carry the app's
        // store id.
        dialog.findViewById(R.id.iv_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.solvonex.galaxytheme"));
        // The first submit goes through because no activity check is on yet. After
        // checkActivities(true) no market handler resolves, so the second submit shows
        // market_not_found instead.
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("market://details?id=com.solvonex.galaxytheme", nextStarted().getDataString());
        shadowOf(app).checkActivities(true);
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
        // Cancel and close must each dismiss the dialog. A second dialog is opened because the
        // first one is already gone.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        shadowOf(activity).clickMenuItem(R.id.rate_app_home);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.iv_close).performClick();
        assertFalse(second.isShowing());
    }

    /**
     * Returns 0 while the ImageView holds anything but a GifDrawable, such as during a load, so
     * the idleUntil condition stays false. Otherwise it reads the first frame's middle pixel at
     * (width / 2, height / 2).
     */
    private static int centreColour(Drawable drawable) {
        if (!(drawable instanceof GifDrawable)) return 0;
        android.graphics.Bitmap frame = ((GifDrawable) drawable).getFirstFrame();
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    /**
     * Apply and Wallpapers only move the pager to tabs 1 and 2. Favorites and Downloads start
     * their own activities.
     */
    @Test
    public void homeEntriesOpenTabsAndScreens() {
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager_main);
        pageView(activity, R.id.home_apply).performClick();
        assertEquals(1, pager.getCurrentItem());
        pageView(activity, R.id.home_wallpapers).performClick();
        assertEquals(2, pager.getCurrentItem());
        pageView(activity, R.id.home_favorites).performClick();
        assertEquals(FavoritesActivity.class.getName(), nextStarted().getComponent().getClassName());
        pageView(activity, R.id.home_downloads).performClick();
        assertEquals(DownloadsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Each Apply entry opens a store page by URL. After checkActivities(true) no activity resolves
     * the N2 page, so a second tap shows market_not_found.
     */
    @Test
    public void applyEntriesOpenStorePagesOrSayNoStore() {
        MainActivity activity = launch();
        pageView(activity, R.id.apply_neox).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.ex.launcher", nextStarted().getDataString());
        pageView(activity, R.id.apply_n2).performClick();
        assertEquals(Config.N2_url, nextStarted().getDataString());
        shadowOf(app).checkActivities(true);
        pageView(activity, R.id.apply_n2).performClick();
        assertEquals(app.getString(R.string.market_not_found), ShadowToast.getTextOfLatestToast());
    }

    /**
     * With thumbnail 0 and preview 2 stored before launch, the viewer receives c.png as three
     * URLs: url ends in ?d=2small, picMedium in ?d=large, and picOriginal has no suffix.
     */
    @Test
    public void wallpapersTabShowsGalleryAndOpensViewerWhenOnline() throws Exception {
        app.getSharedPreferences("SettingsActivity", 0).edit().putInt("thumbnail", 0).putInt("preview", 2).apply();
        MainActivity activity = launch();
        RecyclerView grid = (RecyclerView) pageView(activity, R.id.recyclerView_walls);
        // Waits until position 3 has a view holder, meaning all four pictures are bound before the
        // count and the tap are checked.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(3) != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        View picture = grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imageView2);
        picture.performClick();
        Intent viewer = nextStarted();
        assertEquals(WallpapersActivity.class.getName(), viewer.getComponent().getClassName());
        // Tapping position 2 passes that index, the screen title and the whole list of four
        // pictures.
        assertEquals(2, viewer.getIntExtra("position", -1));
        assertEquals("Wallpapers", viewer.getStringExtra("title"));
        ArrayList<PictureModel> pictures = viewer.getParcelableArrayListExtra("arrayList");
        assertEquals(4, pictures.size());
        PictureModel c = pictures.get(2);
        assertEquals(pictureUrl("c.png") + "?d=2small", c.url);
        assertEquals(pictureUrl("c.png") + "?d=large", c.picMedium);
        assertEquals(pictureUrl("c.png"), c.picOriginal);

        // With no active network the app sees no connection. The same tap then starts nothing and
        // shows connect_to_internet.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        picture.performClick();
        assertNull(nextStarted());
        assertEquals(app.getString(R.string.connect_to_internet), ShadowToast.getTextOfLatestToast());
    }
}
