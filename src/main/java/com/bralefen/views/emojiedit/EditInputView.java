package com.bralefen.views.emojiedit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.WeakHandler;
import com.bralefen.main.liveroomkeybroaddialog.LiveRoomKeyBroadCallBack;
import com.bralefen.detail.view.ScrollController;
import com.bralefen.views.emojiedit.liveflyscreenview.FlyCommentManager;

/**
 * The room's comment input (layout room_edit_input): a field, send, and the fly toggle whose
 * strip (the "monitor") tells a fly comment's price. Send hands the text to the room's handler
 * as message MSG_SEND (obj the text, arg1 the type: TYPE_FLY with the toggle on, else
 * TYPE_COMMENT) and empties the field; the room checks and sends it. While the input shows, the
 * room's pager stands still.
 */
public class EditInputView extends LinearLayout {
    public static final int MSG_SEND = 101;
    public static final int TYPE_COMMENT = 9;
    public static final int TYPE_FLY = 250;
    /** The anchor's notice, to the room's handler as MSG_NOTICE (its type: set, LiveAnnouncement.TYPE_UPDATE). */
    public static final int MSG_NOTICE = 111;
    public static final int TYPE_NOTICE = 1;
    /** The wait after a refused comment when the server names none, in seconds. */
    static final int DEFAULT_COOLDOWN = 3;

    /** Hears the input showing and hiding. */
    public interface InputListener {
        void onInputVisible(boolean visible);
    }

    private final EditText edit;
    private final Button send;
    private final CheckBox flyToggle;
    private final TextView monitor;
    private WeakHandler handler;
    private WeakHandler noticeHandler;
    private ScrollController viewPager;
    private LiveRoomKeyBroadCallBack keyboardCallback;
    private InputListener inputListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private String liveId;
    private String anchorUid;
    private String uid;
    private String publicRoom;
    private boolean sendEnabled = true;
    private boolean keyboardShown;
    private boolean landscape;
    private int cooldown;

    private final Runnable cooldownTick = new Runnable() {
        @Override
        public void run() {
            cooldown--;
            if (cooldown <= 0) {
                send.setText(R.string.room_input_send);
                send.setEnabled(sendEnabled);
                return;
            }
            send.setText(getContext().getString(R.string.room_input_cooldown, cooldown));
            postDelayed(this, 1000);
        }
    };

    public EditInputView(Context context) {
        this(context, null);
    }

