/*
 * Shows gallery pictures in a three-column grid and opens WallpapersActivity on the tapped one.
 * onCreateView builds the request URL and starts one Volley JSON request; its response handler
 * turns each image entry into a PictureModel, picking thumbnail and preview URLs by the saved size
 * settings, and refreshes the adapter. The list is shared by the adapter and by the tap handler,
 * which passes the whole list and the tapped index to the pager.
 */
package com.solvonex.galaxytheme.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvonex.galaxytheme.R;
import com.solvonex.galaxytheme.activity.WallpapersActivity;
import com.solvonex.galaxytheme.extra.Extra;
import com.solvonex.galaxytheme.model.PictureModel;
import com.solvonex.galaxytheme.singleton.VolleySingleton;
import com.solvonex.galaxytheme.utils.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The third tab: the gallery's pictures of category 173 in a three-column grid.
 */
public class FragmentWalls extends Fragment {
    // The derivatives that the "thumbnail" and "preview" settings 0, 1 and 2 pick, as in the
    // Favorites and Downloads screens; any other value leaves the URL null.
    private static final String[] THUMBNAILS = {"2small", "xsmall", "small"};
    private static final String[] PREVIEWS = {"2small", "small", "large"};
    /**
     * Filled only by the response handler; the adapter draws from it and the tap handler passes it
     * whole to the pager.
     */
    private final ArrayList<PictureModel> arrayList = new ArrayList<>();
    private final WallsAdapter adapter = new WallsAdapter();
    /**
     * Set in onCreateView before the request is sent, so it is ready before any row is bound.
     */
    private DisplayImageOptions displayImageOptions;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_walls, container, false);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        displayImageOptions = Config.imageDisplayOption(requireContext());
        // Only page 0 of the category is requested; no later pages are fetched.
        String url = getString(R.string.get_pictures)
                .replace("CATEGORY_ID", String.valueOf(173))
                .replace("PAGE_NO", "0");
        VolleyRequest(url);
        return recyclerView;
    }

    private void VolleyRequest(String url) {
        SharedPreferences preferences = requireContext().getSharedPreferences("SettingsActivity", Context.MODE_PRIVATE);
        // The settings are read when the request is sent. With the default 1, thumbnails use
        // "xsmall" and previews "small".
        int thumbnail = preferences.getInt("thumbnail", 1);
        int preview = preferences.getInt("preview", 1);
        VolleySingleton.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, url, response -> {
            // Clearing first makes a response replace the list rather than append to it.
            arrayList.clear();
            try {
                JSONArray jsonArray = response.getJSONObject("result").getJSONArray("images");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONObject derivatives = jsonObject.getJSONObject("derivatives");
                    // An empty parcel gives a model with all fields null, so rowType stays null
                    // for gallery pictures.
                    PictureModel pictureModel = new PictureModel(Parcel.obtain());
                    pictureModel.favCount = jsonObject.getString("hit");
                    pictureModel.pageUrl = jsonObject.getString("page_url");
                    pictureModel.imageID = jsonObject.getString("id");
                    pictureModel.url = derivative(derivatives, THUMBNAILS, thumbnail);
                    pictureModel.picMedium = derivative(derivatives, PREVIEWS, preview);
                    pictureModel.picOriginal = jsonObject.getString("element_url");
                    arrayList.add(pictureModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Volley delivers the response on the main thread, so the adapter can be notified
            // directly.
            adapter.notifyDataSetChanged();
        }, error -> { }));
    }

    private static String derivative(JSONObject derivatives, String[] names, int setting) throws JSONException {
        // E.g. PREVIEWS with setting 2 reads derivatives.large.url, and setting 3 or -1 gives
        // null; a missing derivative throws JSONException, which ends the parse loop.
        return setting >= 0 && setting < names.length ? derivatives.getJSONObject(names[setting]).getString("url") : null;
    }

    private class WallsAdapter extends RecyclerView.Adapter<WallsAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(getLayoutInflater().inflate(R.layout.single_row_pictures, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            ImageLoader.getInstance().displayImage(arrayList.get(position).url, holder.imageView, displayImageOptions);
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;

            MyViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.imageView2);
                // This grid hides the count label that the row layout also has.
                v.findViewById(R.id.text_fav).setVisibility(View.GONE);
                imageView.setOnClickListener(view -> {
                    // Connectivity is checked at tap time; offline, only a toast is shown and no
                    // screen opens.
                    if (Extra.isInternetON()) {
                        Intent intent = new Intent(getActivity(), WallpapersActivity.class);
                        // The adapter position matches the index in arrayList, which the pager
                        // uses as its starting page.
                        intent.putExtra("position", getAdapterPosition());
                        intent.putExtra("title", getString(R.string.wallpapers));
                        // The whole list goes as parcelables so the pager can page through every
                        // picture and download its original.
                        intent.putParcelableArrayListExtra("arrayList", arrayList);
                        startActivity(intent);
                        requireActivity().overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
                    } else {
                        Extra.toast(getString(R.string.connect_to_internet));
                    }
                });
            }
        }
    }
}
