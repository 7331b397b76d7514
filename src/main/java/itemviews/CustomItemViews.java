/*
 * Holds the custom item screen's root, input views and image view as plain Objects. Callers cast
 * each one, as the image picker callback does with imageView before showing the picked image.
 */
package itemviews;

/**
 * The views of the custom item screen.
 */
public final class CustomItemViews {
    public final Object root;
    public final Object descriptionInput;
    public final Object imageView;
    public final Object nameInput;
    public final Object segmentsInput;

    public CustomItemViews(Object root, Object descriptionInput, Object imageView, Object nameInput, Object segmentsInput) {
        this.root = root;
        this.descriptionInput = descriptionInput;
        this.imageView = imageView;
        this.nameInput = nameInput;
        this.segmentsInput = segmentsInput;
    }
}
