package com.google.android.gms.internal.ads;

/**
 * One catalogue search result: a id, b title, c episode or chapter count, d synopsis, e cover URL.
 */
public final class Nl {
    public int a;
    public String b;
    public int c;
    public String d;
    public String e;
}
