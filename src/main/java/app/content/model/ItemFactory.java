/*
 * Builds one model item from a given source entry.
 */
package app.content.model;

import app.content.source.SourceEntry;

public interface ItemFactory {
    Item create(SourceEntry entry);
}
