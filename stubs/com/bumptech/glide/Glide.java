// Stand-in for the Glide image library's entry point (com.bumptech.glide.Glide): only the
// members the app calls. Loading itself happens in RequestBuilder.
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

public final class Glide {
    private static Glide instance;
    private final RequestManagerRetriever retriever = new RequestManagerRetriever();

    public static synchronized Glide get(Context context) {
        if (instance == null) instance = new Glide();
        return instance;
    }

    public RequestManagerRetriever getRequestManagerRetriever() {
        return retriever;
    }
}
