/*
 * Holds the opened camera together with its id, facing and mounting orientation, as returned by
 * OpenCameraFactory. All fields are set once in the constructor and never change.
 */
package com.nf.android.eoa.qrcode.zxing.camera.open;

import android.hardware.Camera;

/**
 * 本系统摄像头<br>
 * 包括：摄像头，摄像头id，摄像头方向，朝向
 * 
 */
public final class OpenCamera {

  private final int cameraId;
  private final Camera camera;
  private final CameraFacing facing;
  private final int orientation;

  public OpenCamera(int cameraId, Camera camera, CameraFacing facing, int orientation) {
    this.cameraId = cameraId;
    this.camera = camera;
    this.facing = facing;
    this.orientation = orientation;
  }

  public Camera getCamera() {
    return camera;
  }

  /**
   * @return facing the camera is facing
   */
  public CameraFacing getFacing() {
    return facing;
  }

  /**
   * @return the camera orientation as measured in degrees
   */
  public int getOrientation() {
    return orientation;
  }

  @Override
  public String toString() {
    // For example, camera 0 facing back at 90 degrees prints "Camera #0 : BACK,90".
    return "Camera #" + cameraId + " : " + facing + ',' + orientation;
  }

}
