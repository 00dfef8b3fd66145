/*
 * Adapts a ChatGift to the renderer's IGiftInfo interface. The effect model comes from the gift
 * bean's Android property, and the bean's format decides whether the H264, WebM or default effect
 * is used. That model drives the interactive-script methods and loadPng, which fetches the effect
 * files through GiftVideoManager. isPngGift and getScreenShottime read the gift bean directly.
 */
package com.bralefen.detail.gift;

import com.engine.logfile.LogManager;
import com.bralefen.bean.chat.ChatGift;
import com.bralefen.bean.comment.GiftPropertyEffect;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.live.InteractiveGiftManager;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.IGiftInfo;
import com.bralefen.video_render.IGiftLoadListener;

import org.json.JSONException;

public class RenderGiftInfo implements IGiftInfo {
	private ChatGift chatGift;
	private GiftEffectModel effectModel;

	public RenderGiftInfo(ChatGift chatGift) {
		this.chatGift = chatGift;
	}

	public ChatGift getChatGift() {
		return chatGift;
	}

	/**
	 * Returns effectModel if set; otherwise builds one from
	 * relativeInfo.property.property_android, which needs chatGift.mGiftBean to be non-null. The
	 * format picks the effect with no fallback: an H264 gift whose effectH264 is null yields null
	 * even when effect is present.
	 */
	public GiftEffectModel getEffectModel() {
		GiftEffectModel model = effectModel;
		if (model == null && chatGift != null) {
			GiftPropertyEffect effect = null;
			if (chatGift.mGiftBean.relativeInfo != null && chatGift.mGiftBean.relativeInfo.property != null) {
				if (chatGift.mGiftBean.relativeInfo.property.property_android != null) {
					if (chatGift.mGiftBean.relativeInfo.property.property_android.effect != null
							|| chatGift.mGiftBean.relativeInfo.property.property_android.effectWebm != null
							|| chatGift.mGiftBean.relativeInfo.property.property_android.effectH264 != null) {
						if (chatGift.mGiftBean.isH264()) {
							effect = chatGift.mGiftBean.relativeInfo.property.property_android.effectH264;
							if (effect != null) {
								model = effect.toEffectModel();
							}
						} else if (chatGift.mGiftBean.isWebm()) {
							effect = chatGift.mGiftBean.relativeInfo.property.property_android.effectWebm;
							if (effect != null) {
								model = effect.toEffectModel();
							}
						} else {
							effect = chatGift.mGiftBean.relativeInfo.property.property_android.effect;
							if (effect != null) {
								model = effect.toEffectModel();
							}
						}
					}
				}
			}
		}
		return model;
	}

	public boolean isH264Gift() {
		if (chatGift == null) {
			return false;
		}
		return chatGift.mGiftBean.isH264();
	}

	public boolean isWebmGift() {
		if (chatGift == null) {
			return false;
		}
		return chatGift.mGiftBean.isWebm();
	}

	@Override
	public String generateDoodleScript(String texture) {
		GiftEffectModel model = getEffectModel();
		if (model == null) {
		}
		return null;
	}

	@Override
	public boolean isDoodleGift() {
		GiftEffectModel model = getEffectModel();
		if (model == null) {
		}
		return false;
	}

	@Override
	public String generateInteractiveScript(String url) {
		// Null when there is no model or buildScript throws JSONException.
		GiftEffectModel model = getEffectModel();
		if (model == null) {
			return null;
		}
		try {
			return InteractiveGiftManager.buildScript(url, model.interactiveInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean isInteractiveGift() {
		// A gift counts as interactive only when its derived model carries interactiveInfo.
		GiftEffectModel model = getEffectModel();
		if (model == null) {
			return false;
		}
		return model.interactiveInfo != null;
	}

	@Override
	public boolean isPngGift() {
		if (chatGift == null) {
			return false;
		}

		if (chatGift.mGiftBean.isAndroidFaceU() || chatGift.mGiftBean.isAndroidInteractive()) {
			return false;
		}

		if (chatGift.mGiftBean.isAndroidTuya()) {
			return false;
		}

		if (chatGift.mGiftBean.isWebm()) {
			return false;
		}

		// 3D or virtual gift
		if(chatGift.mGiftBean.is3DGift() || chatGift.mGiftBean.isVirtualGift()){
			return false;
		}
		
		// Anything these checks do not exclude, H264 gifts included, is treated as a PNG gift.
		return true;
	}

	@Override
	public void loadPng(final IGiftLoadListener listener) {
		// listener must be non-null because every path calls it. Success passes the unpacked
		// directory path from GiftVideoManager, and the callbacks come from that manager's
		// background work rather than the calling thread.
		GiftEffectModel model = getEffectModel();
		if (model != null) {
			GiftVideoManager.getInstance().loadGiftAsync(model, new GiftVideoManager.OnDownloadPngListener() {
				@Override
				public void onLoadSuccess(GiftEffectModel model, String path) {
					listener.success(RenderGiftInfo.this, path);
				}

				@Override
				public void onLoadFail(GiftEffectModel model) {
					LivingLog.log("RenderGiftInfo", "loadPng down fail Gift= " + model);
					LogManager.getInstance().logEvent("doanload Png gift fail. " + model);
					listener.fail(RenderGiftInfo.this);
				}
			});
		} else {
			listener.fail(this);
		}
	}

	@Override
	public long getScreenShottime() {
		if (chatGift != null && chatGift.mGiftBean != null) {
			try {
				// A value in seconds, kept as a string and defaulting to 3; relativeInfo's
				// property takes precedence over the bean's own property.
				String screenshottime = "3";
				if (chatGift.mGiftBean.relativeInfo != null && chatGift.mGiftBean.relativeInfo.property != null
						&& chatGift.mGiftBean.relativeInfo.property.property_android != null) {
					screenshottime = chatGift.mGiftBean.relativeInfo.property.property_android.screenshottime;
				} else if (chatGift.mGiftBean.property != null
						&& chatGift.mGiftBean.property.property_android != null) {
					screenshottime = chatGift.mGiftBean.property.property_android.screenshottime;
				}
				// Converts seconds to milliseconds, so "2.5" gives 2500. A null or non-numeric
				// value throws, is caught, and falls through to the 3000 ms default.
				double time = Double.parseDouble(screenshottime) * 1000;

				return Math.round(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 3 * 1000;
	}
}
