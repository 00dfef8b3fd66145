/*
 * Sends crash text to the log report endpoint from an IntentService, which handles queued intents
 * one at a time off the main thread. It rebuilds the payload from the extras set by LogManager's
 * crash callback, sends it through LogReportRequest, and only logs the outcome.
 */
package com.engine.logfile;

import android.app.IntentService;
import android.content.Intent;

import com.bralefen.env.AppEnvLite;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.Request.LogReportRequest;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.Utils;

import org.json.JSONObject;

public class WarningService extends IntentService {
    public WarningService() {
        super("WarningService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String tag = "crash";
            // The tag defaults to crash; LogManager's crash callback sets no tag extra, so its
            // reports use this default.
            if (intent.hasExtra("tag")) {
                tag = intent.getStringExtra("tag");
            }

            String crash = intent.getStringExtra("crash");
            String uid = intent.getStringExtra("uid");
            String codeOs = intent.getStringExtra("codeos");
            // Missing extras fall back to -1 for ptime and false for test.
            long pTime = intent.getLongExtra("ptime", -1L);
            boolean test = intent.getBooleanExtra("test", false);
            String m2=intent.getStringExtra("m2");
            // Stores the device token passed by the sender before the request is built.
            Utils.setDeviceToken(m2);
            JSONObject json = new JSONObject();
            json.put("crash", crash);
            json.put("codeos", codeOs);
            json.put("debug", false);
            json.put("ptime", pTime);
            json.put("test", test);
            json.put("flavor", "smDisableLoginYCtaDisablePreviewNPrivacyL3QhNLiteHotBdcN");
            json.put("arm64", AppEnvLite.isArm64);

            HttpListener listener = new HttpListener() {
                @Override
                public void onResponse(Object response) {
                    LivingLog.debug("WarningService", "success" + response);
                }

                @Override
                public void onFailure(HttpError error) {
                    LivingLog.debug("WarningService", "failure" + error);
                }
            };
            new LogReportRequest(tag, uid, 0, json.toString(), listener).send();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
