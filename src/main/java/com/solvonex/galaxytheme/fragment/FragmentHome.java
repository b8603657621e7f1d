/*
 * Inflates the home tab and wires its four entries. Two switch the hosting MainActivity to another
 * tab with navigateToPage, and two start the Favorites or Downloads activity with a slide-in
 * transition.
 */
package com.solvonex.galaxytheme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solvonex.galaxytheme.R;
import com.solvonex.galaxytheme.activity.DownloadsActivity;
import com.solvonex.galaxytheme.activity.FavoritesActivity;
import com.solvonex.galaxytheme.activity.MainActivity;

/**
 * The first tab: entries for the Apply and Wallpapers tabs and the Favorites and Downloads screens.
 */
public class FragmentHome extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fetched once when the view is made and captured by the tab listeners, so this fragment
        // has to be hosted by MainActivity.
        MainActivity mainActivity = (MainActivity) requireActivity();
        // Indexes 1 and 2 are the tabs these two entries stand for; another tab order would need
        // other numbers here.
        view.findViewById(R.id.home_apply).setOnClickListener(v -> mainActivity.navigateToPage(1));
        view.findViewById(R.id.home_wallpapers).setOnClickListener(v -> mainActivity.navigateToPage(2));
        view.findViewById(R.id.home_favorites).setOnClickListener(v -> open(FavoritesActivity.class));
        view.findViewById(R.id.home_downloads).setOnClickListener(v -> open(DownloadsActivity.class));
        return view;
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(getActivity(), screen));
        // Called right after startActivity so the slide-in replaces the default opening
        // transition.
        requireActivity().overridePendingTransition(R.anim.from_right_in, R.anim.from_left_out);
    }
}
