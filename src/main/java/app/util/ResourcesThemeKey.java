/*
 * Pairs a Resources with an optional Theme as a value key, equal when the resources are equal and
 * the themes are equal or both null, with hashCode combining both so it agrees with equals.
 */
package app.util;

import android.content.res.Resources;

import java.util.Objects;

public final class ResourcesThemeKey {

    public final Resources resources;
    public final Resources.Theme theme;

    public ResourcesThemeKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (this.getClass() != o.getClass()) {
            return false;
        }
        final ResourcesThemeKey key = (ResourcesThemeKey) o;
        // resources must be non-null here; theme may be null.
        return resources.equals(key.resources) &&
                Objects.equals(theme, key.theme);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(resources, theme);
    }
}
