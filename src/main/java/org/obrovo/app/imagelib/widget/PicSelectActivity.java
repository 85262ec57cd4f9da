/*
 * Shows the local images album by album in a grid and returns the checked ones. Selection lives in
 * each ImageBean's checked flag, not in a separate list, so getSelected rescans the first album
 * whenever the count or the list is needed. The adapter reports check changes through
 * OnSelectChangedListener and asks for the count through SelectionChecker, and both lead back to
 * that scan; the done button's text and enabled state follow the count. The browser screen opens
 * either for browsing or for previewing with deletion, and only the preview's answer changes the
 * selection.
 */
package org.obrovo.app.imagelib.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.obrovo.app.imagelib.R;
import org.obrovo.app.imagelib.bean.AlbumBean;
import org.obrovo.app.imagelib.bean.ImageBean;
import org.obrovo.app.imagelib.util.Config;
import org.obrovo.app.imagelib.util.MediaLoader;

/**
 * 多图选择：按相册显示本地图片，最多选择"max_count"张，完成时在"images"中返回所选图片
 */
public class PicSelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final int BROWSE = 1;    // 查看相册图片
    private static final int PREVIEW = 2;   // 预览并删除已选图片

    private List<AlbumBean> albums;
    private ImageGridAdapter adapter;
    private Button doneButton;

    /**
     * The handler given in onCreate only refreshes the done button.
     */
    public interface OnSelectChangedListener {
        void onSelectChanged();
    }

    /**
     * Answered from getSelected(), so each call walks the whole first album.
     */
    public interface SelectionChecker {
        int getSelectedCount();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pic_select);
        // Config holds the limit statically, so without the extra the value from an earlier launch
        // carries over.
        Config.setMaxCount(getIntent().getIntExtra("max_count", Config.getMaxCount()));
        albums = MediaLoader.getInstance(this).loadAlbums();

        GridView grid = (GridView) findViewById(R.id.pic_select_grid);
        adapter = new ImageGridAdapter(this, grid, new SelectionChecker() {
            @Override
            public int getSelectedCount() {
                return getSelected().size();
            }
        });
        // Set before any cell binds, since the cells' check listeners call it.
        adapter.setSelectListener(new OnSelectChangedListener() {
            @Override
            public void onSelectChanged() {
                updateDoneButton();
            }
        });
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        List<String> names = new ArrayList<String>();
        for (AlbumBean album : albums) {
            // The label subtracts one from count, matching the first cell that onItemClick skips;
            // a count of 13 shows as "(12)".
            names.add(album.folderName + "(" + (album.count - 1) + ")");
        }
        Spinner albumList = (Spinner) findViewById(R.id.pic_select_albums);
        albumList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));
        albumList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions match albums one to one because names was built in the same
                // order.
                adapter.setAlbum(albums.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        doneButton = (Button) findViewById(R.id.pic_select_done);
        doneButton.setOnClickListener(this);
        findViewById(R.id.pic_select_preview).setOnClickListener(this);
        findViewById(R.id.pic_select_back).setOnClickListener(this);
        // Sets the starting label, and leaves the button disabled unless loaded beans are already
        // checked.
        updateDoneButton();
    }

    /**
     * The checked images; the first album holds every image, the same objects as the others.
     */
    private ArrayList<ImageBean> getSelected() {
        ArrayList<ImageBean> selected = new ArrayList<ImageBean>();
        // With no albums the result is empty; otherwise the order is that of the first album, not
        // the order of clicks.
        if (!albums.isEmpty()) {
            for (ImageBean bean : albums.get(0).sets) {
                if (bean.checked) {
                    selected.add(bean);
                }
            }
        }
        return selected;
    }

    private void updateDoneButton() {
        int count = getSelected().size();
        // Example: two checked with a limit of 9 gives "完成(2/9)".
        doneButton.setText("完成(" + count + "/" + Config.getMaxCount() + ")");
        // Disabled at zero, so the done button never returns an empty list.
        doneButton.setEnabled(count > 0);
    }

    /**
     * The list goes into the extras serialized, so the browser works on copies of the beans.
     */
    private void openBrowser(ArrayList<ImageBean> images, int position, boolean deleteMode, int requestCode) {
        Intent intent = new Intent(this, ImageBrowserActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", position);
        intent.putExtra("is_del", deleteMode);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 第0个为拍照占位格
        if (position > 0) {
            // Grid position p is sets index p, and the copy drops index 0, so the browser opens at
            // p - 1; position 3 opens at 2.
            List<ImageBean> sets = adapter.album.sets;
            // The subList view is copied into an ArrayList because the view isn't Serializable and
            // must go into the Intent.
            openBrowser(new ArrayList<ImageBean>(sets.subList(1, sets.size())), position - 1, false, BROWSE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pic_select_done) {
            Intent result = new Intent();
            result.putExtra("images", getSelected());
            setResult(RESULT_OK, result);
            finish();
        } else if (v.getId() == R.id.pic_select_preview) {
            // Nothing opens when there is no selection; getSelected runs twice, once for the test
            // and once for the list.
            if (!getSelected().isEmpty()) {
                openBrowser(getSelected(), 0, true, PREVIEW);
            }
        } else if (v.getId() == R.id.pic_select_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a PREVIEW result is handled below, so a BROWSE result changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // 预览中删除的图片取消选择
        if (requestCode == PREVIEW && resultCode == RESULT_OK && data != null) {
            Set<String> kept = new HashSet<String>();
            // Returned beans are copies, so they are matched to the live ones by path; an OK
            // result with data must carry "M_LIST", or the loop throws NullPointerException.
            for (ImageBean bean : (List<ImageBean>) data.getSerializableExtra("M_LIST")) {
                kept.add(bean.path);
            }
            for (ImageBean bean : getSelected()) {
                // Only beans already selected are touched, so the preview can remove but never
                // add; with A, B, C selected and M_LIST holding A and C, only B is unchecked.
                bean.checked = kept.contains(bean.path);
            }
            // Redraws the grid's check marks after the flags changed under it.
            adapter.notifyDataSetChanged();
            updateDoneButton();
        }
    }
}
