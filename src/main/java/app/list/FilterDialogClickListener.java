/*
 * On click, opens up to two multi-choice dialogs for an item, one for each non-empty boolean
 * array, custom segments first and then segments. Each dialog has one row per array element,
 * labelled with the item name and a 1-based number, and edits that array in place. Each has a
 * positive button, a clear-all button and a check-all button. A one-element changed flag, shared
 * by the check, button and cancel listeners, makes cancelling save only after an edit. The
 * custom-segment dialog uses a local flag; the segment dialog uses this listener's checked field.
 */
package app.list;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import app.filter.FilterSaveListener;
import app.model.ListItem;
import app.util2.SearchHolder;

public final class FilterDialogClickListener
	implements View.OnClickListener
{
	/**
	 * Changed flag for the segment dialog, shared with its check, cancel and selection listeners.
	 */
	public final boolean [] checked;
	public final ItemAdapter		owner		;
	public final ListItem		item;

	public FilterDialogClickListener (ItemAdapter a, ListItem i, boolean [] f)
	{
		this.item		= i;
		owner			= a;
		checked			= f;
	}

	@Override
	public void onClick (View v)
	{
		final ListItem item = this.item;
		
		// Null when segments is null or empty, which skips the second dialog.
		final boolean []	selection = (
			item.segments != null
				&&
			item.segments.length > 0
		) ? item.segments: null;
		
		// Set once the user changes a choice in the dialog
		final boolean []	original = new boolean [] {false};
		
		final boolean []	filter = (
			item.customSegments != null
				&&
			item.customSegments.length > 0
		) ? item.customSegments: null;
		
		final ItemAdapter owner = this.owner;

		if
		(
			filter != null
				&&
			filter.length != 0
		)
		{
			// For a two-element array the labels are "name — 1" and "name — 2".
			String [] variants = new String [filter.length];

			for (int i = 0; i < variants.length; i ++)
			{
				variants [i] =
					item.name
					+
					" — "
					+
					String.valueOf (i + 1)
				;
			}

			final AlertDialog.Builder builder =
				new AlertDialog.Builder  (owner.activity);

			// The check listener writes each toggle straight into filter, which is the item's own
			// custom segment array.
			final AlertDialog dialog =
				(
					(AlertDialog.Builder)
					(
						(AlertDialog.Builder)
						(
							(AlertDialog.Builder)
							builder
								.setCancelable (true)
							
								.setMultiChoiceItems
								(
									variants,
									filter,
									new CheckChoiceListener (filter, original)
								)
						).setPositiveButton
						(
							2131886158,
							new FilterSaveListener (owner, original, item, filter)
						)
					).setNegativeButton	(2131886174,		null)
				).setNeutralButton  (2131886390,		null)
				.create ()
			;
			
			dialog.setOnCancelListener
			(
				new ChoiceCancelListener (owner, original, item, filter)
			);
			
			dialog.show ();
			
			ListView list = dialog.getListView ();
			
			// Scrolls to the last checked row; if no row is checked it stays at row 0.
			int selected = 0;
			
			for (int i = 0; i < filter.length; i ++)
			{
				if (filter [i] == true)
				{
					selected = i;
				}
			}
			
			list.setSelection
			(
				selected
			);
			
			// The buttons are fetched only after show, because getButton returns null before then.
			// Setting a listener directly on a button replaces the default handler, so clear-all
			// keeps the dialog open.
			Button negative = (Button) dialog.getButton
			(
				AlertDialog.BUTTON_NEGATIVE
			);
			
			negative.setOnClickListener
			(
				new ButtonClickListener (owner, list, item, original, 0)
			);
			
			Button neutral = (Button) dialog.getButton
			(
				AlertDialog.BUTTON_NEUTRAL
			);

			neutral.setOnClickListener
			(
				new ButtonClickListener (owner, list, item, original, 1)
			);
		}

		if
		(
			selection != null
				&& 
			selection.length != 0
		)
		{
			final String []	variants = new String [selection.length];

			for (int i = 0; i < variants.length; i ++)
			{
				variants [i] =
					item.name
					+
					" — "
					+
					String.valueOf (i + 1)
				;
			}

			final AlertDialog.Builder builder =
				new AlertDialog.Builder  (owner.activity);

			final AlertDialog dialog =
				(
					(AlertDialog.Builder)
					(
						(AlertDialog.Builder)
						(
							(AlertDialog.Builder)
							builder
								.setCancelable (true)

								.setMultiChoiceItems
								(
									variants,
									selection,
									new CheckChoiceListener (this, selection)
								)
						).setPositiveButton
						(
							2131886158,
							new SearchHolder (this, 2, selection)
						)
					).setNegativeButton	(2131886174,	null)
				).setNeutralButton  (2131886390,	null)
				.create ()
			;

			// Cancelling here saves through the filter listener's flag rather than the local one.
			dialog.setOnCancelListener
			(
				new FilterCancelListener  (this, selection)
			);

			dialog.show ();

			ListView list = dialog.getListView ();

			int selected = 0;

			for (int i = 0; i < selection.length; i ++)
			{
				if (selection [i] == true)
				{
					selected = i;
				}
			}

			list.setSelection
			(
				selected
			);

			Button negative = (Button) dialog.getButton
			(
				AlertDialog.BUTTON_NEGATIVE
			);

			negative.setOnClickListener
			(
				new SelectionClickListener (this, list, 0)
			);

			Button neutral = (Button) dialog.getButton
			(
				AlertDialog.BUTTON_NEUTRAL
			);

			neutral.setOnClickListener
			(
				new SelectionClickListener (this, list, 1)
			);
		}
	}
}
