// Stand-in for Google+'s PlusOneButton (not served for a plain Maven build): a view that keeps its URL and request code.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout
{
	public String url = null;
	public int requestCode = -1;

	public PlusOneButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Only stores both values; the real button also launches the +1 activity on click.
	 */
	public void initialize(String url, int requestCode)
	{
		this.url = url;
		this.requestCode = requestCode;
	}
}
