package com.bralefen.detail;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.core.view.ViewCompat;
import cn.ruzuo.hj.R;
import com.engine.imageloader.FrescoImageLoader;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.WeakHandler;
import com.bralefen.bean.AuchorBean;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.detail.exitrecommend.ExitRecommendManager;
import com.bralefen.detail.floatwindow.WatchesLiveFloatWindowHelper;
import com.bralefen.detail.gift.RenderGiftInfo;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.livingback.LivingBackFragment;
import com.bralefen.detail.refactor.ModeDispatch;
import com.bralefen.detail.refactor.OnLinkUpdateFrameListener;
import com.bralefen.detail.refactor.livefeature.LiveStateBean;
import com.bralefen.detail.refactor.livefeature.link.LinkWatchWrapperListener;
import com.bralefen.detail.refactor.livefeature.link.pk.PKViewsGroup;
import com.bralefen.dylayout.render.DyMediaRenderView;
import com.bralefen.faceu.FaceuController;
import com.bralefen.faceu.ILiveFaceu;
import com.bralefen.gift.anim.AnimCaptureCallback;
import com.bralefen.gift.anim.EffectAnimCallback;
import com.bralefen.immerse.MarginWindowInsetsKt;
import com.bralefen.lashou.NobleIdGlobalState;
import com.bralefen.live.WatchesPagerManager;
import com.bralefen.live.bean.ItemData;
import com.bralefen.live.guesslike.LiveChannelDataLoader;
import com.bralefen.live.layout.LiveLayoutManager;
import com.bralefen.live.quit.caption.CaptionFragment;
import com.bralefen.live.sei.SeiManager;
import com.bralefen.main.keybroaddialog.InterJ;
import com.bralefen.main.liveroomkeybroaddialog.LiveRoomKeyBroadCallBack;
import com.bralefen.me.accountswitch.AccountSwitchActivity;
import com.bralefen.ogre.Ogre3DController;
import com.bralefen.playgame.FaceuGameManager;
import com.bralefen.proom.link.ProomLinkCompat;
import com.bralefen.secretlive.SecretLiveView;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.BitmapUtilsLite;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.HjGT;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video_render.DisplayMode;
import com.bralefen.video_render.IWarningListener;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.views.RenderSurfaceView;
import com.bralefen.video_render.widget.BaseWidget;
import com.bralefen.video_render.widget.H264Widget;
import com.bralefen.view.payBean.extraTitle.GiftExtraTitleManager;
import com.bralefen.views.VerticalViewPager;
import com.bralefen.views.emojiedit.EditInputView;
import com.bralefen.views.live.WatchesGuideView;
import com.prinono.zego.MultiSyncListener;
import com.prinono.zego.MultiSyncPull;
import com.prinono.zego.PlayView;
import com.prinono.zego.lianmaipk.callback.LianmaiPkManagerProvider;
import com.prinono.zego.lianmaipk.callback.LianmaiPkVideoCoverManager;
import java.util.concurrent.atomic.AtomicBoolean;

