// Stands in for Material's SideSheetBehavior as SecondaryTaskRunnable case 1 uses it: o = the
// sheet view, t = move the sheet to a state (5 = hidden; any other shows it).
package com.google.android.material.sidesheet;

import android.view.View;

import java.lang.ref.WeakReference;

public class SideSheetBehavior {
    public WeakReference<View> o = new WeakReference<>(null);
    public int state;

    public void t(View sheet, int state, boolean animate) {
        this.state = state;
        sheet.setVisibility(state == 5 ? View.GONE : View.VISIBLE);
    }
}
