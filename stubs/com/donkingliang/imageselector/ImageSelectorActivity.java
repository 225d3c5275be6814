// Small replacement of the ImageSelector library fork's (com.donkingliang.imageselector) picker screen: it asks the system gallery (or camera) for images and hands back their file paths under "select_result"; content Uris are copied to files in the cache. The system picker has no preview or preselection, so those options are accepted but not used.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.donkingliang.imageselector.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {

    static final String KEY_SINGLE = "is_single";
    static final String KEY_VIEW_IMAGE = "is_view_image";
    static final String KEY_CAMERA = "is_camera";
    static final String KEY_ONLY_CAMERA = "is_single_camera";
    static final String KEY_MAX_SELECT_COUNT = "max_select_count";
    static final String KEY_SELECTED = "selected";
    static final String KEY_TITLE_TEXT_COLOR = "titleTextColor";

    private static final int REQUEST_PICK = 1;

    private boolean single;
    private int maxSelectCount;

    public static Intent buildIntent(Context context, Class<? extends ImageSelectorActivity> screen, boolean isSingle,
                              boolean isViewImage, boolean useCamera, boolean onlyTakePhoto, int maxSelectCount,
                              ArrayList<String> selected, int titleTextColor) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(KEY_SINGLE, isSingle);
        intent.putExtra(KEY_VIEW_IMAGE, isViewImage);
        intent.putExtra(KEY_CAMERA, useCamera);
        intent.putExtra(KEY_ONLY_CAMERA, onlyTakePhoto);
        intent.putExtra(KEY_MAX_SELECT_COUNT, maxSelectCount);
        intent.putStringArrayListExtra(KEY_SELECTED, selected);
        // The title colour is stored but never read back, since this screen only forwards to the
        // system picker and draws no title of its own.
        intent.putExtra(KEY_TITLE_TEXT_COLOR, titleTextColor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        single = intent.getBooleanExtra(KEY_SINGLE, false);
        maxSelectCount = intent.getIntExtra(KEY_MAX_SELECT_COUNT, 0);
        if (savedInstanceState == null) {
            openPicker(intent.getBooleanExtra(KEY_CAMERA, true), intent.getBooleanExtra(KEY_ONLY_CAMERA, false));
        }
    }

    private void openPicker(boolean useCamera, boolean onlyTakePhoto) {
        // No EXTRA_OUTPUT is given, so the camera hands back only its small thumbnail bitmap,
        // while the library's own camera saves the full-size photo to a file.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Intent request;
        if (onlyTakePhoto) {
            request = camera;
        } else {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.setType("image/*");
            gallery.addCategory(Intent.CATEGORY_OPENABLE);
            if (!single && maxSelectCount != 1) {
                gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            if (useCamera) {
                request = Intent.createChooser(gallery, null);
                request.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            } else {
                request = gallery;
            }
        }
        try {
            startActivityForResult(request, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            readPaths(data, paths);
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            result.putStringArrayListExtra("select_result", paths);
            setResult(RESULT_OK, result);
        }
        finish();
    }

    /** Paths of the images in a gallery or camera answer, at most the allowed count. */
    private void readPaths(Intent data, ArrayList<String> paths) {
        int limit = single ? 1 : maxSelectCount > 0 ? maxSelectCount : Integer.MAX_VALUE;
        Bundle extras = data.getExtras();
        Object photo = extras == null ? null : extras.get("data");
        if (photo instanceof Bitmap) {
            // A camera answer without a file: its picture comes as a bitmap.
            String path = BitmapUtils.saveBitmap((Bitmap) photo, cacheFolder().getPath());
            if (path != null) {
                paths.add(path);
            }
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && paths.size() < limit; i++) {
                addPath(clip.getItemAt(i).getUri(), paths);
            }
        } else if (data.getData() != null && paths.size() < limit) {
            addPath(data.getData(), paths);
        }
    }

    private void addPath(Uri uri, ArrayList<String> paths) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        File file = new File(cacheFolder(), "IMG_" + System.currentTimeMillis() + "_" + paths.size() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            paths.add(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private File cacheFolder() {
        File folder = new File(getCacheDir(), "image_select");
        folder.mkdirs();
        return folder;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
