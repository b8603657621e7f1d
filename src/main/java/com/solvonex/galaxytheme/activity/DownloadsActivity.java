/*
 * Lists pictures whose file paths are kept in the local database, and offers a remote set of
 * pictures when there are none. onCreate counts opens to decide on a full-screen ad, sets up the
 * image loader and banner, then starts MyAsyncTask, which prunes database rows whose files are
 * gone and fills list for GridAdapter. If list ends up empty, VolleyRequest fetches one JSON page
 * into arrayListPrevious2, handleAdView copies it into arrayList2, and TanaySpecialAdapter shows
 * that copy in the RecyclerView. Taps open PagerPhotoActivity for local files or
 * WallpapersActivity for remote pictures, and the favorite label toggles entries in DBHelper.
 */
package com.solvonex.galaxytheme.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvonex.galaxytheme.R;
import com.solvonex.galaxytheme.app.BaseTask;
import com.solvonex.galaxytheme.app.TaskRunner;
import com.solvonex.galaxytheme.db.DBHelper;
import com.solvonex.galaxytheme.extra.Extra;
import com.solvonex.galaxytheme.model.PictureModel;
import com.solvonex.galaxytheme.model.RowType;
import com.solvonex.galaxytheme.singleton.AdAdmob;
import com.solvonex.galaxytheme.singleton.AppData;
import com.solvonex.galaxytheme.singleton.VolleySingleton;
import com.solvonex.galaxytheme.utils.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadsActivity extends AppCompatActivity {

    /**
     * Local-files grid; its adapter is set only once MyAsyncTask finishes, and onResume may scroll
     * it to a saved position.
     */
    private GridView gridView;
    private int layout;
    /**
     * File paths of downloaded pictures, filled by MyAsyncTask in reverse database order and read
     * by GridAdapter by index.
     */
    private ArrayList<String> list = new ArrayList<>();
    private DisplayImageOptions displayImageOptions;
    /**
     * Target decode size for grid thumbnails, a fifth of the screen in each direction.
     */
    private ImageSize imageSize;
    private ImageLoader imageLoader;
    /**
     * Paging value from the last JSON response, kept as text and parsed to compute the next page
     * number.
     */
    private String page;
    private String url;
    /**
     * Display list for the RecyclerView, rebuilt by handleAdView from arrayListPrevious2 with
     * every row marked NORMAL.
     */
    private ArrayList<PictureModel> arrayList2 = new ArrayList<>();
    /**
     * Parsed remote pictures in response order; it is appended to on each response and is the list
     * handed to WallpapersActivity, so a click index into it must be counted without ad rows.
     */
    private ArrayList<PictureModel> arrayListPrevious2 = new ArrayList<>();
    private TanaySpecialAdapter adapter2;
    private RecyclerView recyclerView;
    /**
     * View-type codes returned by getItemViewType; the span lookup gives VIEW_NORMAL cells one of
     * the three grid columns.
     */
    private final int VIEW_NORMAL = 0;
    private final int VIEW_ADS = 1;
    private static final String STRING_KEY_SPECIAL = "keySpecial";

    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        Toolbar toolbar = findViewById(R.id.toolbar_downloads);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.downloads);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // OpenCount must run before the read below so the ad check sees this open's updated count.
        OpenCount();
        SharedPreferences preferences = getSharedPreferences("Open", MODE_PRIVATE);
        int openCounts = preferences.getInt("numberOfOpens", 0);
        // OpenCount moves the stored count from 0 to 1, from 1 to 2, and from 2 back to 1, so the
        // full-screen ad appears on the second open and on every second open after that.
        if (openCounts == 2) {
            AdAdmob adAdmob = new AdAdmob(DownloadsActivity.this);
            adAdmob.FullscreenAd(DownloadsActivity.this);
        }
        layout = R.layout.single_row_pictures;
        displayImageOptions = Config.imageDisplayOption(DownloadsActivity.this);
        int x = Extra.getScreenSizeInPixel(DownloadsActivity.this, "x");
        int y = Extra.getScreenSizeInPixel(DownloadsActivity.this, "y");
        // For a 1080 by 1920 pixel screen this asks the loader for about 216 by 384 pixel bitmaps,
        // enough for a small grid cell without decoding the full picture.
        imageSize = new ImageSize(x / 5, y / 5);
        imageLoader = ImageLoader.getInstance();
        // The image loader is a shared instance; only the first caller configures it, and later
        // opens reuse that configuration.
        if (!imageLoader.isInited()) {
            ImageLoaderConfiguration configuration = Config.imageLoaderConfig(DownloadsActivity.this).build();
            imageLoader.init(configuration);
        }
        recyclerView = findViewById(R.id.recyclerView_special);
        // The database scan runs through TaskRunner; its results reach the grid only in
        // MyAsyncTask.onMyPostExecute.
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new MyAsyncTask());
        gridView = findViewById(R.id.gridView_downloads);
        adContainerView = findViewById(R.id.ad_view_container);
        // loadBanner reads adContainerView, so it must follow the lookup above.
        loadBanner();
    }

    /**
     * Creates a fresh AdView, makes it the only child of the container, sizes it from getAdSize
     * and starts loading; adView is kept for the pause, resume and destroy calls in the lifecycle
     * methods.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Converts the available width from pixels to density-independent units for an adaptive
     * banner, e.g. 1080 pixels at density 3.0 gives a 360 dp wide ad. When called from onCreate
     * the container has usually not been measured yet, so the screen width is used.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates: 1080 pixels at density 2.625 is 411.4, which becomes 411.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
        SharedPreferences preferences = getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // A set backPressed flag in the "SettingsActivity" preferences restores the stored grid
        // position; both values are then reset, so each flag causes at most one jump.
        if (preferences.getBoolean("backPressed", false)) {
            gridView.setSelection(preferences.getInt("listViewPosition", 0));
        }
        edit.putInt("listViewPosition", 0);
        edit.putBoolean("backPressed", false);
        edit.apply();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-back animation after the activity begins finishing.
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is treated like the back key, so it gets the same exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds remote picture models from one JSON page. The "thumbnail" and "preview" settings,
     * both defaulting to 1, choose which derivative sizes become url and picMedium; with the
     * defaults these are "xsmall" and "small". The request is queued on the shared Volley queue
     * and this method returns at once.
     */
    private void VolleyRequest(String requestUrl) {
        SharedPreferences preferences = getSharedPreferences("SettingsActivity",
                MODE_PRIVATE);
        int thumbnail = preferences.getInt("thumbnail", 1);
        int preview = preferences.getInt("preview", 1);
        RequestQueue queue = VolleySingleton.getInstance().getRequestQueue();
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET,
                requestUrl, (JSONObject response) -> {
            AppData.urlM.clear();
            AppData.urlO.clear();
            // A JSONException ends parsing at the first malformed item; pictures parsed before it
            // stay in arrayListPrevious2 and are still displayed below.
            try {
                JSONObject jsonObject = response.getJSONObject("result");
                JSONObject paging = jsonObject.getJSONObject("paging");
                page = paging.getString("page");
                JSONArray jsonArray = jsonObject.getJSONArray("images");
                for (int i = 0; i < jsonArray.length(); i++) {
                    PictureModel p = new PictureModel(Parcel.obtain());
                    JSONObject object = jsonArray.getJSONObject(i);
                    String urlOriginal = object.getString("element_url");
                    p.favCount = object.getString("hit");
                    p.pageUrl = object.getString("page_url");
                    p.imageID = object.getString("id");
                    JSONObject derivatives = object.getJSONObject("derivatives");
                    String urlT = null, tempUrlM = null;
                    // A setting outside 0 to 2 matches no branch, leaving urlT or tempUrlM null,
                    // so the model's url or picMedium stays null.
                    if (thumbnail == 0) {
                        JSONObject jsonObject2 = derivatives.getJSONObject("2small");
                        urlT = jsonObject2.getString("url");
                    } else if (thumbnail == 1) {
                        JSONObject jsonObject2 = derivatives.getJSONObject("xsmall");
                        urlT = jsonObject2.getString("url");
                    } else if (thumbnail == 2) {
                        JSONObject jsonObject2 = derivatives.getJSONObject("small");
                        urlT = jsonObject2.getString("url");
                    }
                    if (preview == 0) {
                        JSONObject jsonObject2 = derivatives.getJSONObject("2small");
                        tempUrlM = jsonObject2.getString("url");
                    } else if (preview == 1) {
                        JSONObject jsonObject2 = derivatives.getJSONObject("small");
                        tempUrlM = jsonObject2.getString("url");
                    } else if (preview == 2) {
                        JSONObject jsonObject2 = derivatives.getJSONObject("large");
                        tempUrlM = jsonObject2.getString("url");
                    }
                    p.url = urlT;
                    p.picMedium = tempUrlM;
                    // element_url is kept as picOriginal and is stored together with picMedium
                    // when the picture is made a favorite.
                    p.picOriginal = urlOriginal;
                    arrayListPrevious2.add(p);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is recreated on every response and given arrayList2 itself, so later
            // edits to that list are what the adapter shows.
            handleAdView();
            adapter2 = new TanaySpecialAdapter(arrayList2);
            recyclerView.setAdapter(adapter2);
            setUpLayOutManager();
        }, (VolleyError error) -> { });
        queue.add(objectRequest);
    }

    /**
     * Copies each parsed picture into a new model marked RowType.NORMAL, so arrayList2 holds no ad
     * rows and getItemViewType returns VIEW_NORMAL for every position. Clearing first keeps
     * arrayList2 the same length as arrayListPrevious2.
     */
    private void handleAdView() {
        arrayList2.clear();
        for (int i = 0; i < arrayListPrevious2.size(); i++) {
            PictureModel item = new PictureModel(Parcel.obtain());
            item.url = arrayListPrevious2.get(i).url;
            item.favCount = arrayListPrevious2.get(i).favCount;
            item.pageUrl = arrayListPrevious2.get(i).pageUrl;
            item.rowType = RowType.NORMAL;
            item.imageID = arrayListPrevious2.get(i).imageID;
            item.picMedium = arrayListPrevious2.get(i).picMedium;
            item.picOriginal = arrayListPrevious2.get(i).picOriginal;
            arrayList2.add(item);
        }
    }

    /**
     * Three-column grid; the span lookup consults adapter2, so it must be installed after adapter2
     * is assigned.
     */
    private void setUpLayOutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter2.getItemViewType(position) == VIEW_NORMAL ? 1 : 0;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Keeps numberOfOpens in "Open" between 1 and 2 after the first run: 0 becomes 1, 1 becomes 2,
     * and anything above 1 resets to 1.
     */
    private void OpenCount() {
        SharedPreferences nOpen = getSharedPreferences("Open", MODE_PRIVATE);
        SharedPreferences.Editor edit = nOpen.edit();
        int openCounts = nOpen.getInt("numberOfOpens", 0);
        if (openCounts > 1) {
            edit.putInt("numberOfOpens", 1);
        } else {
            edit.putInt("numberOfOpens", openCounts + 1);
        }
        edit.apply();
    }

    /**
     * Loading task run by TaskRunner: setUiForLoading shows the spinner, call gathers file paths,
     * and onMyPostExecute hides the spinner and binds the grid.
     */
    class MyAsyncTask extends BaseTask {
        /**
         * Looked up when the task object is built, which happens in onCreate after setContentView,
         * so the view already exists.
         */
        AVLoadingIndicatorView progressWheel = findViewById(R.id.av_loading_downloads);

        @Override
        public void setUiForLoading() {
            super.setUiForLoading();
            progressWheel.setVisibility(View.VISIBLE);
        }

        @Override
        public Object call() {
            // Drop database rows whose downloaded file no longer exists
            ArrayList<String> locs = DBHelper.getInstance().getAllLocation();
            for (int i = 0, size = locs.size(); i < size; i++) {
                File file = new File(locs.get(i));
                if (!file.exists()) {
                    DBHelper.getInstance().deleteSingleRow(locs.get(i));
                }
            }
            locs.clear();
            // Read again after pruning so only rows whose files exist remain; walking from the end
            // adds them to list in reverse of the order getAllLocation returns.
            ArrayList<String> locations = DBHelper.getInstance().getAllLocation();
            for (int h = locations.size() - 1; h >= 0; h--) {
                list.add(locations.get(h));
            }
            locations.clear();
            return null;
        }

        @Override
        public void onMyPostExecute(Object object) {
            super.onMyPostExecute(object);
            progressWheel.setVisibility(View.GONE);
            // The adapter is set even for an empty list so the grid reflects the current count.
            gridView.setAdapter(new GridAdapter());
            // With no downloads, the empty-state text and layout are shown and page 0 of a fixed
            // category is requested to fill the RecyclerView.
            if (list.isEmpty()) {
                TextView textView = findViewById(R.id.textView4);
                textView.setVisibility(View.VISIBLE);
                LinearLayout linearLayout = findViewById(R.id.wallsLayout);
                linearLayout.setVisibility(View.VISIBLE);
                url = getResources().getString(R.string.get_pictures);
                url = url.replace("CATEGORY_ID", String.valueOf(173));
                url = url.replace("PAGE_NO", "0");
                VolleyRequest(url);
            }
        }
    }

    /**
     * Adapter over list; getItem and getItemId carry no data, and each cell is a file path from
     * list loaded through the shared image loader.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            MyViewHolder myViewHolder;
            // Standard convertView reuse: the holder is stored in the view tag on inflation and
            // fetched from it on reuse.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(layout, null);
                myViewHolder = new MyViewHolder(view);
                view.setTag(myViewHolder);
            } else {
                myViewHolder = (MyViewHolder) view.getTag();
            }
            // Paths are turned into file URIs, the form the image loader reads local files from.
            String url = "file:///" + list.get(position);
            // Downloaded pictures have no favorite count, so the count label from the shared row
            // layout is hidden.
            myViewHolder.textFav.setVisibility(View.GONE);
            // A recycled cell takes only the picture of the position it was last bound to.
            myViewHolder.imageView.setTag(url);
            imageLoader.loadImage(url, imageSize, displayImageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // loadImage does not bind a view itself, so the bitmap is set here only while
                    // the cell still shows the same URI.
                    if (imageUri.equals(myViewHolder.imageView.getTag()))
                        myViewHolder.imageView.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // The listener captures this call's position, which PagerPhotoActivity receives as the
            // index of the tapped picture.
            myViewHolder.imageView.setOnClickListener((View v) -> {
                Intent intent = new Intent(DownloadsActivity.this, PagerPhotoActivity.class);
                intent.putExtra("position", position);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            });
            return view;
        }

        class MyViewHolder {
            ImageView imageView;
            TextView textFav;

            MyViewHolder(View view) {
                imageView = view.findViewById(R.id.imageView2);
                textFav = view.findViewById(R.id.text_fav);
            }
        }
    }

    /**
     * Adapter over arrayList2 for remote pictures; view types come from each model's rowType,
     * normal rows show a thumbnail and a favorite count, and ad rows inflate the native ad layout
     * without binding any data.
     */
    private class TanaySpecialAdapter extends RecyclerView.Adapter<TanaySpecialAdapter.MainViewHolder> {

        private final ArrayList<PictureModel> arrayList;

        TanaySpecialAdapter(ArrayList<PictureModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == VIEW_NORMAL ? new MyViewHolder(getLayoutInflater().inflate(R.layout.single_row_pictures_home, parent, false)) :
                    new AdsViewHolder(getLayoutInflater().inflate(R.layout.ad_unit_native, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            if (arrayList.get(position).rowType.equals(RowType.ADS)) {
                return VIEW_ADS;
            }
            return VIEW_NORMAL;
        }

        @Override
        public void onBindViewHolder(MainViewHolder holder, final int position) {
            if (arrayList.get(position).rowType.equals(RowType.NORMAL)) {
                final MyViewHolder myViewHolder = (MyViewHolder) holder;
                // Favorites are keyed by picMedium, so the icon shows whether that medium URL is
                // stored in the database.
                if (DBHelper.getInstance().getFavorite(arrayList.get(position).picMedium)) {
                    myViewHolder.favCount.setCompoundDrawablesWithIntrinsicBounds(ActivityCompat.
                            getDrawable(DownloadsActivity.this, R.drawable.fav_x), null, null, null);
                } else {
                    myViewHolder.favCount.setCompoundDrawablesWithIntrinsicBounds(ActivityCompat.
                            getDrawable(DownloadsActivity.this, R.drawable.no_fav_x), null, null, null);
                }
                imageLoader.displayImage(arrayList.get(position).url, myViewHolder.image, displayImageOptions);
                myViewHolder.favCount.setText(arrayList.get(position).favCount);
            }
            // Fires when the row fourth from the end binds; with 20 rows that is position 16, and
            // with fewer than 4 rows it never fires. The next page number is page plus one, so
            // page "0" gives 1.
            if (position == arrayList.size() - 4) {
                Log.d("url:fav: ", url);
                int p = Integer.parseInt(page) + 1;
                getString(R.string.get_pictures).replace("CATEGORY_ID", String.valueOf(173)).replace("PAGE_NO", String.valueOf(p));
            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        private class AdsViewHolder extends MainViewHolder {

            AdsViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Common base type so onCreateViewHolder can return either holder kind.
         */
        class MainViewHolder extends RecyclerView.ViewHolder {
            MainViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holder for normal rows; one listener serves both the image and the count label and
         * branches on the clicked view's id.
         */
        private class MyViewHolder extends MainViewHolder implements View.OnClickListener {
            private ImageView image;
            private TextView favCount;

            MyViewHolder(View v) {
                super(v);
                image = v.findViewById(R.id.imageView2);
                favCount = v.findViewById(R.id.text_fav);
                image.setOnClickListener(this);
                favCount.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.imageView2) {
                    if (arrayList != null && arrayList.size() > 0) {
                        // Number of ad rows up to the clicked position
                        int adsAbove = 0;
                        // Layout positions count ad rows but arrayListPrevious2 does not, so
                        // subtracting them maps the row to its picture; e.g. position 5 with one
                        // ad row above gives index 4.
                        for (int i = 0; i <= getLayoutPosition(); i++) {
                            if(arrayList.get(i).rowType.equals(RowType.ADS)){
                                adsAbove++;
                            }
                        }
                        Intent intent = new Intent(DownloadsActivity.this, WallpapersActivity.class);
                        intent.putExtra("position", getLayoutPosition() - adsAbove);
                        intent.putParcelableArrayListExtra("arrayList", arrayListPrevious2);
                        intent.putExtra("title", "Popular");
                        // Without a connection only a toast is shown; the transition below is
                        // applied either way.
                        if (Extra.isInternetON())
                            startActivity(intent);
                        else
                            Extra.toast(getString(R.string.connect_to_internet));
                        overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                    }
                } else if (id == R.id.text_fav) {
                    if (arrayList != null && arrayList.size() > 0) {
                        // Already a favorite: it is removed from the database and the count is
                        // decremented locally at once, e.g. "12" becomes "11"; parseInt throws if
                        // the count is not numeric text.
                        if (DBHelper.getInstance().getFavorite(arrayList.get(getLayoutPosition()).picMedium)) {
                            DBHelper.getInstance().removeFromFavorites(arrayList.get(getLayoutPosition()).picMedium);
                            PictureModel item = arrayList.get(getLayoutPosition());
                            item.favCount = String.valueOf(Integer.parseInt(item.favCount) - 1);
                            arrayList.set(getLayoutPosition(), item);
                            adapter2.notifyItemChanged(getLayoutPosition());
                        } else {
                            // Not yet a favorite: call opens a connection to the picture's pageUrl
                            // and reads the response code, posting a toast to the UI thread
                            // through runOnUiThread if that fails.
                            final int position = getLayoutPosition();
                            TaskRunner taskRunner = new TaskRunner();
                            taskRunner.executeAsync(new BaseTask<Object>() {
                                @Override
                                public Object call() {
                                    HttpURLConnection connection = null;
                                    try {
                                        URL url = new URL(arrayList.get(position).pageUrl);
                                        connection = (HttpURLConnection) url.openConnection();
                                        connection.connect();
                                        connection.getResponseCode();
                                    } catch (Exception exception) {
                                        runOnUiThread(() -> Toast.makeText(DownloadsActivity.this, "Sorry, please try again", Toast.LENGTH_SHORT).show());
                                    } finally {
                                        if (connection != null) {
                                            connection.disconnect();
                                        }
                                    }
                                    return null;
                                }

                                @Override
                                public void onMyPostExecute(Object o) {
                                    try {
                                        super.onMyPostExecute(o);
                                        // position was read at the tap, so the tapped row is the one
                                        // updated even if the holder was rebound during the call.
                                        DBHelper.getInstance().addToFavorites(arrayList.get(position).picMedium,
                                                arrayList.get(position).picOriginal);
                                        PictureModel item = arrayList.get(position);
                                        item.favCount = String.valueOf(Integer.parseInt(item.favCount) + 1);
                                        arrayList.set(position, item);
                                        adapter2.notifyItemChanged(position);
                                    } catch (Exception e) {
                                        Toast.makeText(DownloadsActivity.this, "Sorry, please try again", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
