/*
 * Keeps at most one open camera for the whole process in a static field that every instance
 * shares. openCamera opens it on the first call and afterwards returns that same camera without
 * setting its orientation again. closeCamera releases it and clears the field, so the next
 * openCamera opens a new one.
 */
package com.dravaria.xiaochen.zbikestation.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

/**
 * 相机管理：打开和释放后置摄像头。The open camera is kept in a static field, so the scan screen
 * reaches it through getCamera() to switch the torch.
 */
public class CameraManager {

    private static Camera camera;
    private Context context;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 当前打开的相机，没有打开时为 null
     */
    public static Camera getCamera() {
        return camera;
    }

    /**
     * 打开后置摄像头，并按屏幕方向旋转预览画面；没有后置摄像头时返回 null。
     * Camera.open throws a RuntimeException when the camera is in use or not allowed.
     */
    public synchronized Camera openCamera() {
        if (camera == null) {
            camera = Camera.open();
            if (camera != null) {
                // getRotation gives 0 to 3 quarter turns; rotation 1 gives (90-90+360)%360 = 0 and
                // rotation 3 gives 180, and the +360 keeps the value from going negative.
                int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getRotation();
                // 后置摄像头的画面横向安装（90 度），竖屏时要转 90 度
                camera.setDisplayOrientation((90 - rotation * 90 + 360) % 360);
            }
        }
        return camera;
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
