package org.obrovo.app.imagelib.widget;

import android.app.Activity;

/**
 * Picks several images from the albums and returns them under "images"; the screen itself comes
 * with the photo issue.
 */
public class PicSelectActivity extends Activity {

	public interface OnSelectChangedListener {
		void onSelectChanged();
	}

	public interface SelectionChecker {
		int getSelectedCount();
	}
}
