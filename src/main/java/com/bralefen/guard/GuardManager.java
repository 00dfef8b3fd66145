/*
 * Drives the guard pendant and the guard, guard-list, PK-result and expedition dialogs for one
 * Activity's virtual PK feature. Plugins arrive through updateGuardPlugin. There they are filtered
 * by live id and expiry, converted into a GuardAdapterBean, shown on the pendant and pushed into
 * any open dialogs. While fightState is 0, an incoming plugin is held in pendingPlugin. It is
 * applied when the delayed message from scheduleTimeout fires, or taken over by a newCreate
 * update. Dialogs are created lazily and reused. Dismissals are skipped once the activity is null
 * or finishing, and release and clearState tear the state down.
 */
package com.bralefen.guard;

import android.app.Activity;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.engine.logfile.LogManager;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.comment.PKActionItem;
import com.bralefen.bean.comment.VirtualPKInfo;
import com.bralefen.env.AppEnvLite;
import com.bralefen.guard.dialog.ExpeditionListDialog;
import com.bralefen.guard.dialog.ExpeditionListDialogListener;
import com.bralefen.guard.dialog.VirtualGuardDialog;
import com.bralefen.guard.dialog.VirtualPKResultDialog;
import com.bralefen.guard.dialog.VirtualResultListener;
import com.bralefen.guard.model.GuardAdapterBean;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.views.live.GuardPendantView;
import com.bralefen.virtualimage.view.VirtualImageTextureView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class GuardManager {
    // For virtual pk
    private GuardPendantView pendantView;
    /**
     * The guard most recently applied. It is read when dialogs open, when progress is filtered and
     * by refreshBuff.
     */
    private GuardAdapterBean currentGuard;
    private volatile String authorId;
    /**
     * updateGuardPlugin ignores plugins whose liveId differs from this value. clearState sets it
     * to the empty string.
     */
    private volatile String liveId;
    private boolean isAnchor = false;
    /**
     * Plugin held back while fightState is 0. The timeout message applies it, or a newCreate
     * update takes it over.
     */
    volatile VirtualPKInfo.Plugin pendingPlugin = null;
    private PKActionItem.PKProgress pkProgress;
    /**
     * Two separate VirtualGuardDialog instances. guardDialog is filled through
     * showGuardDialogWithTexts. listGuardDialog is filled through showListGuardDialog, which the
     * result dialog opens.
     */
    private VirtualGuardDialog guardDialog, listGuardDialog;
    private VirtualPKResultDialog resultDialog;
    private ExpeditionListDialog expeditionDialog;
    private String extraText = "";
    private GuardPendantView.GuardOnClickListener guardClickListener;
    /**
     * release sets this to null, and from then on isActivityGone turns every dismiss method into a
     * no-op.
     */
    private Activity activity = null;
//StatusPull为0时，如果有pendingPlugin则不更新Guard数据
    private AtomicInteger fightState = new AtomicInteger(1);
    // 超时后显示插件
    private WeakHandler timeoutHandler = new WeakHandler(new WeakHandler.IHandler() {
        @Override
        public void handleMessage(Message msg) {
            // The fight state is ended before the held plugin is applied, so a plugin arriving
            // afterwards is applied directly instead of being held.
            GuardManager.this.fightState.set(1);
            if (pendingPlugin != null) {
                applyGuardInfo(isAnchor, pendingPlugin, false);
                pendingPlugin = null;
            }
        }
    });
    private OnGuardManagerListener listener;

    public interface OnGuardManagerListener {
        void onFinished();
    }

    /**
     * 应用插件信息到 pendantView 和 dialogs。
     */
    private void applyGuardInfo(boolean isAnchor, VirtualPKInfo.Plugin plugin, boolean notifyChange) {
        if (plugin == null || pendantView == null) {
            return;
        }

        // currentGuard is replaced even when the conversion yields null. In that case the pendant
        // keeps its previous display, but refreshDialogs still runs.
        GuardAdapterBean guardBean = GuardAdapterBean.toGuardAdapterBean(plugin, isAnchor);
        currentGuard = guardBean;
        if (currentGuard != null) {
            pendantView.showGuardGift(currentGuard, guardClickListener);
        }

        // 刷新两个 dialog（如果它们存在）
        refreshDialogs(isAnchor, plugin, currentGuard, notifyChange);
    }

    /**
     * When is_user_image is 0, the guard dialog is keyed by roleKey, otherwise by uid. It is
     * updated only if that key, authorId and liveId are all non-empty. The expedition dialog needs
     * a non-null bean.
     */
    private void refreshDialogs(boolean isAnchor, VirtualPKInfo.Plugin plugin, GuardAdapterBean guardBean, boolean notifyChange) {
        if (guardDialog != null) {
            if(plugin.is_user_image == 0) {
                if (!TextUtils.isEmpty(plugin.roleKey) && !TextUtils.isEmpty(authorId) && !TextUtils.isEmpty(liveId)) {
                    guardDialog.updateGuardData(isAnchor, false, liveId, authorId, plugin.roleKey, guardBean, notifyChange);
                }
            } else {
                if (!TextUtils.isEmpty(plugin.uid) && !TextUtils.isEmpty(authorId) && !TextUtils.isEmpty(liveId)) {
                    guardDialog.updateGuardData(isAnchor, false, liveId, authorId, plugin.uid, guardBean, notifyChange);
                }
            }
        }
        if (expeditionDialog != null && guardBean != null) {
            expeditionDialog.updateGuard(guardBean);
        }
    }

    /**
     * Clears pending and current guard, ends the fight state, empties the guard dialog and closes
     * the expedition list. Unlike clearState, it keeps the ids, leaves any scheduled timeout in
     * place and does not dismiss the guard dialogs.
     */
    public void resetGuard() {
        pendingPlugin = null;
        currentGuard = null;
        fightState.set(1);
        if (guardDialog != null) {
            guardDialog.resetContent();
        }
        if (expeditionDialog != null) {
            expeditionDialog.dismissDialog();
        }
    }

    public void setSubtitle(String subtitle) {
        this.extraText = subtitle;
        if (guardDialog != null) {
            guardDialog.setSubtitle(subtitle);
        }
    }

    /**
     * A null progress is still stored, so dialogs opened later receive null, but it is not pushed
     * anywhere. The guard dialog only gets progress whose uid matches the current guard, while the
     * pendant gets every non-null progress.
     */
    public void updatePkProgress(PKActionItem.PKProgress progress) {
        this.pkProgress = progress;
        if (this.pkProgress == null) {
            return;
        }
        if (this.guardDialog != null && this.currentGuard != null
                && TextUtils.equals(this.currentGuard.getUid(), progress.uid)) {
            this.guardDialog.setPkProgress(pkProgress);
        }
        if (this.pendantView != null) {
            this.pendantView.updateProgress(pkProgress);

        }
    }

    public void updateVirtualFrames(VirtualImageTextureView.PngVirtualArray pngArray, long endTime) {
        if (this.guardDialog != null) {
            this.guardDialog.setVirtualFrames(pngArray, endTime);
        }
    }

    /**
     * Only pulled statuses are applied; others return at once. The pending timeout is cancelled,
     * so a held plugin is then applied only after a later scheduleTimeout or a newCreate update.
     */
    public void setFightStatus(int status, boolean pull) {
        if (!pull) {
            return;
        }
        timeoutHandler.removeMessages(0);
        this.fightState.set(status);
        if (this.guardDialog != null) {
            this.guardDialog.setFightStatus(status);
        }

    }

    public void resetDialogContents() {
        if (this.guardDialog != null) {
            this.guardDialog.resetContent();
        }
        if (this.expeditionDialog != null) {
            this.expeditionDialog.dismissDialog();
        }
    }

    public void onStatusUpdate(String authorId) {
    }

    /**
     * Dialogs are dismissed while the activity is still known. Only then is the activity set to
     * null, after which dismiss calls do nothing.
     */
    public void release() {
        currentGuard = null;
        timeoutHandler.removeMessages(0);
        dismissDialogs();
        activity = null;
    }

    public void dismissDialogs() {
        if (isActivityGone()) {
            return;
        }
        if (this.guardDialog != null) {
            this.guardDialog.dismiss();
        }
        if (this.listGuardDialog != null) {
            this.listGuardDialog.dismiss();
        }
        if (this.resultDialog != null) {
            this.resultDialog.dismiss();
        }
        if (this.expeditionDialog != null) {
            this.expeditionDialog.dismissDialog();
        }
    }

    /**
     * Same as dismissDialogs, but it leaves the PK result dialog open.
     */
    public void dismissGuardDialogs() {
        if (isActivityGone()) {
            return;
        }
        if (this.guardDialog != null) {
            this.guardDialog.dismiss();
        }
        if (this.listGuardDialog != null) {
            this.listGuardDialog.dismiss();
        }
        if (this.expeditionDialog != null) {
            this.expeditionDialog.dismissDialog();
        }
    }

    /**
     * isAnchor is recorded even for a null plugin. For a newly created view, a held plugin
     * replaces the incoming one, and plugins from another live room are dropped.
     */
    public void updateGuardPlugin(boolean isAnchor, VirtualPKInfo.Plugin plugin, String authorId, boolean newCreate, GuardPendantView.GuardOnClickListener guardClickListener) {
        this.isAnchor = isAnchor;
        if (plugin == null) {
            return;
        }
        if (newCreate && pendingPlugin != null) {
            plugin = pendingPlugin;
            pendingPlugin = null;
        }
        if(!TextUtils.equals(liveId, plugin.liveId)) {
            return;
        }
        // Stored before the expiry check, so refreshBuff later uses the latest listener even when
        // this plugin has expired.
        this.guardClickListener = guardClickListener;
        long time = plugin.endTime - plugin.time;
        // guardEndTime is compared against elapsedRealtime, so it must be on the same
        // boot-relative millisecond clock. For example, guardEndTime 50000 at elapsed 48000 leaves
        // 2000 ms, so the guard is still shown. If guardEndTime is at or before the current
        // elapsed time, or endTime is not after time, the pendant is cleared.
        long remainTime = plugin.guardEndTime - SystemClock.elapsedRealtime();
        if (time > 0 && remainTime > 0) {
            // During a fight the plugin is held instead of applied, replacing any earlier held
            // plugin.
            if (fightState.get() == 0) {
                pendingPlugin = plugin;
                return;
            }
            applyGuardInfo(isAnchor, plugin, newCreate);
        } else {
            if (pendantView != null) {
                pendantView.clearGuard();
            }
            LogManager.getInstance2().logMessage("virtualpk", "virtualpk guard 守护时间结束了 " + remainTime);
        }
    }

    /**
     * Hiding resets the guard state; showing does nothing.
     */
    public void handleVisibility(boolean visibility) {
        if (!visibility) {
            resetGuard();
        }
    }

    /**
     * For "invade", the expedition list opens only when the current guard is the logged-in user.
     * Every other case opens the default guard dialog at position 0 with no click action.
     */
    public void handleDialogAction(boolean isAnchor, String action) {
        if (TextUtils.equals(action, "invade")) {
            if (this.currentGuard != null && TextUtils.equals(currentGuard.getUid(), UserUtilsLite.getUserId())) {
                showExpeditionList(currentGuard.getUid(), currentGuard.getLiveId(), authorId);
            } else {
                showDefaultGuardDialog(isAnchor, null, 0);
            }
        } else {
            showDefaultGuardDialog(isAnchor, null, 0);
        }

    }

    /**
     * Full reset: unlike resetGuard, it also forgets the live and author ids, cancels the timeout
     * and dismisses every dialog.
     */
    public void clearState() {
        pendingPlugin = null;
        currentGuard = null;
        liveId = "";
        authorId = null;
        timeoutHandler.removeMessages(0);
        fightState.set(1);
        dismissDialogs();
    }

    private boolean isActivityGone() {
        return activity == null || activity.isFinishing();
    }

    public GuardManager(Activity activity, GuardPendantView pendantView) {
        this.activity = activity;
        this.pendantView = pendantView;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
        if (pendantView != null) {
            pendantView.setAuthorId(authorId);
        }
    }

    public void setListener(OnGuardManagerListener listener) {
        this.listener = listener;
    }


    public void setLiveId(String liveId) {
        this.liveId = liveId;
        if(pendantView != null) {
            pendantView.setLiveId(liveId);
        }
    }
    /**
     * The dialog is created once and reused, and its listener is replaced on each call. The last
     * argument is 0 when the current guard has fight status 2 and belongs to the logged-in user,
     * and 1 otherwise.
     */
    public void showExpeditionList(String uid, String liveId, String authorId) {
        if (expeditionDialog == null) {
            this.expeditionDialog = new ExpeditionListDialog(activity);
        }
        expeditionDialog.setListener(new ExpeditionListDialogListener() {
            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        });
        boolean isSelfCommanding = currentGuard != null && currentGuard.getFightStatus() == 2 && TextUtils.equals(currentGuard.getUid(), UserUtilsLite.getUserId());
        expeditionDialog.showList(uid, liveId, authorId, isSelfCommanding ? 0 : 1);
    }

    public void showGuardDialog(boolean isAnchor, VirtualImageTextureView.PngVirtualArray pngArray, long liveEndTime, GuardAdapterBean currentGuard, String authorId, int adapterPosition) {
        showGuardDialogWithTexts(isAnchor, pngArray, liveEndTime, currentGuard, authorId, adapterPosition, null, null);
    }

    /**
     * Reuses one dialog and pushes the current fight status, guard, selection, frames, subtitle
     * and last progress into it before choosing the data key. The key is roleKey for a monster
     * guard, uid otherwise, and null when there is no guard. A guard whose chosen key is null gets
     * no setGuardData call.
     */
    public void showGuardDialogWithTexts(boolean isAnchor, VirtualImageTextureView.PngVirtualArray pngArray, long liveEndTime, GuardAdapterBean currentGuard, String action, int adapterPosition, String extraText, String clickAction) {
        if (guardDialog == null) {
            guardDialog = new VirtualGuardDialog(this.activity);
        }

        guardDialog.setListener(new VirtualGuardDialog.VirtualGuardDialogListener() {
            @Override
            public void onFinished() {
                if (listener != null) {
                    listener.onFinished();
                }
            }
            @Override
            public void onAction(boolean isAnchor, String action){
                handleDialogAction(isAnchor,action);
            }
            @Override
            public void onPluginSelected(@NotNull VirtualPKInfo.Plugin plugin, boolean isAnchor) {
                applyGuardInfo(isAnchor, plugin, false);
            }
        });

        guardDialog.setFightStatus(fightState.get());
        guardDialog.setCurrentGuard(currentGuard);
        guardDialog.setSelectedPosition(adapterPosition, extraText, clickAction);
        guardDialog.setVirtualFrames(pngArray, liveEndTime);
        // Uses the field set by setSubtitle; the extraText parameter went to setSelectedPosition
        // instead.
        guardDialog.setSubtitle(this.extraText);
        guardDialog.setPkProgress(pkProgress);
        if (currentGuard != null) {
            if (currentGuard.isMonstor()) {
                if(currentGuard.getRoleKey() != null) {
                    guardDialog.setGuardData(isAnchor, false, liveId, authorId, currentGuard.getRoleKey(), false, action);
                }
            }else if(currentGuard.getUid() != null) {
                guardDialog.setGuardData(isAnchor, false, liveId, authorId, currentGuard.getUid(), false, action);
            }
        } else {
            guardDialog.setGuardData(isAnchor, false, liveId, authorId, null, false, action);
        }
        guardDialog.show();
        HashMap<String, String> map = new HashMap<>();
        // The event always reports isAuthor as "0", whatever isAnchor is.
        final String mIsSelf = "0";
        map.put("isAuthor", mIsSelf);
        EventAgentWrapper.onEvent(AppEnvLite.getContext(), "onclick_guard_gift", map);
    }

    /**
     * Takes frames and end time from the pendant, so pendantView must be non-null here.
     */
    public void showDefaultGuardDialog(boolean isAnchor, String clickAction, int adapterPosition) {

        showGuardDialogWithTexts(isAnchor, pendantView.getPngArray(), pendantView.getGuardEndTime(), currentGuard, clickAction, adapterPosition, null, null);
    }

    /**
     * count becomes the selected position and extraCount the click action of
     * showGuardDialogWithTexts.
     */
    public void showGuardDialogWithTextsAndCount(boolean isAnchor, String clickAction, int count, String extraText, String extraCount) {
        showGuardDialogWithTexts(isAnchor, pendantView.getPngArray(), pendantView.getGuardEndTime(), currentGuard, clickAction, count, extraText, extraCount);
    }

    /**
     * Passes true as the second setGuardData argument, keyed by the logged-in user with author as
     * the action. Actions from this dialog open the default guard dialog as non-anchor.
     */
    public void showListGuardDialog(String author, boolean isAnchor, List<String> labels) {
        if (listGuardDialog == null) {
            listGuardDialog = new VirtualGuardDialog(this.activity);
        }
        listGuardDialog.setLabels(labels);
        listGuardDialog.setCurrentGuard(null);
        listGuardDialog.setGuardData(isAnchor, true, liveId, authorId, UserUtilsLite.getUserId(), false, author);
        listGuardDialog.setListener(new VirtualGuardDialog.VirtualGuardDialogListener() {
            @Override
            public void onFinished() {

            }

            @Override
            public void onAction(boolean isAnchor, String action) {
                showDefaultGuardDialog(false, action, 0);
            }

            @Override
            public void onPluginSelected(@NotNull VirtualPKInfo.Plugin plugin, boolean isAnchor) {
                applyGuardInfo(isAnchor, plugin, false);
            }

        });
        listGuardDialog.show();
    }

    /**
     * Reuses one result dialog. Its guard-list request opens showListGuardDialog as non-anchor
     * with null labels.
     */
    public void showPkResult(VirtualPKInfo.Result result) {
        if (resultDialog == null) {
            resultDialog = new VirtualPKResultDialog(this.activity);
        }
        resultDialog.setListener(new VirtualResultListener() {
            @Override
            public void onShowGuardList(@NotNull String name) {
                showListGuardDialog(name, false, null);
            }

        });
        resultDialog.bindResult(result);
        resultDialog.show();
    }

    /**
     * The argument is in seconds; for example, 5 schedules the release of a held plugin 5000 ms
     * later. A new call cancels any earlier scheduled timeout.
     */
    public void scheduleTimeout(long second) {
        LivingLog.debug("GuardManager", "startAnimAutoTimeout = " + second);
        timeoutHandler.removeMessages(0);
        timeoutHandler.sendEmptyMessageDelayed(0, second * 1000);
    }

    /** The guard's host is the given user (the broadcaster itself). */
    public void setUserInfo(AuchorBean user) {
        setAuthorId(user.getUid());
    }

    /** A buff gift landed: the pendant shows the current guard again. */
    public void refreshBuff() {
        if (currentGuard != null && pendantView != null) {
            pendantView.showGuardGift(currentGuard, guardClickListener);
        }
    }
}
