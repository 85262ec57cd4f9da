/*
 * Turns the camera preview into a QR result. The preview starts only once both a surface and the
 * camera permission exist, so surfaceCreated and a granted permission each call startPreview, and
 * whichever comes second actually opens the camera. The fields camera and surface are the shared
 * state: camera is non-null exactly while a preview runs, and surface is set while the view's
 * surface lives. Every preview frame goes to onPreviewFrame, where the first frame that decodes
 * ends the activity; stopPreview releases the camera on every way out.
 */
package com.netease.financial.module.qrCode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fc18.ymm.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描二维码：相机预览的每一帧交给ZXing解码，解出后以RESULT_OK返回"QRcodeValue"；返回键为RESULT_CANCELED。
 */
public class QRScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 1;

    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    private SurfaceHolder surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        ((SurfaceView) findViewById(R.id.qr_preview)).getHolder().addCallback(this);
        // If permission is already granted, nothing is requested and surfaceCreated alone starts
        // the preview.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPreview();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // requestCode isn't checked; a denial or an empty grantResults finishes without setResult,
        // so the caller gets RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startPreview();
        } else {
            finish();
        }
    }

    private void startPreview() {
        // Guards against opening the camera twice and against opening it before the surface
        // exists.
        if (camera != null || surface == null || !hasCameraPermission()) {
            return;
        }
        try {
            // Camera.open() returns null on a device with no back-facing camera; the
            // NullPointerException at setPreviewDisplay then lands in the catch below.
            camera = Camera.open();
            camera.setPreviewDisplay(surface);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // 没有可用的相机
            finish();
        }
    }

    private void stopPreview() {
        if (camera != null) {
            // The callback is cleared first so no frame reaches onPreviewFrame after release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
        surface = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Example: a default NV21 frame at 640x480 is 460800 bytes; PlanarYUVLuminanceSource reads
        // only the first 307200, the grey-level plane, and crops to the whole frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Stopping before finish means no further frame calls this method, so the result is
            // set once.
            stopPreview();
            setResult(RESULT_OK, new Intent().putExtra("QRcodeValue", text));
            finish();
        } catch (ReaderException e) {
            // 本帧中没有二维码，等待下一帧
        }
    }
}
