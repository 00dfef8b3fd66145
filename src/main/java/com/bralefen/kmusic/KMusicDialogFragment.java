/*
 * Shows the song library in a dialog at the bottom of the screen. onCreateDialog builds a
 * scrolling column headed by the pending count from the arguments, then calls load, which fetches
 * the songs and adds one tappable line per song. A tap closes the dialog and passes that Songs to
 * the listener. A failed fetch adds a retry line that removes itself and calls load again.
 */
package com.bralefen.kmusic;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.bralefen.kmusic.bean.search.Songs;
import com.bralefen.kmusic.helper.MusicSelectedListener;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;

/** The host's song list (the karaoke library): a song tapped goes to the listener; the header counts the songs viewers asked for. */
public class KMusicDialogFragment extends DialogFragment {
    /** The library's songs; data [Songs]. */
    public static final String SONGS = "https://" + HttpConstant.HOST + "/kmusic/songs";

    /**
     * Set only by newInstance and not kept in the arguments, so it can be null; the tap handler
     * checks it before use.
     */
    private MusicSelectedListener listener;
    /**
     * The column that holds the header, the song lines and the retry line; onCreateDialog creates
     * it before calling load, because the request callbacks add to it.
     */
    private LinearLayout list;

    public static KMusicDialogFragment newInstance(MusicSelectedListener listener, int pendingCount) {
        KMusicDialogFragment fragment = new KMusicDialogFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putInt("pending", pendingCount);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        TextView header = new TextView(requireContext());
        // With no arguments the header reads "Requested: 0".
        header.setText("Requested: " + (getArguments() == null ? 0 : getArguments().getInt("pending")));
        list.addView(header);
        ScrollView scroll = new ScrollView(requireContext());
        scroll.addView(list);
        dialog.setContentView(scroll);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        load();
        return dialog;
    }

    private void load() {
        HttpClient.addRequest(new ModelRequest<>(HttpRequest.GET, SONGS, new ModelRequestListener<Songs[]>() {
            @Override
            public void onAsyncResponse(Songs[] songs) {
            }

            @Override
            public void onResponse(Songs[] songs) {
                // A null reply counts as an empty list, so only the header stays; entries without
                // a song are skipped.
                for (Songs item : songs == null ? new Songs[0] : songs) {
                    if (item == null || item.song == null) continue;
                    TextView line = new TextView(list.getContext());
                    // A song with no singer shows as "name - ", since getFirstSingerName then
                    // gives "".
                    line.setText(item.song.songname + " - " + item.getFirstSingerName());
                    line.setOnClickListener(v -> {
                        // Dismissing with state loss allowed keeps a tap that comes after the
                        // state is saved from throwing.
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onSelected(item);
                        }
                    });
                    list.addView(line);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, Songs[] songs) {
                TextView line = new TextView(list.getContext());
                line.setText("Could not load songs. Tap to retry.");
                line.setOnClickListener(v -> {
                    // The retry line removes itself before reloading, so repeated failures never
                    // leave more than one retry line.
                    list.removeView(line);
                    load();
                });
                list.addView(line);
            }
        }));
    }
}
