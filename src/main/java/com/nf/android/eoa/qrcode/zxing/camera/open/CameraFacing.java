package com.nf.android.eoa.qrcode.zxing.camera.open;

/**
 * 摄像头朝向
 * 
 */
public enum CameraFacing {

  /**
   * 后置摄像头.
   */
  BACK,

  /**
   * 前置摄像头.
   */
  FRONT
}
