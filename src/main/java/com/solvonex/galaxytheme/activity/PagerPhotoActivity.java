package com.solvonex.galaxytheme.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.solvonex.galaxytheme.R;
import com.solvonex.galaxytheme.db.DBHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages through the downloaded files from "position", in the Downloads grid's order (newest
 * first).
 */
public class PagerPhotoActivity extends AppCompatActivity {
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pager_photo);
        ArrayList<String> locations = DBHelper.getInstance().getAllLocation();
        // DBHelper returns rows ordered by id, so reversing makes index 0 the newest download and
        // keeps "position" in step with the grid's indexes.
        Collections.reverse(locations);
        ArrayList<String> urls = new ArrayList<>();
        for (String location : locations) {
            urls.add("file://" + location);
        }
        viewPager = findViewById(R.id.viewPager_photo);
        viewPager.setAdapter(new WallpapersActivity.ImagePagerAdapter(this, urls));
        // false jumps straight to the starting page without a scroll animation.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }

    @Override
    public void onBackPressed() {
        WallpapersActivity.savePosition(this, viewPager.getCurrentItem());
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }
}
