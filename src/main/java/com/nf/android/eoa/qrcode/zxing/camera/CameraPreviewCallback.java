/*
 * Hands camera preview frames to a Handler one at a time: requestPreviewFrame stores a target
 * Handler and message id, and the next onPreviewFrame sends the frame there, then disarms itself.
 * Frames that arrive while no Handler is stored are dropped.
 */
package com.nf.android.eoa.qrcode.zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class CameraPreviewCallback implements Camera.PreviewCallback {
  
  private static final String TAG = CameraPreviewCallback.class.getSimpleName();
  
  // 摄像头配置管理器
  private final CameraConfigManager configManager;
  private Handler handler;
  private int messageId;
  
  CameraPreviewCallback(CameraConfigManager configManager) {
    this.configManager = configManager;
  }
  
  /**
   * Arms delivery of the next frame only; call it again for each further frame wanted.
   */
  void requestPreviewFrame(Handler handler, int message) {
    this.handler = handler;
    this.messageId = message;
  }
  
  // 预览帧图片数据，发送一次后清空handler
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
	// 获取相机预览分辨率大小，传入消息中
    Point cameraResolution = configManager.getCameraResolution();
    Handler thePreviewHandler = handler;
    if (cameraResolution != null && thePreviewHandler != null) {
      // The message carries the frame size as arg1 (width) and arg2 (height) and the raw frame
      // bytes as obj.
      Message message = thePreviewHandler.obtainMessage(messageId, cameraResolution.x,
          cameraResolution.y, data);
      message.sendToTarget();
      // Clearing the Handler makes delivery one-shot; if the resolution is still null, the Handler
      // stays set and a later frame is sent instead.
      handler = null;
    }
  }
  
}
