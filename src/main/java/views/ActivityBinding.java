package views;

/**
 * The views of AniList (kind 19: action button, second button, empty text, list, progress bar)
 * or AniSearch (kind 20: search input, results list, previous and next page buttons, progress bar).
 */
public final class ActivityBinding {
    public final Object root;
    public Object actionButton;
    public Object secondButton;
    public Object emptyText;
    public Object listView;
    public Object searchInput;
    public Object resultsList;
    public Object resultsButton;
    public Object nextButton;
    public final Object progressBar;
    public final int kind;

    public ActivityBinding(Object root, Object a, Object b, Object c, Object d, Object progressBar, int kind) {
        this.root = root;
        this.progressBar = progressBar;
        this.kind = kind;
        if (kind == 19) {
            actionButton = a;
            secondButton = b;
            emptyText = c;
            listView = d;
        } else {
            searchInput = a;
            resultsList = b;
            resultsButton = c;
            nextButton = d;
        }
    }
}
