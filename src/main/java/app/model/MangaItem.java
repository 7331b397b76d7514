package app.model;

/**
 * One row of the week schedule.
 */
public final class MangaItem {
    public String name;
    public String synopsis;
    public String imageUrl;
    public String link;
}
