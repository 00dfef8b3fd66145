/*
 * Plays mount entry animations one at a time from two FIFO queues of mount ids, taking the emperor
 * dragon queue before the ordinary one. Adding an id posts MSG_SHOW_NEXT through a WeakHandler,
 * and each handled message plays at most one id, only while enabled. doMountAnim picks H264 video,
 * then WebM, then a PNG list from the id's EquipmentProperty and hands the path to one lazily
 * built GiftWidget. Moving on after an animation relies on a caller invoking showNext or playNext.
 */
package com.bralefen.gift;

import android.os.Message;
import android.text.TextUtils;

import com.engine.logfile.LogManagerLite;
import com.bralefen.base.WeakHandler;
import com.bralefen.env.WidgetZorder;
import com.bralefen.lashou.LaShouBaseManager;
import com.bralefen.lashou.manager.LaShouMountManager;
import com.bralefen.lashou.model.list.EquipmentProperty;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.LivingLog;
import com.bralefen.video_render.engine.TargetScreenSurface;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.widget.GiftWidget;

import java.util.LinkedList;

public class MountsManager implements WeakHandler.IHandler {
	
	public interface OnMountAnimListener {
		public void onAnimStart();
		public void onAnimEnd();
	}

	private LinkedList<String> emperorDragonQueue = new LinkedList<String>();
	
	private LinkedList<String> mountQueue = new LinkedList<String>();
	private WeakHandler handler = new WeakHandler(this);
	private boolean enabled = true;
	private TargetScreenSurface surface;
	private OnMountAnimListener listener;

	private static final int MSG_SHOW_NEXT = 5001;
	private GiftWidget giftWidget;
	private GiftWidget.GiftListener currentCallback;
	/**
	 * The widget is built once with this proxy, so each mountShow only swaps currentCallback to
	 * route that show's events. Each method reads the field once into a local before its null
	 * check.
	 */
	private final GiftWidget.GiftListener callbackProxy = new GiftWidget.GiftListener() {
		@Override
		public void onShowStart() {
			GiftWidget.GiftListener cb = currentCallback;
			if (cb != null) cb.onShowStart();
		}

		@Override
		public void onShowSuccessed() {
			GiftWidget.GiftListener cb = currentCallback;
			if (cb != null) cb.onShowSuccessed();
		}

		@Override
		public void onGiftBestTime() {
			GiftWidget.GiftListener cb = currentCallback;
			if (cb != null) cb.onGiftBestTime();
		}

		@Override
		public void onShowGiftError() {
			GiftWidget.GiftListener cb = currentCallback;
			if (cb != null) cb.onShowGiftError();
		}
	};
	
