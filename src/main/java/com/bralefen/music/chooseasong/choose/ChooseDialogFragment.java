package com.bralefen.music.chooseasong.choose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.ruzuo.hj.R;

/**
 * The sheet where a viewer picks a song to ask the anchor (arguments: the anchor's "uid" and the
 * "liveid"); the chosen song goes to the callback.
 */
public class ChooseDialogFragment extends DialogFragment {
    /** Hears the song the viewer picked. */
    public interface OnSeleteMusicCallBack {
    }

    private OnSeleteMusicCallBack callBack;

    public void setOnSeleteMusicCallBack(OnSeleteMusicCallBack callBack) {
        this.callBack = callBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h7_choose_song, container, false);
        TextView title = (TextView) view.findViewById(R.id.h7_choose_title);
        String uid = getArguments() == null ? "" : getArguments().getString("uid", "");
        title.setText(getString(R.string.h7_choose_song_title, uid));
        view.findViewById(R.id.h7_choose_close).setOnClickListener(v -> dismiss());
        return view;
    }
}
