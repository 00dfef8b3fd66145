/*
 * Checks a downloaded gift zip against the model's md5 and unpacks it on its own thread, away from
 * the download callback. Every failure goes back through owner.onFailure, which also clears
 * downloadingVers and signals the next load. On success this thread does both itself.
 */
package com.bralefen.detail.gift;

import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.didiglobal.booster.instrument.ShadowThread;
import com.bralefen.network.DownloadError;
import com.bralefen.utils.FileUtilsLite;
import com.bralefen.utils.SecurityUtils;
import com.bralefen.utils.StringUtils;

import java.io.File;

class GiftZipVerifyThread extends Thread {
	final GiftZipDownloadListener owner;
	final File zipFile;

	GiftZipVerifyThread(GiftZipDownloadListener owner, String name, File zipFile) {
		super(ShadowThread.makeThreadName(name, "\u200bcom.bralefen.detail.gift.GiftVideoManager$2$1"));
		this.owner = owner;
		this.zipFile = zipFile;
	}

	@Override
	public void run() {
		try {
			String md5 = SecurityUtils.getFileMd5(zipFile);
			// The check is skipped when the model carries no md5, and it ignores case, so upper-
			// and lower-case hex digests both match.
			if (!TextUtils.isEmpty(owner.model.md5) && !owner.model.md5.equalsIgnoreCase(md5)) {
				FileUtilsLite.deleteFile(zipFile);
				owner.onFailure(
						new DownloadError(StringUtils.getString(R.string.a6_), 6, md5));
				return;
			}

			File destZip = new File(owner.getSavePath() + ".zip");
			// A failed rename is reported as error type 5 along with the computed md5.
			if (zipFile.renameTo(destZip)) {
				// unzip
				boolean finishSuccess = true;
				// With no listener the renamed zip is neither unzipped nor deleted, but the
				// download still counts as finished below.
				if (owner.listener != null) {
					if (FileUtilsLite.unzipFile(destZip.getAbsolutePath(),
							GiftVideoManager.getCacheRoot())) {
						owner.listener.onLoadSuccess(owner.model, owner.manager.getVerDir(owner.model.ver));
					} else {
						FileUtilsLite.deleteFile(new File(owner.getSavePath()));
						owner.onFailure(new DownloadError(StringUtils.getString(R.string.a8f),
								4, md5));
						// Keeps the block below from clearing the ver and notifying a second time
						// after onFailure has already done so.
						finishSuccess = false;
					}
					FileUtilsLite.deleteFile(destZip);
				}

				if (finishSuccess) {
					owner.manager.downloadingVers.remove(owner.ver);
					owner.manager.notifyLoadNext(owner.notifyNext);
				}
			} else {
				owner.onFailure(new DownloadError(StringUtils.getString(R.string.a7g),
						5, md5));
			}

		} catch (Exception e) {
			// Any exception, including one thrown from a listener callback, ends as error type 4
			// without an md5.
			owner.onFailure(new DownloadError(StringUtils.getString(R.string.a8f), 4));
		}
	}
}
