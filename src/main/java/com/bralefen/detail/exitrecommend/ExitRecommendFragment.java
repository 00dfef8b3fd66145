/*
 * Builds a dialog that fetches a page of live feeds once its view is made and lists up to
 * MAX_LIVES of them as tappable text rows, skipping the live named by the "relateid" argument. A
 * tap on a row and the exit button both go through exit(), which dismisses the dialog and then
 * notifies the single Listener. The stay button only dismisses. Arguments must be set by
 * newInstance before the view is created, because loadLives reads them then.
 */
package com.bralefen.detail.exitrecommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.ruzuo.hj.R;
import com.bralefen.bean.feed.BaseFeed;
import com.bralefen.bean.feed.FocusData;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelAdapterRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.utils.ActivityJumpUtils;

/**
 * Shown when the viewer leaves a live: up to three other lives on now (GET /feed/liveList), a tap
 * opens one; Leave closes the room (the listener), Stay keeps it.
 */
public class ExitRecommendFragment extends DialogFragment {
    /**
     * The request asks for MAX_LIVES + 1 feeds, so three rows can still fill when the current live
     * is among them (4 fetched, 1 skipped, 3 shown), provided every feed is a LiveFeed.
     */
    private static final int MAX_LIVES = 3;

    public interface Listener {
        void onExit();
    }

    /**
     * This is a plain field and is not stored in the arguments, so it is null again after the
     * fragment is recreated, and exit() then only dismisses.
     */
    private Listener listener;

    public static ExitRecommendFragment newInstance(String relateId, String proomId, String authorUid) {
        ExitRecommendFragment fragment = new ExitRecommendFragment();
        Bundle args = new Bundle();
        args.putString("relateid", relateId);
        args.putString("proom_id", proomId);
        args.putString("author_uid", authorUid);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exit_recommend_fragment, container, false);
        view.findViewById(R.id.exit_recommend_stay).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.exit_recommend_exit).setOnClickListener(v -> exit());
        // The fetch starts on each view creation, and rows are appended straight into this layout
        // when the response arrives.
        loadLives((LinearLayout) view.findViewById(R.id.exit_recommend_list));
        return view;
    }

    private void exit() {
        // dismissAllowingStateLoss avoids the IllegalStateException that dismiss() throws once
        // state has been saved, so leaving still works while the host is stopping.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onExit();
        }
    }

    private void loadLives(final LinearLayout list) {
        // This is null without arguments, and TextUtils.equals then skips only feeds whose
        // relateid is also null.
        final String current = getArguments() == null ? null : getArguments().getString("relateid");
        ModelAdapterRequest<FocusData> request = new ModelAdapterRequest<>(0, HttpConstant.FEED.LIVE_LIST,
                new ModelRequestListener<FocusData>() {
                    @Override
                    public void onAsyncResponse(FocusData response) {
                    }

                    @Override
                    public void onResponse(FocusData page) {
                        // isAdded drops a response that arrives after the dialog has gone, when
                        // getting the row context or strings could fail.
                        if (page == null || !isAdded()) {
                            return;
                        }
                        int shown = 0;
                        for (BaseFeed feed : page.feeds) {
                            // With feeds [live A (current), live B, video C, live D], rows B and D
                            // are shown; the loop keeps running past the cap but adds nothing
                            // more.
                            if (shown < MAX_LIVES && feed instanceof LiveFeed && !TextUtils.equals(feed.relateid, current)) {
                                addLive(list, (LiveFeed) feed);
                                shown++;
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String msg, FocusData response) {
                    }
                });
        request.setParser(new FocusData.FocusDataParser());
        request.addGetParameter("name", "live");
        request.addGetParameter("offset", "0");
        request.addGetParameter("num", String.valueOf(MAX_LIVES + 1));
        HttpClient.addRequest(request);
    }

    private void addLive(LinearLayout list, final LiveFeed live) {
        TextView item = new TextView(list.getContext());
        // A missing author or an empty nickname makes the row show the title alone.
        String name = live.author == null ? null : live.author.nickname;
        item.setText(TextUtils.isEmpty(name) ? live.title : name + " · " + live.title);
        item.setPadding(0, 12, 0, 12);
        item.setOnClickListener(v -> {
            // Opens the chosen live, and then exit() closes the current room exactly as the Leave
            // button would.
            ActivityJumpUtils.jumpFocuse(live, v.getContext(), "exit_recommend", "live", -1, "");
            exit();
        });
        list.addView(item);
    }
}
