/*
 * Fetches, caches and unpacks gift-effect zip archives, keyed by each model's ver string, behind a
 * lazily created singleton. loadGiftFlow checks three things in order: first a non-empty unpacked
 * directory, then a downloaded zip, which it unzips on the executor. Otherwise it starts a
 * download that GiftZipDownloadListener and GiftZipVerifyThread finish. downloadingVers is shared
 * with those classes: a ver is added when its download starts and removed when it fails or
 * verifies. When load_next is set, the flow ends by calling notifyLoadNext so a LoadNextListener
 * can queue the next gift.
 */
package com.bralefen.detail.gift;

import com.didiglobal.booster.instrument.ShadowExecutors;
import com.bralefen.GlobalFunctionsLite;
import com.bralefen.base.BaseApplication;
import com.bralefen.detail.gift.model.GiftEffectModel;
import com.bralefen.detail.gift.preload.LoadNextListener;
import com.bralefen.ppio.PreDownloadFileRequest;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.JobWorker;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;

public class GiftVideoManager {
	/**
	 * volatile so that the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile GiftVideoManager instance;
	private ExecutorService executor;
	/**
	 * Package-visible so the download listener and verify thread can remove a ver; it is wrapped
	 * as a synchronized set because it is changed from those threads as well as the caller's.
	 */
	Set<String> downloadingVers;

	private LoadNextListener loadNextListener;

	private GiftVideoManager() {
		executor = ShadowExecutors.h("\u200bcom.bralefen.detail.gift.GiftVideoManager");
		downloadingVers = Collections.synchronizedSet(new HashSet<String>());
		ensureNoMediaFile();
	}

	/**
	 * Returns cacheRoot/ver/ with a trailing separator, creating the directory if it is absent;
	 * this is the path handed to onLoadSuccess for a ready directory or a verified download.
	 */
	final String getVerDir(String ver) {
		String target = getCacheRoot() + File.separator + ver + File.separator;
		FileUtilsLite.createDir(target);
		return target;
	}

	/**
	 * The cache root is the app directory plus "faceeff", created on each call; downloads are
	 * saved and unzipped here.
	 */
	static String getCacheRoot() {
		String target = GlobalFunctionsLite.getAppDir(BaseApplication.getContext()) + "faceeff";
		FileUtilsLite.createDir(target);
		return target;
	}

