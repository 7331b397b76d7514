package model;

/**
 * One category offered when a list is created.
 */
public final class CategoryItem {
    public final String title;
    public final int imageRes;

    public CategoryItem(String title, int imageRes) {
        this.title = title;
        this.imageRes = imageRes;
    }
}
