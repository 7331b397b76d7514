// Stand-in for Glide's RequestManager: starts a request; only drawables are ever asked for.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    private final Context context;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder as(Class<?> resourceClass) {
        return new RequestBuilder(context);
    }
}
