/*
 * A bottom pop-up action menu that routes each button tap to video upload, video shooting, one of
 * two live-start paths, or a plain dismiss, then slides itself away. onFinishInflate wires the
 * buttons and sets the slide distances, and show() and hide() need it to have run first. Live
 * starts go through startLive, then an async permission request, then showLiveConfirmDialog, then
 * startLiveActivity. The hailiaoMode field carries the caller's choice across that async gap, and
 * mIsHideAniming, set by hideAnimListener, blocks overlapping hide calls.
 */
package com.bralefen.main.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import cn.ruzuo.hj.R;

import com.bralefen.base.WeakHandler;
import com.bralefen.base.permission.PermissionManager;
import com.bralefen.detail.gift.preload.GiftResManager;
import com.bralefen.dialog.CustomDialogNew;
import com.bralefen.effvideo.LocalVideoManager;
import com.bralefen.effvideo.manager.ToffeePluginUtil;
import com.bralefen.env.AppEnvLite;
import com.bralefen.live.PrepareLiveActivity;
import com.bralefen.live.config.HardwareSupport;
import com.bralefen.live.dialog.NotSupportOldPhoneLive;
import com.bralefen.manager.EventBusManager;
import com.bralefen.minisizewatch.MinisizeWatchInfo;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.video.utils.VideoUtil;
import com.bralefen.views.interpolator.EasingType;
import com.bralefen.virtualpreload.VirtualGlobal;
import com.qihoo.utils.NetworkUtils;

import java.util.ArrayList;

public class MainFloatActionMenu extends RelativeLayout implements View.OnClickListener, WeakHandler.IHandler {
	/**
	 * The menu never posts to this handler itself; hide() still empties its queue, and
	 * handleMessage ignores anything delivered.
	 */
	private WeakHandler handler = new WeakHandler(this);

	private ViewGroup buttonContainer;
	private View backgroundView;

	private int menuTranslationY;
	private int backgroundTranslationY;

	private String videoPath;

	private CustomDialogNew confirmDialog;

	/**
	 * Written in startLive before the permission request and read later in startLiveActivity,
	 * possibly from the dialog's OK callback.
	 */
	private volatile boolean hailiaoMode = false;
	private boolean useNativeRecorder = true;

