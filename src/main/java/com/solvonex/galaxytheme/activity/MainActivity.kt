/*
 * Shows a three-page swipeable pager with linked tabs under a toolbar, and starts shared services
 * when the activity is created. onCreate attaches the adapter to the ViewPager and links the
 * TabLayout to it. It also initialises the global ImageLoader once and asks the consent manager to
 * gather ad consent. Menu items open a rating dialog or the about screen, and back moves one page
 * left before leaving. navigateToPage and downloadLauncher are public entry points for switching
 * pages and opening a store listing.
 */
package com.solvonex.galaxytheme.activity

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ToxicBakery.viewpager.transforms.BackgroundToForegroundTransformer
import com.google.android.material.tabs.TabLayout
import com.solvonex.galaxytheme.R
import com.solvonex.galaxytheme.dialogs.RateAppDialog
import com.solvonex.galaxytheme.fragment.ApplyMenuFragment
import com.solvonex.galaxytheme.fragment.FragmentHome
import com.solvonex.galaxytheme.fragment.FragmentWalls
import com.solvonex.galaxytheme.utils.Config
import com.nostra13.universalimageloader.core.ImageLoader

class MainActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so navigateToPage must not be called before onCreate has run;
     * otherwise the lateinit access throws.
     */
    private lateinit var viewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        viewPager = findViewById(R.id.viewPager_main)
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)

        val sectionsPagerAdapter = MyFragmentPagerAdapter(supportFragmentManager)
        viewPager.adapter = sectionsPagerAdapter
        sectionsPagerAdapter.notifyDataSetChanged()
        tabLayout.setupWithViewPager(viewPager)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // A limit of 3 is more than the two neighbours any page can have, so all three fragments
        // stay alive once they are created.
        viewPager.offscreenPageLimit = 3
        viewPager.setPageTransformer(true, BackgroundToForegroundTransformer())

        val toolbar = findViewById<Toolbar>(R.id.toolbar_main)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setTitle(R.string.app_name)
        }

        // ImageLoader is a process-wide singleton, and this guard stops a recreated activity from
        // initialising it a second time.
        if (!ImageLoader.getInstance().isInited) {
            ImageLoader.getInstance().init(Config.imageLoaderConfig(this).build())
        }
        val consentManager = GoogleMobileAdsConsentManager.getInstance(applicationContext)
        // A consent error is only logged, and the activity carries on as usual.
        consentManager.gatherConsent(this
        ) { error ->
            if (error != null) {
                Log.w(
                    ContentValues.TAG,
                    String.format("%s: %s", error.errorCode, error.message)
                )
            }
        }
    }

    fun downloadLauncher() {
        Config.goToMarket(this, "http://play.google.com/store/apps/details?id=com.ex.launcher")
    }

    fun navigateToPage(pageId: Int) {
        viewPager.currentItem = pageId
    }

    override fun onDestroy() {
        super.onDestroy()
        System.gc()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu)
        return true
    }

    /**
     * Returns true for every item, including ids it does not match, so no selection is ever passed
     * on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        val id = item.itemId
        if (id == R.id.rate_app_home) {
            RateAppDialog(this).showDialog()
        }
        if (id == R.id.menu_about) {
            startActivity(Intent(this, AboutActivity::class.java))
            overridePendingTransition(
                R.anim.from_right_in,
                R.anim.from_left_out
            )
        }
        return true
    }

    override fun onBackPressed() {
        val parent = findViewById<ViewPager>(R.id.viewPager_main)
        // For example, on page 2 back jumps to page 1 with no animation; only on page 0 does the
        // default back behaviour run.
        if (parent.currentItem != 0) {
            parent.setCurrentItem(parent.currentItem - 1, false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A [FragmentStatePagerAdapter] that returns a fragment corresponding to one of the sections/tabs/pages.
     */
    private inner class MyFragmentPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
        /**
         * Positions 0 to 2 match getCount, and any other position throws.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> FragmentHome()
                1 -> ApplyMenuFragment()
                2 -> FragmentWalls()
                else -> throw NullPointerException()
            }
        }

        /**
         * setupWithViewPager uses these titles to label the tabs, and positions outside 0 to 2 get
         * null.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                0 -> return getString(R.string.home)
                1 -> return getString(R.string.apply)
                2 -> return getString(R.string.wallpapers)
            }
            return null
        }

        override fun getCount(): Int {
            return 3
        }
    }
}
