package app.model;

/**
 * One entry of the list index: the list's name, its type (0 anime, 1 manga) and its file.
 */
public final class AnimeItem {
    public final String name;
    public final int type;
    public final String fileName;

    public AnimeItem(String name, int type, String fileName) {
        this.name = name;
        this.type = type;
        this.fileName = fileName;
    }
}