	public MainFloatActionMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		EasingType.Type type = EasingType.Type.OUT;
		// An AccelerateInterpolator with factor 3 starts slowly and speeds up sharply, so the hide
		// gathers pace as the menu leaves.
		accelerateInterpolator = new AccelerateInterpolator(3.0F);
	}

	public MainFloatActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		EasingType.Type type = EasingType.Type.OUT;
		accelerateInterpolator = new AccelerateInterpolator(3.0F);
	}
	
	private void showLiveConfirmDialog(){
		// 在 WiFi 下若仍有待下载的资源，先提示用户
		if (NetworkUtils.isWifiConnected(AppEnvLite.getContext()) && GiftResManager.getInstance().getUnloadedCount() + VirtualGlobal.getUnLoadPriorityCounts() > 0) {
			// A dialog that is already showing is reused and refilled rather than stacked;
			// otherwise a fresh one is built.
			if(confirmDialog==null||!confirmDialog.isShowing()){
				confirmDialog=new CustomDialogNew(getContext());
			}
			confirmDialog.setTitleText("提示");
			confirmDialog.setOkText("继续开播");
			confirmDialog.setCancelText("稍后再试");
			// The count is gift resources plus virtual priority resources still unloaded, for
			// example 3 + 2 = 5, which is also what makes the branch above true.
			confirmDialog.setContent(StringUtils.getString(R.string.a62, GiftResManager.getInstance().getUnloadedCount() + VirtualGlobal.getUnLoadPriorityCounts()));
			confirmDialog.setDismissListener(new CustomDialogNew.DismissListener() {
				
				@Override
				public void onClickCancel() {
				}

				@Override
				public void onCLickOk() {
					// Cancel leaves the user on the current screen, and only OK continues to the
					// live screen.
					startLiveActivity();
				}

				@Override
				public void Trigger(Object o) {
				}
			});
			confirmDialog.show();
		} else {
			startLiveActivity();
		}
	}
	
	private void postMinisizeWatchEvent() {
		MinisizeWatchInfo minisizeWatchInfo = new MinisizeWatchInfo();
		minisizeWatchInfo.setType(0);
		EventBusManager.getInstance().getEventBus().post(minisizeWatchInfo);
	}

	private void startLiveActivity() {
		EventAgentWrapper.onEvent(getContext(), "start_live", "from", "square");
		EventAgentWrapper.onEvent(getContext(), "home_send_live_click");
		
		Intent intent = new Intent(getContext(),
				PrepareLiveActivity.class);

		intent.putExtra("JUMP_TYPE",
				"JUMP_LIVE");
		// Passes the value startLive stored, which separates the two live buttons (false for bwu,
		// true for b0z).
		intent.putExtra("mode_hailiao", hailiaoMode);
		getContext().startActivity(intent);
	}
	
	private void startLive(boolean hailiaoMode) {
		// Stored first because the permission callback runs later and startLiveActivity reads the
		// field, not this parameter.
		this.hailiaoMode = hailiaoMode;
		postMinisizeWatchEvent();
		
		// Unsupported hardware stops here, before any login or permission check, and leaves the
		// menu open.
		if (!HardwareSupport.isSupported()) {
			NotSupportOldPhoneLive mNotSupportOldPhoneLive = new NotSupportOldPhoneLive(getContext());
			mNotSupportOldPhoneLive.show();
			return;
		}

		Activity activity = getActivity();

		if (UserUtilsLite.isLogin()) {
			if (activity == null) {
				return;
			}
			PermissionManager permissionManager=new PermissionManager();
			permissionManager.requestLivePermissions(getActivity(),new PermissionManager.PermissionRequstCallBack() {
				@Override
				public void onSuccess() {
					showLiveConfirmDialog();
				}

				@Override
				public void onFail() {
				}
			});
			// Runs right after the request is issued, so the menu slides away without waiting for
			// the permission result.
			hide();
		}else{
			// A logged-out user is sent to login and the menu is not hidden.
			ActivityJumpUtils.jumpLoginActivity(getActivity());
		}
	}

	private AccelerateInterpolator accelerateInterpolator;

	public Activity getActivity() {
		// This assumes the view was inflated with an Activity context; the cast throws for any
		// other Context.
		return (Activity) getContext();
	}

	public void hide() {
		LivingLog.logArgs("MainFloatActionMenu", "hide:mIsHideAniming:", mIsHideAniming);
		// The flag becomes true only once the fade's start callback fires and false on end or
		// cancel, so a second tap during the fade does nothing.
		if(mIsHideAniming) {
			return;
		}
		animateHide(hideAnimListener);
		handler.removeCallbacksAndMessages(null);
	}

	private boolean mIsHideAniming = false;

	private class BaseAnimListener implements Animator.AnimatorListener {
		@Override
		public void onAnimationStart(Animator animator) {

		}

		@Override
		public void onAnimationEnd(Animator animator) {

		}

		@Override
		public void onAnimationCancel(Animator animator) {

		}

		@Override
		public void onAnimationRepeat(Animator animator) {

		}
	}
	private BaseAnimListener hideAnimListener = new BaseAnimListener() {
		@Override
		public void onAnimationStart(Animator animator) {
			super.onAnimationStart(animator);
			mIsHideAniming = true;
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			super.onAnimationEnd(animator);
			mIsHideAniming = false;
			// INVISIBLE rather than GONE keeps the view's space in the layout while hidden.
			setVisibility(INVISIBLE);
		}

		@Override
		public void onAnimationCancel(Animator animator) {
			super.onAnimationCancel(animator);
			// Cancel also lands here. show() cancels first and only then sets VISIBLE, because
			// this callback would otherwise leave the menu invisible.
			setVisibility(INVISIBLE);
			mIsHideAniming = false;
		}
	};

	private void animateHide(Animator.AnimatorListener listener) {
		buttonContainer.animate()
				.setInterpolator(accelerateInterpolator)
				.translationY(menuTranslationY)
				.setDuration(400)
				.start();

		backgroundView.animate()
				.setInterpolator(accelerateInterpolator)
				.translationY(backgroundTranslationY)
				.setDuration(400)
				.start();

		// Only the 300 ms fade carries the listener, so the view turns INVISIBLE while the 400 ms
		// slides of panel and backdrop are still finishing.
		animate().alpha(0)
				.setInterpolator(accelerateInterpolator)
				.setDuration(300)
				.setListener(listener)
				.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bwo:
				postMinisizeWatchEvent();
				// When VideoUtil.isVideoPublishing() is true, both this button and shooting go through VideoUtil.o
				// instead of the recorder paths.
				if (VideoUtil.isVideoPublishing()) {
					VideoUtil.showVideoPublishing(getContext());
				} else {
					// useNativeRecorder is never changed here, so true is always passed.
					ToffeePluginUtil.openVideoUpload(getActivity(), useNativeRecorder);
				}
				hide();
				EventAgentWrapper.onEvent(AppEnvLite.getContext(), "uploading_click");
				break;

			case R.id.b3h:
				hide();
				break;

			case R.id.bwq:
				postMinisizeWatchEvent();
				hide();
				EventAgentWrapper.onEvent(AppEnvLite.getContext(), "dynamic_click");
				break;

			case R.id.bwu:
				startLive(false);
				break;

			case R.id.b0z:
				EventAgentWrapper.onEvent(v.getContext(), "home_live_connection");
				startLive(true);
			break;
			case R.id.bws:
				postMinisizeWatchEvent();
				
				EventAgentWrapper.onEvent(getContext(), "start_making_video", "from", "square");
				if (VideoUtil.isVideoPublishing()) {
					VideoUtil.showVideoPublishing(getContext());
				} else {
					ArrayList<String> list = new ArrayList<String>();
					// A null or empty videoPath yields an empty list rather than a list holding an
					// empty entry.
					if (!TextUtils.isEmpty(videoPath)) {
						list.add(videoPath);
					}
					LocalVideoManager.startLocalVideo((Activity) getContext(), true, "prepare", list, -1, useNativeRecorder);
				}
				hide();
				EventAgentWrapper.onEvent(AppEnvLite.getContext(), "shoot_click");
				break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * Finds the menu's panel of buttons and its backdrop (R.layout.main_float_action_menu) and
	 * listens to each button; the hide slides them down by their own height.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		buttonContainer = findViewById(R.id.main_float_buttons);
		backgroundView = findViewById(R.id.main_float_bg);
		// Buttons missing from the layout are skipped instead of failing.
		for (int id : new int[]{R.id.bwo, R.id.b3h, R.id.bwq, R.id.bwu, R.id.b0z, R.id.bws}) {
			View button = findViewById(id);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
		// Both panel and backdrop slide by a fixed 240 dp, converted to pixels for the current
		// screen density.
		menuTranslationY = DisplayUtils.dpToPx(240);
		backgroundTranslationY = DisplayUtils.dpToPx(240);
	}

	/** Shows the menu at once: visible, opaque, its panel and backdrop back in place after a hide. */
	public void show() {
		// Cancelling any running hide first stops its end or cancel callback from overriding the
		// visibility, alpha and translation reset below.
		animate().cancel();
		buttonContainer.animate().cancel();
		backgroundView.animate().cancel();
		setVisibility(VISIBLE);
		setAlpha(1);
		buttonContainer.setTranslationY(0);
		backgroundView.setTranslationY(0);
	}
}
