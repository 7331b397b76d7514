// Stands in for Material's BottomSheetBehavior as the settle step uses it: M_3 = its drag helper,
// L = its state (2 = settling), A = set the state.
package com.google.android.material.bottomsheet;

import app.drag.DragHelper;

public class BottomSheetBehavior {
    public DragHelper M_3;
    public int L;

    public void A(int state) {
        L = state;
    }
}