	public static final GiftVideoManager getInstance() {
		// The synchronized block is entered only while instance is still null, and the second
		// check stops two racing threads from each building one.
		if (instance == null) {
			synchronized (GiftVideoManager.class) {
				if (instance == null) {
					instance = new GiftVideoManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Does nothing unless the caller asked for a chained load and a listener has been set through
	 * setLoadNextListener.
	 */
	final void notifyLoadNext(boolean need) {
		if (need && loadNextListener != null)
			loadNextListener.onLoadNext();
	}

	/**
	 * Creates an empty .nomedia file in the no-media directory so the Android media scanner skips
	 * it; a failure to create it is only printed.
	 */
	private void ensureNoMediaFile() {
		String dir = FileUtilsLite.getNoMediaDir();
		FileUtilsLite.createDir(dir);
		File file = new File(dir, ".nomedia");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 异步解压，解压好的路径通过listener回调
	 * 
	 * @param model
	 * @param listener
	 */
	private void unzipGiftAsync(final GiftEffectModel model, final OnDownloadPngListener listener) {
		// Without a listener nothing is scheduled, so the zip stays in place unextracted.
		if (listener != null) {
			executor.submit(new Runnable() {
				public void run() {
					final String dir = FileUtilsLite.getGiftDir();
					String gift_path = dir + model.ver;
					if (listener != null) {
						// A directory that became ready after the caller's check is accepted
						// without unzipping again; otherwise the zip is extracted into the gift
						// directory.
						if (isGiftDirReady(model.ver) || FileUtilsLite.unzipFile(gift_path + ".zip", dir)) {
							listener.onLoadSuccess(model, gift_path + File.separator);
						} else {
							listener.onLoadFail(model);
						}
						// The zip is deleted whether extraction succeeded or not, so after a
						// failure the next load finds neither zip nor directory and downloads
						// again.
						FileUtilsLite.deleteFileByPath(gift_path + ".zip");
					}
				}
			});
		}
	}

	/**
	 * True only between the start of a download in loadGiftFlow and its failure or verified
	 * completion.
	 */
	public boolean isDownloading(String ver) {
		return downloadingVers.contains(ver);
	}

	/**
	 * 加载礼物
	 * 
	 * @param model
	 *            //礼物特效信息
	 * @param listener
	 *            //加载结果回调
	 */
	public void loadGift(GiftEffectModel model, final OnDownloadPngListener listener) {
		loadGiftFlow(model, listener, false);
	}

	public void loadGiftFlow(final GiftEffectModel model, final OnDownloadPngListener listener, final boolean load_next) {
		// A null model or one without a valid zip goes straight to the else branch and fails.
		if (model != null && model.isValidZip()) {
			String ver = model.ver;
			// 1 确认resultDir是否OK, 若OK, 直接success
			if (isGiftDirReady(ver)) {
				if (listener != null) {
					listener.onLoadSuccess(model, getVerDir(ver));
				}
				notifyLoadNext(load_next);
				return;
			}

			// 2 确认ver.zip是否OK, 若OK, 进行unzip操作
			if (isZipDownloaded(ver)) {
				unzipGiftAsync(model, listener);
				// The next load is signalled as soon as unzipping is queued, not when it finishes.
				notifyLoadNext(load_next);
				return;
			}

			// 3 需要下载
			String resultPath = getCacheRoot() + File.separator + ver;
			// Marked before the request starts so isDownloading reports it at once; the listener's
			// onFailure or the verify thread removes it.
			downloadingVers.add(ver);

			GiftZipDownloadListener pdlListener = new GiftZipDownloadListener(this, resultPath, ver, model, listener,
					ver, load_next);
			PreDownloadFileRequest request = new PreDownloadFileRequest();
			request.setUrl(model.url);
			request.setSavePath(resultPath + ".zip" + ".tmp");
			request.setListener(pdlListener);
			request.start();

			// Paired with GiftBaseCache.recordDownloadFailure in
			// GiftZipDownloadListener.onFailure.
			GiftBaseCache.recordDownloadStart(model.ver, model.url);
		} else {
			if (listener != null) {
				listener.onLoadFail(model);
			}
			notifyLoadNext(load_next);
		}
	}

	/**
	 * Looks only for ver.zip in the gift directory, so the .tmp file of a download still in
	 * progress does not count.
	 */
	public boolean isZipDownloaded(String ver) {
		String zip = FileUtilsLite.getGiftDir() + ver + ".zip";
		File zipFile = new File(zip);
		if (zipFile.exists()) {
			return true;
		}

		return false;
	}

	/**
	 * True when ver.zip exists or ver is a non-empty directory; an empty directory is deleted as a
	 * side effect and reported as not cached.
	 */
	public boolean isGiftCached(String ver) {
		String dir = FileUtilsLite.getGiftDir() + ver;
		String zip = dir + ".zip";

		File zipFile = new File(zip);
		if (zipFile.exists()) {
			return true;
		} else {
			File unzipDir = new File(dir);
			if (unzipDir != null && unzipDir.exists() && unzipDir.isDirectory()) {
				String[] fileNames = unzipDir.list();
				if (fileNames != null && fileNames.length > 0) {
					return true;
				} else {
					unzipDir.delete();
					return false;
				}
			} else {
				return false;
			}
		}
	}

	/**
	 * The same directory test as isGiftCached without the zip check; an empty directory is removed
	 * so the caller falls through to unzipping or downloading.
	 */
	public boolean isGiftDirReady(String ver) {
		String dir = FileUtilsLite.getGiftDir() + ver;
		File unzipDir = new File(dir);
		if (unzipDir != null && unzipDir.exists() && unzipDir.isDirectory()) {
			String[] fileNames = unzipDir.list();
			if (fileNames != null && fileNames.length > 0) {
				return true;
			} else {
				unzipDir.delete();
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Results of a gift load; path is the unpacked directory with a trailing separator. Callbacks
	 * may arrive on background threads rather than the caller's.
	 */
	public interface OnDownloadPngListener {
		void onLoadSuccess(GiftEffectModel model, String path);

		void onLoadFail(GiftEffectModel model);

	}

	/**
	 * Runs the same three-way check as loadGiftFlow inside a JobWorker background task, without
	 * load-next signalling; the download branch delegates to loadGift.
	 */
	public void loadGiftAsync(final GiftEffectModel effectModel, final OnDownloadPngListener callback) {
		JobWorker.submit(new JobWorker.Task<Void>() {
			@Override
			public Void doInBackground() throws IOException, JSONException {
				if (effectModel != null && effectModel.isValidZip()) {
					if (isGiftDirReady(effectModel.ver)) {
						if (callback != null) {
							callback.onLoadSuccess(effectModel, getVerDir(effectModel.ver));
						}
						return super.doInBackground();
					} else {
						if (isZipDownloaded(effectModel.ver)) {
							unzipGiftAsync(effectModel, callback);
						} else {
							loadGift(effectModel, callback);
						}
						return super.doInBackground();
					}
				} else {
					if (callback != null) {
						callback.onLoadFail(effectModel);
					}
					return null;
				}
			}

			@Override
			public void onComplete(Void result) {
				super.onComplete(result);
			}
		});
	}

	public void setLoadNextListener(LoadNextListener loadNextListener) {
		this.loadNextListener = loadNextListener;
	}

}
