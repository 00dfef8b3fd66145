/*
 * Drives the controls of a local video recording screen. It inflates the layout and handles every
 * button click itself, passing camera switch and delete to a LiveControlListener and record start,
 * finish and too-short events to an OnStateListener. A Timer posts message 501 every second to a
 * WeakHandler. handleTimerMessage then counts seconds on the main thread, moves the progress bar
 * and time label, and finishes the recording at 61 ticks. A recording shorter than 6 ticks counts
 * as too short, and a mark on the bar shows that point; pausing stops the timer and resets the
 * recording UI.
 */
package com.bralefen.effvideo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.didiglobal.booster.instrument.ShadowToast;
import com.bralefen.GlobalFunctionsLite;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.WeakHandler;
import com.bralefen.effvideo.view.Popups;
import com.bralefen.localvideosdk.R;
import com.bralefen.screenrecorder.VideoUploadData;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.StringUtilsLite;
import com.bralefen.utils.ToastUtils;
import com.bralefen.view.IndicatorLayout;
import com.bralefen.views.HorizonalProgressView;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener and as the IHandler of its WeakHandler, so both clicks and timer
 * ticks land in this instance.
 */
public class LocalVideoControlFragment extends BaseFragment implements View.OnClickListener, WeakHandler.IHandler {
	ViewGroup rootView;
    View contentContainer;
    View effectTab;
    View tabFirst;
	View tabSecond;
	View faceuButton;
	View softenButton;
	Button deleteButton;
	Button switchButton;
	View recordHint;
	Button recordButton;
	private View albumButton;

	private RelativeLayout recordAnimLayout;
	View recordToggle;

	private HorizonalProgressView progressView;
	private View blinkContainer;
	private View blinkView;
	private TextView timeText;
	private IndicatorLayout indicatorLayout;
	/**
	 * Output file for the recording, built in prepareOutputPath from the cache folder and the
	 * creation time in milliseconds, and handed to OnStateListener callbacks.
	 */
	private String videoPath = null;
	private String cacheDir = null;
	/**
	 * -1 matches no Configuration orientation, so while it holds that value setRecordingState uses
	 * the portrait margins for the record hint.
	 */
	private int orientation = -1;
	/**
	 * Passed to VideoUploadData.isPengpengVideo to decide whether the album button shows;
	 * setShowType must run before onCreateView to affect the first layout.
	 */
	private int showType = 1;
	private boolean showPic = true;
	LiveControlListener liveControlListener = null;


	/**
	 * Set in onPause and cleared in onResume; timer ticks that arrive while it is true are
	 * ignored.
	 */
	boolean paused = false;
	/**
	 * Receives the timer ticks (501) and the delayed indicator hide (4001) through handleMessage.
	 */
	WeakHandler handler = new WeakHandler(this);

	/**
	 * Looked up again on every positionProgressMark call and stays null until the first one.
	 */
	View progressMark = null;
	/**
	 * Counts timer ticks; incremented and read on the main thread.
	 */
	private int recordSeconds = 0;
	/**
	 * Timer and task are created together in startTimer and nulled together in stopTimer; a null
	 * timer also tells handleTimerMessage that recording has stopped.
	 */
	private Timer timer = null;
	private TimerTask timerTask = null;
	private OnStateListener stateListener = null;

	/**
	 * The arguments Bundle is empty; settings arrive through the setters instead.
	 */
	public static LocalVideoControlFragment createInstance() {
		LocalVideoControlFragment f = new LocalVideoControlFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.activity_shortvideo_ctrl, container, false);
        this.rootView = root;

        contentContainer = root.findViewById(R.id.content);

		effectTab = root.findViewById(R.id.effect_tab);
		effectTab.setOnClickListener(this);

		((TextView)root.findViewById(R.id.tv_user_name)).setText(UserUtilsLite.getNickname());

