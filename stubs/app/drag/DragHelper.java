// Stands in for androidx's ViewDragHelper as the settle step uses it: continueSettling says
// whether another settle step is needed (one per remaining step).
package app.drag;

public final class DragHelper {
    public int remainingSteps;

    public boolean continueSettling() {
        if (remainingSteps <= 0) {
            return false;
        }
        remainingSteps--;
        return true;
    }
}
