/*
 * Holds the settings screen's views as untyped references, each set once by the constructor and
 * never changed after, so using one as a view needs a cast.
 */
package ui;

/**
 * The views of the settings screen.
 */
public final class SettingsBinding {
    public final Object root;
    public final Object layout;
    public final Object genresButton;
    public final Object progressBar;
    public final Object genresSwitch;
    public final Object secondProgressBar;
    public final Object backupButton;
    public final Object adultSwitch;

    /**
     * Arguments map to fields strictly by position; because every parameter is Object, swapping
     * two arguments still compiles but binds the wrong view.
     */
    public SettingsBinding(Object root, Object layout, Object genresButton, Object progressBar, Object genresSwitch,
                           Object secondProgressBar, Object backupButton, Object adultSwitch) {
        this.root = root;
        this.layout = layout;
        this.genresButton = genresButton;
        this.progressBar = progressBar;
        this.genresSwitch = genresSwitch;
        this.secondProgressBar = secondProgressBar;
        this.backupButton = backupButton;
        this.adultSwitch = adultSwitch;
    }
}
