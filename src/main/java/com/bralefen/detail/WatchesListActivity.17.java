package com.bralefen.detail;
import android.text.TextUtils;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.push.core.PushInitManager;
import com.bralefen.user.UserUtils;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.WatchesGuideView;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.bean.CommentBean;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchesListActivity extends BaseFragmentActivity implements WeakHandler.IHandler, ActivityRotateHelper.RotateListener, NobleIdGlobalState.NobleIdStateListener, LiveLayoutManager.LayoutChangeListener, LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener, MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener,LianmaiPkManagerProvider,IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {

    LiveFeed liveFeed;
    private String channelId;

    private boolean commentEnabled;

    public int sourceType;

    private String backupSn;

    private EditInputView inputView;

    private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.getSharedPlayer());
    private AuchorBean anchor = new AuchorBean();
    private AtomicBoolean released = new AtomicBoolean(false);
    private boolean paused = false;
    public ModeDispatch modeDispatch = new ModeDispatch();
    private volatile boolean canShowGuide = false;
    private int loadingCount = 0;

    /**
     * Listener for one comment request. It carries the text that was typed, a code and a tag, so a
     * failure can put the text back in the input and a success can be reported with the same code
     * and tag.
     */
    private class CommentTaskModelRequestListener implements ModelRequestListener<CommentBean> {
        private boolean shouldHandle;
        private int code;
        private String tag;
        private String inputText;

        public CommentTaskModelRequestListener(boolean handle, String inputText, int code, String tag) {
            shouldHandle = handle;
            this.code = code;
            this.tag = tag;
            this.inputText = inputText;
        }

        @Override
        public void onAsyncResponse(CommentBean response) {

        }

        @Override
        public void onFailure(HttpError error, int extErrno, String errmsg, CommentBean errObject) {
            // Bail out before any dialog or toast once the activity is finishing.
            if (isFinishing()) {
                return;
            }
            // When the request was made with handle set to false, failures are dropped silently,
            // with no toast or cooldown.
            if (!shouldHandle) {
                return;
            }
            switch (extErrno) {
                case 1200:
                    //提示绑定手机
                    com.bralefen.dialog.CustomDialogNew dialog = new com.bralefen.dialog.CustomDialogNew(getContext());
                    dialog.setTitle(StringUtils.getString(cn.ruzuo.hj.R.string.comment_bind_mobile_title));
                    dialog.setContent(StringUtils.getString(cn.ruzuo.hj.R.string.comment_bind_mobile_message));
                    dialog.setConfirmText(StringUtils.getString(cn.ruzuo.hj.R.string.comment_bind_mobile_confirm));
                    dialog.setDismissListener(new CustomDialogNew.DismissListener() {
                        @Override
                        public void onCLickOk() {
                            ActivityJumpUtils.gotoBindMobile(getContext());
                        }

                        @Override
                        public void Trigger(Object args) {

                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    dialog.show();
                    if (inputView != null) {
                        // Put the failed text back and reopen the input, so the comment can be
                        // sent again after binding a phone.
                        inputView.setInputText(inputText);
                        inputView.showInput();
                    }
                    break;
                case 1638:
                    UserUtils.setVerifyStatus(0);
                    break;
                case 1636:
                    // The server's wait time drives the cooldown only for requests made with code
                    // 250.
                    if (code == 250 && anchor != null) {
                        inputView.startCommentCooldown(errObject.waittime, anchor.uid);
                    }
                    break;
                case 1606: {
                    // retried at most three times, without a toast while retrying
                    if (loadingCount < 3) {
                        if (UserUtilsLite.isLoggedIn()) {
                            PushInitManager.getInstance().reconnect();
                            if (watchWrapper != null && watchWrapper.liveManager != null) {
                                watchWrapper.liveManager.joinLive(buildJoinParams());
                            }
                        } else {
                            ActivityJumpUtils.jumpLoginActivity(getFragmentActivity());
                        }
                        // The counter lives on the activity, not on this listener, so retries add
                        // up across all comment requests. The return skips the toast. From the
                        // fourth 1606 failure on, the break reaches the toast instead.
                        loadingCount++;
                        return;
                    }
                }
                break;
                default:
                    // Any unlisted error code starts a cooldown with -1 in place of a server wait
                    // time.
                    if (anchor != null && inputView != null)
                        inputView.startCommentCooldown(-1, anchor.uid);
            }
            // Every failure that gets past the early returns ends here. An empty message falls
            // back to the generic send-failed text.
            ToastUtils.showToast(getFragmentActivity(), TextUtils.isEmpty(errmsg) ? StringUtils.getString(cn.ruzuo.hj.R.string.comment_send_failed) : errmsg);
        }

        @Override
        public void onResponse(CommentBean response) {
            if (isFinishing()) {
                return;
            }
            // The guide only advances after a comment is sent while guiding is enabled.
            if (canShowGuide) {
                WatchesGuideView.onCommentSent();
                showWatchesGuide();
            }
            if (modeDispatch != null && modeDispatch.getLayoutDispatch() != null) {
                modeDispatch.getLayoutDispatch().onCommentSuccess(code, tag);
            }
        }
    }
}
