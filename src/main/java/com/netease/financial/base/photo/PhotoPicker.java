/*
 * Drives photo selection for a page. onClick checks the camera permission and shows the source
 * dialog, whose ResultHandler starts the camera, a single gallery pick or a multi-picker through
 * the subclass's startActivityForResult. The host passes each result back to handleActivityResult,
 * which tells the steps apart by request code. It either hands the image straight to the handler,
 * or sends it to a crop written into cropUri, with gallery picks first copied into cameraUri.
 * cameraUri and cropUri are made once in the constructor and shared by every step, and each path
 * ends in the handler's onImageReady or onImagesReady.
 */
package com.netease.financial.base.photo;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.fc18.ymm.R;
import com.netease.financial.common.util.Logger;
import com.netease.financial.module.web.WebViewTabFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.obrovo.app.imagelib.bean.ImageBean;
import org.obrovo.app.imagelib.widget.PicSelectActivity;

/**
 * 拍照工具类，界面适配放到具体实现者
 *
 */
public abstract class PhotoPicker implements View.OnClickListener, WebViewTabFragment.ActivityResultCallback {

    /**
     * 处理拍照结果回调接口
     */
    public abstract class ResultHandler implements PhotoSourceDialog.SourceCallback {

        /**
         * ResultHandler is an inner class so onTakePhoto and onPickPhoto can use this picker's
         * context and cameraUri.
         */
        public abstract void onImageReady(Uri uri) throws FileNotFoundException;
        // 多张照片加载
        public abstract void onImagesReady(List<Uri> uri);
		/**
		 * True sends every single image through the crop step and also forces a single gallery
		 * pick.
		 */
		public abstract boolean isCropEnabled();
        /**
         * Read only when a camera or gallery result carries no data uri.
         */
        public abstract Uri getCameraUri();
        /**
         * Called from the dismiss listener that onClick sets on the source dialog.
         */
        public abstract void onDialogDismissed();
        // 相片最大的选择张数
        public abstract int getMaxCount();

        @Override
        public void onTakePhoto() {
            try {
                // The camera writes to this picker's cameraUri, but the result path reads
                // resultHandler.getCameraUri(), so both must name the same location.
                launchCamera(cameraUri);
            } catch (ActivityNotFoundException ex) {
                // Shown when no app handles the camera intent.
                Toast.makeText(context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPickPhoto() {
            try {
                // Use the multi-picker only when cropping is off and more than one image may be
                // chosen; otherwise do a single gallery pick.
                if (!getResultHandler().isCropEnabled() && getResultHandler().getMaxCount() != 1) {
                	// 多张照片选取时
                	launchMultiPicker();
                } else {
                	launchGallery(cameraUri);
                }
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
            }
        }

    }

    private static final String TAG = PhotoPicker.class.getSimpleName();

    /**
     * Request codes 1001 to 1004 must stay distinct, because handleActivityResult tells the steps
     * apart only by them.
     */
    private static final int PHOTO_PICKER_RC = 1001;

    private static final int PHOTO_PICKER_RC_FROM_GALLERY = 1002;

    /**
     * Also used for crops of gallery picks, not only camera shots.
     */
    private static final int CROP_PICTURE_FROM_CAMERA = 1003;

    // 选取多张照片
    private static final int PHOTO_PICKER_MANY = 1004;

    protected final Context context;

    /**
     * Serves as the camera output and as the target of gallery copies before cropping; it is
     * deleted once a crop result comes back.
     */
    private final Uri cameraUri;

    /**
     * Receives the crop output, and is used when the crop app returns no data uri.
     */
    private final Uri cropUri;

    /**
     * Edge length of the square crop output, 720 from getCropSize.
     */
    private final int cropSize;

    /**
     * Temp URIs are created once per picker, so repeated picks reuse and overwrite the same files.
     */
    public PhotoPicker(Context context) {
        this.context = context;
        // Creating each uri also makes the cache photos folder, and throws if the app's
        // FileProvider does not cover it.
        this.cameraUri = ImageUtils.createTempImageUri(context);
        this.cropUri = ImageUtils.createTempCroppedImageUri(context);
        this.cropSize = getCropSize();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Fetched once, before the switch, and used by all three paths.
        ResultHandler resultHandler = getResultHandler();
        boolean handled = false;
        // A non-OK result, including a cancelled camera or crop, is left unhandled and returns
        // false.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case PHOTO_PICKER_RC:
            // Camera and gallery results share this block, so the request code alone does not
            // decide where the image came from.
            case PHOTO_PICKER_RC_FROM_GALLERY: {
                // 返回的图片先拷贝到cameraUri，再进行裁剪
                Uri pickUri;
                boolean fromCamera;
                // A camera shot written to its output URI usually returns no data, so a missing
                // data URI is treated as coming from the camera.
                if (data != null && data.getData() != null) {
                    pickUri = data.getData();
                    fromCamera = false;
                } else {
                    pickUri = resultHandler.getCameraUri();
                    fromCamera = true;
                }
                if (resultHandler.isCropEnabled()) {
                    Uri actualUri;
                    if (!fromCamera) {
                        // Gallery picks are copied into the camera temp file, so the crop always
                        // works on a local copy that is deleted after cropping.
                        actualUri = cameraUri;
                        try {
                            // The source is not deleted, so the gallery's image stays; only the
                            // local copy goes after cropping.
                            ImageUtils.copyImage(context, pickUri, actualUri, false);
                        } catch (SecurityException ex) {
                            Logger.debug(TAG, "Did not have read-access to uri : " + pickUri);
                            // Leaves handled false and starts no crop.
                            break;
                        }
                    } else {
                        actualUri = pickUri;
                    }
                    // The crop result comes back under CROP_PICTURE_FROM_CAMERA, where
                    // onImageReady is called.
                    startCrop(actualUri, cropUri);
                } else {
                    try {
                        // Without cropping, the handler gets the picked uri itself and the camera
                        // temp file is left in place.
                        resultHandler.onImageReady(pickUri);
                    } catch (FileNotFoundException e) {
                        // A missing image leaves handled false.
                        e.printStackTrace();
                        break;
                    }
                }
                handled = true;
                break;
            }
            case CROP_PICTURE_FROM_CAMERA: {
                // Some crop activities return the result in data; otherwise the output written to
                // cropUri is used.
                final Uri pickedOrCroppedUri = (data != null && data.getData() != null) ? data.getData() : cropUri;
                try {
                    // Removes the camera temp file, or the gallery copy, before the cropped image
                    // is handed over.
                    context.getContentResolver().delete(cameraUri, null, null);
                    // Runs after the delete, so the handler receives only the crop result.
                    resultHandler.onImageReady(pickedOrCroppedUri);
                    handled = true;
                } catch (FileNotFoundException e) {
                    // The camera temp file is already gone when this path leaves handled false.
                    break;
                }
                break;
             }
            // 多张照片选择时
            case PHOTO_PICKER_MANY:
                // Without extras, handled stays false and onImagesReady is not called.
                if(data != null && data.getExtras() != null) {
                    // PicSelectActivity returns the chosen files under "images" as a list of
                    // ImageBean, and each path becomes a file URI.
                    List<ImageBean> images = (List<ImageBean>)data.getSerializableExtra("images");
                    List<Uri> result = new ArrayList<Uri>();
                    for(ImageBean bean : images) {
                        result.add(Uri.fromFile(new File(bean.path)));
                    }
                    // All chosen images go to the handler in one call, in the order the picker
                    // listed them.
                    resultHandler.onImagesReady(result);
                    handled = true;
                }
                break;
            default:
                break;
            }
        }
        return handled;
    }

