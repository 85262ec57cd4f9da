/*
 * An ImageView that hands its measured width and height to one optional listener after every
 * measure pass; the grid adapter uses it to record cell size.
 */
package org.obrovo.app.imagelib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView
{

	private OnMeasureListener listener;

	public MyImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The superclass call must run first, because it is what sets the values read by
		// getMeasuredWidth and getMeasuredHeight.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (listener != null)
		{
			listener.onSizeMeasured(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	public void setOnMeasureListener(OnMeasureListener listener)
	{
		this.listener = listener;
	}

	public interface OnMeasureListener
	{
		public void onSizeMeasured(int width, int height);

	}

}
