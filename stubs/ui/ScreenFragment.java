// Stands in for androidx's Fragment, as far as SavedStateRestorer uses it: a saved-state owner
// with its root view.
package ui;

import android.view.View;

import app.savedstate.SavedStateOwner;

public abstract class ScreenFragment implements SavedStateOwner {
    public View rootView;
}
