package com.bralefen.detail.livingback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bralefen.bean.feed.LiveFeed;

/**
 * The "back to the live" button over a room the viewer reached from another live (a PK or link partner, or
 * a jump that asked for it): it names the live of its context, and a tap asks the room (its Listener) to go
 * back. It hides while the room is pending (a clean mode) or told to.
 */
public class LivingBackFragment extends Fragment {
    /** The room, asked to go back. */
    public interface Listener {
        void onBackRequested();
    }

    private LivingBackContext context;
    private TextView button;
    private boolean visible = true;
    private boolean pending;

    public static LivingBackFragment newInstance() {
        return new LivingBackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        button = new TextView(inflater.getContext());
        button.setId(cn.ruzuo.hj.R.id.living_back_button);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundColor(0x99FF4081);
        button.setPadding(24, 8, 24, 8);
        button.setOnClickListener(v -> {
            if (getActivity() instanceof Listener) {
                ((Listener) getActivity()).onBackRequested();
            }
        });
        update();
        return button;
    }

    public void setLivingBackContext(LivingBackContext context) {
        this.context = context;
        update();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    public void setPending(boolean pending) {
        this.pending = pending;
        update();
    }

    private void update() {
        if (button == null) {
            return;
        }
        LiveFeed feed = context == null ? null : context.getFeed();
        String name = feed == null || feed.author == null ? null : feed.author.getVerifiedName();
        button.setText(TextUtils.isEmpty(name) ? getString(cn.ruzuo.hj.R.string.living_back)
                : getString(cn.ruzuo.hj.R.string.living_back_to, name));
        button.setVisibility(visible && !pending ? View.VISIBLE : View.GONE);
    }
}
