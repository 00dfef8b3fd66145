/*
 * Runs the room's gift panel as one view tree built in code: a tab row with the title and the
 * balance, a gift grid and a send button, all hidden until show is called. Showing puts the gifts
 * cached for the current room and platform on screen at once, then fetches them again; the answer
 * refills GiftManagerCache and the grid. A tap on a cell goes through select, which enables or
 * disables the send button and posts selection changes on the GiftEventSubject. sendSelected
 * checks sign-in and any known balance before posting the gift. loadGifts and sendSelected read
 * the liveId and anchorUid that setRoom stores.
 */
package com.bralefen.giftnew.manager;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.bralefen.bean.event.GiftViewEventBean;
import com.bralefen.detail.gift.GiftManagerCache;
import com.bralefen.detail.gift.model.GiftModel;
import com.bralefen.detail.refactor.livefeature.h5.H5WatchGroup;
import com.bralefen.detail.view.ScrollController;
import com.bralefen.giftnew.GiftViewPlatFromState;
import com.bralefen.giftnew.observer.GiftEvent;
import com.bralefen.giftnew.observer.GiftEventSubject;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's gift panel: its tabs (gifts, backpack), the title extra, the viewer's balance, the
 * room's gifts (from /gift/list, kept in GiftManagerCache per room and platform) and the send
 * button. Selecting a gift posts SELECTED_GIFT on the panel's event subject; sending posts
 * FUNNY_REPEAT_CLICK for a gift with a funny repeat effect, then to /gift/send, which lowers the balance shown; a balance too low posts NO_ENOUGH_HUAJIAODOU_BALANCE.
 * Signed out, send opens the sign-in.
 */
public class GiftView extends FrameLayout {
    /** The answer of /gift/list. */
    public static class GiftList {
        /**
         * A null list is cached as an empty list.
         */
        public List<GiftModel> list;
        /**
         * Shown only when the viewer is signed in.
         */
        public long balance;
    }

    /** The answer of /gift/send. */
    public static class SendResult {
        /**
         * Replaces the shown balance after a send, both on success and on a failure that still
         * carries a body.
         */
        public long balance;
    }

