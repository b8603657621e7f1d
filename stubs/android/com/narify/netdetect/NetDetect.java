// Stand-in for the NetDetect library (com.narify.netdetect), which no registry here serves. The app
// only initialises it; it reads the network state itself through Extra.isInternetON().
package com.narify.netdetect;

import android.content.Context;

public class NetDetect {
    public static void init(Context context) {
    }
}
