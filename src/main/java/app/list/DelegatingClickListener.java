/*
 * Forwards every click to the target view's own click handling through performClick.
 */
package app.list;

import android.view.View;

public final class DelegatingClickListener implements View.OnClickListener
{
	public final View	target;
	public final int	action;

	public DelegatingClickListener (View target, int action)
	{
		this.action = action;
		this.target = target;
	}

	@Override public void onClick (View v)
	{
		target.performClick ();
	}
}
