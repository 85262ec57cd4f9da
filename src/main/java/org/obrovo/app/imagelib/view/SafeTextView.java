/*
 * A TextView that turns null text into an empty string before passing it on, so callers and
 * subclasses may set null.
 */
package org.obrovo.app.imagelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SafeTextView extends TextView
{

	public SafeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SafeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SafeTextView(Context context) {
		super(context);
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		if (text == null)
		{
			text = "";
		}
		super.setText(text, type);
	}

}
