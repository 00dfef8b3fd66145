/*
 * start sends the limit, the caller's tag, the file type, the video flag and earlier picks in the
 * intent. onCreate opens the system content picker. onActivityResult copies each chosen item into
 * the cache dir, appends it to the earlier picks and returns the list before finishing. A result
 * is set only when that list is non-empty; otherwise the caller gets the default cancelled result.
 */
package com.bralefen.picturecreate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.picturecreate.manager.PhotoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks up to maxCount pictures from the phone's gallery and hands back their copies in the app's cache as
 * "pending_publish" (PhotoItems) with "file_type" 0 and the caller's "from"; cancelling hands back nothing.
 */
public class PhotoPickActivity extends BaseFragmentActivity {
    /**
     * Request code for the system picker, local to this activity.
     */
    private static final int PICK = 1;

    /** Opens the picker for requestCode; selected (may be null) are pictures picked before, handed back with the new ones. */
    public static void start(Activity activity, int maxCount, int requestCode, String from, ArrayList<PhotoItem> selected,
                             int fileType, boolean withVideo, Bundle extras) {
        Intent intent = new Intent(activity, PhotoPickActivity.class).putExtra("max_count", maxCount).putExtra("from", from)
                .putExtra("file_type", fileType).putExtra("with_video", withVideo);
        if (selected != null) intent.putParcelableArrayListExtra("selected", selected);
        // Keys in extras replace same-named ones set above.
        if (extras != null) intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: a recreated activity waits for the pending picker's result
        // instead of opening a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType(getIntent().getBooleanExtra("with_video", false) ? "*/*" : "image/*");
            // Multiple selection is requested only when more than one picture is allowed.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra("max_count", 1) > 1);
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null) {
            ArrayList<PhotoItem> items = getIntent().getParcelableArrayListExtra("selected");
            if (items == null) items = new ArrayList<>();
            int max = getIntent().getIntExtra("max_count", 1);
            ArrayList<Uri> uris = new ArrayList<>();
            // Multiple picks arrive as ClipData, a single pick through getData.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // Earlier picks count toward max: with max 3 and one earlier pick, only the first
                // two new items are copied.
                if (items.size() >= max) break;
                // The timestamp plus the current list size keeps names distinct within one batch.
                File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + items.size() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    items.add(new PhotoItem(file.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
            if (!items.isEmpty()) {
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("pending_publish", items)
                        .putExtra("file_type", getIntent().getIntExtra("file_type", 0)).putExtra("from", getIntent().getStringExtra("from")));
            }
        }
        // Finishes on every result, including cancel and any other request code.
        finish();
    }
}
