/*
 * Shows the home message list. Sessions are loaded on a background queue, then sorted: rows whose
 * time is Long.MAX_VALUE come first, then stuck rows, then the newest. The sorted copy goes into
 * contactList, which the adapter displays. Refresh is a polling loop on handler: each MSG_REFRESH
 * tick reloads only if bus events raised pendingEventCount since the last successful load, and
 * each finished load resets the count and posts the next tick one second later. onResume and being
 * shown start the loop; onPause, hiding and a logged-out refreshList stop it, and loads that
 * finish in edit mode wait until edit mode ends.
 */
package com.bralefen.main.message.chatlist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import cn.ruzuo.hj.R;

import com.engine.logfile.LogManager;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.StyleBean;
import com.bralefen.bean.event.Go2ChatDetailEvent;
import com.bralefen.bean.event.HasSelectedMsgChangedBean;
import com.bralefen.contacts.ui.ContactsActivity;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.env.AppEnvLite;
import com.bralefen.imchat.api.ImApi;
import com.bralefen.imchat.bean.MessageBean;
import com.bralefen.imchat.logic.ImConst;
import com.bralefen.imchat.ui.OfficalMsgActivity;
import com.bralefen.immerse.PaddingWindowInsets;
import com.bralefen.lashou.LaShouBorderMedalAuchorBeanHelper;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.main.message.UnFollowedMessageActivity;
import com.bralefen.main.message.kefu.KefuBean;
import com.bralefen.main.message.secretary.SecretaryActivity;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;
import com.bralefen.newimchat.main.ImChatActivity;
import com.bralefen.priorityqueue.task.MsgWeakReCallBackTask;
import com.bralefen.priorityqueue.use.PriorityQueueSource;
import com.bralefen.profile.me.MeFragmentListener;
import com.bralefen.push.bean.BasePushMessage;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.user.bean.ChangeUserBean;
import com.bralefen.user.bean.UserBean;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.views.common.ViewItemLoading;
import com.bralefen.views.listview.RefreshAbsListView;
import com.bralefen.views.listview.RefreshListView;
import com.qihoo.qchat.util.Logger;
import com.qihoo.qchatkit.dialog.BottomListOptDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页消息列表页面
 */
