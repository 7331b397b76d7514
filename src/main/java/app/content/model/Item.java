package app.content.model;

/**
 * An item an ItemFactory builds.
 */
public interface Item {
}
