/*
 * Inflates the Apply tab and wires its two entries: one hands off to the hosting MainActivity's
 * downloadLauncher, the other opens the store page at Config.N2_url through Config.goToMarket.
 */
package com.solvonex.galaxytheme.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.solvonex.galaxytheme.R;
import com.solvonex.galaxytheme.activity.MainActivity;
import com.solvonex.galaxytheme.utils.Config;

/**
 * The second tab: the two launchers the theme is made for, each opening its store page.
 */
public class ApplyMenuFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply, container, false);
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException on the click.
        view.findViewById(R.id.apply_neox).setOnClickListener(v -> ((MainActivity) requireActivity()).downloadLauncher());
        view.findViewById(R.id.apply_n2).setOnClickListener(v -> Config.goToMarket(requireContext(), Config.N2_url));
        return view;
    }
}
