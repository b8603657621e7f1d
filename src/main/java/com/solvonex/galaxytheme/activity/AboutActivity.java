/*
 * Shows the about screen: a toolbar with an up arrow and a text built from the app name and the
 * installed version name. The up arrow and the back key both end the screen with the same
 * slide-out animation.
 */
package com.solvonex.galaxytheme.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.solvonex.galaxytheme.R;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar_about);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.about);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this package, the text gets an empty version and
            // the screen still opens.
            version = "";
        }
        TextView textView = findViewById(R.id.textView_about);
        // The app name and the version are the two format arguments of about_text, in that order.
        textView.setText(getString(R.string.about_text, getString(R.string.app_name), version));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no item reaches the default handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so this slide replaces the default exit transition.
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }
}
