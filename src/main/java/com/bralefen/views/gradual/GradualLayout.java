package com.bralefen.views.gradual;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralefen.detail.emperor.EmperorWorshipView;
import com.bralefen.detail.view.ScrollController;
import com.bralefen.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's chat area: a list of chat lines whose top edge fades out. New lines scroll the list
 * to its end unless the viewer has scrolled up; then the "new messages" tip shows, and a tap on
 * it goes back to the end.
 */
public class GradualLayout extends RelativeLayout {
    /** The most lines the list keeps; older ones are dropped. */
    static final int MAX_LINES = 200;

    public interface GradualCallback {
        /** The viewer touched the chat list. */
        void onChatTouched();
    }

    private final RecyclerView list;
    private final EmperorWorshipView worshipView;
    private ScrollController scrollController;
    private final LinearLayoutManager layoutManager;
    private final List<CharSequence> lines = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private View newMessageTip;
    private GradualCallback callback;
    private boolean rotating;
    /** The last added line followed the end and the list has not laid out since. */
    private boolean followPending;

    public GradualLayout(Context context) {
        this(context, null);
    }

    public GradualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.setVerticalFadingEdgeEnabled(true);
        list.setFadingEdgeLength(DisplayUtils.dpToPx(24));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (atEnd() && newMessageTip != null) {
                    newMessageTip.setVisibility(GONE);
                }
            }
        });
        addView(list, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        worshipView = new EmperorWorshipView(context);
        worshipView.initView(); // made in code: no onFinishInflate binds its views
        worshipView.setVisibility(GONE);
        addView(worshipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The emperor's worship banner over the top of the chat (hidden until shown). */
    public EmperorWorshipView getWorshipView() {
        return worshipView;
    }

    /** The room pager under the chat: it does not page while a finger is on the chat. */
    public void setScrollController(ScrollController controller) {
        scrollController = controller;
    }

    /** The room turned: lines keep one width in landscape. */
    public void setRotating(boolean rotating) {
        this.rotating = rotating;
        adapter.notifyDataSetChanged();
    }

    public void setGradualCallback(GradualCallback callback) {
        this.callback = callback;
    }

    /** The "new messages" tip: hidden until lines come while the viewer reads older ones. */
    public void setNewMessageTip(View tip) {
        newMessageTip = tip;
        if (tip != null) {
            tip.setVisibility(GONE);
            tip.setOnClickListener(v -> scrollToEnd());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && callback != null) {
            callback.onChatTouched();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ScrollController.hold(scrollController, ev);
        return super.dispatchTouchEvent(ev);
    }

    /** Adds a line at the end (dropping the oldest past MAX_LINES). */
    public void addLine(CharSequence line) {
        if (line == null) {
            return;
        }
        boolean follow = (followPending && list.hasPendingAdapterUpdates()) || atEnd();
        followPending = follow;
        lines.add(line);
        if (lines.size() > MAX_LINES) {
            lines.remove(0);
            adapter.notifyItemRemoved(0);
        }
        adapter.notifyItemInserted(lines.size() - 1);
        if (follow) {
            scrollToEnd();
        } else if (newMessageTip != null) {
            newMessageTip.setVisibility(VISIBLE);
        }
    }

    public List<CharSequence> getLines() {
        return lines;
    }

    public void clearLines() {
        lines.clear();
        adapter.notifyDataSetChanged();
        if (newMessageTip != null) {
            newMessageTip.setVisibility(GONE);
        }
    }

    private boolean atEnd() {
        int last = layoutManager.findLastVisibleItemPosition();
        return last == RecyclerView.NO_POSITION || last >= lines.size() - 1;
    }

    private void scrollToEnd() {
        if (!lines.isEmpty()) {
            list.scrollToPosition(lines.size() - 1);
        }
        if (newMessageTip != null) {
            newMessageTip.setVisibility(GONE);
        }
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setMovementMethod(LinkMovementMethod.getInstance());
            int pad = DisplayUtils.dpToPx(4);
            text.setPadding(pad * 2, pad, pad * 2, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView text = (TextView) holder.itemView;
            text.setMaxWidth(rotating ? DisplayUtils.dpToPx(280) : Integer.MAX_VALUE);
            text.setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }

    /** The chat's lines are laid out again (the room turned). */
    public void updateLayout() {
        adapter.notifyDataSetChanged();
    }
}
