/*
 * Launches the system content picker for an image once, then onActivityResult copies the chosen
 * content into a new file in the cache directory and returns that file's absolute path before
 * finishing. Any exception while copying sets a cancelled result. If the pick is cancelled or
 * comes back without data, no result is set, so the caller gets RESULT_CANCELED by default.
 */
package com.bralefen.me;

import android.content.Intent;
import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks a picture from the phone's gallery and hands back its copy in the app's cache (the
 * "file" extra); cancelling hands back nothing.
 */
public class ActivityPhotoSourceChoose extends BaseFragmentActivity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking savedInstanceState stops a recreated activity from opening a second picker,
        // while the pending result still arrives.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra("file", file.getAbsolutePath()));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