		recordHint = root.findViewById(R.id.record_hint);
		TextView more_action = ((TextView)root.findViewById(R.id.more_action));
		more_action.setText(UserUtilsLite.getUserId());
		faceuButton = root.findViewById(R.id.btn_faceu);
		tabFirst = root.findViewById(R.id.tab_faceu);
		tabSecond = root.findViewById(R.id.btn_gift);
		tabSecond.setOnClickListener(this);
		softenButton = root.findViewById(R.id.btn_soften);
		softenButton.setOnClickListener(this);

		albumButton = root.findViewById(R.id.local_album_jump);
		albumButton.setOnClickListener(this);

		// Reads showType as it stands at view creation; setRecordingState(false) repeats the same
		// check when it restores the idle controls.
		if(VideoUploadData.isPengpengVideo(showType)) {
			albumButton.setVisibility(View.GONE);
		}

		tabFirst.setOnClickListener(this);

		recordButton = (Button)root.findViewById(R.id.btn_record_start);
		deleteButton = (Button)root.findViewById(R.id.btn_delete);
		switchButton =  (Button)root.findViewById(R.id.camera_flip_button);
		deleteButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		switchButton.setOnClickListener(this);

		// Listeners must be set before the view is created for this check and updateDeleteButton
		// to see them.
		if (liveControlListener != null && !liveControlListener.shouldShowSwitchCamera()) {
			switchButton.setVisibility(View.GONE);
		}

		updateDeleteButton();
		setRecordButtonBackground(false);

