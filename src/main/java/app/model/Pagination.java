/*
 * Records which schedule page a request returned and whether the catalogue reports another page
 * after it.
 */
package app.model;

/**
 * Pagination of one schedule page.
 */
public final class Pagination {
    public int currentPage;
    public boolean hasNextPage;

    public Pagination(int currentPage, boolean hasNextPage) {
        this.currentPage = currentPage;
        this.hasNextPage = hasNextPage;
    }
}
