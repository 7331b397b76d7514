// Stands in for androidx's ViewModelStore: the view models by key.
package androidx.lifecycle;

import java.util.LinkedHashMap;

public final class ViewModelStore {
    public final LinkedHashMap<String, ViewModel> map = new LinkedHashMap<>();
}