public class WatchesListActivity extends BaseFragmentActivity implements
		WeakHandler.IHandler,ActivityRotateHelper.RotateListener,
        NobleIdGlobalState.NobleIdStateListener,
        LiveLayoutManager.LayoutChangeListener,
		LinkWatchWrapperListener, CaptionFragment.OnFragmentInteractionListener, MultiSyncListener, GiftExtraTitleManager.GiftExtraTitleListener, LianmaiPkManagerProvider, IWarningListener, LiveChannelDataLoader.ChannelLoadHelper, LivingBackFragment.Listener {

	String liveId;

	private String channelTag;
	private int feedCount;
	private int currentIndex;

	private ActivityRotateHelper rotateHelper;

	private VerticalViewPager viewPager;
	private RelativeLayout rootLayout;
	private RenderSurfaceView surfaceView;

	private PlayView playView;

	private SimpleWatchWrapper watchWrapper = new SimpleWatchWrapper(this, WatchesLiveFloatWindowHelper.Companion.isFloatWindowShowing());

	private WatchesPagerManager pagerManager;
	private WatchesListLoadMore loadMore;

	private AuchorBean anchor = new AuchorBean();

	private EditInputView inputView;

	LiveFeed liveFeed;

	private String settings;

	private int displayMode;
	private boolean isPaused = false;
	private AtomicBoolean atomicFlag = new AtomicBoolean(false);

	private WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
	private boolean fullscreenMode = false;
	private long bufferStartTime;
	private long startTime;
	public int sourceType;
	private String background;
	private int pendingMode;
	private boolean commentEnabled;
	private long lastBufferTime = 0;
	public String fromTag;
	private SeiManager seiManager;
	private boolean isBackground = false;
	private boolean guideFocusShown = false;
	private boolean firstLoad = false;

	private LivingBackHelper livingBackHelper = new LivingBackHelper();

	private int mode =1;

	private ProomLinkCompat proomLinkCompat = new ProomLinkCompat();

	public ModeDispatch modeDispatch = new ModeDispatch();


	private LianmaiPkVideoCoverManager lianmaiVideoCoverManager;
	PKViewsGroup pkViewsGroup;

	private H264Widget h264Widget = null;

	private volatile boolean canShowGuide = false;
	private volatile boolean shouldShowGuide = false;

	public String channelId2;

	private boolean autoScrollEnabled = true;

	FaceuController faceuController = new FaceuController();

	private Ogre3DController ogreController = new Ogre3DController();

	int layerCount = 0;
	private int switchCount = 0;

	ExitRecommendManager exitRecommendManager = ExitRecommendManager.getInstance();

	private boolean fromFloatWindow = false;
	private String currentCoverUrl = null;
	private volatile boolean released = false;

	private FaceuGameManager faceuGameManager;

	public SecretLiveView secretLiveView;
	private String appChannel;
	private String anchorId;
	private String backupChannel;
	private String backupSn;

    /**
     * Wires the play view to the pager, link wrapper, background rendering, close handling and
     * keyboard. playView, viewPager and the render surface must already exist. It then adds the
     * play view to the root layout.
     */
    private void initPlayView() {
        playView.proomViewsGroup.setHost(this);
        playView.setScrollController(viewPager);
        playView.setLoadingView(getLoadingView());
        playView.setLiveStateListener(liveStateListener);
		playView.setGameCallback(faceuGameManager);

		if (playView != null) {
			MultiSyncPull.Companion.getInstance().addObserver(playView.h5SyncObserver);
		}

        pkViewsGroup = playView.getPkViewsGroup();
        lianmaiVideoCoverManager = pkViewsGroup.getVideoCoverManager();
        watchWrapper.getLinkWatchWrapper().setViewsGroups(playView.linkViewsGroup, playView.pkViewsGroup);
		// Link frame updates are passed on to the game manager when one exists.
		watchWrapper.getLinkWatchWrapper().setOnLinkUpdateFrameListener(new OnLinkUpdateFrameListener() {
			@Override
			public void onFrameUpdated() {
				if (faceuGameManager != null) {
					faceuGameManager.onLinkFrameUpdated();
				}
			}
		});

		// Only Faceu selection and clearing act here. The gift and effect calls do nothing, and
		// isFaceuPlaying always reports false.
		playView.linkViewsGroup.setLiveFaceu(new ILiveFaceu() {
			@Override
			public void prepareEffect(GiftEffectModel model, int bgAlpha) {

			}

			@Override
			public void playGift(RenderGiftInfo data, EffectAnimCallback callbackH264, AnimCaptureCallback callbackGif) {
 			}

			@Override
			public void playGiftOnTop(RenderGiftInfo data, EffectAnimCallback callbackH264, AnimCaptureCallback callbackGif) {
			}

			@Override
			public void playGiftInMask(RenderGiftInfo data, EffectAnimCallback callbackH264, AnimCaptureCallback callbackGif) {
			}

			@Override
			public void playEffect(GiftEffectModel model, EffectAnimCallback callbackH264, AnimCaptureCallback callbackGif, int bgAlpha) {
			}

			@Override
			public void onFaceuItemChanged(ItemData data) {
				if (faceuController != null) {
					if (data.isSelected()) {
						faceuController.addFaceu(data.id);
					} else {
						faceuController.removeFaceu(data.id);
					}
				}
			}

			@Override
			public boolean isFaceuPlaying() {
				return false;
			}

			@Override
			public void clearFaceu() {
				// A local copy is used so the null check and the call see the same reference.
				FaceuController temp = faceuController;
				if (temp != null) {
					temp.clearAll();
				}

			}

			@Override
			public void stopEffects() {
			}
		});

        watchWrapper.getLinkWatchWrapper().setLayoutManager(getLayoutManager());
        playView.setBackgroundListener(new PlayView.onBackgroupToSurfaceListener() {
			@Override
			public void onShowVoiceBackground(String dynamicImgUrl, String imgUrl) {
				LivingLog.debug("WatchesActivity", "--onShowVoiceBackgroup--dynamicImgUrl =" + dynamicImgUrl + ",imgUrl:" + imgUrl);
				// A dynamic background hides the media widget and the static background. It also
				// removes any previous H264 widget, so at most one H264 widget is attached.
				if (!TextUtils.isEmpty(dynamicImgUrl)) {
					VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
					BaseWidget mediaWidget = engine.getMediaWidget(getUid());
					if (mediaWidget != null) {
						mediaWidget.setVisible(getRenderSurface(), false, true);
					}

					if (watchWrapper.getBackgroundWidget() != null) {
						watchWrapper.getBackgroundWidget().hide();
					}
					if (h264Widget != null) {
						engine.removeWidget(h264Widget, true);
						h264Widget = null;
					}
					H264Widget newWidget = new H264Widget(dynamicImgUrl);
					LivingLog.debug("WatchesActivity", "--onShowVoiceBackgroup--width =" + DisplayUtils.getScreenWidth() + ",height:" + DisplayUtils.getScreenHeight());
					TargetScreenSurface surface = getRenderSurface();
					if (surface != null) {
						if (surfaceView != null) {
							engine.addWidget(newWidget, surface, surfaceView.getViewport(), DisplayMode.CLIP);
							// The field is set only after the widget is added, so it never refers
							// to a widget that was not attached.
							h264Widget = newWidget;
						}
					}
				} else {
					if (h264Widget != null) {
						VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
						engine.removeWidget(h264Widget, true);
						h264Widget = null;
					}
					if (TextUtils.isEmpty(imgUrl)) {
						Bitmap defBitmap = BitmapUtilsLite.decodeResource(WatchesListActivity.this, R.drawable.bsv);
						if (defBitmap != null) {
							if (surfaceView != null) {
								showBackgroundBitmap(defBitmap);
							}
						}
					} else {
						FrescoImageLoader.getInstance().loadBitmap(imgUrl, WatchesListActivity.this,
								new BaseBitmapDataSubscriber() {
									@Override
									protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
										// A failed image load falls back to the bundled drawable,
										// the same one used when no static URL is given.
										Bitmap bitmap = BitmapUtilsLite.decodeResource(WatchesListActivity.this, R.drawable.bsv);
										if (bitmap != null) {
											if (surfaceView != null) {
												showBackgroundBitmap(bitmap);
											}
										}
									}

									@Override
									protected void onNewResultImpl(Bitmap bitmap) {
										// The bitmap is copied because Fresco only keeps the
										// delivered bitmap valid inside this callback, and the
										// background widget keeps using it afterwards.
										final Bitmap newBitmap = bitmap == null ? null : Bitmap.createBitmap(bitmap);
										if (bitmap != null) {
											if (surfaceView != null) {
												showBackgroundBitmap(newBitmap);
											}
										}
									}
								}, "voice_background");
					}
				}
			}

			@Override
			public void onHideVoiceBackground(boolean showOrHideUser) {
				if (watchWrapper.getBackgroundWidget() != null) {
					watchWrapper.getBackgroundWidget().hide();
				}
				if (h264Widget != null) {
					VideoRenderEngine.INSTANCE.removeWidget(h264Widget, true);
					h264Widget = null;
				}
				// The cover URL is cleared before resetCover so the reset does not restore the old
				// cover.
				if (hasCover()) {
					currentCoverUrl = null;
					resetCover();
				}

				VideoRenderEngine engine = VideoRenderEngine.INSTANCE;
				BaseWidget mediaWidget = engine.getMediaWidget(getUid());
				if (mediaWidget != null) {
					mediaWidget.setVisible(getRenderSurface(), true, true);
				}

				if (h264Widget != null) {
					engine.removeWidget(h264Widget, true);
					h264Widget = null;
				}
			}

			// The media widget is hidden so the static background is what shows on the render
			// surface.
			private void showBackgroundBitmap(Bitmap bitmap) {
				if (watchWrapper.getBackgroundWidget() != null) {
					watchWrapper.getBackgroundWidget().show(bitmap, getRenderSurface());
				}
				BaseWidget mediaWidget = VideoRenderEngine.INSTANCE.getMediaWidget(getUid());
				if (mediaWidget != null) {
					mediaWidget.setVisible(getRenderSurface(), false, true);
				}
			}
		});
        playView.setCloseListener(new PlayView.OnCloseLiveClickListener() {
			@Override
			public void onCloseClick() {
				// The close steps run in this order, and each one that handles the close returns.
				// Link-wrapper veto, proom handling, link cancel and the multi-link dialog all
				// come before any guide, recommend or finish.
				if (shouldCloseDirectly()) {
					getActivity();
					finish();
					return;
				}

				if (!watchWrapper.getLinkWatchWrapper().canClose(null)) {
					return;
				}

				if (proomLinkCompat.handleClose(false, null)) {
					return;
				}

				if (playView != null && playView.cancelLink(getLinkInfo())) {
					return;
				}

				if (isMultiLinking(true)) {
					showMultiLinkCloseDialog(true);
					return;
				}

				// Until the new-user guide is over, closing finishes at once without the follow
				// guide or exit recommendation.
				if (!WatchesGuideView.isNewUserGuideOver()) {
					getActivity();
					finish();
				} else if (shouldShowFollowGuide()) {
					showFollowGuide();
				} else if (shouldShowExitRecommend()) {
					showExitRecommend();
				} else {
					getActivity();
					finish();
				}
			}

			@Override
			public void onBackToRoom(String mRoomId) {
				if (!watchWrapper.getLinkWatchWrapper().canClose(mRoomId)) {
					return;
				}

				if (proomLinkCompat.handleClose(false, mRoomId)) {
					return;
				}

				// An empty room id is ignored only after the link and proom checks, so those can
				// still take over the action.
				if (TextUtils.isEmpty(mRoomId)) {
					return;
				}
				boolean isPkBiz = livingBackHelper.isPkRoom(mRoomId);
				boolean isLinkBiz = livingBackHelper.isLinkRoom(mRoomId);
				// dimension4 stays null unless the target is a PK room, or a link room whose
				// current live state is a multi-PK LiveStateBean.
				String dimension4 = null;
				if (isPkBiz) {
					dimension4 = "squarechannel_欢乐PK";
				} else if (isLinkBiz) {
					if (modeDispatch != null && modeDispatch.getCurrentMode() != null && modeDispatch.getCurrentMode().getLiveState() != null && modeDispatch.getCurrentMode().getLiveState() instanceof LiveStateBean) {
						final LiveStateBean stateBean = (LiveStateBean) modeDispatch.getCurrentMode().getLiveState();
						if (stateBean != null) {
							if (stateBean.isMultiPk) {
								dimension4 = "squarechannel_大乱斗";
							}
						}
					}
				}
                getActivity();
				HjGT.jump(WatchesListActivity.this, mRoomId, dimension4);
			}
		});

        // The live id is set before initWithSurface, which receives the render surface and the
        // link stream info.
        playView.setLiveId(channelId2);

        playView.initWithSurface(getRenderSurface(), watchWrapper.getLinkWatchWrapper().getStreamInfo());
        playView.setRotateHelper(rotateHelper);
		ogreController.attach(playView.getOgreContainer());

        proomLinkCompat.bind(playView.proomViewsGroup);

		setupPlayViewCallbacks();
        setupPlayViewModules();

        // The swipe guide is only flagged when there is more than one feed to swipe to, the guide
        // was not cancelled and the activity is in the foreground.
        if (canShowGuide
                && feedCount > 1
                && playView != null
                && playView.watchesGuideView != null
                && !WatchesGuideView.isGuideCancelled()
                && !isPaused
                && !isBackground) {
            shouldShowGuide = true;
        }

        // In this orientation the play view and mode dispatch are switched to landscape and full
        // screen together.
        if (rotateHelper != null
                && rotateHelper.getOrientation() == 2) {
            playView.onLandscapeChanged(true);
            if (modeDispatch != null) {
                modeDispatch.setLandscape(true);
				modeDispatch.setFullScreen(true);
			}
        }
        LivingLog.debug("wzt-watch", "=========playview init-----------------");
		if (rootLayout != null) {
			// Index 1 places the play view above the first child of the root layout. The -1 values
			// are MATCH_PARENT in both directions.
			rootLayout.addView(playView, 1,new ViewGroup.LayoutParams(-1,-1));
			ViewCompat.n0(playView);
			// Posted to the main looper so the top inset is read on a later message, after the
			// play view has been added.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					DyMediaRenderView.Companion.setTopInset(MarginWindowInsetsKt.getTopInset());
				}
			});
		}
        // Full-screen mode wins. Otherwise, on first load, full screen is cleared explicitly.
        if (fullscreenMode) {
            if (modeDispatch != null) {
                modeDispatch.setFullScreen(true);
            }
            enterFullScreen();
        } else if (firstLoad){
            if (modeDispatch != null) {
				modeDispatch.setFullScreen(false);
			}
        }
		if (watchWrapper.getLinkWatchWrapper() != null) {
			watchWrapper.getLinkWatchWrapper().onPlayViewAttached();
		}
        inputView = (EditInputView) findViewById(R.id.aoc);
		if (inputView != null) {
			viewPager.addInterceptView(inputView);
			inputView.setViewPager(viewPager);
			inputView.setHandler(handler, null);
		}

        viewPager.addInterceptView(playView);
        if (anchor != null) {
            inputView.setLiveInfo(liveId, anchor.uid, UserUtilsLite.getUserId(), liveFeed == null ? "" : liveFeed.publicroom);
        }
        playView.setInputView(inputView);
        inputView.setKeyboardCallback(new LiveRoomKeyBroadCallBack() {

			// 记录上次偏移距离位置
			private int lastOffset = -1;

            @Override
            public void onSendText(String text) {

            }

			@Override
			public void keyBroadOnClick(View view) {

			}

            @Override
			public void OnSoftKeyboardStateChangedForOther(boolean visible, final int totalOffset) {
                // -1 means no offset has been applied yet. A hidden keyboard with zero height at
                // that point has nothing to undo.
                if (!visible && totalOffset == 0 && lastOffset == -1) {
                    return;
                }
				if (inputView != null) {
					inputView.onKeyboardStateChanged(visible, totalOffset);
				}
				int monitorHeight = 0;
                if (inputView != null && inputView.isMonitorShown()) {
                    monitorHeight = getContext().getResources().getDimensionPixelSize(R.dimen.mj);
                }

				// Landscape uses the raw keyboard height. Portrait subtracts 45dp and adds the
				// monitor height when the monitor is shown. A closed keyboard (0) always maps to
				// 0. For example, at density 3 with totalOffset 800 and no monitor, the offset is
				// 800 - 135 = 665, so the views move up by 665px.
				final int offset = isLandscape() ? totalOffset : totalOffset == 0 ? 0 : totalOffset - DisplayUtils.dip2px(45F) + monitorHeight;
				// Animations run only when the computed offset changes, so repeated reports of the
				// same height do not restart them.
				if (lastOffset != offset) {
                    // 更新偏移值
                    lastOffset = offset;

					if ( playView != null) {
						playView.h5WatchGroup.notifyKeyboardChange(visible ? "show" : "hide", 0, offset);
						playView.danmakuLayout.animate()
								.translationY(-offset)
								.setInterpolator(new InterJ())
								.setDuration(300)
								.start();
						// This listener stays on the danmaku view's animator, and the same
						// translation is started again. When it ends with offset 0, the input view
						// is told the keyboard is fully hidden.
						playView.danmakuLayout.animate().setListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								// The 300 ms animation can end after the activity has started
								// finishing or the input view is gone.
								if (isFinishing()) {
									return;
								}
								if (inputView == null) {
									return;
								}
								if (offset == 0) {
									inputView.onKeyboardHidden(true);
								}
							}

							@Override
							public void onAnimationCancel(Animator animation) {

							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}
						}).translationY(-offset)
								.setInterpolator(new InterJ())
								.setDuration(300)
								.start();
						playView.tuhaoEnterView.animate()
								.translationY(-offset)
								.setInterpolator(new InterJ())
								.setDuration(300)
								.start();

						// The two fly views are moved only when exactly two exist, because indexes
						// 0 and 1 are read directly.
						if (playView.flyManager != null && playView.flyManager.views != null && playView.flyManager.views.size() == 2) {
							playView.flyManager.views.get(0).animate()
									.translationY(-offset)
									.setInterpolator(new InterJ())
									.setDuration(300)
									.start();
							playView.flyManager.views.get(1).animate()
									.translationY(-offset)
									.setInterpolator(new InterJ())
									.setDuration(300)
									.start();
						}
						if (playView.flyManager != null) {
							playView.giftGroup.onKeyboardChange(visible, offset);
						}


						// The bottom bar is shown only while nothing is pushed up. Any non-zero
						// offset hides it.
						if (offset == 0) {
							playView.bottomView.setVisibility(View.VISIBLE);
						} else {
							playView.bottomView.setVisibility(View.GONE);
						}
					}
				}
			}

			// Runs the same steps as OnSoftKeyboardStateChangedForOther. Changes to one should be
			// mirrored in the other, or the two paths will move the views to different offsets.
			@Override
			public void OnSoftKeyboardStateChangedForViewMeasure(
					boolean visible, final int totalOffset) {

                if (!visible && totalOffset == 0 && lastOffset == -1) {
                    return;
                }

				int monitorHeight = 0;
                if (inputView != null && inputView.isMonitorShown()) {
                    monitorHeight = getContext().getResources().getDimensionPixelSize(R.dimen.mj);
                }

				if (inputView != null) {
					inputView.onKeyboardStateChanged(visible, totalOffset);
				}

				// Same formula as the other keyboard callback. Both callbacks share lastOffset, so
				// whichever reports a height first does the animation and the other sees an equal
				// offset and skips it.
				final int offset = isLandscape() ? totalOffset : totalOffset == 0 ? 0 : totalOffset - DisplayUtils.dip2px(45F) + monitorHeight;

				if (lastOffset != offset) {
                    // 更新偏移值
                    lastOffset = offset;
					if ( playView != null) {
						playView.h5WatchGroup.notifyKeyboardChange(visible ? "show" : "hide", 0, offset);
						playView.danmakuLayout.animate()
								.translationY(-offset)
								.setInterpolator(new InterJ())
								.setDuration(300)
								.start();
						playView.danmakuLayout.animate().setListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animation) {

							}

							@Override
							public void onAnimationEnd(Animator animation) {
								if (isFinishing()) {
									return;
								}
								if (inputView == null) {
									return;
								}
								if (offset == 0) {
									inputView.onKeyboardHidden(true);
								}
							}

							@Override
							public void onAnimationCancel(Animator animation) {

							}

							@Override
							public void onAnimationRepeat(Animator animation) {

							}
						}).translationY(-offset)
								.setInterpolator(new InterJ())
								.setDuration(300)
								.start();
						playView.tuhaoEnterView.animate()
								.translationY(-offset)
								.setInterpolator(new InterJ())
								.setDuration(300)
								.start();

						if (playView.flyManager != null && playView.flyManager.views != null && playView.flyManager.views.size() == 2) {
							playView.flyManager.views.get(0).animate()
									.translationY(-offset)
									.setInterpolator(new InterJ())
									.setDuration(300)
									.start();
							playView.flyManager.views.get(1).animate()
									.translationY(-offset)
									.setInterpolator(new InterJ())
									.setDuration(300)
									.start();
						}
						if (playView.flyManager != null) {
							playView.giftGroup.onKeyboardChange(visible, offset);
						}


						if (offset == 0) {
							playView.bottomView.setVisibility(View.VISIBLE);
						} else {
							playView.bottomView.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onSwitchAccount() {
				// A privacy room blocks account switching first. Linking, PK linking and proom
				// linking block it next. Each case shows a toast and returns before the switch
				// screen opens.
				if (liveFeed != null && liveFeed.isPrivacy()) {
                    getActivity();
                    ToastUtils.showToast(WatchesListActivity.this, R.string.bna);
					return;
				}

                // 连麦状态下不可以切换账号
                if (isLinking() || isPkLinking() || isInProomLink()) {
                    getActivity();
                    ToastUtils.showToastText(WatchesListActivity.this, "你当前处于连麦中，不可以切换账号哦~");
                    return;
                }

                getActivity();
                AccountSwitchActivity.start(WatchesListActivity.this, true);
			}
		});
    }


}
