/*
 * Holds one Volley request queue for the whole app, created on the first getInstance call from the
 * application context.
 */
package com.solvonex.galaxytheme.singleton;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleySingleton {
    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton() {
        // Built from the application context so the queue holds no activity.
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext());
    }

    /**
     * Synchronized so concurrent first calls still create only one queue.
     */
    public static synchronized VolleySingleton getInstance() {
        if (instance == null) {
            instance = new VolleySingleton();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