	public MountsManager(TargetScreenSurface surface,OnMountAnimListener listener) {
		this.surface = surface;
		this.listener = listener;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SHOW_NEXT:
			// While disabled the message is consumed and nothing plays; the id stays queued until
			// another message arrives or playNext is called.
			if (enabled)
				playNextFromQueue();
			break;
		}
	}
	
	/**
	 * Each call removes and plays at most one id. Any exception from lookup or playback is
	 * printed, and the id is already gone from its queue.
	 */
	private void playNextFromQueue() {
		try {
			if (emperorDragonQueue.size() > 0) {
				String mountId = emperorDragonQueue.poll();
				doMountAnim(mountId);
			}else if(mountQueue.size() > 0){
				doMountAnim(mountQueue.poll());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addEmperorDragonMount(String mountId) {
		LivingLog.info("mountlog", "MountsManager-addEmperorDragonMount-mountId:"+mountId);
		if (!TextUtils.isEmpty(mountId)) {
			synchronized(emperorDragonQueue) {
				emperorDragonQueue.add(mountId);
			}
			// Each add posts its own message, so three adds in a row yield three play attempts of
			// one id each.
			handler.sendEmptyMessage(MSG_SHOW_NEXT);
		}
	}
	
	public void addMount(String mountId) {
		LivingLog.info("mountlog", "MountsManager-addMount-mountId:"+mountId);
		if (!TextUtils.isEmpty(mountId)) {
			synchronized(mountQueue) {
				mountQueue.add(mountId);
			}
			handler.sendEmptyMessage(MSG_SHOW_NEXT);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void clear() {
		reset();
	}

    public void playNext() {
        // Calls the queue directly and ignores enabled, unlike the message path.
        playNextFromQueue();
    }

	public void doMountAnim(String mountId) {
		LivingLog.info("mountlog", "MountsManager-doMountAnim mountId:"+mountId);
		EquipmentProperty property = LaShouBaseManager.getInstance().getEquipmentProperty(mountId);

		// With no property, or a property with no effect, the path stays null and the PNG list
		// type is still passed on.
		GiftWidget.GiftType type = GiftWidget.GiftType.Gift_PngList;

		String mountpath = null;
		if (property != null) {
			if (property.isH264Exist()) {
				type = GiftWidget.GiftType.Gift_VideoH264;
				mountpath = FileUtilsLite.getMountDir() + property.effectH264.ver;
			} else if (property.isWebmExist()) {
				type = GiftWidget.GiftType.Gift_VideoWebm;
				mountpath = FileUtilsLite.getMountDir() + property.effectWebm.ver;
			} else if (property.effect!= null) {
				mountpath = FileUtilsLite.getMountDir() + property.effect.ver;
			}
		}
		mountShow(mountpath, type, new MyGiftShowListener(property,listener));
	}
	
	public boolean hasEmperorDragonMount() {
		return emperorDragonQueue.size() > 0;
	}
	
	public boolean hasMount() {
		return mountQueue.size() > 0;
	}

	public void reset() {
		// Drops every pending handler message and the ordinary queue, while emperor dragon ids
		// stay queued. enabled goes back to true and the current widget is removed from the render
		// engine.
		handler.removeCallbacksAndMessages(null);
		mountQueue.clear();
		enabled = true;
		if (giftWidget == null) {
			return;
		}
		VideoRenderEngine.INSTANCE.removeWidget(giftWidget, true);
	}

	void mountShow(String mountpath, GiftWidget.GiftType type, GiftWidget.GiftListener callback) {
		// Without a surface nothing is shown and no callback fires, so the listener sees neither a
		// start nor an end.
		if (surface == null)
			return;
		currentCallback = callback;
		if (giftWidget == null) {
			giftWidget = new GiftWidget(callbackProxy, WidgetZorder.mount.ordinal());
			giftWidget.setLoop(false);
		}
		LivingLog.info("mountlog", "MountsManager mountShow -------mountpath:"+mountpath);
		giftWidget.showGift(type, surface,
				mountpath, 1, surface.getScreenRect(), 0L);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

    public void showNext() {
		LivingLog.info("mountlog", "MountsManager-showNext");
        handler.sendEmptyMessage(MSG_SHOW_NEXT);
    }

    static class MyGiftShowListener implements GiftWidget.GiftListener{
		private EquipmentProperty property;
		private OnMountAnimListener listener;
		public MyGiftShowListener(EquipmentProperty property,OnMountAnimListener listener){
			this.property = property;
			this.listener = listener;
		}

		@Override
		public void onShowStart() {
			if (listener!=null){
				listener.onAnimStart();
			}
		}

		@Override
		public void onShowSuccessed() {
			if (listener!=null){
				listener.onAnimEnd();
			}
		}

		@Override
		public void onGiftBestTime() {

		}

		@Override
		public void onShowGiftError() {
			LogManagerLite.getInstance().logEvent("lashou-MyGiftShowListener-onShowGiftError");
			//强制重新下载特效文件
			if (property != null && property.getEffectByRule() != null){
				LogManagerLite.getInstance().logEvent("lashou-MyGiftShowListener--forceDownload-ver:"+property.getEffectByRule().ver+",url:"+property.getEffectByRule().url);
				LaShouMountManager.getInstance().downloadPng(property.getEffectByRule(),null,false,true);
			}
			// An error still ends with onAnimEnd, so the listener sees an end whether the show
			// succeeded or failed.
			if (listener!=null){
				listener.onAnimEnd();
			}
		}
	}
}
