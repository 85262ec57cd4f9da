/*
 * A ViewPager whose swiping can be switched off at run time through setEnableTouchScroll. While
 * enabled, touches go to the normal ViewPager handling; while disabled, the pager takes every
 * touch and ignores it.
 */
package org.obrovo.app.imagelib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可控制触摸滚动viewPager
 */
public class ScrollViewPager extends ViewPager {
	private boolean touchScrollEnabled = true;

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (touchScrollEnabled) {
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		// While disabled, intercepting every event keeps touches from the pages, and onTouchEvent
		// returns false, so nothing scrolls.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchScrollEnabled) {
			return super.onTouchEvent(ev);
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * 禁用或启用触摸滚动
	 * @param value
	 */
	public void setEnableTouchScroll(boolean value) {
		touchScrollEnabled = value;
	}
	

}
