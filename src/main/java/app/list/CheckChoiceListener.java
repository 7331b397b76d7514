/*
 * Writes each multi-choice toggle into a boolean array by row index, then raises a one-element
 * changed flag so the dialog's cancel listener knows to save. In mode 0 the flag is the checked
 * field of a filter-dialog listener; in mode 1 the flag array is passed in directly.
 */
package app.list;

import android.content.DialogInterface;

public final class CheckChoiceListener
	implements
		DialogInterface.OnMultiChoiceClickListener
{
	public final Object owner;
	public final boolean [] checked;
	
	public final int mode;
	
	public CheckChoiceListener (FilterDialogClickListener l, boolean [] checked)
	{
		this.mode	= 0;
		this.owner		= l;
		this.checked	= checked;
	}
	
	public CheckChoiceListener (boolean [] in, boolean [] out)
	{
		this.mode	= 1;
		this.checked	= in;
		this.owner		= out;
	}
	
	@Override public void onClick (DialogInterface d, int which, boolean isChecked)
	{
		switch (mode)
		{
			case 0:
			{
				checked[which] = isChecked;

				boolean [] flag = ((FilterDialogClickListener) owner).checked;

				if (flag [0] == false)
				{
					flag [0] = true;
				}
			}
			break;
			
			default:
			{
				checked [which] = isChecked;
				
				if (((boolean []) owner) [0] == false)
				{
					((boolean []) owner) [0] = true;
				}
			}
			break;
		}
	}
}
