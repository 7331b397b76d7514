package app.model;

/**
 * One title in a list. Catalogue entries keep the catalogue id; custom entries have negative ids.
 */
public final class ListItem {
    public int id;
    public String name;
    public String synopsis;
    /**
     * The cover's file name in the image folder.
     */
    public String image;
    /**
     * "green", "yellow", "orange", "red" or "none".
     */
    public String flag;
    /**
     * One watched/read mark per episode or chapter.
     */
    public boolean[] segments;
    /**
     * Marks whose number the user chose himself.
     */
    public boolean[] customSegments;

    public final void setSegments(boolean[] segments) {
        this.segments = segments;
    }
}
