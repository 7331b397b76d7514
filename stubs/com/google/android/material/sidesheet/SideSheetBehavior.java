// Stands in for Material's SideSheetBehavior as SecondaryTaskRunnable case 1 uses it: viewRef =
// the sheet view, startSettling = move the sheet to a state (5 = hidden; any other shows it).
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public WeakReference<View> viewRef = new WeakReference<>(null);
    public int state;

    public void startSettling(View child, int state, boolean isReleasingView) {
        this.state = state;
        child.setVisibility(state == 5 ? View.GONE : View.VISIBLE);
    }
}
