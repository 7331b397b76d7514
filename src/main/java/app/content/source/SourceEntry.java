package app.content.source;

/**
 * The source an ItemFactory reads.
 */
public interface SourceEntry {
}
