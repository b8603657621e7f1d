/*
 * Opens a URL in whatever app handles ACTION_VIEW and shows a short market_not_found toast when no
 * app does, the same as Config.goToMarket.
 */
package com.solvonex.galaxytheme.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.solvonex.galaxytheme.R;

public class ThemeUtils {

    /**
     * Uri.parse does not validate the URL, so a malformed link reaches the toast path.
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
