package com.google.android.gms.internal.ads;

/**
 * Pagination of one schedule page: h the current page, g whether a next page exists.
 */
public final class Ue {
    public int h;
    public boolean g;

    public Ue(int h, boolean g) {
        this.h = h;
        this.g = g;
    }
}