    public EditInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.room_edit_input, this, true);
        edit = findViewById(R.id.room_input_edit);
        send = findViewById(R.id.room_input_send);
        flyToggle = findViewById(R.id.room_input_fly);
        monitor = findViewById(R.id.room_input_fly_monitor);
        send.setOnClickListener(v -> send());
        edit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                send();
                return true;
            }
            return false;
        });
        flyToggle.setOnCheckedChangeListener((b, checked) -> showMonitor(checked));
        setVisibility(GONE);
    }

    private void send() {
        WeakHandler target = noticeMode && noticeHandler != null ? noticeHandler : handler;
        if (!sendEnabled || cooldown > 0 || target == null) {
            return;
        }
        Message msg = target.obtainMessage(noticeMode ? MSG_NOTICE : MSG_SEND, edit.getText().toString());
        msg.arg1 = noticeMode ? TYPE_NOTICE : flyToggle.isChecked() ? TYPE_FLY : TYPE_COMMENT;
        msg.arg2 = 0;
        target.sendMessage(msg);
        if (keyboardCallback != null) {
            keyboardCallback.onSendText(edit.getText().toString());
        }
        clearText();
    }

    private void showMonitor(boolean show) {
        if (show) {
            FlyCommentManager fly = FlyCommentManager.getInstance();
            monitor.setText(getContext().getString(R.string.room_input_fly_price, fly.getFlyPrice(), fly.getRequiredCardCount()));
        }
        monitor.setVisibility(show ? VISIBLE : GONE);
    }

    /** The room pager, kept from paging while the input shows. */
    public void setViewPager(ScrollController viewPager) {
        this.viewPager = viewPager;
    }

    /** The room's handler, which sends the comments, and the one for the anchor's notices. */
    public void setHandler(WeakHandler handler, WeakHandler noticeHandler) {
        this.handler = handler;
        this.noticeHandler = noticeHandler;
    }

    public void setLiveInfo(String liveId, String anchorUid, String uid, String publicRoom) {
        this.liveId = liveId;
        this.anchorUid = anchorUid;
        this.uid = uid;
        this.publicRoom = publicRoom;
    }

    /** The callback to tell of sends and of the soft keyboard showing or hiding. */
    public void setKeyboardCallback(LiveRoomKeyBroadCallBack callback) {
        keyboardCallback = callback;
        if (layoutListener == null) {
            layoutListener = () -> {
                View root = getRootView();
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getHeight() - frame.bottom;
                boolean shown = height > root.getHeight() / 4;
                if (shown != keyboardShown && keyboardCallback != null) {
                    keyboardShown = shown;
                    keyboardCallback.OnSoftKeyboardStateChangedForOther(shown, shown ? height : 0);
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /** The room moved its views for the keyboard. */
    public void onKeyboardStateChanged(boolean visible, int totalOffset) {
        keyboardShown = visible;
    }

    /** The keyboard went down: the input goes with it when hideInput. */
    public void onKeyboardHidden(boolean hideInput) {
        keyboardShown = false;
        if (hideInput) {
            hide();
        }
    }

    /** Whether the fly comment strip shows above the field. */
    public boolean isMonitorShown() {
        return monitor.getVisibility() == VISIBLE;
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public void setSendEnabled(boolean enabled) {
        sendEnabled = enabled;
        send.setEnabled(enabled && cooldown <= 0);
    }

    public void clearText() {
        edit.setText("");
    }

    public void setInputText(String text) {
        edit.setText(text == null ? "" : text);
        edit.setSelection(edit.getText().length());
    }

    /** Puts text (an @mention) at the cursor. */
    public void insertText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int at = Math.max(0, edit.getSelectionStart());
        edit.getText().insert(at, text);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** Shows the input with the keyboard; the pager stands still meanwhile. */
    public void showInput() {
        setVisibility(VISIBLE);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
        }
        if (viewPager != null) {
            viewPager.setScrollEnabled(false);
        }
        if (inputListener != null) {
            inputListener.onInputVisible(true);
        }
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
        setVisibility(GONE);
        noticeMode = false;
        if (viewPager != null) {
            viewPager.setScrollEnabled(true);
        }
        if (inputListener != null) {
            inputListener.onInputVisible(false);
        }
    }

    /**
     * A refused comment: send waits waitSeconds (DEFAULT_COOLDOWN when the server names no
     * wait), counting down on the button.
     */
    public void startCommentCooldown(long waitSeconds, String anchorUid) {
        removeCallbacks(cooldownTick);
        cooldown = (int) (waitSeconds > 0 ? waitSeconds : DEFAULT_COOLDOWN) + 1;
        send.setEnabled(false);
        cooldownTick.run();
    }

    /** The room changed: the text, the fly toggle and any wait go. */
    public void clear() {
        removeCallbacks(cooldownTick);
        cooldown = 0;
        send.setText(R.string.room_input_send);
        setSendEnabled(true);
        clearText();
        flyToggle.setChecked(false);
    }

    public void release() {
        clear();
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        handler = null;
        noticeHandler = null;
        keyboardCallback = null;
        viewPager = null;
    }

    /** A hot word was tapped: it goes into the field and the input shows. */
    public void onHotWordClicked(String word) {
        insertText(word);
        showInput();
    }

    /** Whether fly comments are offered (not in full screen). */
    public void setFlyOffered(boolean offered) {
        flyToggle.setVisibility(offered ? VISIBLE : GONE);
        if (!offered) {
            flyToggle.setChecked(false);
        }
    }

    /** Whether the input is hidden (the room is free for its gestures). */
    public boolean isInputHidden() {
        return !isShowing();
    }

    /** Shows the input (with the keyboard) when show. */
    public void showInputIf(boolean show) {
        if (show) {
            showInput();
        }
    }

    /** The room is in landscape: the field keeps to the left half. */
    public void setLandMode(boolean landscape) {
        this.landscape = landscape;
        setPadding(0, 0, landscape ? getResources().getDisplayMetrics().widthPixels / 2 : 0, 0);
    }

    /** Whether the keyboard is up. */
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /** Back: hides a showing input and answers true, else false. */
    public boolean handleBack() {
        if (isShowing()) {
            hide();
            return true;
        }
        return false;
    }

    /** The room took this input (or it is done with one): it is hidden and empty. */
    public void resetInput() {
        hide();
        clear();
    }

    private boolean noticeMode;

    /** The anchor's notice now, to edit in the field. */
    public void setNotice(String notice) {
        setInputText(notice);
    }

    /** Shows the input to edit the anchor's notice (sent as TYPE_NOTICE); landscape keeps it to the left half. */
    public void showNoticeEdit(boolean landscape) {
        setLandMode(landscape);
        showInput();
        noticeMode = true;
    }
}
