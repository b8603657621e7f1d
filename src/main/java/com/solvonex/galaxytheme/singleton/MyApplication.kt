/*
 * Multidex Application that initializes the Mobile Ads SDK and NetDetect at startup, then exposes
 * itself through static companion references.
 */
package com.solvonex.galaxytheme.singleton

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDexApplication
import com.google.android.gms.ads.MobileAds
import com.narify.netdetect.NetDetect

class MyApplication : MultiDexApplication() {

    override fun onCreate() {
        // Loads AsyncTask early; any failure is ignored
        try {
            Class.forName("android.os.AsyncTask")
        } catch (e: Throwable) {
        }
        super.onCreate()

        MobileAds.initialize(this)

        NetDetect.init(this)

        // appContext and instance read sInstance, so appContext throws if accessed before this
        // line runs.
        sInstance = this
        instance2 = this
    }

    companion object {
        /**
         * Being lateinit, reading this before onCreate assigns it throws an exception.
         */
        lateinit var instance2: MyApplication

        private var sInstance: MyApplication? = null

        val appContext: Context
            @JvmStatic get() = sInstance!!.applicationContext

        val instance: Application?
            @JvmStatic get() = sInstance
    }
}
