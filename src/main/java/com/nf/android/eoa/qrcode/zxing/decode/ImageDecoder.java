/*
 * Reads barcodes from an image file and switches the camera flash between torch and off.
 * decodeFile downsamples the file to roughly 400 pixels high and runs a ZXing MultiFormatReader
 * limited to 1D, QR and Data Matrix formats. It reports the result through DecodeCallback on the
 * calling thread. setTorch works on the Camera held by a CameraManager.
 */
package com.nf.android.eoa.qrcode.zxing.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.google.zxing.DecodeHintType;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.nf.android.eoa.qrcode.zxing.camera.BitmapLuminanceSource;
import com.nf.android.eoa.qrcode.zxing.camera.CameraManager;
import com.nf.android.eoa.qrcode.zxing.formats.DecodeFormats;

import java.util.Hashtable;
import java.util.Vector;

public class ImageDecoder {

	/**
	 * 解析图片文件中的条码
	 */
	public static void decodeFile(String path,DecodeCallback mCallback){
		// first, get image width and height.
		// without decode.

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image's width and height and loads no pixels, so the
		// sample size can be worked out cheaply.
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path,options);

		// then, compute sample size.
		options.inJustDecodeBounds = false;

		float destHeight = 400f;

		// For example, an image 1800 pixels high gives 4.5, truncated to a sample size of 4, so
		// the image is decoded at about 450 pixels high.
		float hh = options.outHeight / destHeight;

		int sampleSize = (int)(hh);

		// Images under 400 pixels high give 0, which is raised to 1 so the image is decoded at
		// full size.
		sampleSize = sampleSize > 0 ? sampleSize : 1;

		options.inSampleSize = sampleSize;

		Bitmap image = BitmapFactory.decodeFile(path,options);

		MultiFormatReader multiFormatReader = new MultiFormatReader();

		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
		
		Vector<Object> decodeFormats = new Vector<Object>();
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<Object>();
            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
        }
        // Restricting the reader to these formats keeps it from trying every barcode type it
        // supports.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        multiFormatReader.setHints(hints);

		Result rawResult = null;

		// Any exception thrown while building the bitmap source or decoding is caught here. A
		// missing barcode then leaves rawResult null and ends in onDecodeFailed.
		try{
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(image))));
		}catch(Exception e){
			e.printStackTrace();
		}

		if(rawResult != null){
			if(mCallback != null){
				// The callback receives the downsampled bitmap, not one at the file's original
				// size.
				mCallback.onDecodeSucceeded(image, rawResult.getText());
			}
		}else {
			if(mCallback != null){
				mCallback.onDecodeFailed();
			}
		}

	}

	/**
	 * Needs an opened camera, since getOpenCamera() is used without a null check. A flash mode the
	 * camera lacks is skipped, as setParameters would reject it.
	 */
	public static void setTorch(CameraManager mCameraManger,boolean isOpen){
		if(isOpen){
			Camera mCamera = mCameraManger.getOpenCamera().getCamera();
			if(mCamera != null){
				Camera.Parameters mParameters = mCamera.getParameters();
				if (mParameters.getSupportedFlashModes() == null
						|| !mParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					return;
				}
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(mParameters);
			}

		}else {
			Camera mCamera = mCameraManger.getOpenCamera().getCamera();
			if(mCamera != null){
				Camera.Parameters mParameters = mCamera.getParameters();
				if (mParameters.getSupportedFlashModes() == null
						|| !mParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_OFF)) {
					return;
				}
				mParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(mParameters);
			}
		}
	}


	/**
	 * Receives the outcome of decodeFile; exactly one of the two methods is called per decode, and
	 * only when a callback was passed.
	 */
	public static interface DecodeCallback{
		public void onDecodeFailed();

		public void onDecodeSucceeded(Bitmap mBitMap,String content);
	}

}
