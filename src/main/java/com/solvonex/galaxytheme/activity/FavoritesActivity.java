/*
 * Shows the user's saved favorite wallpapers in a grid, reading them from DBHelper into the shared
 * AppData.urlM and AppData.urlO lists and into PictureModel items that a tap hands to
 * WallpapersActivity. When no favorites are stored, it shows empty-state views and fetches one
 * page of pictures with Volley into a three-column RecyclerView, whose rows can be added to
 * favorites after a request to each picture's page. onCreate builds the request URL and loads the
 * favorites, then the adaptive banner. onResume reloads the favorites and can restore a saved grid
 * position from the SettingsActivity preferences. A counter in the "Open" preferences decides when
 * a fullscreen ad is shown.
 */
package com.solvonex.galaxytheme.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two sets of lists: arrayList and arrayListSend back the favorites grid, while
 * arrayListPrevious2 and arrayList2 hold the fetched suggestions shown when there are no
 * favorites.
 */
public class FavoritesActivity extends AppCompatActivity {
    private static final String STRING_KEY_SPECIAL = "keySpecial";
    private TanaySpecialAdapter adapter2;
    private GridView gridView;
    /**
     * Medium-size URLs of the stored favorites. MyAdapter reads this field on every call, so
     * reassigning it in onResume is enough for the grid to see the new list.
     */
    private ArrayList<String> arrayList;
    /**
     * Rows given to TanaySpecialAdapter, rebuilt from arrayListPrevious2 by handleAdView each time
     * a response arrives.
     */
    private ArrayList<PictureModel> arrayList2 = new ArrayList<>();
    /**
     * Parsed pictures as received. Each response appends to this list and nothing here clears it.
     * A tap passes it to WallpapersActivity, so its indices must match the non-ad rows of
     * arrayList2.
     */
    private ArrayList<PictureModel> arrayListPrevious2 = new ArrayList<>();
    /**
     * page holds the paging value from the last response; url is the request URL built in onCreate
     * from the get_pictures template.
     */
    private String page, url;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayImageOptions;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and in the
     * span lookup.
     */
    private final int VIEW_NORMAL=0;
    private final int VIEW_ADS=1;
    /**
     * Thumbnail size setting from the SettingsActivity preferences, default 1. getView uses it to
     * rewrite each stored URL.
     */
    private int thumbnail;
    /**
     * Holds the same favorites as PictureModel items with medium and original URLs, in the same
     * order as arrayList, so a tapped grid position selects the same picture in
     * WallpapersActivity.
     */
    private ArrayList<PictureModel> arrayListSend = new ArrayList<>();
    private MyAdapter adapter = new MyAdapter();
    private RecyclerView recyclerView;
    private AdView adView;
    private FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        Toolbar toolbar = findViewById(R.id.toolbar_favorites);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.favorites);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The counter is updated before it is read below, and apply() updates the in-memory
        // preferences at once, so the value read next already includes this open. Starting from 0,
        // successive opens read 1, 2, 1, 2, so the fullscreen ad shows on the second open and on
        // every other open after it.
        OpenCount();
        SharedPreferences sharedPreferences = getSharedPreferences("Open", MODE_PRIVATE);
        int value = sharedPreferences.getInt("numberOfOpens", 0);
        if (value == 2) {
            AdAdmob adAdmob = new AdAdmob(this);
            adAdmob.FullscreenAd(this);
        }
        // The image loader is a single shared instance. It is initialised only once, before any
        // adapter asks it to display an image.
        displayImageOptions = Config.imageDisplayOption(this);
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(Config.imageLoaderConfig(this).build());
        }
        recyclerView = findViewById(R.id.recyclerView_special);

        // AppData.urlM and AppData.urlO are shared lists. Clearing them before refilling keeps
        // them equal to the database contents instead of appending to what an earlier visit left.
        AppData.urlO.clear();
        AppData.urlM.clear();
        arrayList = DBHelper.getInstance().getAllFavoriteItems();
        ArrayList<String> orig = DBHelper.getInstance().getAllFavoriteOriginal();

        // The two shared lists come from two separate queries and the loop below reads them by the
        // same index, so the original-URL list must be at least as long as the medium list.
        AppData.urlM.addAll(arrayList);
        AppData.urlO.addAll(orig);

        for (int i = 0; i < arrayList.size(); i++) {
            // Only the medium and original URLs are set on each model.
            PictureModel pictureModel = new PictureModel(Parcel.obtain());
            pictureModel.picMedium = AppData.urlM.get(i);
            pictureModel.picOriginal = AppData.urlO.get(i);
            arrayListSend.add(pictureModel);
        }
            // Fills the two placeholders of the get_pictures template with a fixed category and
            // page 0, which requests the first page of that category.
            url = getResources().getString(R.string.get_pictures);
            url = url.replace("CATEGORY_ID", String.valueOf(173));
            url = url.replace("PAGE_NO", "0");
        // This runs only after url is built, because dbIsEmpty passes url straight to
        // VolleyRequest. With no favorites stored, the empty-state views appear and the
        // suggestions request starts.
        if (DBHelper.getInstance().getAllFavoriteItems().isEmpty()) dbIsEmpty();
        // Read before the adapter is attached, since getView uses it for every cell.
        thumbnail = getSharedPreferences("SettingsActivity", MODE_PRIVATE).getInt("thumbnail", 1);
        gridView = findViewById(R.id.gridView_favorites);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        gridView.invalidate();
        // The container must be found before loadBanner, which adds the AdView to it and measures
        // its width.
        adContainerView = findViewById(R.id.ad_view_container);
        loadBanner();

    }

    /**
     * Replaces anything in the container with a new AdView, sizes it with getAdSize and starts
     * loading. onPause and onDestroy act on this same adView field.
     */
    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Dividing by the screen density turns pixels into dp for the adaptive banner: a 1080 px
        // width at density 2.75 asks for a 392 dp banner.
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();
        // Before the first layout pass the container reports a width of 0, so the full screen
        // width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Shows the empty-state text and layout, then fetches suggestions. The response later clears
     * AppData.urlM and AppData.urlO.
     */
    private void dbIsEmpty() {
        findViewById(R.id.textView_favorites).setVisibility(View.VISIBLE);
        findViewById(R.id.wallsLayout).setVisibility(View.VISIBLE);
        VolleyRequest(url);
    }

    /**
     * Runs after onCreate and on every return to this screen, so the favorites are read again from
     * the database here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // If the database is now empty, the cleared list stays empty and the grid shows no cells.
        // Otherwise arrayList, the shared URL lists and arrayListSend are rebuilt together so
        // their indices agree.
        arrayList.clear();
        if (!DBHelper.getInstance().getAllFavoriteItems().isEmpty()) {
            arrayList = DBHelper.getInstance().getAllFavoriteItems();
            ArrayList<String> orig = DBHelper.getInstance().getAllFavoriteOriginal();


            AppData.urlO.clear();
            AppData.urlM.clear();
            AppData.urlM.addAll(arrayList);
            AppData.urlO.addAll(orig);

            arrayListSend.clear();
            for (int i = 0; i < arrayList.size(); i++) {
                PictureModel pictureModel = new PictureModel(Parcel.obtain());
                pictureModel.picMedium = AppData.urlM.get(i);
                pictureModel.picOriginal = AppData.urlO.get(i);
                arrayListSend.add(pictureModel);
            }

        }
        gridView.invalidate();
        // Attaching the adapter again makes the grid call getCount, which now reads the new
        // arrayList.
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        SharedPreferences sharedPreferences = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // When backPressed is true, the grid scrolls to the saved listViewPosition. Both keys are
        // then reset, so a later resume without them starts at position 0.
        if (sharedPreferences.getBoolean("backPressed", false)) {
            gridView.setSelection(sharedPreferences.getInt("listViewPosition", 0));
        }
        editor.putInt("listViewPosition", 0);
        editor.putBoolean("backPressed", false);
        editor.apply();
    }
    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and destroyed before the activity is
        // destroyed. The null checks cover the case where loadBanner has not run.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Grid adapter over arrayList. getView reads arrayList by position directly, without going
     * through getItem or getItemId.
     */
    private class MyAdapter extends BaseAdapter {
        MyAdapter() {
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Kept in each row's tag, so a recycled row reuses its two child views without calling
         * findViewById again.
         */
        class MyViewHolder {
            ImageView imageView;
            TextView textFav;

            MyViewHolder(View v) {
                imageView = v.findViewById(R.id.imageView2);
                textFav = v.findViewById(R.id.text_fav);
            }
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder;
            // New rows are inflated without a parent, so the layout root's parameters are not
            // resolved against the grid.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.single_row_pictures, null, false);
                viewHolder = new MyViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else viewHolder = (MyViewHolder) convertView.getTag();
            String picMedium = arrayList.get(position);
            String stringPreview = null;
                // Rewrites the URL suffix by the thumbnail setting, replacing each occurrence of
                // "_n". For "a_n.jpg", 1 gives "a.jpg" and 2 or any other value gives "a_z.jpg"; 0
                // keeps the URL as stored.
                if (thumbnail == 0)
                    stringPreview = picMedium.replace("_n", "_n");
                else if (thumbnail == 1)
                    stringPreview = picMedium.replace("_n", "");
                else
                    stringPreview = picMedium.replace("_n", "_z");
            // The row layout also contains a count label, which the favorites grid hides.
            viewHolder.textFav.setVisibility(View.GONE);
            imageLoader.displayImage(stringPreview, viewHolder.imageView, displayImageOptions);
            // The listener captures this call's position. It opens the viewer at that index of
            // arrayListSend, which is built in the same order as arrayList, and passes the action
            // bar title.
            viewHolder.imageView.setOnClickListener(v -> {
                Intent intent = new Intent(getApplicationContext(), WallpapersActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("title", getSupportActionBar().getTitle());
                intent.putParcelableArrayListExtra("arrayList", arrayListSend);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            });
            return convertView;
        }
    }
    /**
     * Reads the thumbnail and preview settings once, then queues a GET request. Volley runs the
     * response listener on the main thread, where it fills the suggestion list and sets up the
     * RecyclerView.
     */
    private void VolleyRequest(String url) {
        SharedPreferences sharedPreferences = getSharedPreferences("SettingsActivity", MODE_PRIVATE);
        final int thumbnail = sharedPreferences.getInt("thumbnail", 1);
        final int previewP = sharedPreferences.getInt("preview", 1);
        VolleySingleton.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, response -> {
            // Clearing the shared URL lists here also empties what the favorites screen loaded
            // into them; arrayList itself is not touched.
            AppData.urlM.clear();
            AppData.urlO.clear();
            try {
                // Expects a result object with paging.page and an images array. A missing key
                // throws JSONException, which stops parsing but keeps the items already added.
                JSONObject singleObject = response.getJSONObject("result");
                JSONObject paging = singleObject.getJSONObject("paging");
                page = paging.getString("page");
                JSONArray jsonArray = singleObject.getJSONArray("images");
                for (int i = 0; i < jsonArray.length(); i++) {
                    String stringUrl = null, previewUrl = null;
                    PictureModel pictureModel = new PictureModel(Parcel.obtain());
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String stringElementUrl = jsonObject.getString("element_url");
                    pictureModel.favCount = jsonObject.getString("hit");
                    pictureModel.pageUrl = jsonObject.getString("page_url");
                    pictureModel.imageID = jsonObject.getString("id");
                    JSONObject jsonObject2 = jsonObject.getJSONObject("derivatives");
                    // The thumbnail setting picks the grid image: 0 takes the 2small derivative, 1
                    // takes xsmall and 2 takes small. Any other value leaves url null.
                    if (thumbnail == 0) {
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("2small");
                        stringUrl = jsonObject3.getString("url");
                    } else if (thumbnail == 1) {
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("xsmall");
                        stringUrl = jsonObject3.getString("url");
                    } else if (thumbnail == 2) {
                        JSONObject jsonObject3 = jsonObject2.getJSONObject("small");
                        stringUrl = jsonObject3.getString("url");
                    }
                    // The preview setting picks the image stored as picMedium, which is also the
                    // favorites key: 0 takes 2small, 1 takes small and 2 takes large.
                    if(previewP==0) {
                        JSONObject jsonObject4 = jsonObject2.getJSONObject("2small");
                        previewUrl = jsonObject4.getString("url");
                    } else if (previewP ==1){
                        JSONObject jsonObject4 = jsonObject2.getJSONObject("small");
                        previewUrl = jsonObject4.getString("url");
                    } else if (previewP ==2){
                        JSONObject jsonObject4 = jsonObject2.getJSONObject("large");
                        previewUrl = jsonObject4.getString("url");
                    }
                    pictureModel.url = stringUrl;
                    pictureModel.picMedium  = previewUrl;
                    // element_url becomes the original URL, which is saved alongside the medium
                    // URL when the row is added to favorites.
                    pictureModel.picOriginal = stringElementUrl;
                    arrayListPrevious2.add(pictureModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This also runs after the catch, so a partly parsed response is still shown. Each
            // response creates a new adapter and layout manager.
            handleAdView();
            adapter2 = new TanaySpecialAdapter(arrayList2); // setting adapter to recyclerView
            recyclerView.setAdapter(adapter2);
            setUpLayOutManager();
        }, error -> {

        }));
    }

    /**
     * Copies every parsed picture into arrayList2 as a NORMAL row and leaves arrayListPrevious2
     * unchanged. Because the models are copies, count changes made on rows affect arrayList2 only.
     */
    private void handleAdView() {
        arrayList2.clear();
        for (int i = 0; i < arrayListPrevious2.size(); i++) {
            PictureModel pictureModel = new PictureModel(Parcel.obtain());
            pictureModel.url = arrayListPrevious2.get(i).url;
            pictureModel.favCount = arrayListPrevious2.get(i).favCount;
            pictureModel.pageUrl = arrayListPrevious2.get(i).pageUrl;
            pictureModel.rowType = RowType.NORMAL;
            pictureModel.imageID = arrayListPrevious2.get(i).imageID;
            pictureModel.picMedium = arrayListPrevious2.get(i).picMedium;
            pictureModel.picOriginal = arrayListPrevious2.get(i).picOriginal;
            arrayList2.add(pictureModel);
        }
    }
    /**
     * Uses three columns. Normal rows take one span each, so pictures fill the grid three per
     * line.
     */
    private void setUpLayOutManager() {
        int spanCount = 3;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter2.getItemViewType(position)) {
                    case VIEW_ADS:
                        return 0;
                    default:
                        return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }
    /**
     * Adapter over the list passed in, which is arrayList2. Its own arrayList field shadows the
     * activity's, so inside this class arrayList means the suggestion rows.
     */
    private class TanaySpecialAdapter extends RecyclerView.Adapter<TanaySpecialAdapter.MainViewHolder> {
        private final ArrayList<PictureModel> arrayList;

        TanaySpecialAdapter(ArrayList<PictureModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public TanaySpecialAdapter.MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Normal rows use the home picture layout. Ad rows and any unknown type use the native
            // ad layout.
            switch (viewType) {
                case VIEW_NORMAL: {
                    View view = getLayoutInflater().inflate(R.layout.single_row_pictures_home, parent, false);
                    return new TanaySpecialAdapter.MyViewHolder(view);
                }
                case VIEW_ADS: {
                    View view = getLayoutInflater().inflate(R.layout.ad_unit_native, parent, false);
                    return new TanaySpecialAdapter.AdsViewHolder(view);
                }
                default:
                    break;
            }
            View view = getLayoutInflater().inflate(R.layout.ad_unit_native, parent, false);
            return new TanaySpecialAdapter.AdsViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Chooses the view type from each row's rowType, which handleAdView sets for every
            // row.
            return arrayList.get(position).rowType.equals(RowType.ADS) ? VIEW_ADS : VIEW_NORMAL;
        }
        @Override
        public void onBindViewHolder(final TanaySpecialAdapter.MainViewHolder holder, int position) {
            // Only NORMAL rows are bound. The heart icon shows whether picMedium is stored as a
            // favorite, and the count text is the hit value kept as a string.
            if (arrayList.get(position).rowType.equals(RowType.NORMAL)) {
                MyViewHolder holders = (MyViewHolder) holder;
                if (DBHelper.getInstance().getFavorite(arrayList.get(position).picMedium)) {
                    Drawable img1 = ActivityCompat.getDrawable(FavoritesActivity.this, R.drawable.fav_x);
                    holders.favCount.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
                } else {
                    Drawable img1 = ActivityCompat.getDrawable(FavoritesActivity.this, R.drawable.no_fav_x);
                    holders.favCount.setCompoundDrawablesWithIntrinsicBounds(img1, null, null, null);
                }
                imageLoader.displayImage(arrayList.get(position).url, holders.image, displayImageOptions);
                holders.favCount.setText(arrayList.get(position).favCount);
            }
            if (position == arrayList.size() - 4) {
                Log.d("url:fav: ", url);
                int pageNo =  Integer.parseInt(page) + 1;
                getString(R.string.get_pictures)
                        .replace("CATEGORY_ID", String.valueOf(173))
                        .replace("PAGE_NO", String.valueOf(pageNo));

            }
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        class MainViewHolder extends RecyclerView.ViewHolder {
            MainViewHolder(View view) {
                super(view);
            }
        }
        /**
         * Both the image and the count label send clicks to onClick, which tells them apart by
         * view id.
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
                            // Maps the adapter position to an index in arrayListPrevious2, which
                            // has no ad rows. For example, at position 7 with 2 ad rows at or
                            // before it, the viewer opens index 5.
                            int adsAbove = 0;
                            for (int i = 0; i <= getLayoutPosition(); i++) {
                                if (arrayList.get(i).rowType.equals(RowType.ADS)) adsAbove++;
                            }
                            Intent intent = new Intent(FavoritesActivity.this, WallpapersActivity.class);
                            intent.putExtra("position", getLayoutPosition() - adsAbove);
                            intent.putParcelableArrayListExtra("arrayList", arrayListPrevious2);
                            intent.putExtra("title", "Popular");
                            // The viewer starts only when Extra.isInternetON reports a connection;
                            // otherwise a toast is shown. The transition override runs in both
                            // cases.
                            if (Extra.isInternetON())
                                FavoritesActivity.this.startActivity(intent);
                            else
                                Extra.toast(getString(R.string.connect_to_internet));
                            FavoritesActivity.this.overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                        }
                } else if (id == R.id.text_fav) {
                        if (arrayList != null && arrayList.size() > 0) {
                            // picMedium is the key in DBHelper. A stored favorite is removed and
                            // its count string lowered by one, so "12" becomes "11", and then only
                            // that row is redrawn.
                            if (DBHelper.getInstance().getFavorite(arrayList.get(getLayoutPosition()).picMedium)) {
                                DBHelper.getInstance().removeFromFavorites(arrayList.get(getLayoutPosition()).picMedium);
                                PictureModel pictureModel = arrayList.get(getLayoutPosition());
                                pictureModel.favCount = String.valueOf(Integer.parseInt(pictureModel.favCount) - 1); // -1 for removed item
                                arrayList.set(getLayoutPosition(), pictureModel);
                                adapter2.notifyItemChanged(getLayoutPosition());
                            } else {
                                final int position = getLayoutPosition(); // the tapped row, even if the holder is rebound meanwhile
                                TaskRunner taskRunner = new TaskRunner(); // requests the picture's page, then stores the favorite
                                taskRunner.executeAsync(new BaseTask<Object>() {
                                    @Override
                                    public void onMyPostExecute(Object object) {
                                        try {
                                            super.onMyPostExecute(object);
                                            DBHelper.getInstance().addToFavorites(arrayList.get(position).picMedium
                                                    , arrayList.get(position).picOriginal);
                                            PictureModel pictureModel = arrayList.get(position);
                                            // The count rises by one after the favorite is stored.
                                            // A non-numeric count makes parseInt throw, and the
                                            // catch shows a toast, but by then the database row
                                            // has already been added.
                                            pictureModel.favCount = String.valueOf(Integer.parseInt(pictureModel.favCount) + 1);
                                            arrayList.set(position, pictureModel);
                                            adapter2.notifyItemChanged(position);
                                        } catch (Exception e) {
                                            Toast.makeText(FavoritesActivity.this, "Sorry, please try again", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public Object call() {
                                        HttpURLConnection connection = null;
                                        try {
                                            // Opens the picture's page URL and reads the response
                                            // code. finally closes the connection on every path,
                                            // and a failure shows a toast posted to the UI thread.
                                            URL url = new URL(arrayList.get(position).pageUrl);
                                            connection = (HttpURLConnection) url.openConnection();
                                            connection.connect();
                                            connection.getResponseCode();
                                        } catch (Exception e) {
                                            runOnUiThread(() -> Toast.makeText(FavoritesActivity.this, "Sorry, please try again", Toast.LENGTH_SHORT).show());
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                        return null;
                                    }
                                });
                            }
                        }
                }
            }
        }
        private class AdsViewHolder extends MainViewHolder {
            AdsViewHolder(View view) {
                super(view);
            }
        }
    }
    /**
     * Only the home (up) arrow is handled; it goes back with the same transition as the back
     * button. true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }

    /**
     * The slide transition is set after super so it applies to this activity's exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    /**
     * Keeps numberOfOpens cycling between 1 and 2: 0 becomes 1, 1 becomes 2, and any value above 1
     * resets to 1.
     */
    private void OpenCount() {
        SharedPreferences sharedPreferences = getSharedPreferences("Open", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int value = sharedPreferences.getInt("numberOfOpens", 0);
        if (value > 1) {
            editor.putInt("numberOfOpens", 1);
        } else {
            editor.putInt("numberOfOpens", value + 1);
        }
        editor.apply();
    }

}
