/*
 * Holds the week schedule's root, list, previous and next page buttons and day spinner as plain
 * Objects. The constructor's previous and next parameters fill the button fields.
 */
package scheduleviews;

/**
 * The views of the week schedule.
 */
public final class WeekScheduleViews {
    public final Object root;
    public final Object listView;
    public final Object previousButton;
    public final Object nextButton;
    public final Object daySpinner;

    public WeekScheduleViews(Object root, Object listView, Object previous, Object next, Object daySpinner) {
        this.root = root;
        this.listView = listView;
        this.previousButton = previous;
        this.nextButton = next;
        this.daySpinner = daySpinner;
    }
}
