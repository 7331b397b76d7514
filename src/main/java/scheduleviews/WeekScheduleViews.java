package scheduleviews;

/**
 * The views of the week schedule: tertiaryView is the previous page button, secondaryView the
 * next page button.
 */
public final class WeekScheduleViews {
    public final Object root;
    public final Object listView;
    public final Object tertiaryView;
    public final Object secondaryView;
    public final Object daySpinner;

    public WeekScheduleViews(Object root, Object listView, Object previous, Object next, Object daySpinner) {
        this.root = root;
        this.listView = listView;
        this.tertiaryView = previous;
        this.secondaryView = next;
        this.daySpinner = daySpinner;
    }
}
