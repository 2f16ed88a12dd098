/*
 * The single callback a CameraPreview calls for each successful QR decode.
 */
package com.dravaria.xiaochen.zbikestation.camera;

/**
 * 扫码结果回调，在主线程调用，result 是二维码里的文字。
 */
public interface ScanCallback {
    void onScanResult(String result);
}
