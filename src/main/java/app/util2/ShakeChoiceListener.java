/*
 * Confirm handler for a gesture choice dialog: it maps the currently selected index to a gesture,
 * stores it in the owner's gesture settings, then closes the owner.
 */
package app.util2;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.Ul;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShakeChoiceListener implements DialogInterface.OnClickListener {

	public final GestureChoiceDialog owner;
	public final AtomicInteger selection;
	public final int initialIndex;
	public final int shakeIndex;
	public final int flickIndex;

	public ShakeChoiceListener(GestureChoiceDialog owner, AtomicInteger selection, int initialIndex, int shakeIndex, int flickIndex) {
		this.owner = owner;
		this.selection = selection;
		this.initialIndex = initialIndex;
		this.shakeIndex = shakeIndex;
		this.flickIndex = flickIndex;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int i) {
		AtomicInteger atomicInteger = selection;
		GestureChoiceDialog chooser = owner;
		// Only store a gesture when the selection changed
		if (atomicInteger.get() != initialIndex) {
			// The clicked button index i is not used, since the choice comes from selection. With
			// shakeIndex 1 and flickIndex 2, a selection of 2 stores FLICK and 3 stores NONE.
			if (atomicInteger.get() == shakeIndex) {
				chooser.gestureSettings.setGesture(Ul.SHAKE, true);
			} else if (atomicInteger.get() == flickIndex) {
				chooser.gestureSettings.setGesture(Ul.FLICK, true);
			} else {
				chooser.gestureSettings.setGesture(Ul.NONE, true);
			}
		}
		chooser.close();
	}
}