    /**
     * Null until setGiftEventSubject and again after release; every post checks it first, so
     * events are dropped while it is null.
     */
    private GiftEventSubject subject;
    private final LinearLayout panel;
    private final TextView giftTab;
    private final TextView backpackTab;
    private final TextView titleView;
    private final TextView balanceView;
    private final Button sendButton;
    /**
     * Keeps its own list and copies items into it, so a change to a cached list shows only at the
     * next setGifts.
     */
    private final GiftAdapter adapter = new GiftAdapter();
    private String liveId;
    private String anchorUid;
    /**
     * Only TYPE_GIFT or TYPE_BACKPACK, because selectTab maps every other value to TYPE_GIFT.
     */
    private int tab = GiftViewEventBean.TYPE_GIFT;
    private GiftModel selected;
    /**
     * -1 means unknown: no list answer yet, signed out, or after reset. sendSelected blocks a send
     * locally only when this is 0 or more.
     */
    private long balance = -1;
    /**
     * True from the moment a send request is queued until its answer or failure arrives, so a
     * second tap in between does nothing.
     */
    private boolean sending;
    /**
     * Set by onLiveClosed and cleared by setRoom; while it is true the send button stays disabled
     * and sendSelected returns at once.
     */
    private boolean closed;
    private GiftExtraTitleBean extraTitle;

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xE6202020);
        LinearLayout tabs = new LinearLayout(context);
        giftTab = tabText("Gifts");
        backpackTab = tabText("Backpack");
        titleView = tabText("");
        balanceView = tabText("");
        tabs.addView(giftTab);
        tabs.addView(backpackTab);
        // Zero width with weight 1 gives the title all the space the tabs leave, which pushes the
        // balance to the end of the row.
        tabs.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(balanceView);
        panel.addView(tabs);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        grid.setAdapter(adapter);
        // The grid has a fixed height, so a long list scrolls inside it and the panel does not
        // grow.
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));
        sendButton = new Button(context);
        sendButton.setText("Send");
        // Disabled until a gift is selected; select and setGifts keep it in step with the
        // selection.
        sendButton.setEnabled(false);
        panel.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END));
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        giftTab.setOnClickListener(v -> selectTab(GiftViewEventBean.TYPE_GIFT));
        backpackTab.setOnClickListener(v -> selectTab(GiftViewEventBean.TYPE_BACKPACK));
        sendButton.setOnClickListener(v -> sendSelected());
        // A tap outside the panel closes it.
        setOnClickListener(v -> hide(true));
        // The panel takes its own taps, so only taps on the area around it reach the closing
        // listener above.
        panel.setClickable(true);
        // Starts hidden. hide returns early while the view is not VISIBLE, so closing a panel that
        // was never shown does nothing.
        setVisibility(GONE);
    }

    private TextView tabText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(dp(8), dp(8), dp(8), dp(8));
        return view;
    }

    private int dp(int value) {
        // Converts dp to pixels and drops the fraction; for example, 180 dp at density 2.75 gives
        // 495 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setGiftEventSubject(GiftEventSubject subject) {
        this.subject = subject;
    }

    public GiftEventSubject getGiftEventSubject() {
        return subject;
    }

    /** The room whose anchor the gifts go to. */
    public void setRoom(String liveId, String anchorUid) {
        // TextUtils.equals counts two nulls as equal. Moving to another room clears the selection,
        // the list and the balance; calling again for the same room keeps them.
        if (!TextUtils.equals(this.liveId, liveId)) {
            reset();
        }
        this.liveId = liveId;
        this.anchorUid = anchorUid;
        // Entering a room allows sending again after onLiveClosed.
        closed = false;
    }

    /** The platform whose gifts the panel shows, PK gifts skipped or not (LiveStateBean.getGiftPlatfromSkipPK). */
    public void setPlatformSkipPk(int platform) {
        // Stored in the static GiftViewPlatFromState, so every reader of it sees the new platform,
        // and it takes effect at the next loadGifts or selectTab.
        GiftViewPlatFromState.setPlatform(platform);
    }

    public void setExtraTitle(GiftExtraTitleBean bean) {
        extraTitle = bean;
        // A null at any level of the bean gives an empty title instead of a null text.
        titleView.setText(bean == null || bean.first_charge_guide == null || bean.first_charge_guide.text == null ? "" : bean.first_charge_guide.text);
    }

    /** Shows the panel and loads the room's gifts. */
    public void show(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            // Places the panel below its resting place and slides it up; without animate it
            // appears in place.
            panel.setTranslationY(dp(240));
            panel.animate().translationY(0).setDuration(200).start();
        }
        // Runs on every show, so the list and the balance are fetched again each time the panel
        // opens.
        loadGifts();
    }

    public void hide(boolean animate) {
        if (getVisibility() != VISIBLE) {
            return;
        }
        // Stops any slide still running and puts the panel back at rest, so a later show without
        // animation does not start offset.
        panel.animate().cancel();
        panel.setTranslationY(0);
        setVisibility(GONE);
        // Closing drops the selection, which posts UNSELECT_GIFT if a gift was picked.
        select(null);
    }

    public void setShown(boolean show, boolean animate) {
        if (show) {
            show(animate);
        } else {
            hide(animate);
        }
    }

    /** Shows the tab of this type (GiftViewEventBean.TYPE_GIFT or TYPE_BACKPACK). */
    public void selectTab(int type) {
        // Any value but TYPE_BACKPACK falls back to TYPE_GIFT; an unknown type, for example, shows
        // the gifts tab.
        tab = type == GiftViewEventBean.TYPE_BACKPACK ? GiftViewEventBean.TYPE_BACKPACK : GiftViewEventBean.TYPE_GIFT;
        giftTab.setTextColor(tab == GiftViewEventBean.TYPE_GIFT ? Color.YELLOW : Color.WHITE);
        backpackTab.setTextColor(tab == GiftViewEventBean.TYPE_BACKPACK ? Color.YELLOW : Color.WHITE);
        // The backpack tab shows an empty grid in this panel. The gifts tab shows the cache for
        // the current room and platform, or an empty grid when nothing is cached.
        adapter.setGifts(tab == GiftViewEventBean.TYPE_GIFT ? cachedGifts() : new ArrayList<>());
    }

    public long getBalance() {
        // -1 when no balance is known.
        return balance;
    }

    /** Closes what the panel opened over the room (nothing but the panel itself here). */
    public void dismissDialogs() {
        hide(false);
    }

    /** The room's size changed: the panel lays itself out again. */
    public void onLayoutChanged() {
        requestLayout();
    }

    /** The live ended: the panel closes and sends nothing more. */
    public void onLiveClosed() {
        closed = true;
        // closed is set first, so the select(null) that hide runs leaves the send button disabled.
        hide(false);
    }

    /** The room's gifts are fetched again when the panel shows next. */
    public void refreshGifts() {
        GiftManagerCache.getInstance().clear();
        // The grid stays empty until a later loadGifts answer fills it again.
        adapter.setGifts(new ArrayList<>());
    }

    /** Forgets the room: selection, list and balance. */
    public void reset() {
        select(null);
        adapter.setGifts(new ArrayList<>());
        // Back to unknown, so sendSelected skips the local balance check until a new list answer
        // arrives.
        balance = -1;
        balanceView.setText("");
        // hide runs select(null) again, but the selection is already null by then, so no second
        // event is posted.
        hide(false);
    }

    public void release() {
        reset();
        // Cleared only after reset, so the UNSELECT_GIFT that reset may post still reaches the
        // subject.
        subject = null;
    }

    private List<GiftModel> cachedGifts() {
        List<GiftModel> gifts = GiftManagerCache.getInstance().getGifts(liveId, GiftViewPlatFromState.getPlatform());
        // A null from the cache becomes an empty list, so setGifts never receives null.
        return gifts == null ? new ArrayList<>() : gifts;
    }

    private void loadGifts() {
        // Cached gifts show at once while the request below refreshes them. With nothing cached,
        // the grid keeps its current items until the answer arrives.
        if (tab == GiftViewEventBean.TYPE_GIFT && GiftManagerCache.getInstance().getGifts(liveId, GiftViewPlatFromState.getPlatform()) != null) {
            adapter.setGifts(cachedGifts());
        }
        // Room and platform are captured now. The answer is checked against the room it was
        // requested for and cached under that platform, even if either changes before it arrives.
        final String room = liveId;
        final int platform = GiftViewPlatFromState.getPlatform();
        ModelRequest<GiftList> request = new ModelRequest<>(HttpRequest.GET, HttpConstant.GIFT.GIFT_LIST, new ModelRequestListener<GiftList>() {
            @Override
            public void onAsyncResponse(GiftList bean) {
            }

            @Override
            public void onResponse(GiftList bean) {
                // An answer for a room left in the meantime is dropped. For example, a list
                // requested for room A that arrives after setRoom(B) is neither cached nor shown.
                if (bean == null || !TextUtils.equals(room, liveId)) {
                    return;
                }
                GiftManagerCache.getInstance().putGifts(room, platform, bean.list == null ? new ArrayList<>() : bean.list);
                // A signed-out viewer's balance stays at -1.
                if (UserUtilsLite.isLogin()) {
                    showBalance(bean.balance);
                }
                // Only the gifts tab's grid is refilled; on the backpack tab the cache is updated
                // but the grid stays empty.
                if (tab == GiftViewEventBean.TYPE_GIFT) {
                    adapter.setGifts(cachedGifts());
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, GiftList bean) {
                // A failure for a room left in the meantime shows no toast.
                if (TextUtils.equals(room, liveId)) {
                    ToastUtils.showToast(getContext(), TextUtils.isEmpty(errmsg) ? "Could not load gifts" : errmsg);
                }
            }
        });
        // A signed-out viewer is sent as uid 0.
        request.addGetParameter("uid", UserUtilsLite.isLogin() ? UserUtilsLite.getUserId() : "0");
        request.addGetParameter("liveid", liveId);
        request.addGetParameter("platform", String.valueOf(platform));
        HttpClient.addRequest(request);
    }

    private void showBalance(long value) {
        balance = value;
        balanceView.setText("Beans: " + value);
    }

    private void select(GiftModel gift) {
        // Compared by reference, so selecting the same object again posts nothing.
        boolean changed = gift != selected;
        selected = gift;
        // A selection made after the live closed still leaves the button disabled.
        sendButton.setEnabled(gift != null && !closed);
        // Rebinding every cell moves the highlight to the new selection.
        adapter.notifyDataSetChanged();
        // Only a real change is posted, so a hide or reset that calls select(null) with nothing
        // picked stays silent.
        if (subject != null && changed) {
            GiftEvent event = new GiftEvent();
            event.type = gift != null ? GiftEvent.TYPE.SELECTED_GIFT : GiftEvent.TYPE.UNSELECT_GIFT;
            event.data = gift;
            subject.post(event);
        }
    }

    /** Sends the selected gift to the room's anchor. */
    public void sendSelected() {
        // Held in a final local, so the callbacks below refer to the gift that was sent even if
        // the selection changes meanwhile.
        final GiftModel gift = selected;
        if (gift == null || sending || closed) {
            return;
        }
        if (!UserUtilsLite.isLogin()) {
            ActivityJumpUtils.jumpLoginActivity(getContext());
            return;
        }
        // The local check runs only when the balance is known. With a balance of 50 and an amount
        // of 100, the shortfall shows and nothing is sent; with a balance of -1 the request always
        // goes and the server decides.
        if (balance >= 0 && balance < gift.amount) {
            noBalance(gift);
            return;
        }
        // Posted before the request, whatever the request's result.
        if (subject != null && gift.property != null && gift.property.funny_repeat_send_effect != null) {
            GiftEvent event = new GiftEvent();
            event.type = GiftEvent.TYPE.FUNNY_REPEAT_CLICK;
            event.data = gift;
            subject.post(event);
        }
        // Set only after every early return, so a blocked attempt never leaves sending stuck at
        // true.
        sending = true;
        ModelRequest<SendResult> request = new ModelRequest<>(HttpRequest.POST, HttpConstant.GIFT.SEND_GIFT, new ModelRequestListener<SendResult>() {
            @Override
            public void onAsyncResponse(SendResult bean) {
            }

            @Override
            public void onResponse(SendResult bean) {
                // Cleared in both callbacks so the next tap can send again.
                sending = false;
                if (bean != null) {
                    showBalance(bean.balance);
                }
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, SendResult bean) {
                sending = false;
                // A failure body may still carry the current balance.
                if (bean != null) {
                    showBalance(bean.balance);
                }
                // The server's balance error gets the same toast and event as the local check.
                if (errno == ERRNO_NO_BALANCE) {
                    noBalance(gift);
                } else if (!TextUtils.isEmpty(errmsg)) {
                    ToastUtils.showToast(getContext(), errmsg);
                }
            }
        });
        request.addPostParameter("uid", UserUtilsLite.getUserId());
        request.addPostParameter("giftid", gift.giftid);
        request.addPostParameter("receiver", anchorUid);
        request.addPostParameter("liveid", liveId);
        // Each tap sends one gift.
        request.addPostParameter("num", "1");
        HttpClient.addRequest(request);
    }

    /** /gift/send's errno when the balance is lower than the gift's price. */
    public static final int ERRNO_NO_BALANCE = 1301;

    private void noBalance(GiftModel gift) {
        // The toast shows even when no subject is set; the event is posted only when one is.
        ToastUtils.showToast(getContext(), "Not enough beans");
        if (subject != null) {
            GiftEvent event = new GiftEvent();
            event.type = GiftEvent.TYPE.NO_ENOUGH_HUAJIAODOU_BALANCE;
            event.data = gift;
            subject.post(event);
        }
    }

    private class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<GiftModel> gifts = new ArrayList<>();

        /**
         * Copies the items into the adapter's own list. If the selection is not in the new list
         * (checked with GiftModel's equals), it is cleared here directly, not through select, so
         * no UNSELECT_GIFT is posted.
         */
        void setGifts(List<GiftModel> list) {
            gifts.clear();
            gifts.addAll(list);
            if (selected != null && !gifts.contains(selected)) {
                selected = null;
                sendButton.setEnabled(false);
            }
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell holds the icon, the name and the price as children 0, 1 and 2, and
            // onBindViewHolder finds them by these positions.
            LinearLayout item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setPadding(dp(4), dp(4), dp(4), dp(4));
            SimpleDraweeView icon = new SimpleDraweeView(parent.getContext());
            item.addView(icon, new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView name = new TextView(parent.getContext());
            name.setTextColor(Color.WHITE);
            item.addView(name);
            TextView price = new TextView(parent.getContext());
            price.setTextColor(Color.LTGRAY);
            item.addView(price);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GiftModel gift = gifts.get(position);
            LinearLayout item = (LinearLayout) holder.itemView;
            ((SimpleDraweeView) item.getChildAt(0)).setImageURI(gift.icon == null ? "" : gift.icon);
            ((TextView) item.getChildAt(1)).setText(gift.giftname);
            ((TextView) item.getChildAt(2)).setText(gift.amount + " beans");
            // The selected cell is highlighted; it is matched by reference, as in select.
            item.setBackgroundColor(gift == selected ? 0x66FFD23C : Color.TRANSPARENT);
            // Tapping the selected cell deselects it; tapping any other cell selects that one.
            item.setOnClickListener(v -> select(gift == selected ? null : gift));
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }

    private java.util.HashMap<String, Boolean> memberAudioStates = new java.util.HashMap<>();
    private com.bralefen.giftnew.manager.authorlist.multipk.MultipkGiftAuthorData multiPkAuthors;

    /** The multi link's members' audio states, by uid. */
    public void setMemberAudioStates(java.util.HashMap<String, Boolean> states) {
        memberAudioStates = states;
    }

    /** The multi-PK's members a gift may go to, selectedUid first picked where given. */
    public void setMultiPkAuthors(String selectedUid, com.bralefen.giftnew.manager.authorlist.multipk.MultipkGiftAuthorData authors) {
        multiPkAuthors = authors;
    }

    private H5WatchGroup h5WatchGroup;
    private ScrollController scrollController;

    /** The room's web plugin layer, kept with the panel for the pages its gifts open. */
    public void setH5WatchGroup(H5WatchGroup group) {
        h5WatchGroup = group;
    }

    /** The room pager under the panel: it does not page while a finger is on the panel. */
    public void setScrollController(ScrollController controller) {
        scrollController = controller;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the panel or on the area around it reaches the controller before the
        // children handle it.
        ScrollController.hold(scrollController, ev);
        return super.dispatchTouchEvent(ev);
    }

    /** The room turned (portrait or not; landSplit: a landscape video split evenly): the panel lays out again. */
    public void changeOrientation(boolean portrait, boolean landSplit) {
        onLayoutChanged();
    }
}
