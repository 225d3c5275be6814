/*
 * Demo screen that takes a URL and a view-file switch and opens H5Activity with the URL plus a
 * timestamp query. On creation it fills in a sample URL and starts a chained permission request:
 * storage first, then camera.
 */
package com.nf.android.eoa.ui.demo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.PermissionUtils;

public class DemoMainActivity extends AppCompatActivity {

    private EditText urlInput;
    private Switch fileSwitch;
    /**
     * Mirrors the switch state and is passed to H5Activity as the view_file extra.
     */
    private boolean viewFile = false;

    /**
     * Takes a View so it matches the signature Android uses for click handlers declared in
     * layouts.
     */
    public void clear(View view) {
        urlInput.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_main);
        urlInput = (EditText) findViewById(R.id.et_url);
        urlInput.setText("https://sign.example/s/demo");
        fileSwitch = (Switch) findViewById(R.id.sv_from_file);
        fileSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewFile = true;
                } else {
                    viewFile = false;
                }
            }
        });

        requestStoragePermission();
    }

    public void sign(View view) {

        String url = urlInput.getText().toString().trim();

        // A blank or whitespace-only input opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Appends the current epoch milliseconds as a timestamp query, so each launch uses a
        // distinct URL.
        url += "?timestamp=" + System.currentTimeMillis();

        Intent intent = new Intent(this, H5Activity.class);
        intent.putExtra("url", url);
        intent.putExtra("view_file", viewFile);
        startActivity(intent);
    }

    public void requestStoragePermission() {
        PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                "读取存储卡", new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionGranted(boolean isGranted) {
                        // The camera permission is requested only after storage is granted, and
                        // its result is not acted on.
                        if (isGranted) {
                            PermissionUtils.requestPermission(DemoMainActivity.this, Manifest.permission.CAMERA,
                                    "读取相机权限", new PermissionUtils.PermissionCallback() {
                                        @Override
                                        public void onPermissionGranted(boolean isGranted) {

                                        }
                                    });
                        }
                    }
                });
    }
}
