/*
 * Full-screen pager over a list of ImageBeans from the launching Intent: "images" is the list,
 * "position" is the start index, and "is_del" turns on delete mode. It keeps an "index/total"
 * indicator current and, in delete mode, removes the shown image on tap. Pressing back or deleting
 * the last image returns the remaining list as "M_LIST" with RESULT_OK. ImagePagerAdapter reports
 * a huge page count for more than one image, so page numbers here are offset by total*1000 and
 * reduced with % total.
 */
package org.obrovo.app.imagelib.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.List;

import org.obrovo.app.imagelib.R;
import org.obrovo.app.imagelib.anim.DepthPageTransformer;
import org.obrovo.app.imagelib.bean.ImageBean;
import org.obrovo.app.imagelib.view.PhotoTextView;
import org.obrovo.app.imagelib.view.ScrollViewPager;

/**
 * 图片查看，左右滑动，进行索引
 */
public class ImageBrowserActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    List<ImageBean> images;            // 所有待显示的图片

    private int position;                // 当前的位置
    private int total;                    // 当前页总数

    private ImagePagerAdapter adapter;// 图片适配器

    private ScrollViewPager pager;    // 图片滑动ViewPager

    private PhotoTextView pageIndicator;// 页面指示器

    ImageView deleteButton;

    LinearLayout backButton;

    boolean isDeleteMode = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_imagebrowser);

        // Views are bound first because the listeners and the data setup both use them.
        bindViews();

        bindListeners();

        initData();

    }

    /**
     * 返回剩余图片列表并关闭
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The list was read with getSerializableExtra, so the cast holds and the same list, less
        // any deletions, goes back to the caller.
        intent.putExtra("M_LIST", (Serializable) images);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        pager = (ScrollViewPager) findViewById(R.id.imagebrowser_svp_pager);
        pageIndicator = (PhotoTextView) findViewById(R.id.imagebrowser_ptv_page);

        deleteButton = (ImageView) findViewById(R.id.delete);
        backButton = (LinearLayout) findViewById(R.id.back);

    }

    private void bindListeners() {
        pager.setOnPageChangeListener(this);
        deleteButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    private void initData() {

        isDeleteMode = getIntent().getBooleanExtra("is_del", false);
        position = getIntent().getIntExtra("position", 0);
        if (isDeleteMode) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        // The extra must be present; with an empty list neither branch below runs, so the pager
        // gets no adapter.
        images = (List<ImageBean>) getIntent().getSerializableExtra("images");
        total = images.size();
        if (position >= total) {
            position = total - 1;
        }

        if (total > 1) {
            // 当前的位置
            position = total * 1000 + position;

            pageIndicator.setText(position % total + 1 + "/" + total);

            adapter = new ImagePagerAdapter(ImageBrowserActivity.this, images);// 新建一个图片适配器
            pager.setAdapter(adapter);
            pager.setPageTransformer(true, new DepthPageTransformer());
            pager.setCurrentItem(position, false);// 设置当前位置的图片为position指示的哪一个
        }
        // With one image the clamp above has set position to 0, and the adapter reports a single
        // page.
        if (total == 1) {

            pageIndicator.setText("1/1");

            adapter = new ImagePagerAdapter(ImageBrowserActivity.this, images);// 新建一个图片适配器
            pager.setAdapter(adapter);
            pager.setPageTransformer(true, new DepthPageTransformer());
            pager.setCurrentItem(position, false);// 设置当前位置的图片为position指示的哪一个
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        // The raw page number is kept, and % total maps it back to the image index.
        position = page;
        pageIndicator.setText(position % total + 1 + "/" + total);
    }

    @Override
    public void onClick(View v) {

        if (R.id.delete == v.getId()) {
            // Example: 5 images with current page 5003 remove index 3; total becomes 4, so
            // position becomes 4003 and the indicator shows "4/4".
            position = pager.getCurrentItem() % total;
            // The adapter holds this same list, so the removal also changes the current adapter's
            // data.
            images.remove(position);
            total = images.size();
            if (position >= total) {
                position = total - 1;
            }
            if (total >= 1) {

                // 当前的位置
                position = total * 1000 + position;
                pageIndicator.setText(position % total + 1 + "/" + total);

                // A new adapter makes the pager rebuild its pages; it also changes the page count,
                // for example from Integer.MAX_VALUE to 1 when 2 images drop to 1.
                adapter = new ImagePagerAdapter(ImageBrowserActivity.this, images);// 新建一个图片适配器
                pager.setAdapter(adapter);
                pager.setCurrentItem(position, false);
            } else {
                // With no images left, back returns an empty list.
                onBackPressed();
            }
        } else if (R.id.back == v.getId()) {
            onBackPressed();
        }

    }

}