public class TrendMessageFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, RefreshAbsListView.OnRefreshListener,
        MeFragmentListener, WeakHandler.IHandler, NobleIdGlobalState.NobleIdStateListener {

    public static final String TAG = TrendMessageFragment.class.getSimpleName();
    /**
     * What the polling loop posts on handler; postRefreshDelayed keeps at most one of these
     * queued.
     */
    private final static int MSG_REFRESH = 100;
    // Used both as the chat request code and as the delayed message that resets the medal flag
    private final static int CODE_CHAT_RETURN = 291;

    /**
     * Pull-to-refresh list; the header is enabled and its refresh calls back into headerRefresh.
     */
    private RefreshListView listView;
    private RelativeLayout titleLayout;
    private ImageView headerImage;
    /**
     * Built in onViewCreated over contactList, so methods that run before the view exists find it
     * null.
     */
    private TrendMessageListAdapter adapter = null;
    /**
     * Read by loadSessions' background task when it calls findSessionList, which is why it is
     * volatile; footerRefresh is the only place that sets it.
     */
    public volatile boolean loadMore;
    /**
     * Rows on screen. It is handed to the adapter and then changed in place, and each change is
     * followed by an updateMergeSession call so the adapter redraws.
     */
    private List<MessageContactBean> contactList = null;
    private ViewItemLoading loadingView = null;
    private View emptyView = null;
    /**
     * Kept so onConfigurationChanged can resize the last options dialog to the new screen width.
     */
    private BottomListOptDialog optionsDialog;
    /**
     * Counts bus events since the last successful load. A MSG_REFRESH tick reloads only while it
     * is above zero, and onSessionsLoaded sets it back to zero.
     */
    private int pendingEventCount = 0;
    /**
     * Set when a sorted result is dropped because delete mode is on; setEditMode(false) clears it
     * and reloads.
     */
    private boolean pendingReload;
    /**
     * Last loaded list with null entries removed, in load order; the sorted order lives only in
     * contactList.
     */
    private List<MessageContactBean> chatSessions = new ArrayList();

    /**
     * Delivers MSG_REFRESH and CODE_CHAT_RETURN to handleMessage on this fragment.
     */
    private final WeakHandler handler = new WeakHandler(this);

    /**
     * Run by confirmDelete after the user confirms a bulk delete and the rows are removed.
     */
    public interface DeleteSuccessCallback {
        void onSuccess();
    }

    /**
     * Only type 1 rows have a session to clear; it is cleared up to the current time. Other row
     * types pass through with no effect.
     */
    private void markContactRead(MessageContactBean bean) {
        if (bean.type == 1) {
            MessageUtils.clearSession(bean.contactBean.getUid(), System.currentTimeMillis());
        }
    }

    /**
     * bean may be null, as when a chat is opened without a list row; the extra is then null and no
     * unread count is touched.
     */
    private void openChat(String receiverUid, MessageContactBean messageContactBean) {
        Intent intent = new Intent(getActivity(), ImChatActivity.class);
        intent.putExtra("receiverUid", receiverUid);
        intent.putExtra("mAuchorBean", messageContactBean == null ? null : messageContactBean.contactBean);
        intent.putExtra("showType", 3);
        startActivityForResult(intent, CODE_CHAT_RETURN);
        // The unread count is zeroed locally first, so the row redraws without waiting for a
        // reload, and then marked read through MessageUtils.
        if (messageContactBean != null && messageContactBean.unReadNum > 0) {
            messageContactBean.unReadNum = 0;
            TrendMessageListAdapter trendMessageListAdapter = adapter;
            if (trendMessageListAdapter != null) {
                trendMessageListAdapter.updateMergeSession(6);
            }
            MessageUtils.markSessionRead(receiverUid);
        }
    }

    public static TrendMessageFragment newInstance(Bundle bundle) {
        TrendMessageFragment trendMessageFragment = new TrendMessageFragment();
        trendMessageFragment.setArguments(bundle);
        return trendMessageFragment;
    }

    /**
     * Drops any queued poll tick without posting a new one, which pauses the loop until something
     * posts MSG_REFRESH again.
     */
    private void cancelScheduledRefresh() {
        handler.removeMessages(MSG_REFRESH);
    }

    /**
     * Logged out, this shows the empty state and returns without posting a tick, so the polling
     * loop stops there. Logged in, it cancels the queued tick before loading so no second load
     * starts; the load's callbacks post the next tick.
     */
    private void refreshList() {
        if (!UserUtilsLite.isLogin()) {
            showState(3);
            return;
        }
        cancelScheduledRefresh();
        loadSessions();
    }

    /**
     * Removing first makes a repeat call restart the window. For example, calls at 0 s and 4 s
     * leave a single reset at 10 s, which clears the medal refresh flag in handleMessage.
     */
    private void scheduleMedalReset() {
        handler.removeMessages(CODE_CHAT_RETURN);
        handler.sendEmptyMessageDelayed(CODE_CHAT_RETURN, 6000);
    }

    /**
     * Every successful load ends here. A null result is treated as empty; the chats and the other
     * rows (contacts, secretary, official, unfollowed) are all kept. Resetting the counter and then
     * rescheduling restarts the poll loop that refreshList stopped.
     */
    private void onSessionsLoaded(List<MessageContactBean> chatList) {
        // Copying only non-null beans keeps sortSessions' comparator free of null rows.
        if (chatList == null) {
            chatList = new ArrayList<>();
        }
        if (chatSessions == null) {
            chatSessions = new ArrayList<>();
        }
        chatSessions.clear();
        for (MessageContactBean bean : chatList) {
            if (bean != null) {
                chatSessions.add(bean);
            }
        }
        sortSessions(1);
        resetPendingEvents();
        scheduleRefresh();
        listView.finishRefresh(true);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false; the fragment manager adds the returned
        // view itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.rl, container, false);

        return viewGroup;
    }

    @Override
    public void onClick(View v) {
        // The title's edit, delete (in edit mode) and read-all buttons.
        int id = v.getId();
        if (id == R.id.trend_message_edit) {
            // Toggles delete mode and shows the delete button only while it is on.
            setEditMode(!adapter.deleteMode);
            getView().findViewById(R.id.trend_message_delete).setVisibility(adapter.deleteMode ? View.VISIBLE : View.GONE);
        } else if (id == R.id.trend_message_delete) {
            updateSelection();
            // The callback clicks edit again, which turns delete mode off, hides the delete button
            // and runs any deferred reload.
            confirmDelete(() -> onClick(getView().findViewById(R.id.trend_message_edit)));
        } else if (id == R.id.trend_message_read_all) {
            markAllSessionsRead();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View contentView = view.findViewById(R.id.c3s);
        if (contentView != null) {
            // requestApplyInsets exists only from API 20, so older devices skip it but still get
            // the insets listener.
            if (Build.VERSION.SDK_INT >= 20) {
                contentView.requestApplyInsets();
            }
            ViewCompat.setOnApplyWindowInsetsListener(contentView, new PaddingWindowInsets());
        }

        listView = (RefreshListView) view.findViewById(R.id.azp);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView paramAbsListView, int paramInt1,
                                 int visibleItemCount, int totalItemCount) {
                LivingLog.debug(TAG, "---onScroll---visibleItemCount:" + visibleItemCount + ",totalItemCount:" + totalItemCount);
            }

            @Override
            public void onScrollStateChanged(AbsListView paramAbsListView, int scrollState) {
                LivingLog.debug(TAG, "---onScrollStateChanged---scrollState = " + scrollState);
            }
        });
        loadingView = (ViewItemLoading) view.findViewById(R.id.e8i);
        emptyView = view.findViewById(R.id.be6);
        titleLayout = (RelativeLayout) view.findViewById(R.id.cz);
        headerImage = (ImageView) view.findViewById(R.id.be7);
        view.findViewById(R.id.trend_message_edit).setOnClickListener(this);
        view.findViewById(R.id.trend_message_delete).setOnClickListener(this);
        view.findViewById(R.id.trend_message_read_all).setOnClickListener(this);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.a_8));
        headerImage.setImageResource(R.drawable.b2g);
        // A fresh empty list is shared with the adapter here; later code refills it in place
        // rather than replacing it.
        contactList = new ArrayList<>();
        adapter = new TrendMessageListAdapter(getActivity(), contactList);
        adapter.setLabelsEnabled(true);
        adapter.setAdapterClickListener(new TrendMessageListAdapter.AdapterOclickListener() {
        });

        adapter.onTypeChanged(1);
        listView.setAdapter(adapter);
        // The listener is cleared, the list is configured, and only then is this fragment set as
        // the refresh listener.
        listView.setOnRefreshListener(null);
        listView.setFooterEnabled(false);
        listView.setHeaderEnabled(true);
        listView.setAutoLoadMore(true);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnRefreshListener(this);

        // Loading shows first. Any cached sessions are rendered at once, and refreshList then
        // fetches fresh data, which replaces them when it completes.
        showState(1);
        final List<MessageContactBean> cachedSessions = ImApi.getInstance().getCachedSessionList();
        if (cachedSessions != null && cachedSessions.size() > 0) {
            onSessionsLoaded(cachedSessions);
        }
        refreshList();
    }

    /**
     * 0 hides both overlays, 1 shows loading, 3 shows the empty view, and anything else behaves
     * like 0.
     */
    private void showState(int state) {
        switch (state) {
            case 0:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
            case 1:
                // The loading text is replaced only while the "upgradedSixinSession" preference is
                // still false.
                if (!PreferenceManagerLite.getBooleanPref("upgradedSixinSession", false)) {
                    loadingView.setLoadingText(StringUtils.getString(R.string.b8z));
                }
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                // Clearing the rows keeps old entries from showing under the empty view, for
                // example after logout.
                if (contactList.size() > 0) {
                    contactList.clear();
                    adapter.updateMergeSession(1);
                }
                break;
            default:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setPullEnabled(boolean enabled) {
        if (listView != null) {
            listView.pullEnabled = enabled;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The new width is converted from screenWidthDp to pixels before it is passed on.
        MessagePopupManager.updateDialogWidth(optionsDialog, DisplayUtils.dpToPx(newConfig.screenWidthDp));
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        NobleIdGlobalState.setListener(this);
        // The isRegistered check keeps a repeated onCreate from registering twice; onDestroy uses
        // the same check before unregistering.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NobleIdGlobalState.removeListener(this);
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }

    private void showItemOptions(final MessageContactBean contact) {
        // A new dialog is built on each long press and stored in optionsDialog so a configuration
        // change can resize it.
        optionsDialog = new BottomListOptDialog(context);

        // The first item's label depends on whether the row is already stuck.
        String s1 = contact.isStick ? StringUtils.getString(R.string.air) : StringUtils.getString(R.string.aix);
        optionsDialog.setItemContent(s1, StringUtils.getString(R.string.aiu));
        optionsDialog.setDialogDismissListener(new BottomListOptDialog.DialogDismissListener() {
            @Override
            public void onClickItem1() {
                // Toggling stick also stamps stickTime with now. The comparator ranks by the
                // larger of time and stickTime, so a newly stuck row sorts first among the stuck
                // rows.
                contact.isStick = !contact.isStick;
                contact.stickTime = System.currentTimeMillis();
                contact.updateStick();
            }

            @Override
            public void onClickItem2() {
                deleteContact(contact);
            }

            @Override
            public void onClickCancel() {
            }
        });
        optionsDialog.getWindow().setGravity(80);
        WindowManager.LayoutParams localLayoutParams = optionsDialog.getWindow().getAttributes();
        // The bottom sheet is stretched to the full screen width.
        localLayoutParams.width = DisplayUtils.getScreenWidth();
        optionsDialog.getWindow().setAttributes(localLayoutParams);
        optionsDialog.show();
    }

    private void loadSessions() {
        // Only the start time is logged.
        final long starttime = System.currentTimeMillis();
        LogManager.getInstance2().logMessage(TAG, "TrendMessageFragment--findSessionList--starttime:" + starttime);

        PriorityQueueSource.submit(new MsgWeakReCallBackTask<List<MessageContactBean>>(getActivity()) {
            @Override
            public List<MessageContactBean> doInBackground() {
                // loadMore is read here on the worker thread, so footerRefresh's flag affects
                // which page is requested.
                return ImApi.getInstance().findSessionList(true, true, false, "main", loadMore);
            }

            // On error the header is finished and polling is rescheduled. Pending events are kept,
            // so a later tick loads again.
            @Override
            public void onError(List<MessageContactBean> result) {
                // isInvalid() guards every view access after the fragment may have gone away.
                if (isInvalid()) {
                    return;
                }
                scheduleRefresh();
                listView.finishRefresh(true);
            }

            @Override
            public void onComplete(List<MessageContactBean> result) {
                // A success goes through onSessionsLoaded, which resets the event counter and
                // reschedules the poll.
                if (isInvalid()) {
                    return;
                }
                onSessionsLoaded(result);
            }
        });
    }

    private void sortSessions(final int type) {
        final List<MessageContactBean> sessions = new ArrayList<>();
        // In delete mode the result is not shown, because replacing rows would lose the user's
        // checks; pendingReload brings it back once edit mode ends.
        if (adapter != null && adapter.deleteMode) {
            pendingReload = true;
            return;
        }

        // The sort works on a copy, so chatSessions keeps load order and can change while the task
        // runs.
        if (chatSessions != null && chatSessions.size() > 0) {
            sessions.addAll(chatSessions);
        }
        PriorityQueueSource.submit(new MsgWeakReCallBackTask<List<MessageContactBean>>(250, getActivity()) {
            @Override
            public List<MessageContactBean> doInBackground() {
                Collections.sort(sessions, new Comparator<MessageContactBean>() {
                    @Override
                    public int compare(MessageContactBean lhs, MessageContactBean rhs) {
                        final long MAX_TIME = Long.MAX_VALUE;
                        // A time of Long.MAX_VALUE pins a row above all others, even stuck ones.
                        boolean ltop = MAX_TIME == lhs.time;
                        boolean rtop = MAX_TIME == rhs.time;

                        if (ltop && !rtop) {
                            return -1;
                        } else if (!ltop && rtop) {
                            return 1;
                        } else {
                            boolean lStick = lhs.isStick;
                            boolean rStick = rhs.isStick;

                            if (lStick && !rStick) {
                                return -1;
                            } else if (!lStick && rStick) {
                                return 1;
                            } else {
                                // Within the same stick group, rows go newest first by the larger
                                // of time and stickTime. For example, time 100 with stickTime 0
                                // against time 50 with stickTime 200 compares 100 with 200 and
                                // returns 1, so the second row goes first.
                                long ltime = lhs.time > lhs.stickTime ? lhs.time : lhs.stickTime;
                                long rtime = rhs.time > rhs.stickTime ? rhs.time : rhs.stickTime;

                                Logger.i(TAG, "ltype:" + lhs.type + ",rtype:" + rhs.type + ",ltime:"
                                        + lhs.time + ",rtime:" + rhs.time + ",lStick:" + lStick
                                        + ",rStick:" + rStick + ",lStickTime:" + lhs.stickTime
                                        + ",rStickTime:" + rhs.stickTime);

                                if (ltime < rtime) {
                                    return 1;
                                } else if (ltime > rtime) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        }
                    }
                });
                return sessions;
            }

            @Override
            public void onError(List<MessageContactBean> result) {
            }

            @Override
            public void onComplete(List<MessageContactBean> result) {
                if (isInvalid()) {
                    return;
                }
                // The rows are replaced from the sorted copy rather than from result; an empty
                // result switches to the empty state.
                contactList.clear();
                contactList.addAll(sessions);
                adapter.updateMergeSession(0);
                if (contactList.size() > 0) {
                    showState(0);
                } else {
                    showState(3);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BasePushMessage paramBasePushMessage) {
        if (isInvalid()) {
            return;
        }

        // Only the listed push types count as list changes; any other type is ignored without
        // scheduling anything.
        switch (paramBasePushMessage.mType) {
            case 1:
            case 39:
            case 44:
            case 52:
            case 60:
            case 118:
            case 233:
            case 252:
            case 70:
            case 71:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                // The list does not reload here; the next MSG_REFRESH tick sees the counter and
                // loads then.
                incrementPendingEvents();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageBean paramMessageBean) {
        if (isInvalid()) {
            return;
        }
        incrementPendingEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DraftBean paramFillDraftEvent) {
        if (isInvalid()) {
            return;
        }
        incrementPendingEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageUnReadNumBean paramUpdateUnreadNumEvent) {
        if (isInvalid()) {
            return;
        }
        incrementPendingEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeUserBean paramChangeUserBean) {
        if (isInvalid()) {
            return;
        }
        // A user change skips the counter and reloads at once, since the old user's rows must go.
        onLoginSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean userBean) {
        if (isInvalid()) {
            return;
        }
        incrementPendingEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SecretaryUpdateEventBean secretaryUpdateEventBean) {
        if (isInvalid()) {
            return;
        }
        incrementPendingEvents();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatContentDeleteBean chatContentDeleteBean) {
        if (isInvalid()) {
            return;
        }
        incrementPendingEvents();
    }

    /**
     * Clears the rows and resets ImApi's session cache before loading, so the new user's list is
     * fetched rather than the cached one.
     */
    public void onLoginSuccess() {
        LogManager.getInstance2().logMessage(TAG, "TrendMessageFragment--loginSuccess");
        contactList.clear();
        adapter.updateMergeSession(9);
        ImApi.getInstance().resetSessionCache();
        refreshList();
    }

    public void incrementPendingEvents() {
        // Runs on the main thread from the bus handlers and lifecycle methods, the same thread
        // handleMessage reads it on.
        pendingEventCount++;
    }

    public void resetPendingEvents() {
        pendingEventCount = 0;
    }

    @Override
    public void headerRefresh() {
        this.reload();
    }

    /**
     * Posts the next poll tick one second out; the loop continues only because each tick or load
     * calls this again.
     */
    public void scheduleRefresh() {
        postRefreshDelayed(1000L);
    }

    /**
     * Has no effect before the view creates the adapter.
     */
    public void setEditMode(boolean enable) {
        if (adapter != null) {
            adapter.deleteMode = enable;
            adapter.updateMergeSession(5);
            // On exit, every row's checkbox state is cleared so stale checks don't reappear the
            // next time delete mode starts.
            if (!enable) {
                if (contactList != null && contactList.size() > 0) {
                    for (MessageContactBean bean : contactList) {
                        bean.hasChecked = false;
                    }
                }
                if (pendingReload) {
                    pendingReload = false;
                    refreshList();
                }
            }
        }
    }

    @Override
    public void onStateChanged() {
        if (adapter != null) {
            adapter.updateMergeSession(10);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The medal refresh flag is set only for the chat and unfollowed screens, but the reset is
        // scheduled after any result, so a set flag goes back to false about six seconds later.
        if (requestCode == CODE_CHAT_RETURN) {
            LaShouBorderMedalAuchorBeanHelper.getInstance().setNeedRefresh(true);
        }
        scheduleMedalReset();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void scrollToTop() {
        if (listView != null) {
            listView.scrollTo(0, 0);
        }
    }

    /**
     * The selection is rebuilt from scratch and posted on the app's bus, where this fragment
     * takes no HasSelectedMsgChangedBean.
     */
    public void updateSelection() {
        if (adapter == null || contactList == null) {
            return;
        }
        // Only rows the adapter calls deletable can be selected, even if another row has
        // hasChecked set.
        adapter.selectedContacts.clear();
        for (MessageContactBean bean : contactList) {
            if (adapter.isDeletable(bean) && bean.hasChecked) {
                adapter.selectedContacts.add(bean);
            }
        }
        EventBusManager.getInstance().getEventBus().post(new HasSelectedMsgChangedBean(adapter.selectedContacts.size() > 0));
    }

    public void confirmDelete(DeleteSuccessCallback successCallback) {
        // The adapter's selectedContacts list, as last filled by updateSelection, is what gets
        // deleted. With nothing selected, no dialog is shown.
        List<MessageContactBean> selected = adapter.selectedContacts;
        if (selected == null || selected.size() == 0) {
            return;
        }
        CustomDialogNew dialog = new CustomDialogNew(context);
        // The confirmation text is formatted with the number of selected rows.
        dialog.setContent(StringUtils.getString(R.string.on, selected.size()));
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void Trigger(Object object) {
            }

            @Override
            public void onCLickOk() {
                // Each row is cleared through markContactRead and removed from contactList only;
                // chatSessions is left as it was.
                for (MessageContactBean bean : selected) {
                    markContactRead(bean);
                    if (contactList.contains(bean)) {
                        contactList.remove(bean);
                    }
                }
                ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.ca1));
                adapter.updateMergeSession(4);
                if (contactList.size() == 0) {
                    showState(3);
                }
                if (successCallback != null) {
                    successCallback.onSuccess();
                }
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    public void markAllSessionsRead() {
        // Every row is zeroed locally before MessageUtils.markAllRead, so the badges clear at
        // once.
        for (MessageContactBean bean : contactList) {
            bean.unReadNum = 0;
        }
        adapter.updateMergeSession(3);
        List<MessageContactBean> sessions = new ArrayList<>();
        if (contactList != null) {
            sessions.addAll(contactList);
        }
        MessageUtils.markAllRead();
        ToastUtils.showToast(BaseApplication.getContext(), StringUtils.getString(R.string.b9b));
    }

    public void deleteContact(final MessageContactBean contact) {
        CustomDialogNew dialog = new CustomDialogNew(context);
        dialog.setContent(StringUtils.getString(R.string.nk));
        dialog.setDismissListener(new CustomDialogNew.DismissListener() {
            @Override
            public void Trigger(Object object) {
            }

            @Override
            public void onCLickOk() {
                // The session is cleared before the row leaves the list; a confirm on a row that
                // is no longer shown still clears its session.
                markContactRead(contact);
                if (contactList.contains(contact)) {
                    if (chatSessions.contains(contact)) {
                        chatSessions.remove(contact);
                    }
                    // The shown rows are rebuilt from chatSessions without the deleted contact.
                    contactList.clear();
                    contactList.addAll(chatSessions);
                    adapter.updateMergeSession(2);
                    if (contactList.size() == 0) {
                        showState(3);
                    }
                }
            }

            @Override
            public void onClickCancel() {
            }
        });
        dialog.show();
    }

    public void reload() {
        refreshList();
    }

    @Override
    public void footerRefresh() {
        // More pages are asked for only when the current rows fill at least one
        // ImConst.SESSION_PAGE_SIZE page.
        int count = contactList != null ? contactList.size() : 0;
        if (count >= ImConst.SESSION_PAGE_SIZE) {
            loadMore = true;
        }
        refreshList();
    }

    @Override
    public void onNobleStateChanged() {
        // Sets the medal refresh flag for about six seconds, jumps to the top and reloads at once
        // instead of waiting for a poll tick.
        LaShouBorderMedalAuchorBeanHelper.getInstance().setNeedRefresh(true);
        scheduleMedalReset();
        scrollToTop();
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StyleBean bean) {
        // The title color and header image are reset on every StyleBean, including a null one.
        titleLayout.setBackgroundColor(getResources().getColor(R.color.a_8));
        headerImage.setImageResource(R.drawable.b2g);
        if (bean == null) {
            return;
        }
        // Only types 1 and 0 change the adapter mode; other types leave it as it was.
        if (bean.type == 1) {
            if (adapter != null && listView != null) {
                adapter.setMode(bean.type);
            }
        } else if (bean.type == 0) {
            if (adapter != null && listView != null) {
                adapter.setMode(bean.type);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KefuBean event) {
        if (isInvalid()) {
            return;
        }
        refreshList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Go2ChatDetailEvent event) {
        // Unlike openChat, no contact bean is passed and no unread count is cleared; the request
        // code still sets the medal flag on return.
        Intent intent = new Intent(getActivity(), ImChatActivity.class);
        intent.putExtra("receiverUid", event.chatTarget);
        intent.putExtra("showType", 3);
        startActivityForResult(intent, CODE_CHAT_RETURN);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Taps are ignored in delete mode so they only toggle checks.
        if (adapter != null && adapter.deleteMode) {
            return;
        }
        // The row id, not pos, indexes contactList, and ids out of range, such as -1, return
        // early.
        int position = (int) id;
        if (position < 0 || position >= contactList.size()) {
            return;
        }

        MessageContactBean bean = contactList.get(position);
        if (bean != null && bean.contactBean != null && !TextUtils.isEmpty(bean.contactBean.getUid())) {
            // The analytics event is sent only when the row has a contact with a non-empty uid.
            EventAgentWrapper.onEvent(getActivity(), "open_chatmessage", "userid", UserUtilsLite.getUserId(), "otherid", bean.contactBean.getUid());
        }
        // The row type picks the screen; types not listed do nothing.
        switch (bean.type) {
            case -1:
                startActivity(new Intent(getActivity(), ContactsActivity.class));
                break;
            case 5:
                startActivityForResult(new Intent(getActivity(), UnFollowedMessageActivity.class), CODE_CHAT_RETURN);
                break;
            case 2:
                startActivity(new Intent(getActivity(), SecretaryActivity.class));
                // The secretary and official rows clear their unread counts locally and through
                // MessageUtils only when the counts are above zero.
                if (bean.unReadNum > 0) {
                    bean.unReadNum = 0;
                    adapter.updateMergeSession(8);
                    MessageUtils.markSecretaryRead();
                }
                break;
            case 3:
                Intent intent = new Intent(getActivity(), OfficalMsgActivity.class);
                intent.putExtra("showType", 2);
                intent.putExtra("isZhubo", 1);
                intent.putExtra("horizonta", 0);
                startActivity(intent);
                if (bean.unReadNum > 0) {
                    bean.unReadNum = 0;
                    adapter.updateMergeSession(7);
                    MessageUtils.markNotifyRead();
                }
                break;
            case 1:
                openChat(bean.contactBean.getUid(), bean);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View arg1, int pos, long id) {
        // Returning true in every path consumes the long press, so no click follows it.
        if (adapter != null && adapter.deleteMode) {
            return true;//deleting, can not do other action
        }
        int index = (int) id;
        if (index < 0 || index >= contactList.size()) {
            return true;
        }

        MessageContactBean bean = contactList.get(index);
        // The options sheet appears only for rows the adapter allows to be deleted.
        if (adapter.isDeletable(bean)) {
            showItemOptions(bean);
        }
        return true;
    }

    @Override
    public void onPause() {
        // Stops polling while the fragment is not in the foreground.
        cancelScheduledRefresh();
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            cancelScheduledRefresh();
        } else {
            // When logged out, bumping the counter makes the first tick call refreshList, which
            // shows the empty state and then stops the loop.
            if (!UserUtilsLite.isLogin()) {
                incrementPendingEvents();
            }
            // A short 100 ms delay restarts polling soon after the fragment becomes visible again.
            postRefreshDelayed(100L);
        }
    }

    @Override
    public void onResume() {
        if (!UserUtilsLite.isLogin()) {
            // Same restart as onHiddenChanged when the fragment resumes.
            incrementPendingEvents();
        }
        postRefreshDelayed(100L);
        super.onResume();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                // A tick with no pending events only re-arms itself one second later, so loads
                // happen only after something changed.
                if (pendingEventCount > 0) {
                    refreshList();
                } else {
                    scheduleRefresh();
                }
                break;
            case CODE_CHAT_RETURN:
                LaShouBorderMedalAuchorBeanHelper.getInstance().setNeedRefresh(false);
                break;
            default:
                break;
        }
    }

    private void postRefreshDelayed(long delayMs) {
        // Cancelling before posting keeps a single MSG_REFRESH in the queue, whatever the delay.
        cancelScheduledRefresh();
        handler.sendEmptyMessageDelayed(MSG_REFRESH, delayMs);
    }
}
