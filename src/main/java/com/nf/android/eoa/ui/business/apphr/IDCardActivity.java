/*
 * Reads ID card images, picked from the gallery or taken with the OCR library's camera screen, and
 * shows the recognized card data in a dialog. onCreate starts the library's native quality-check
 * helper and wires six buttons. Two open the gallery, with request code 201 for the front and 202
 * for the back. Four open the camera with request code 102, adding a contentType extra that tells
 * front from back. onActivityResult turns each result into a file path and passes it with the side
 * to recognizeCard, whose asynchronous listener reports through showDialog. onDestroy releases the
 * helper that onCreate set up.
 */
package com.nf.android.eoa.ui.business.apphr;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.nf.android.eoa.R;

import java.io.File;

public class IDCardActivity extends AppCompatActivity {

	/**
	 * Reused for every result dialog; each showDialog call sets a new title and message.
	 */
	private AlertDialog.Builder dialogBuilder;

	/**
	 * Shows only native helper start-up errors.
	 */
	private TextView resultText;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery results carry a URI, which is resolved to a file path before recognition.
		if (requestCode == 201 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String filePath = getPathFromUri(uri);
			recognizeCard("front", filePath);
		}

		if (requestCode == 202 && resultCode == RESULT_OK) {
			Uri uri = data.getData();
			String filePath = getPathFromUri(uri);
			recognizeCard("back", filePath);
		}

		// All camera buttons share code 102 and save to the same outputFilePath, so the path is
		// recomputed here and the returned contentType picks the side. An empty or unknown type is
		// ignored.
		if (requestCode == 102 && resultCode == RESULT_OK) {
			if (data != null) {
				String contentType = data.getStringExtra("contentType");
				String filePath = PicFileUtils.getPicFile(getApplicationContext()).getAbsolutePath();
				if (!TextUtils.isEmpty(contentType)) {
					if ("IDCardFront".equals(contentType)) {
						recognizeCard("front", filePath);
					} else if ("IDCardBack".equals(contentType)) {
						recognizeCard("back", filePath);
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idcard);

		dialogBuilder = new AlertDialog.Builder(this);

		resultText = (TextView) findViewById(R.id.result_text);

		// The native helper needs the license from the OCR instance. A failure only writes a
		// message into resultText and does not stop the screen from loading.
		CameraNativeHelper.init(this, OCR.getInstance(this).getLicense(),
				new CameraNativeHelper.CameraNativeInitCallback() {
					@Override
					public void onError(int errorCode, Throwable e) {
						String msg;
						// Codes 10, 11 and 12 get a fixed message; any other code is shown as its
						// number.
						switch (errorCode) {
							case 10:
								msg = "加载so失败，请确保apk中存在ui部分的so";
								break;
							case 11:
								msg = "授权本地质量控制token获取失败";
								break;
							case 12:
								msg = "本地质量控制";
								break;
							default:
								msg = String.valueOf(errorCode);
						}
						resultText.setText("本地质量控制初始化错误，错误原因： " + msg);
					}
				});

		findViewById(R.id.choose_from_system_album_front).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without permission, this requests it and returns without opening the picker, so
				// the user has to tap again after granting.
				if (checkStoragePermission()) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, 201);
				}
			}
		});

		findViewById(R.id.choose_from_system_album_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkStoragePermission()) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, 202);
				}
			}
		});
		findViewById(R.id.choose_from_camera_front).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IDCardActivity.this, CameraActivity.class);
				// 保存路径
				intent.putExtra("outputFilePath", PicFileUtils.getPicFile(getApplication()).getAbsolutePath());
				intent.putExtra("contentType", "IDCardFront");
				startActivityForResult(intent, 102);
			}
		});

		// Same as the plain front camera button, but with native quality checks and manual capture
		// turned on.
		findViewById(R.id.choose_from_camera_front_quality).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IDCardActivity.this, CameraActivity.class);
				// 保存路径
				intent.putExtra("outputFilePath", PicFileUtils.getPicFile(getApplication()).getAbsolutePath());
				// 设置本地质量控制，参数为true或false
				intent.putExtra("nativeEnable", true);
				// 设置本地质量控制手动拍摄， 需要配合本地质量控制使用
				// 参数为true或者false
				intent.putExtra("nativeEnableManual", true);
				// 设置区分身份证正反面
				intent.putExtra("contentType", "IDCardFront");
				startActivityForResult(intent, 102);
			}
		});

		findViewById(R.id.choose_from_camera_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IDCardActivity.this, CameraActivity.class);
				// 保存路径
				intent.putExtra("outputFilePath", PicFileUtils.getPicFile(getApplication()).getAbsolutePath());
				intent.putExtra("contentType", "IDCardBack");
				startActivityForResult(intent, 102);
			}
		});

		findViewById(R.id.choose_from_camera_back_quality).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(IDCardActivity.this, CameraActivity.class);
				// 保存路径
				intent.putExtra("outputFilePath", PicFileUtils.getPicFile(getApplication()).getAbsolutePath());
				// 设置本地质量控制，参数为true或false
				intent.putExtra("nativeEnable", true);
				// 设置本地质量控制手动拍摄， 需要配合本地质量控制使用
				// 参数为true或者false
				intent.putExtra("nativeEnableManual", true);
				// 设置区分身份证正反面
				intent.putExtra("contentType", "IDCardBack");
				startActivityForResult(intent, 102);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Pairs with CameraNativeHelper.init in onCreate.
		CameraNativeHelper.release();
		super.onDestroy();
	}

	/**
	 * contentType is "front" or "back", as passed in by onActivityResult. Recognition runs
	 * asynchronously, and showDialog posts to the UI thread so it works whichever thread the
	 * listener runs on.
	 */
	private void recognizeCard(String contentType, String filePath) {
		IDCardParams param = new IDCardParams();
		param.setImageFile(new File(filePath));
		// 设置身份证正反面
		param.setIdCardSide(contentType);

		// 设置方向检测
		param.setDetectDirection(true);

		// 设置图像压缩质量
		param.setImageQuality(20);

		OCR.getInstance(IDCardActivity.this).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
			@Override
			public void onResult(IDCardResult result) {
				// A null result shows nothing.
				if (result != null) {
					showDialog("", result.toString());
				}
			}

			@Override
			public void onError(OCRError error) {
				showDialog("", error.getMessage());
			}
		});
	}

	private boolean checkStoragePermission() {
		int permission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// 没有权限，申请权限。
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
			return false;
		}
		return true;
	}

	private void showDialog(final String title, final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Callers pass an empty title, so only the message is shown.
				dialogBuilder.setTitle(title).setMessage(message)
						.setPositiveButton("确定", null).show();
			}
		});
	}

	/**
	 * Resolves a picked image to a file path. It uses the media DATA column when the provider
	 * answers the query with it, and otherwise the URI's own path.
	 */
	private String getPathFromUri(Uri uri) {
		String path;
		Cursor cursor = getContentResolver().query(uri, null, null, null, null);
		// A null cursor falls back to the URI's own path.
		if (cursor == null) {
			path = uri.getPath();
		} else {
			try {
				int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				if (cursor.moveToFirst() && columnIndex >= 0) {
					path = cursor.getString(columnIndex);
				} else {
					path = uri.getPath();
				}
			} finally {
				// The finally block closes the cursor even if reading a column throws.
				cursor.close();
			}
		}
		return path;
	}
}
