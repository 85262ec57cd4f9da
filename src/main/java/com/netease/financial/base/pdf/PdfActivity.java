/*
 * Opens the PDF file named by the intent's data path with PdfRenderer and lists its pages in a
 * ListView. Each page is drawn into a bitmap when the list asks for it. The renderer is opened in
 * onCreate and closed in onDestroy.
 */
package com.netease.financial.base.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fc18.ymm.R;
import com.netease.financial.common.util.ToastUtils;

import java.io.File;

/**
 * 显示下载到本地的pdf：intent的data为文件的file uri，逐页绘制；打不开时提示并关闭。
 */
public class PdfActivity extends Activity {

    /**
     * Stays null when opening failed, which onDestroy checks for.
     */
    private PdfRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        try {
            File file = new File(getIntent().getData().getPath());
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (Exception e) {
            ToastUtils.showToast(this, R.string.pdf_open_error);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.pdf_page_count)).setText(getString(R.string.pdf_page_count, renderer.getPageCount()));
        ((ListView) findViewById(R.id.pdf_pages)).setAdapter(new PageAdapter());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (renderer != null) {
            renderer.close();
        }
    }

    private final class PageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return renderer.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one.
            ImageView pageView = convertView != null ? (ImageView) convertView : new ImageView(PdfActivity.this);
            pageView.setAdjustViewBounds(true);
            // One page open at a time, drawn at the screen's width on white.
            PdfRenderer.Page page = renderer.openPage(position);
            int width = getResources().getDisplayMetrics().widthPixels;
            // The height keeps the page's aspect ratio in integer maths. For example, a 612 x 792
            // page on a 1080 px wide screen gives 1080 * 792 / 612 = 1397 px.
            Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
            // Without the white fill, areas the page does not paint would stay transparent.
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // Closing the page before returning frees the renderer for the next getView call,
            // since it keeps only one page open at a time.
            page.close();
            pageView.setImageBitmap(bitmap);
            return pageView;
        }
    }
}
