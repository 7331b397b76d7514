/*
 * Holds the main screen's root, list and progress bar as plain Objects; users cast them to the
 * view types they need.
 */
package mainviews;

/**
 * The views of the main screen.
 */
public final class MainViews {
    public final Object root;
    public final Object listView;
    public final Object progressBar;

    public MainViews(Object root, Object listView, Object progressBar) {
        this.root = root;
        this.listView = listView;
        this.progressBar = progressBar;
    }
}
