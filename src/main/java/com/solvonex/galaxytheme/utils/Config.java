/*
 * Holds app-wide constants and factory helpers for the image loader and for opening store links.
 * imageLoaderConfig returns an unbuilt builder, so callers can add settings before they build it
 * and initialise the loader. imageDisplayOption returns finished per-image options and needs a
 * Context to load its placeholder drawables. goToMarket opens a link in any app that can view it
 * and shows a toast when none can.
 */
package com.solvonex.galaxytheme.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.solvonex.galaxytheme.R;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class Config {

    public static String PhotoCount = "110";


    public static final String ADMOB_BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_DOWNLOAD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_INTERNAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_BANNER_WALLPAPERS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_GRID_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_NATIVE_HOME_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String ADMOB_SPLASH_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";


    public static final String Neox_url = "http://play.google.com/store/apps/details?id=com.ex.launcher";
    public static final String N2_url = "http://play.google.com/store/apps/details?id=com.ksmobile.launcher.theme.neonlife";




    /**
     * Returns the builder rather than a built configuration, so the caller decides when to call
     * build().
     */
    public static ImageLoaderConfiguration.Builder imageLoaderConfig(Context context)
    {
        ImageLoaderConfiguration.Builder imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context);
        // Keeps only one decoded size of each image in the memory cache, so several sizes of the
        // same image are never held at once.
        imageLoaderConfiguration.denyCacheImageMultipleSizesInMemory();
        imageLoaderConfiguration.threadPriority(Thread.NORM_PRIORITY);
        imageLoaderConfiguration.diskCacheFileNameGenerator(new HashCodeFileNameGenerator());
        // 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MiB cap on the disk cache.
        imageLoaderConfiguration.diskCacheSize(100 * 1024 * 1024);
        // LIFO loads the most recently requested images first, such as rows just scrolled into
        // view, before older queued requests.
        imageLoaderConfiguration.tasksProcessingOrder(QueueProcessingType.LIFO);
        return imageLoaderConfiguration;

    }

    public static DisplayImageOptions imageDisplayOption(Context context)
    {
        // Caches images on disk only, never in memory. Images are downsampled by powers of two,
        // and RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops
        // alpha.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().displayer(new SimpleBitmapDisplayer())
                .cacheOnDisk(true)
                .cacheInMemory(false)
                .showImageOnLoading(ContextCompat.getDrawable(context, R.drawable.ic_stub2)) // resource or drawable
                .showImageOnFail(ContextCompat.getDrawable(context, R.drawable.ic_error)) // resource or drawable
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565);

        return options.build();
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception from parsing or starting the
     * activity reaches the caller.
     */
    public static void goToMarket(Context context, String url){
        try{
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }catch (ActivityNotFoundException ex){
            Toast.makeText(context, R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
