// Stands in for androidx's ViewModelStore: the view models by key (field a).
package androidx.lifecycle;

import java.util.LinkedHashMap;

public final class ViewModelStore {
    public final LinkedHashMap<String, ViewModel> a = new LinkedHashMap<>();
}
