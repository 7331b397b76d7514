// Stand-in for Glide's request options class: a placeholder and an error drawable id (0 = not
// set).
package com.bumptech.glide.request;

public class RequestOptions {
    public int placeholderId;
    public int errorId;

    public RequestOptions placeholder(int id) {
        placeholderId = id;
        return this;
    }

    public RequestOptions error(int id) {
        errorId = id;
        return this;
    }
}
