/*
 * Fills a GridView with one AlbumBean's images. Cell 0 shows a fixed icon with no checkbox,
 * matching the empty ImageBean that MediaLoader puts at index 0. Every other cell loads its file
 * through Universal Image Loader and has a checkbox tied to ImageBean.checked. The
 * SelectionChecker given to the constructor lets the adapter cap selection at Config.maxCount, and
 * every checkbox change calls the listener set through setSelectListener. Cells are recycled
 * through ViewHolder tags.
 */
package org.obrovo.app.imagelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Toast;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.obrovo.app.imagelib.R;
import org.obrovo.app.imagelib.bean.AlbumBean;
import org.obrovo.app.imagelib.bean.ImageBean;
import org.obrovo.app.imagelib.util.Config;
import org.obrovo.app.imagelib.view.MyImageView;

/**
 *         图片选择显示适配器
 */
public class ImageGridAdapter extends BaseAdapter {

    AlbumBean album;

    Context context;

    private GridView gridView;

    PicSelectActivity.OnSelectChangedListener selectListener;

    PicSelectActivity.SelectionChecker checker;

    private DisplayImageOptions displayOptions;
    /**
     * Holds the size last reported by any cell's MyImageView, so each measure pass overwrites it.
     */
    private Point measuredSize = new Point(0, 0);

    public ImageGridAdapter(Context context, GridView gridView, PicSelectActivity.SelectionChecker checker) {
        this.context = context;

        this.gridView = gridView;
        this.checker = checker;

        // Loading, empty-URI and failed cells all show the same drawable, and bitmaps are decoded
        // as RGB_565 and cached in memory and on disk.
        displayOptions =
                new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.friends_sends_pictures_no)
                        .showImageForEmptyUri(R.drawable.friends_sends_pictures_no)
                        .showImageOnFail(R.drawable.friends_sends_pictures_no).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Pops the view: both scale axes run together through the listed values in 150 ms, from half
     * size up to 1.3 and back to 1.0.
     */
    private void animateClick(View view) {

        float[] scales = {
                0.5F, 0.6F, 0.7F, 0.8F, 0.9F, 1.0F, 1.1F, 1.2F, 1.3F, 1.25F, 1.2F, 1.15F, 1.1F, 1.0F
        };
        AnimatorSet set = new AnimatorSet();

        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales),
                ObjectAnimator.ofFloat(view, "scaleY", scales));

        set.setDuration(150L);
        set.start();
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
        this.notifyDataSetChanged();
    }

    public void setSelectListener(PicSelectActivity.OnSelectChangedListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public int getCount() {
        // The count includes the placeholder cell; MediaLoader sets it equal to the size of sets.
        if (album == null || album.count == 0) {
            return 0;
        }
        return album.count;
    }

    @Override
    public Object getItem(int position) {
        if (album == null) {
            return null;
        }
        return album.sets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // getItem returns null only when there is no album, and getCount is 0 then, so getView is
        // not reached.
        final ImageBean bean = (ImageBean) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.the_picture_selection_item, null);
            holder.image = (MyImageView) convertView.findViewById(R.id.child_image);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.child_checkbox);
            holder.image.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onSizeMeasured(int width, int height) {
                    measuredSize.set(width, height);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled cell shows the default drawable at once, so its previous image does not
            // linger while the new one loads.
            holder.image.setImageResource(R.drawable.friends_sends_pictures_no);
        }
        holder.image.setTag(bean.path);
        if (position == 0) {
            // A load still running for the cell's earlier image must not replace the icon.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.tk_photo);
            holder.checkBox.setVisibility(View.GONE);

        } else {
            holder.checkBox.setVisibility(View.VISIBLE);

            // The state is restored before the new listener is attached, so binding a cell runs
            // no listener; selectListener must be set before any cell is tapped.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (bean.checked) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // At the limit a new check is undone by resetting the box to bean.checked
                    // (false). That reset runs this listener again with isChecked false, so the
                    // bean stays unchecked and selectListener is called twice. Example: with
                    // maxCount 9, a tenth check is undone.
                    if (checker.getSelectedCount() == Config.maxCount && isChecked) {
                        Toast.makeText(context, "只能选择" + Config.maxCount + "张", Toast.LENGTH_SHORT)
                                .show();
                        holder.checkBox.setChecked(bean.checked);
                    } else {
                        // The pop runs only on a real change from unchecked to checked, not when
                        // the state is reapplied.
                        if (!bean.checked && isChecked) {
                            animateClick(holder.checkBox);
                        }
                        bean.checked = isChecked;
                    }

                    selectListener.onSelectChanged();

                }
            });
            Uri uri = Uri.fromFile(new File(bean.path));
            ImageLoader.getInstance().displayImage(uri.toString(), holder.image, displayOptions,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                        }

                    }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
        }
        return convertView;
    }

    /**
     * Cached in each cell's tag so recycled cells skip the view lookups.
     */
    public static class ViewHolder {
        public MyImageView image;
        public CheckBox checkBox;

    }

}
