package app.model;

/**
 * One catalogue search result.
 */
public final class SearchResult {
    public int id;
    public String title;
    /** The episode or chapter count, 0 when unknown. */
    public int segmentCount;
    public String synopsis;
    public String imageUrl;
}
