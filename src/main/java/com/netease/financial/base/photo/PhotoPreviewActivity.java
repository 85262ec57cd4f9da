/*
 * Shows a full-screen preview of the image file whose path arrives in the "image" intent extra,
 * and reports the user's choice back to the activity that started it for a result. The cancel
 * controls and the back key return RESULT_CANCELED, and the reupload controls return RESULT_OK.
 * Every result carries the boolean extra "isPreviewBack" set to true.
 */
package com.netease.financial.base.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.fc18.ymm.R;

import java.io.File;

public class PhotoPreviewActivity extends Activity implements View.OnClickListener {

    private ImageView previewImage;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        // The launching intent must carry extras holding the file path under "image", because
        // getExtras() is dereferenced directly.
        imagePath = getIntent().getExtras().getString("image");
        Bitmap img = BitmapFactory.decodeFile(imagePath);
        previewImage = (ImageView) findViewById(R.id.previewed_image);
        // decodeFile returns null when the file is missing or cannot be decoded, and the view then
        // keeps whatever the layout gives it.
        if (img != null) {
            previewImage.setImageBitmap(img);
        }
        findViewById(R.id.img_cancel_preview).setOnClickListener(this);
        findViewById(R.id.tv_cancel_preview).setOnClickListener(this);
        findViewById(R.id.img_reupload).setOnClickListener(this);
        findViewById(R.id.tv_reupload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel_preview:
            case R.id.tv_cancel_preview:
                Intent intent = new Intent();
                intent.putExtra("isPreviewBack", true);
                // Both buttons send the same extra, so the caller can only tell cancel from
                // reupload by the result code.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;

            case R.id.img_reupload:
            case R.id.tv_reupload:
                Intent reuploadIntent = new Intent();
                reuploadIntent.putExtra("isPreviewBack", true);
                setResult(RESULT_OK, reuploadIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The previewed file is deleted once this activity finishes, whichever button closed it,
        // so the caller cannot reuse it afterwards; a recreated preview still shows it.
        if (isFinishing()) {
            File img = new File(imagePath);
            img.delete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the cancel buttons. Returning true consumes the event, so the
        // default back handling, which would finish with no result data, is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isPreviewBack", true);
            setResult(RESULT_CANCELED, intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
