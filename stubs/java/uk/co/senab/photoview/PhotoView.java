/*
 * Stand-in for PhotoView (not served): an ImageView that shows the whole image; no pinch zoom.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    /**
     * PhotoView in the library also has a constructor that takes an AttributeSet, which lets a
     * layout XML file inflate it; this stub has only this one, so the view can be created only in
     * code.
     */
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
