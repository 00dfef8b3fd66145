/*
 * Lists the phone's audio files from the media store in a bottom dialog, one line per file as name
 * - singer. The file whose id the listener reports as selected gets a leading asterisk.
 * showLocalMusic creates the fragment, attaches the listener and shows it. The list is read once,
 * when the dialog is built, and a tap hands that file's bean to the listener without closing the
 * dialog.
 */
package com.bralefen.live.localfile.music;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/** The music files on the phone (the media store's audio) for the host to play; the one playing is marked. */
public class LocalMusicFragment extends DialogFragment {
    /**
     * Set only by showLocalMusic; without it nothing is marked and taps do nothing.
     */
    private LocalMusicSelectedListener listener;

    /** Shows the list over the activity; the file tapped goes to listener. */
    public static LocalMusicFragment showLocalMusic(FragmentActivity activity, LocalMusicSelectedListener listener) {
        LocalMusicFragment fragment = new LocalMusicFragment();
        fragment.listener = listener;
        fragment.show(activity.getSupportFragmentManager(), "LocalMusicFragment");
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        String selected = listener != null ? listener.getSelectedId() : null;
        // The column indexes 0 to 3 read below follow this array's order: id, title, artist, path.
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA};
        // Try-with-resources closes the cursor, and a null cursor skips the loop and leaves the
        // list empty.
        try (Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                LocalMusicBean bean = new LocalMusicBean();
                bean.id = cursor.getString(0);
                bean.name = cursor.getString(1);
                bean.singer = cursor.getString(2);
                bean.path = cursor.getString(3);
                TextView line = new TextView(requireContext());
                line.setText((TextUtils.equals(bean.id, selected) ? "* " : "") + bean.name + " - " + bean.singer);
                line.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelected(bean);
                    }
                });
                list.addView(line);
            }
        } catch (SecurityException e) {
            // No permission to read the phone's music: the list stays empty.
        }
        // An empty list, from no files or no read permission, gets a single line saying there is
        // no music.
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(requireContext());
            empty.setText("No music on this phone");
            list.addView(empty);
        }
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        dialog.setContentView(scroll);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }
}
