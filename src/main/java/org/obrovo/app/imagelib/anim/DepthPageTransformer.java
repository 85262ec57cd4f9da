/*
 * Pages in (-1, 0] are drawn as normal, pages in (0, 1) stay put while fading and shrinking, and
 * pages a full width or more away are made transparent.
 */
package org.obrovo.app.imagelib.anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages leaving to the right fade and shrink behind the next one.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		if (position <= -1 || position >= 1) {
			page.setAlpha(0);
		} else if (position <= 0) {
			page.setAlpha(1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			page.setAlpha(1 - position);
			// Shifting left by as far as the pager moved it right keeps the page in place; at
			// position 0.5, alpha is 0.5 and scale is 0.75 + 0.25 × 0.5 = 0.875.
			page.setTranslationX(page.getWidth() * -position);
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
