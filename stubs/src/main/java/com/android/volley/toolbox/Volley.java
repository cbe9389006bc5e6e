// Stand-in for the modified Volley library's Volley: makes a started request queue on an HTTP stack.
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

    public static RequestQueue newRequestQueue(Context context, HttpStack stack) {
        RequestQueue queue = new RequestQueue(stack);
        queue.start();
        return queue;
    }
}