    /**
     * 裁剪尺寸
     */
    private int getCropSize() {
        // 统一裁剪为720
        return 720;
    }

    @Override
    public void onClick(View v) {
        // 判断拍照权限
        final ResultHandler handler = getResultHandler();
        // The camera permission gates the whole source dialog, the gallery included. After a grant
        // through request code 100 the user must tap again, because no handler for that code
        // appears here.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // context must be an Activity for these casts.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)) {
                // This dialog has only a title and a message, no buttons, and requests nothing.
                final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("提示");
                dialog.setMessage("需要在系统设置中开启相机权限");
                dialog.create().show();
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.CAMERA},
                        100);
            }
        } else {
            // A null handler means the click shows nothing, even with the permission granted.
            if (handler != null) {
                Dialog dialog = PhotoSourceDialog.createDialog(context, handler);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Fires however the dialog closes, whether or not a source was chosen.
                        handler.onDialogDismissed();
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Called afresh on every click, result and launch; this class keeps no handler of its own.
     */
    public abstract ResultHandler getResultHandler();

    /**
     * Receives the request code that handleActivityResult later switches on, plus the uri of the
     * step. That uri is cameraUri for camera and gallery, the crop source for crops, and null for
     * the multi-picker.
     */
    protected abstract void startActivityForResult(Intent intent, int requestCode, Uri uri);

    private void launchMultiPicker() {
        // Null uri, because the multi-picker returns its files in the result extras rather than at
        // an output URI.
        startActivityForResult(buildMultiPickIntent(), PHOTO_PICKER_MANY, null);
    }

    private Intent buildMultiPickIntent() {
        Intent intent = new Intent(context, PicSelectActivity.class);
        // Passes getMaxCount to PicSelectActivity under the key max_count.
        intent.putExtra("max_count", getResultHandler().getMaxCount());
        return intent;
    }

    private void launchCamera(Uri uri) {
        startActivityForResult(buildCameraIntent(uri), PHOTO_PICKER_RC, uri);
    }

    private void launchGallery(Uri uri) {
        startActivityForResult(buildGalleryIntent(uri), PHOTO_PICKER_RC_FROM_GALLERY, uri);
    }

    private void startCrop(Uri uri, Uri cropUri) {
        try {
            // A device may have no handler for the crop action, so any failure becomes a toast
            // instead of propagating.
            startActivityForResult(buildCropIntent(uri, cropUri), CROP_PICTURE_FROM_CAMERA, uri);
        } catch (Exception e) {
            Logger.error(TAG, "Cannot crop image", e);
            Toast.makeText(context, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
        }
    }

    private Intent buildCameraIntent(Uri uri) {
        // With EXTRA_OUTPUT set, the camera app writes the shot into the temp file behind
        // cameraUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        ImageUtils.setOutputUri(intent, uri);
        return intent;
    }

    private Intent buildGalleryIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        ImageUtils.setOutputUri(intent, uri);
        return intent;
    }

    private Intent buildCropIntent(Uri uri, Uri cropUri) {
        // The source image goes in as the intent data with an image type, and addCropExtras asks
        // for a 720 x 720 square written to cropUri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        ImageUtils.setOutputUri(intent, cropUri);
        ImageUtils.addCropExtras(intent, cropSize);
        return intent;
     }

}
