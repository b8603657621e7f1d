/*
 * Tests the picture screens: the wallpaper viewer and its download, the downloads and favorites
 * grids, the photo pager, the suggestions shown when a grid is empty, and the banner and
 * interstitial ads. It also tests DBHelper's favorites and download tables directly. Activities
 * are built with Robolectric, and the intents they start are read back with nextStarted and used
 * to build the next screen. Pictures come from the gallery the tests serve and load off the main
 * thread, so idleUntil waits until a view shows an expected colour. Stored state lives in the
 * DBHelper singleton and the SettingsActivity preferences, which the viewer screens write when
 * back is pressed.
 */
package com.solvonex.galaxytheme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvonex.galaxytheme.activity.DownloadsActivity;
import com.solvonex.galaxytheme.activity.FavoritesActivity;
import com.solvonex.galaxytheme.activity.MainActivity;
import com.solvonex.galaxytheme.activity.PagerPhotoActivity;
import com.solvonex.galaxytheme.activity.WallpapersActivity;
import com.solvonex.galaxytheme.db.DBHelper;
import com.solvonex.galaxytheme.model.PictureModel;
import com.solvonex.galaxytheme.model.RowType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.ref.Reference;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest extends AppTestBase {
    /**
     * RGB values without alpha that shows matches against pictures. The tests below bear out b.png
     * as GREEN, c.png as ORANGE and a.png as BLUE.
     */
    private static final int GREEN = 0x43A047, ORANGE = 0xFB8C00, BLUE = 0x1E88E5;

    /**
     * A ViewPager lays its pages out side by side, and the page on screen is the one whose left
     * edge equals the pager's scroll offset. Before layout (width 0), or when no page matches, it
     * returns a new empty ImageView. The colour check then fails and idleUntil keeps waiting
     * instead of throwing.
     */
    private static ImageView shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (pager.getWidth() > 0 && page.getLeft() == pager.getScrollX()) return (ImageView) page;
        }
        return new ImageView(pager.getContext());
    }

    /**
     * On back, the viewer screens must store the current page as listViewPosition and set
     * backPressed. The defaults -1 and false make a missing write fail.
     */
    private void assertPositionStored(int position) {
        SharedPreferences settings = app.getSharedPreferences("SettingsActivity", 0);
        assertEquals(position, settings.getInt("listViewPosition", -1));
        assertTrue(settings.getBoolean("backPressed", false));
    }

    /**
     * Tapping the second wallpaper opens the viewer at position 1, b.png, shown green. Downloading
     * it must add exactly one location row whose file has the same bytes as the gallery's b.png.
     */
    @Test
    public void viewerShowsPicturesDownloadsOriginalAndStoresPositionOnBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView walls = main.findViewById(R.id.recyclerView_walls);
        idleUntil(() -> walls.findViewHolderForAdapterPosition(1) != null);
        walls.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView2).performClick();
        WallpapersActivity viewer = Robolectric.buildActivity(WallpapersActivity.class, nextStarted()).setup().get();
        assertEquals("Wallpapers", viewer.getSupportActionBar().getTitle().toString());
        ViewPager pager = viewer.findViewById(R.id.viewPager_wallpapers);
        assertEquals(4, pager.getAdapter().getCount());
        idleUntil(() -> shows(shownPage(pager), GREEN));

        shadowOf(viewer).clickMenuItem(R.id.action_download);
        idleUntil(() -> app.getString(R.string.download_done).equals(ShadowToast.getTextOfLatestToast()));
        ArrayList<String> rows = DBHelper.getInstance().getAllLocation();
        assertEquals(1, rows.size());
        assertArrayEquals(Files.readAllBytes(new File("src/test/gallery/173/b.png").toPath()),
                Files.readAllBytes(new File(rows.get(0)).toPath()));

        // Moving to page 3 before back checks that the stored position follows the current page,
        // not the page the viewer opened on.
        pager.setCurrentItem(3);
        viewer.onBackPressed();
        assertPositionStored(3);
    }

    @Test
    public void failedDownloadSaysSoAndRecordsNothing() throws Exception {
        // Reading from an empty Parcel gives a model whose fields are null; the two URLs are then
        // set by hand to a file the gallery lacks.
        PictureModel missing = new PictureModel(Parcel.obtain());
        missing.picMedium = missing.picOriginal = pictureUrl("missing.png");
        Intent intent = new Intent(app, WallpapersActivity.class)
                .putParcelableArrayListExtra("arrayList", new ArrayList<>(Arrays.asList(missing)));
        WallpapersActivity viewer = Robolectric.buildActivity(WallpapersActivity.class, intent).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.action_download);
        // The failed download must show download_failed and leave the location table empty.
        idleUntil(() -> app.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(DBHelper.getInstance().getAllLocation().isEmpty());
    }

    /** Two downloads, a then c, and a row whose file is gone between them. */
    private void recordDownloads() throws Exception {
        File folder = Files.createTempDirectory("downloads").toFile();
        for (String name : new String[]{"a.png", "gone.png", "c.png"}) {
            File file = new File(folder, name);
            // gone.png is recorded but never written, so its row points at no file.
            if (!name.equals("gone.png")) {
                Files.copy(new File("src/test/gallery/173", name).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            DBHelper.getInstance().addLocation(file.getPath());
        }
    }

    /**
     * An adapter on the grid shows the recorded locations have been loaded. Only then is the
     * loading view expected to be GONE.
     */
    private DownloadsActivity openDownloads() throws Exception {
        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        assertEquals("Downloads", downloads.getSupportActionBar().getTitle().toString());
        GridView grid = downloads.findViewById(R.id.gridView_downloads);
        idleUntil(() -> grid.getAdapter() != null);
        assertEquals(View.GONE, downloads.findViewById(R.id.av_loading_downloads).getVisibility());
        return downloads;
    }

    /** Holds back the image loader's loads of uri until the returned lock is unlocked. */
    @SuppressWarnings("unchecked")
    private static ReentrantLock holdLoads(String uri) throws Exception {
        // Reads the loader's private engine and its uriLocks map by reflection. getDeclaredField
        // throws NoSuchFieldException if those field names are absent from the ImageLoader on the
        // classpath.
        Field engine = ImageLoader.class.getDeclaredField("engine");
        engine.setAccessible(true);
        Object loader = engine.get(ImageLoader.getInstance());
        Field field = loader.getClass().getDeclaredField("uriLocks");
        field.setAccessible(true);
        // A map with weak keys: the entry lasts while the caller keeps uri itself referenced.
        Map<String, ReentrantLock> locks = (Map<String, ReentrantLock>) field.get(loader);
        // The lock is taken on the test thread, so a loader thread that locks the lock mapped to
        // uri waits until the test unlocks it.
        ReentrantLock lock = new ReentrantLock();
        lock.lock();
        // Removing first drops any lock already mapped to uri, so later loads of uri find this
        // one.
        locks.remove(uri);
        locks.put(uri, lock);
        return lock;
    }

    /**
     * Three rows are recorded, but gone.png has no file, so the grid shows 2 and the table is cut
     * to 2 as well. Newest first puts c in cell 0 (orange). Tapping cell 1, a, opens the photo
     * pager at position 1.
     */
    @Test
    public void downloadsListNewestFirstAndDropFilesThatAreGone() throws Exception {
        recordDownloads();
        DownloadsActivity downloads = openDownloads();
        GridView grid = downloads.findViewById(R.id.gridView_downloads);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, DBHelper.getInstance().getAllLocation().size());
        idleUntil(() -> grid.getChildCount() == 2);
        idleUntil(() -> shows(grid.getChildAt(0).findViewById(R.id.imageView2), ORANGE));
        // The empty-downloads message stays hidden while there are downloads.
        assertEquals(View.GONE, downloads.findViewById(R.id.textView4).getVisibility());
        grid.getChildAt(1).findViewById(R.id.imageView2).performClick();
        Intent photo = nextStarted();
        assertEquals(PagerPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(1, photo.getIntExtra("position", -1));
    }

    @Test
    public void recycledDownloadCellKeepsThePictureOfItsLatestPosition() throws Exception {
        recordDownloads();
        // Row 0 is a.png's path, so b.png goes into the same folder. Added last, b is the newest
        // and comes first in the grid.
        File b = new File(new File(DBHelper.getInstance().getAllLocation().get(0)).getParentFile(), "b.png");
        Files.copy(new File("src/test/gallery/173/b.png").toPath(), b.toPath());
        DBHelper.getInstance().addLocation(b.getPath());
        DownloadsActivity downloads = openDownloads();
        GridView grid = downloads.findViewById(R.id.gridView_downloads);
        // Newest first: b, c, a. The grid loads position 0 again whenever it measures; 1 and 2 once.
        idleUntil(() -> grid.getChildCount() == 3);
        idleUntil(() -> shows(grid.getChildAt(1).findViewById(R.id.imageView2), ORANGE)
                && shows(grid.getChildAt(2).findViewById(R.id.imageView2), BLUE));
        // Once opening the screen has dropped gone.png's row, the rows in insertion order are a,
        // c, b. So get(1) is c, which the grid shows at position 1.
        String older = "file:///" + DBHelper.getInstance().getAllLocation().get(1);
        ReentrantLock loading = holdLoads(older);
        // Binding position 1 into a new cell starts c's load, which is held back by the locked
        // lock.
        View cell = grid.getAdapter().getView(1, null, grid);
        // Keeps older strongly reachable up to here, so its weak-keyed entry, and with it the held
        // lock, survives until the load has taken the lock.
        Reference.reachabilityFence(older);
        // Rebinding the same cell to position 2, a, must win: the cell turns blue once a's load
        // ends.
        grid.getAdapter().getView(2, cell, grid);
        ImageView image = cell.findViewById(R.id.imageView2);
        idleUntil(() -> shows(image, BLUE));
        // Releasing the lock lets c's stale load finish. The waits, the sleep and the looper idle
        // give its result time to reach the main thread, and the cell must still show a's blue.
        loading.unlock();
        idleUntil(() -> !loading.isLocked() && !loading.hasQueuedThreads());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(image, BLUE));
    }

    /**
     * Tapping cell 0, c, opens the pager at c (orange). Moving to page 1 and pressing back must
     * store 1.
     */
    @Test
    public void photoPagerStartsAtTappedDownloadAndStoresPositionOnBack() throws Exception {
        recordDownloads();
        DownloadsActivity downloads = openDownloads();
        GridView grid = downloads.findViewById(R.id.gridView_downloads);
        idleUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.imageView2).performClick();
        PagerPhotoActivity photos = Robolectric.buildActivity(PagerPhotoActivity.class, nextStarted()).setup().get();
        ViewPager pager = photos.findViewById(R.id.viewPager_photo);
        assertEquals(2, pager.getAdapter().getCount());
        idleUntil(() -> shows(shownPage(pager), ORANGE));
        pager.setCurrentItem(1);
        photos.onBackPressed();
        assertPositionStored(1);
    }

    /** The suggestions that an empty Favorites or Downloads shows, and their heart counts. */
    private void checkSuggestions(Activity screen, int messageId) throws Exception {
        // An empty screen shows both its message and the suggestions block.
        assertEquals(View.VISIBLE, screen.findViewById(messageId).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wallsLayout).getVisibility());
        RecyclerView suggestions = screen.findViewById(R.id.recyclerView_special);
        idleUntil(() -> suggestions.findViewHolderForAdapterPosition(0) != null);
        // The four suggestions are the gallery's pictures. The first, a.png, starts with a heart
        // count of 0.
        assertEquals(4, suggestions.getAdapter().getItemCount());
        TextView heart = suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_fav);
        assertEquals("0", heart.getText().toString());
        // The favorite is keyed by the ?d=small URL. Tapping the heart stores it paired with the
        // original URL, and the count then reads 1.
        String medium = pictureUrl("a.png") + "?d=small";
        heart.performClick();
        idleUntil(() -> DBHelper.getInstance().getFavorite(medium));
        assertEquals(Arrays.asList(pictureUrl("a.png")), DBHelper.getInstance().getAllFavoriteOriginal());
        idleUntil(() -> "1".equals(((TextView) suggestions.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text_fav)).getText().toString()));
        // A second tap removes the favorite, and the count goes back to 0.
        suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_fav).performClick();
        assertFalse(DBHelper.getInstance().getFavorite(medium));
        idleUntil(() -> "0".equals(((TextView) suggestions.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text_fav)).getText().toString()));
        // With the gallery stopped, the heart tap fails and the screen shows its retry toast.
        gallery.stop();
        suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_fav).performClick();
        idleUntil(() -> "Sorry, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyDownloadsSuggestPicturesToFavorite() throws Exception {
        checkSuggestions(openDownloads(), R.id.textView4);
    }

    @Test
    public void emptyFavoritesSuggestPicturesToFavorite() throws Exception {
        checkSuggestions(Robolectric.buildActivity(FavoritesActivity.class).setup().get(), R.id.textView_favorites);
    }

    /**
     * Two favorites are stored as medium and original pairs. Tapping the second cell must send the
     * viewer both pictures, at position 1, with c's two URLs.
     */
    @Test
    public void favoritesGridOpensViewerWithAllFavorites() {
        DBHelper.getInstance().addToFavorites(pictureUrl("a.png") + "?d=small", pictureUrl("a.png"));
        DBHelper.getInstance().addToFavorites(pictureUrl("c.png") + "?d=small", pictureUrl("c.png"));
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.GONE, favorites.findViewById(R.id.textView_favorites).getVisibility());
        GridView grid = favorites.findViewById(R.id.gridView_favorites);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageView2).performClick();
        Intent viewer = nextStarted();
        assertEquals(WallpapersActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        ArrayList<PictureModel> sent = viewer.getParcelableArrayListExtra("arrayList");
        assertEquals(2, sent.size());
        assertEquals(pictureUrl("c.png") + "?d=small", sent.get(1).picMedium);
        assertEquals(pictureUrl("c.png"), sent.get(1).picOriginal);
    }

    /**
     * Favorites and Downloads open alternately four times. Each must hold an AdView in its
     * container. The AdAdmob log gains one entry on the second and fourth openings, so an
     * interstitial is asked for on every second opening, counted across both screens.
     */
    @Test
    public void bannersOnBothScreensAndInterstitialOnEverySecondOpening() {
        int[] interstitials = {0, 1, 1, 2};
        for (int i = 0; i < interstitials.length; i++) {
            Class<? extends Activity> type = i % 2 == 0 ? FavoritesActivity.class : DownloadsActivity.class;
            Activity screen = Robolectric.buildActivity(type).setup().get();
            FrameLayout container = screen.findViewById(R.id.ad_view_container);
            assertTrue(container.getChildAt(0) instanceof AdView);
            assertEquals(interstitials[i], ShadowLog.getLogsForTag("AdAdmob").size());
        }
    }

    /**
     * Removing m2 also removes o2, so the medium and original lists stay paired by index: m1 and
     * m3 with o1 and o3.
     */
    @Test
    public void favoritesKeepOriginalsInStepWithMediums() {
        DBHelper db = DBHelper.getInstance();
        for (String name : new String[]{"1", "2", "3"}) db.addToFavorites("m" + name, "o" + name);
        db.removeFromFavorites("m2");
        assertTrue(db.getFavorite("m3"));
        assertFalse(db.getFavorite("m2"));
        assertEquals(Arrays.asList("m1", "m3"), db.getAllFavoriteItems());
        assertEquals(Arrays.asList("o1", "o3"), db.getAllFavoriteOriginal());
    }

    /**
     * Writes an intent holding a full model and an empty one to a Parcel and reads it back. Every
     * field, rowType included, must survive, and null fields must stay null.
     */
    @Test
    public void picturesPassThroughAnIntentWhole() {
        PictureModel empty = new PictureModel(Parcel.obtain());
        assertNull(empty.rowType);
        PictureModel full = new PictureModel(Parcel.obtain());
        full.url = "u";
        full.favCount = "7";
        full.pageUrl = "p";
        full.imageID = "9";
        full.picMedium = "m";
        full.picOriginal = "o";
        full.rowType = RowType.ADS;
        Parcel parcel = Parcel.obtain();
        new Intent().putParcelableArrayListExtra("arrayList", new ArrayList<>(Arrays.asList(full, empty))).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began.
        parcel.setDataPosition(0);
        Intent back = Intent.CREATOR.createFromParcel(parcel);
        // The extras need PictureModel's class loader before the list can be unparcelled.
        back.setExtrasClassLoader(PictureModel.class.getClassLoader());
        ArrayList<PictureModel> list = back.getParcelableArrayListExtra("arrayList");
        PictureModel copy = list.get(0);
        assertEquals(Arrays.asList("u", "7", "p", "9", "m", "o", RowType.ADS),
                Arrays.asList(copy.url, copy.favCount, copy.pageUrl, copy.imageID, copy.picMedium, copy.picOriginal, copy.rowType));
        assertNull(list.get(1).rowType);
        assertNull(list.get(1).picMedium);
    }
}
