// Stands in for Play services' obfuscated binder proxy base class: it wraps a remote IBinder.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public class E5 implements IInterface {
    public final IBinder binder;
    public final String descriptor;
    public final int code;

    public E5(IBinder binder, String descriptor, int code) {
        this.binder = binder;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
