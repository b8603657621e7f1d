/*
 * Shows a list of pictures passed in the intent in a swipeable pager and lets the user download
 * the shown one. onCreate turns each PictureModel's preview URL into a page for ImagePagerAdapter,
 * and the download action picks the model at the pager's current index, copies its original on a
 * TaskRunner background thread and records the saved path in DBHelper. savePosition, also used by
 * PagerPhotoActivity, writes the current page to shared preferences when back is pressed.
 */
package com.solvonex.galaxytheme.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvonex.galaxytheme.R;
import com.solvonex.galaxytheme.app.BaseTask;
import com.solvonex.galaxytheme.app.TaskRunner;
import com.solvonex.galaxytheme.db.DBHelper;
import com.solvonex.galaxytheme.extra.Extra;
import com.solvonex.galaxytheme.model.PictureModel;
import com.solvonex.galaxytheme.utils.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the pictures it is given ("arrayList") from "position", and downloads the shown
 * one's original into the app's pictures storage.
 */
public class WallpapersActivity extends AppCompatActivity {
    private ViewPager viewPager;
    /**
     * Kept so the download action can map the pager's current index back to a model; urls is built
     * from it in the same order, so the indexes match.
     */
    private ArrayList<PictureModel> arrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);
        Toolbar toolbar = findViewById(R.id.toolbar_wallpapers);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getCharSequenceExtra("title"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        arrayList = getIntent().getParcelableArrayListExtra("arrayList");
        ArrayList<String> urls = new ArrayList<>();
        for (PictureModel pictureModel : arrayList) {
            // The pager shows the preview size, not the original; the original is fetched only
            // when downloading.
            urls.add(pictureModel.picMedium);
        }
        viewPager = findViewById(R.id.viewPager_wallpapers);
        viewPager.setAdapter(new ImagePagerAdapter(this, urls));
        // false jumps straight to the requested page without animating through the pages before
        // it.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wallpapers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_download) {
            // The current item is an index into urls, which was built from arrayList in the same
            // order, so it picks the model on screen.
            download(arrayList.get(viewPager.getCurrentItem()).picOriginal);
        }
        return true;
    }

    /**
     * Saves the original in the background and records its path for the Downloads screen.
     */
    private void download(String original) {
        // The folder is found on the main thread before the task starts; the background call only
        // uses the captured File.
        File folder = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        new TaskRunner().executeAsync(new BaseTask<String>() {
            @Override
            public String call() {
                // The file is named after the URL's last path segment, so downloading the same
                // picture again writes over the earlier file.
                File file = new File(folder, Uri.parse(original).getLastPathSegment());
                try (InputStream in = new URL(original).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks and stops when read no longer returns a positive
                    // count, which at end of stream is -1.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (Exception e) {
                    // Any failure while opening or copying removes the partial file, and null
                    // tells onMyPostExecute that the download failed.
                    file.delete();
                    return null;
                }
                // The path is recorded only after the copy has finished, and downloading again
                // adds another row with the same path.
                DBHelper.getInstance().addLocation(file.getAbsolutePath());
                return file.getAbsolutePath();
            }

            @Override
            public void onMyPostExecute(String path) {
                // Runs on the main thread through TaskRunner's handler, so the toast can be shown
                // from here.
                Extra.toast(getString(path != null ? R.string.download_done : R.string.download_failed));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Saved before super.onBackPressed so the preference is already written when the grid that
        // opened the pager resumes.
        savePosition(this, viewPager.getCurrentItem());
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    /**
     * Leaves the position for the grid that opened the pager, which reads it in onResume.
     */
    static void savePosition(Activity activity, int position) {
        // Uses the same "SettingsActivity" preferences file that FragmentWalls reads its size
        // settings from; apply writes in the background.
        activity.getSharedPreferences("SettingsActivity", MODE_PRIVATE).edit()
                .putInt("listViewPosition", position)
                .putBoolean("backPressed", true)
                .apply();
    }

    /**
     * Shared with PagerPhotoActivity: each page is a bare ImageView filled by the global
     * ImageLoader from one URL in the list.
     */
    static class ImagePagerAdapter extends PagerAdapter {
        private final List<String> urls;
        private final ImageLoader imageLoader = ImageLoader.getInstance();
        private final DisplayImageOptions displayImageOptions;

        ImagePagerAdapter(Context context, List<String> urls) {
            this.urls = urls;
            // ImageLoader is a process-wide singleton, so only the first adapter configures it and
            // later ones reuse that setup.
            if (!imageLoader.isInited()) {
                imageLoader.init(Config.imageLoaderConfig(context).build());
            }
            displayImageOptions = Config.imageDisplayOption(context);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is the ImageView itself, so it is compared by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageLoader.displayImage(urls.get(position), imageView, displayImageOptions);
            // The view has to be added to the container here, because the pager only receives the
            // returned object.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removing the view lets pages far from the current one be dropped and built again by
            // instantiateItem when they come back.
            container.removeView((View) object);
        }
    }
}
