/*
 * Opens a device camera and wraps it in an OpenCamera. Without a specific index it picks the first
 * back-facing camera, falling back to camera 0.
 */
package com.nf.android.eoa.qrcode.zxing.camera.open;

import android.hardware.Camera;

/**
 * 本系统的摄像头工厂<br>
 * 主要用来获取本系统的摄像头<br>
 * 1.主要用于收集android系统上,所有的摄像头信息<br>
 * 2.再从中选择一个最符合本系统的(手机后置)摄像头进行返回<br>
 */
public final class OpenCameraFactory {

  /**
   * Opens a rear-facing camera with {@link Camera#open(int)}, if one exists,
   * or opens camera 0.
   * 
   * @return handle to {@link OpenCamera} that was opened
   */
  public static OpenCamera openCamera(int cameraIndex) {
    // Returns null when the device has no cameras or the requested index is out of range.
    int numCameras = Camera.getNumberOfCameras();
    if (numCameras == 0) {
      return null;
    }

    if (cameraIndex >= numCameras) {
      String errMsg = "Requested camera does not exist: " + cameraIndex;
      return null;
    }

    // A negative index means no camera was chosen. With cameras [front, back], the scan stops at
    // index 1; if none faces back, index 0 is used.
    if (cameraIndex <= -1) {
      // 未指定摄像头时查找后置摄像头
      cameraIndex = 0;
      while (cameraIndex < numCameras) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraIndex, cameraInfo);
        // The platform's facing values 0 and 1 map onto the enum order BACK, FRONT, so the value
        // can index values() directly.
        if (CameraFacing.values()[cameraInfo.facing] == CameraFacing.BACK) {
          break;
        }
        cameraIndex++;
      }
      if (cameraIndex == numCameras) {
        String errMsg = "No camera facing " + CameraFacing.BACK + "; returning camera #0";
        cameraIndex = 0;
      }
    }

    String message = "Opening camera #" + cameraIndex;
    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraIndex, cameraInfo);
    Camera camera = Camera.open(cameraIndex);
    // 没有有效摄像头
    if (camera == null) {
      return null;
    }
    return new OpenCamera(cameraIndex, camera, CameraFacing.values()[cameraInfo.facing],
        cameraInfo.orientation);
  }

}
