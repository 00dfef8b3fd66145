package com.bralefen.network.service.warning

import com.bralefen.utils.LivingLog

/**
 * Reports what went wrong on the device; until the network layer comes, each report goes to the
 * app's error log.
 */
class WarningReportService {
    fun reportImageFailure(requestId: String?, imageUri: String?, message: String?) {
        LivingLog.error(TAG, "image failed: request=$requestId uri=$imageUri error=$message")
    }

    companion object {
        private const val TAG = "WarningReportService"

        @JvmField
        val instance = WarningReportService()
    }
}
