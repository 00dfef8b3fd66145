/*
 * Receives the result of a gift zip download started by GiftVideoManager.loadGiftFlow. A received
 * file is handed to a GiftZipVerifyThread, which checks its md5 and unpacks it. onFailure is the
 * shared failure path for both the download and that thread. It clears the ver from the manager's
 * downloadingVers and signals the next load.
 */
package com.bralefen.detail.gift;

import cn.ruzuo.hj.R;

import com.didiglobal.booster.instrument.ShadowThread;
import com.engine.logfile.LogManager;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.gift.faceanim.DownloadGiftFileListener;
import com.bralefen.network.DownloadError;
import com.bralefen.network.HttpError;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.StringUtils;

import java.io.File;

class GiftZipDownloadListener extends DownloadGiftFileListener {
	final GiftVideoManager manager;
	final GiftEffectModel model;
	final GiftVideoManager.OnDownloadPngListener listener;
	final String ver;
	final boolean notifyNext;

	/**
	 * ver goes to the superclass and ver2 is the key removed from downloadingVers; loadGiftFlow
	 * passes the same string for both.
	 */
	GiftZipDownloadListener(GiftVideoManager manager, String resultPath, String ver, GiftEffectModel model,
			GiftVideoManager.OnDownloadPngListener listener, String ver2, boolean notifyNext) {
		super(resultPath, ver);
		this.manager = manager;
		this.model = model;
		this.listener = listener;
		this.ver = ver2;
		this.notifyNext = notifyNext;
	}

	@Override
	public void onResponse(File t) {
		// A missing file or anything that is not a regular file is treated as a failed download
		// with error type 3.
		if (t == null || !t.exists() || !t.isFile()) {
			onFailure(new HttpError(StringUtils.getString(R.string.a6_), 3));
			return;
		}

		Thread md5Thread = new GiftZipVerifyThread(this, "GiftVideoManager-download", t);
		ShadowThread.setThreadName(md5Thread, "\u200bcom.bralefen.detail.gift.GiftVideoManager$2");
		md5Thread.start();
	}

	@Override
	public void onFailure(HttpError error) {
		// Any ver.zip left in the gift directory is deleted first.
		FileUtilsLite.deleteFile(new File(FileUtilsLite.getGiftDir() + File.separator + model.ver + ".zip"));
		// If the directory is already unpacked, the caller still gets success, and nothing is
		// recorded or logged.
		if (manager.isGiftDirReady(model.ver)) {
			if (listener != null) {
				listener.onLoadSuccess(model, manager.getVerDir(model.ver));
			}
		} else {
			if (listener != null) {
				listener.onLoadFail(model);
			}

			String md5 = "";
			// Only a DownloadError carries an md5; other errors are recorded and logged with an
			// empty one.
			if (error instanceof DownloadError) {
				md5 = ((DownloadError) error).md5;
			}
			GiftBaseCache.recordDownloadFailure(model.ver, model.url, error.errorType, md5);
			// 上报
			LogManager.getInstance().logEvent(
					"gift-res, download failed!" + " url:" + model.url + ", ver:" + model.ver + ", md5:" + md5
							+ ", type:" + error.errorType);
		}

		manager.downloadingVers.remove(ver);

		manager.notifyLoadNext(notifyNext);
	}
}
