// Stands in for androidx's SafeIterableMap: an insertion-ordered keyed store.
package collection;

import java.util.LinkedHashMap;

public final class KeyedStore extends LinkedHashMap<Object, Object> {
}
