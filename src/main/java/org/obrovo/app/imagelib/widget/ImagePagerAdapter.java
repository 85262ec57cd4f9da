/*
 * Builds a zoomable PhotoView for each pager page and loads its image with Picasso, from the
 * network for http and https paths and from a local file otherwise. With more than one image it
 * reports Integer.MAX_VALUE pages and maps each page to an image with position % size, so the
 * pages wrap around. That is why ImageBrowserActivity starts near total*1000.
 */
package org.obrovo.app.imagelib.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.obrovo.app.imagelib.bean.ImageBean;

public class ImagePagerAdapter extends PagerAdapter {
	private List<ImageBean> images = new ArrayList<ImageBean>();
	
	Context context;
	
	public ImagePagerAdapter(Context context,List<ImageBean> images) {
		this.context = context;
		// A null list leaves the empty default, so the count is 0.
		if (images != null) {
			this.images = images;
		}
	}
	
	@Override
	public int getCount() {
		// Example: with 3 images there are Integer.MAX_VALUE pages, and page 7 shows image 7 % 3 =
		// 1; with 1 image there is exactly one page.
		return images.size()>1?Integer.MAX_VALUE:images.size();
	}

	public View createPage(ViewGroup container, int position) {
		PhotoView subImage = new PhotoView(container.getContext());
		String iUrl = images.get(position % images.size()).path;
		if(iUrl.startsWith("http://")||iUrl.startsWith("https://")){
			Picasso.with(context).load(iUrl).into(subImage);
		}else{
			Picasso.with(context).load(new File(iUrl)).into(subImage);
		}
		// -1 is MATCH_PARENT, so each page fills the pager in both directions.
		container.addView(subImage,-1,-1);

		return subImage;

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// The object returned by instantiateItem is the page view itself, so comparing identity is
		// enough.
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
