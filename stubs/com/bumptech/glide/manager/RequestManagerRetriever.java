// Stand-in for Glide's RequestManagerRetriever: hands out a RequestManager for a context.
package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public final class RequestManagerRetriever {
    public RequestManager get(Context context) {
        return new RequestManager(context);
    }
}
