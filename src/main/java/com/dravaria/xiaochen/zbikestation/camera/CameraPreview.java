/*
 * Shows the back camera's preview on this SurfaceView and decodes QR codes from its frames.
 * start() opens and sets up the camera through CameraManager and registers this view for frames.
 * The surface callbacks start and stop the preview, so the preview runs only while both a camera
 * and a surface exist. A frame goes to a DecodeTask only when no decode is running and a
 * ScanCallback is set; the task decodes off the main thread and reports from onPostExecute.
 */
package com.dravaria.xiaochen.zbikestation.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览控件：显示后置摄像头的预览画面，并在后台从预览帧里识别二维码，识别出的文字在主线程交给
 * ScanCallback。After a result it stops decoding until start() is called again; stop() releases
 * the camera.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "CameraPreview";

    private CameraManager cameraManager;
    private Camera camera;
    private ScanCallback scanCallback;
    private boolean surfaceReady;
    private boolean decoding;   // 一帧正在识别时，后来的帧直接丢弃
    private int previewWidth;
    private int previewHeight;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraManager = new CameraManager(context);
        getHolder().addCallback(this);
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    /**
     * 打开相机，开始预览和识别；相机不可用时返回 false。
     */
    public boolean start() {
        try {
            // When the camera is already open, as it is after a result, only the frame callback is
            // attached again and the preview restarted.
            if (camera == null) {
                camera = cameraManager.openCamera();
                if (camera == null) {
                    return false;
                }
                Camera.Parameters parameters = camera.getParameters();
                List<String> focusModes = parameters.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    camera.setParameters(parameters);
                }
                Camera.Size size = parameters.getPreviewSize();
                previewWidth = size.width;
                previewHeight = size.height;
            }
            camera.setPreviewCallback(this);
            // Without a surface the preview waits, and surfaceCreated starts it once the surface
            // exists.
            if (surfaceReady) {
                startPreview();
            }
            return true;
        } catch (RuntimeException e) {
            Logger.log(TAG, "打开相机失败：" + e.getMessage());
            // Releases a camera that opened but then failed during setup, so the next start()
            // opens it afresh.
            stop();
            return false;
        }
    }

    /**
     * 停止预览并释放相机
     */
    public void stop() {
        if (camera != null) {
            // The callback is cleared first so that no frame reaches onPreviewFrame once stopping
            // has begun. closeCamera runs even when this view held no camera, and it releases
            // whatever camera CameraManager's static field holds.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera = null;
        }
        cameraManager.closeCamera();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            Logger.log(TAG, "预览失败：" + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open here; surfaceCreated restarts the preview when a surface comes
        // back.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /**
     * 预览帧（NV21 格式）交给后台识别
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With no callback set there is nobody to report to, so no frame is decoded.
        if (decoding || scanCallback == null) {
            return;
        }
        decoding = true;
        new DecodeTask(previewWidth, previewHeight).execute(data);
    }

    /**
     * 识别一帧里的二维码：NV21 的前 width*height 个字节就是亮度数据
     */
    private class DecodeTask extends AsyncTask<byte[], Void, String> {
        private int width;
        private int height;

        DecodeTask(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(byte[]... frames) {
            // The crop is the whole frame and it is not mirrored; a 1280x720 frame gives 921600
            // luminance bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frames[0], width, height,
                    0, 0, width, height, false);
            try {
                return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException e) {
                // 这一帧里没有能识别的二维码
                return null;
            }
        }

        @Override
        protected void onPostExecute(String text) {
            // The flag is cleared on failure too, so the next frame starts a new attempt.
            decoding = false;
            // The camera is null when stop() came while this frame was being decoded.
            if (text != null && camera != null) {
                // Detaching the frame callback ends scanning; without this, the next frame would
                // decode the same code and report it again.
                camera.setPreviewCallback(null);
                scanCallback.onScanResult(text);
            }
        }
    }
}