		Context context = getActivity().getApplicationContext();
		Animation alphaUpAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_up);
		Animation alphaDownAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_down);

		RelativeLayout titleLayout = (RelativeLayout)root.findViewById(R.id.top_top);
		recordAnimLayout = (RelativeLayout)root.findViewById(R.id.video_container);
		recordAnimLayout.animate();
		recordToggle = root.findViewById(R.id.record_toggle);
		recordToggle.setOnClickListener(this);

		progressView = (HorizonalProgressView)root.findViewById(R.id.progress);
		progressView.setProgressColor(getResources().getColor(R.color.progress_color));
		progressView.setTrackColor(getResources().getColor(R.color.progress_track_color));
		progressView.setRounded(true);

		blinkContainer = root.findViewById(R.id.blink_container);
		blinkView = root.findViewById(R.id.blink_view);

		timeText = (TextView)root.findViewById(R.id.record_time);

		// The output path is fixed once per view. The mark lookup needs effectTab, so it runs
		// after the lookups above.
		prepareOutputPath();
		positionProgressMark();
		return root;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onDetach() {

		super.onDetach();
	}

	/**
	 * Stops ticking first so no tick counts after the pause, then clears the bar and restores the
	 * idle controls without reporting a finish or a too-short recording to the state listener.
	 */
	@Override
	public void onPause() {
		stopTimer();
		super.onPause();
		paused = true;
		resetProgress(false);
		if (recordToggle != null) {
			setRecordingState(false);
		}
	}

	/**
	 * Shows the mark at the 5-second point again, since a recording may have hidden it.
	 */
	@Override
	public void onResume() {

		super.onResume();
		paused = false;
		positionProgressMark();
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {

		super.onViewCreated(v, savedInstanceState);
	}

	/**
	 * Resets both tabs to unselected with their normal backgrounds; either tab may be null before
	 * the view exists.
	 */
	public void clearTabSelection(boolean unselect) {
		if (tabSecond != null) {
			tabSecond.setSelected(false);
			tabSecond.setBackgroundResource(R.drawable.btn_gift_normal);
		}
		if (tabFirst != null) {
			tabFirst.setSelected(false);
			tabFirst.setBackgroundResource(R.drawable.tab_faceu_normal);
		}
	}
	public void resetFilter() {
		clearTabSelection(true);
	}

	/**
	 * Dispatches by view id. The record start button does not start recording; it logs an event
	 * and finishes the host activity. Recording is toggled by record_toggle instead.
	 */
	@Override
	public void onClick(View arg) {
		int id = arg.getId();
		if (id == R.id.camera_flip_button) {
			if (liveControlListener != null) {
				liveControlListener.onSwitchCameraClick();
			}
		} else if (id == R.id.btn_delete) {
			if (liveControlListener != null) {
				liveControlListener.onDeleteClick();
			}
		} else if (id == R.id.btn_record_start) {
			EventAgentWrapper.onEvent(getActivity(), "local_record_video_click_close");
			if (getActivity() != null)
				getActivity().finish();
		} else if (id == R.id.tab_faceu) {
			EventAgentWrapper.onEvent(activity, "short_video_faceu_clicked");
			showFaceuPopup();
		} else if (id == R.id.btn_soften) {
			EventAgentWrapper.onEvent(activity, "short_video_soften_clicked");
			showSoftenPopup();
		} else if (id == R.id.local_album_jump) {
			JumpHelper.jumpToLocalAlbum(getActivity(), "INTENT_SHOW_PIC", true, false, showPic);
		} else if (id == R.id.btn_gift) {
			EventAgentWrapper.onEvent(activity, "short_video_gift_clicked");
			showGiftPopup();
		} else if (id == R.id.filter_reset) {
			resetFilter();
		} else if (id == R.id.effect_tab) {
			resetFilter();
		} else if (id == R.id.record_toggle) {
			toggleRecord();
		} else if (id == R.id.btn_unsupported) {
			showUnsupportedToast();
		}
	}

	/**
	 * Each popup refuses to open on SDK versions at or above
	 * LocalVideoManager.getMaxSupportedSdk() and shows the unsupported tip instead.
	 */
	private void showFaceuPopup() {
		if (Build.VERSION.SDK_INT >= LocalVideoManager.getMaxSupportedSdk()) {
			ToastUtils.showToast(getActivity(), StringUtilsLite.getString(R.string.unsupported_tip));
			return;
		}
		final Popups popups = new Popups(getActivity());
		popups.setContentLayout(R.layout.popup_faceu);
		bindPopupDismiss(popups);
		popups.showAt(faceuButton);
	}

	private void showSoftenPopup() {
		if (Build.VERSION.SDK_INT >= LocalVideoManager.getMaxSupportedSdk()) {
			ToastUtils.showToast(getActivity(), StringUtilsLite.getString(R.string.unsupported_tip));
			return;
		}
		final Popups popups = new Popups(getActivity());
		popups.setContentLayout(R.layout.popup_soften);
		bindPopupDismiss(popups);
		popups.showAt(softenButton);
	}

	/**
	 * A tap anywhere on the popup content closes it.
	 */
	private void bindPopupDismiss(final Popups popups) {
		popups.getContentView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popups.dismiss();
			}
		});
	}

	private void showGiftPopup() {
		if (Build.VERSION.SDK_INT >= LocalVideoManager.getMaxSupportedSdk()) {
			ToastUtils.showToast(getActivity(), StringUtilsLite.getString(R.string.unsupported_tip));
			return;
		}
		final Popups popups = new Popups(getActivity());
		popups.setContentLayout(R.layout.popup_gift);
		bindPopupDismiss(popups);
		popups.showAt(faceuButton);
	}

	/**
	 * Switches the delete button's background, not the record button's, between the recording and
	 * normal drawables; it does nothing before the view exists.
	 */
	public void setRecordButtonBackground(boolean recording) {
		if (deleteButton != null) {
			if (recording) {
				deleteButton.setBackgroundResource(R.drawable.btn_delete_recording);
			} else {
				deleteButton.setBackgroundResource(R.drawable.btn_delete_normal);
			}
		}
	}

	/**
	 * The selected state of recordToggle is the recording flag: selected means a recording runs
	 * and a tap finishes it. Otherwise a start needs either no state listener or that listener's
	 * consent through canStartRecord.
	 */
	public void toggleRecord() {
		EventAgentWrapper.onEvent(getActivity(), "local_record_video_click");
		if (recordToggle.isSelected()) {
			finishRecording(true);
		} else {
			if (stateListener == null || stateListener.canStartRecord()) {
				// startRecording runs before the controls switch, so onRecordStart is called while
				// the idle controls still show.
				startRecording();
				setRecordingState(true);
			}
		}
	}

	public void setLiveControlListener(LiveControlListener listener) {
		this.liveControlListener = listener;
	}

	public void setOnStateListener(OnStateListener listener) {
		this.stateListener = listener;
	}

	public void setShowType(int type) {
		showType = type;
	}

	/**
	 * Restarts the count from zero. The first tick fires at once, and because the bar and label
	 * show one less than the count, that first tick still shows 00:00.
	 */
	public void startRecording() {
		stopTimer();
		recordSeconds = 0;
		if (progressView != null) {
			// 61 steps: tick n shows n-1 and tick 61 finishes the recording, so the bar tops out
			// at 59 of 61.
			progressView.setMax(61);
			progressView.setProgress(recordSeconds);
		}
		updateTimeText();
		startTimer();
		resetRecordUi();

		if (stateListener != null) {
			stateListener.onRecordStart(videoPath);
		}
	}

	/**
	 * Fewer than 6 ticks is too short: the bar resets, the indicator and mark return unless
	 * toCancel, and onRecordTooShort gets the path. Otherwise the mark hides and
	 * onRecordFinish(true) follows. For example, stopping after tick 5 (shown as 00:04) is too
	 * short, while tick 6 (00:05) is long enough.
	 */
	public void stopRecording(boolean toCancel, boolean stopFromButton) {
		stopTimer();
		if (recordSeconds < 6) {
			resetProgress(false);
			EventAgentWrapper.onEvent(getActivity(), "local_record_video_less_ten_second");
			if (!toCancel) {
				showFirstIndicator();
				positionProgressMark();
			}

			if (stateListener != null) {
				stateListener.onRecordTooShort(videoPath);
			}
		} else {
			resetProgress(stopFromButton);
			hideProgressMark();
			// The finished toast needs a state listener as well as a stop from the button.
			if (stopFromButton && stateListener != null) {
				ShadowToast.show(ShadowToast.makeText(activity, StringUtilsLite.getString(R.string.record_finished_tip), 0));
			}
			if (stateListener != null) {
				stateListener.onRecordFinish(true);
			}
		}
		EventAgentWrapper.onEvent(getActivity(), "local_record_video_total_seconds");
	}

	/**
	 * Used both by a second tap on the toggle and by the 61st tick; in both cases it is a
	 * non-cancel stop.
	 */
	public void finishRecording(boolean stopFromButton) {
		stopRecording(false, stopFromButton);

		setRecordingState(false);
	}

	public void showFirstIndicator() {
		showIndicator();
	}

	/**
	 * Clears the bar and the blink animation; the blink container stays visible only for a stop
	 * from the button.
	 */
	public void resetProgress(boolean fromButton) {
		if (progressView != null) {
			progressView.setProgress(0);
		}
		if (blinkContainer != null) {
			if (!fromButton) {
				blinkContainer.setVisibility(View.INVISIBLE);
			}
			blinkView.clearAnimation();
		}
	}

	public void setDeleteVisible(boolean visible) {
		if (deleteButton != null) {
			if (visible) {
				deleteButton.setVisibility(View.VISIBLE);
			} else {
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

    @Override
    public void handleMessage(Message msg) {
        // 4001 hides the indicator, the rest comes from the record timer
        if (msg.what != 4001) {
            handleTimerMessage(msg);
        } else {
            hideIndicator();
        }
    }

	/**
	 * Callbacks to the recording host. The String arguments carry videoPath, and in this class
	 * onRecordFinish is only called with true.
	 */
	public interface OnStateListener {
		boolean canStartRecord();
		void onRecordStart(String s);
		void onRecordFinish(boolean isLong);
		void onRecordTooShort(String s);
	}

	/**
	 * The delete button shows when a listener exists and either does not ask to hide it or asks to
	 * show it; with no listener the button is gone. The second check matters only when
	 * shouldHideDelete is true.
	 */
	private void updateDeleteButton() {
		if (liveControlListener != null && !liveControlListener.shouldHideDelete()) {
			deleteButton.setVisibility(View.VISIBLE);
		} else if (liveControlListener != null && liveControlListener.shouldShowDelete()) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
	}

	private void showUnsupportedToast() {
		ToastUtils.showToast(getActivity(), StringUtilsLite.getString(R.string.unsupported_tip));
	}

	/**
	 * Shows the bar and starts an endless 500 ms fade between full and zero opacity on the blink
	 * view, reversing each cycle. It then puts the mark back and hides the indicator.
	 */
	private void resetRecordUi() {
		if (progressView != null) {
			progressView.setVisibility(View.VISIBLE);
		}

		if (blinkContainer != null) {
			blinkContainer.setVisibility(View.VISIBLE);
			AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
			alphaAnim.setDuration(500);
			alphaAnim.setRepeatCount(Animation.INFINITE);
			alphaAnim.setRepeatMode(Animation.REVERSE);
			blinkView.setAnimation(alphaAnim);
		}

		positionProgressMark();
		hideIndicator();
	}

	private void updateTimeText() {
		if (timeText != null) {
			// Shows one less than the tick count, floored at 0, as mm:ss; for example, 31 ticks
			// give 30, shown as 00:30.
			int displaySeconds = Math.max(0, recordSeconds - 1);
			timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", displaySeconds / 60, displaySeconds % 60));
		}
	}

	private void hideProgressMark() {
		if (progressMark != null) {
			progressMark.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Recording hides every control except the toggle and positions the record hint. Idle restores
	 * the controls, with the album button still subject to showType and the delete button to
	 * updateDeleteButton.
	 */
	private void setRecordingState(boolean recording) {
		if (recording) {
			recordToggle.setSelected(true);
			recordToggle.setBackgroundResource(R.drawable.record_toggle_recording);
			recordButton.setVisibility(View.INVISIBLE);
			albumButton.setVisibility(View.INVISIBLE);
			switchButton.setVisibility(View.INVISIBLE);
			deleteButton.setVisibility(View.INVISIBLE);
			softenButton.setVisibility(View.INVISIBLE);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (getView() != null) {
					// Uses the height of a 9:16 area half the view's width. A view 1200 wide and
					// 1200 high gives 600*16/9 = 1066, so diff is 134 and the bottom margin is 134
					// px minus 33 dp.
					int height = getView().getWidth() / 2 * 16 / 9;
					int diff = getView().getHeight() - height;

					RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recordHint.getLayoutParams();
					layout.bottomMargin = diff - DisplayUtils.dpToPx((float) 33);
					layout.rightMargin = DisplayUtils.dpToPx((float) 12);
					recordHint.setLayoutParams(layout);
				}
			} else {
				RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) recordHint.getLayoutParams();
				layout.bottomMargin = DisplayUtils.dpToPx((float) 53);
				layout.rightMargin = DisplayUtils.dpToPx((float) 17);
				recordHint.setLayoutParams(layout);
            }
			// In both states the hint is positioned but left invisible.
			recordHint.setVisibility(View.INVISIBLE);
		} else {
			recordToggle.setSelected(false);
			recordToggle.setBackgroundResource(R.drawable.record_toggle_normal);
			recordHint.setVisibility(View.INVISIBLE);
			recordButton.setVisibility(View.VISIBLE);
			switchButton.setVisibility(View.VISIBLE);
			if(!VideoUploadData.isPengpengVideo(showType)) {
				albumButton.setVisibility(View.VISIBLE);
			}
			updateDeleteButton();
			softenButton.setVisibility(View.VISIBLE);
        }
	}

	private void hideIndicator() {
		if (indicatorLayout != null && indicatorLayout.getVisibility() == View.VISIBLE) {
			indicatorLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Centres the indicator over the 5-of-61 point of the bar, using the bar's measured width and
	 * left edge. It then schedules 4001 to hide it after 3 seconds. Before layout these widths are
	 * 0, and getView() must be non-null.
	 */
	@TargetApi(17)
	private void showIndicator() {
		int progressWidth = progressView.getWidth();
		int progressPadding = progressView.getLeft();
		if (indicatorLayout == null) {
			indicatorLayout = (IndicatorLayout)getView().findViewById(R.id.finish_indicator);
		}
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)indicatorLayout.getLayoutParams();
		int indicatorWidth = indicatorLayout.getWidth();
		int offset = DisplayUtils.dpToPx((float) 2);
		// For example, a bar at left 40 with width 610 and an indicator 100 wide gives 40 +
		// 610*5/61 - 50 = 40.
		param.setMargins(progressPadding + progressWidth * 5 / 61 - indicatorWidth / 2, 0, 0, offset);
		indicatorLayout.setLayoutParams(param);
		indicatorLayout.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(4001, 3000);
	}

	// places the mark at 5 of the 61 seconds on the progress bar
	private void positionProgressMark() {
		// The bar width comes from the screen width minus the two padding dimensions, not from the
		// measured bar, so this works before layout. A 1080 px screen with paddings of 30 and 50
		// gives 1000, and 1000*5/61 = 81.
		progressMark = effectTab.findViewById(R.id.progress_mark);
		int padding = getResources().getDimensionPixelSize(R.dimen.progress_padding_left);
		int rightPadding = getResources().getDimensionPixelSize(R.dimen.progress_padding_right);
		int screenWidth = DisplayUtils.getScreenWidth();
		int progressWidth = screenWidth - padding - rightPadding;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)progressMark.getLayoutParams();
		int markWidth = getResources().getDimensionPixelSize(R.dimen.progress_mark_width);
		params.setMargins(padding + progressWidth * 5 / 61 - markWidth / 2, 0, 0, 0);
		progressMark.setLayoutParams(params);
		// Makes the mark visible every time, including after handleTimerMessage hid it at tick 6.
		progressMark.setVisibility(View.VISIBLE);
	}

	/**
	 * Cancels and drops both, so startTimer builds fresh ones; a cancelled java.util.Timer cannot
	 * schedule new tasks.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	private void startTimer() {
		if (timer == null) {
			timer = new ShadowTimer("\u200Bcom.bralefen.effvideo.LocalVideoControlFragment");
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				public void run() {
					// The handler increments the count on the main thread.
					handler.sendEmptyMessage(501);
				}
			};
			// Period of 1000 ms with no initial delay, so the first tick comes at once.
			timer.scheduleAtFixedRate(timerTask, 0, 1000);
		}
	}

	/**
	 * Creates the cache folder if it is missing and names the file by the current time in
	 * milliseconds, so each view creation gets a new path.
	 */
	private void prepareOutputPath() {
		cacheDir = GlobalFunctionsLite.getAppCachePath(getActivity()) + "video/cache/";
		File fileCacheDir = new File(cacheDir);
		if (!fileCacheDir.exists()) {
			fileCacheDir.mkdirs();
		}
		long timestamp = System.currentTimeMillis();
		videoPath = cacheDir + timestamp + ".mp4";
	}

	private void handleTimerMessage(Message msg) {
		if (msg.what == 501) {
			// Ticks already queued when stopTimer nulled the timer, or arriving during a pause,
			// are dropped.
			if (paused || timer == null) {
				return;
			}
			recordSeconds++;
			// At 6 ticks the minimum length is reached, so the mark hides.
			if (recordSeconds == 6) {
				hideProgressMark();
			}
			if (recordSeconds < 61) {
				progressView.setProgress(Math.max(0, recordSeconds - 1));
				updateTimeText();
			} else {
				// The 61st tick ends the recording as if it had been stopped from the button.
				finishRecording(true);
			}
		}
	}
}
