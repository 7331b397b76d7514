// Stands in for an obfuscated string join helper merged into this package: a followed by b.
package com.google.android.gms.internal.ads;

public final class sC {
    private sC() {
    }

    public static String j(String a, String b) {
        return a + b;
    }
}
