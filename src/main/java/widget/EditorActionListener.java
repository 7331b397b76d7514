/*
 * Bridges a text field's editor actions to AniSearch.performSearch, consuming only the search
 * action.
 */
package widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.gn.anilist.activity.AniSearch;

/**
 * The keyboard's search key starts the search.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final AniSearch activity;
    public final int kind;

    public EditorActionListener(AniSearch activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false hands every other action back to the text view for its default handling;
        // the true below marks the search action as consumed.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.performSearch();
        return true;
    }
}
