/*
 * Sends one scan to a location web service and turns its JSON reply into a QHLocation.
 * requestLocation encodes the scan plus at most one extra parameter into a POST body. It builds
 * the URL from the static scheme, host and path, passes it through the manager's urlProcessor,
 * posts with one retry, then calls parseResponse. The outcome is reported through the static
 * lastErrorCode, which LocationTask copies on failure; because this field and extraParams are
 * static, all instances share them.
 */
package com.norbelix.mobile.lbs.location;

import android.net.Uri;

import com.norbelix.mobile.lbs.location.internal.Logger2;
import com.norbelix.mobile.lbs.location.indoor.IndoorLocInfo;
import com.norbelix.mobile.lbs.location.indoor.IndoorPoiInfo;
import com.norbelix.mobile.lbs.location.indoor.IndoorScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

final class NetworkLocationRequest {
    /**
     * Holds 0 on success and 20000 while a request is in progress. Other values: 20002 when both
     * posts fail, 30002 for an empty or unparseable body, 30004 when the scan yields no
     * parameters, or the code parseResponse returns.
     */
    public static int lastErrorCode = 20000;
    // URL 参数
    //网络地址
    static String scheme = "https";
    static String host = "api.map.so.com";
    static String path = "local";
    /**
     * Reused for every request of this instance; its query is cleared before each build.
     */
    private Uri.Builder uriBuilder = new Uri.Builder();
    /**
     * Optional static extra parameters. Only the first entry's value is appended to a request,
     * after "&", and that entry is removed after a successful parse.
     */
    private static Map extraParams;
    /**
     * Read timeout handed to each post, in milliseconds.
     */
    private int timeout = 10000;

    public NetworkLocationRequest(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Returns 0 after filling loc, or an error code. A "code" other than 10000 is returned as is.
     * A "status" other than 1 becomes status + 30008, so status 0 gives 30008. A missing "result"
     * gives 30001, and any parse failure gives 30002. Indoor sections are parsed in their own try
     * blocks, so a bad one leaves the position intact.
     */
    private static int parseResponse(String json, QHLocation loc) {
        try {
            JSONObject jsonObj = (JSONObject) (new JSONTokener(json)).nextValue();
            if (jsonObj.has("code")) {
                int code = jsonObj.optInt("code");
                if (code != 10000) {
                    return code - 10000 + 10000;
                }
            }
            if (jsonObj.has("status")) {
                int status = jsonObj.optInt("status");
                if (1 != status) {
                    return status + 30008;
                }
            }

            try {
                    if (jsonObj.has("indoor_err")) {
                        // QHLocation.errorIndoor is static: it becomes 1000 plus the server's
                        // indoor_err, and is set to 1001 further down whenever indoor_loc is
                        // absent.
                        QHLocation.errorIndoor = 1000 + jsonObj.optInt("indoor_err");
                        if (Logger2.isDebug()) {
                            Logger2.debug("location errorIndoor = " +QHLocation.errorIndoor);
                        }
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONObject resultObject = jsonObj.optJSONObject("result");
            if (resultObject == null) {
                return 30001;
            }
            int type = resultObject.optInt("type");
            // Maps server result types 0 to 4 onto local types 3, 4, 2, 5 and 8; any other value
            // becomes 0. For example, server type 3 is stored as 5.
            switch (type) {
                case 0: {
                    type = 3;
                    break;
                }
                case 1: {
                    type = 4;
                    break;
                }
                case 2: {
                    type = 2;
                    break;
                }
                case 3: {
                    type = 5;
                    break;
                }
                case 4: {
                    type = 8;
                    break;
                }
                default : {
                    type = 0;
                    break;
                }
            }
            loc.setType(type);
            if (resultObject.has("location")) {
                // The array holds latitude at index 0 and longitude at index 1.
                JSONArray locationArray = resultObject.getJSONArray("location");
                double lon = locationArray.getDouble(1);
                double lat = locationArray.getDouble(0);
                loc.setLongitude(lon);
                loc.setLatitude(lat);
            }
            if ((resultObject.has("radius"))) {
                loc.setAccuracy(((float) resultObject.getDouble("radius")));
            }

            if (resultObject.has("country") || resultObject.has("city")) {
                loc.setAddress(LocAddress.fromJson(resultObject));
            }

            // Defaults to GCJ02 when the reply names no coordinate type.
            loc.setCoorType(resultObject.optString("coor_type", "GCJ02"));

            try {
                if (jsonObj.has("indoor_loc")) {
                    JSONObject indoorLocInfoObject = jsonObj.optJSONObject("indoor_loc");
                    if (Logger2.isDebug()) {
                        Logger2.debug("ibeacon ----  indoorLocInfo ==== " + indoorLocInfoObject.toString());
                    }
                    if (indoorLocInfoObject != null) {
                        IndoorLocInfo indoorLocInfo = IndoorLocInfo.fromJson(indoorLocInfoObject);
                        if (indoorLocInfo != null) {
                            loc.setIndoorLocInfo(indoorLocInfo);
                        }
                    }
                }
                else {
                    QHLocation.errorIndoor = 1001;
                    if (Logger2.isDebug()) {
                        Logger2.debug("location errorIndoor = " +QHLocation.errorIndoor);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (jsonObj.has("indoor_poi")) {
                    List indoorPoiInfoList = new ArrayList();
                    final JSONArray indoorPoiArray = jsonObj.getJSONArray("indoor_poi");
                    if (Logger2.isDebug()) {
                        Logger2.debug("ibeacon indoorPoiArray ======" + indoorPoiArray.toString());
                    }
                    // Entries that are null or fail to convert are skipped; the list is set on loc
                    // even when it ends up empty.
                    for (int i = 0;i < indoorPoiArray.length();i++) {
                        JSONObject indoorPoiInfoObject = indoorPoiArray.getJSONObject(i);

                        if (indoorPoiInfoObject != null) {
                            IndoorPoiInfo indoorPoiInfo = IndoorPoiInfo.fromJson(indoorPoiInfoObject);
                            if (indoorPoiInfo != null) {
                                indoorPoiInfoList.add(indoorPoiInfo);
                            }
                        }
                    }
                    loc.setIndoorPoiInfoList(indoorPoiInfoList);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsonObj.has("indoor_scene") ){
                    final JSONObject indoorScene = jsonObj.getJSONObject("indoor_scene");
                    if (indoorScene != null) {
                        if (Logger2.isDebug()) {
                            Logger2.debug("indoor scene: " + indoorScene.toString());
                        }
                        final IndoorScene indoorScene1 = IndoorScene.fromJson(indoorScene);
                        if (indoorScene1 != null) {
                            loc.setIndoorScene(indoorScene1);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            return 0;
        } catch (Exception e) {
            // Logs at most the first 100 characters of the body.
            Logger2.error("parse error:" + (json.length()>100? json.substring(0,100): json));
            return 30002;
        }
    }

    /**
     * Returns null on any failure, with lastErrorCode saying why, and a completed location on
     * success.
     */
    public final QHLocation requestLocation(ScanData scanData, boolean isUseAddress,
                                            boolean isUseCdma, boolean isWifiEnabled, boolean isUseIbeacon) {
        StringBuilder postDataParams = new StringBuilder();
        // 设置要传递的参数
        if (!scanData.appendParams(postDataParams, isUseAddress, isUseCdma, "%2b", isWifiEnabled, true, isUseIbeacon)) {
            lastErrorCode = 30004;
            return null;
        }
        String key = null;
        Map extraMap = extraParams;

        if (extraMap != null) {
            // Only the first entry from iteration is used; its key is kept so the entry can be
            // removed after success.
            Iterator iterator = extraMap.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry element = (Map.Entry) iterator.next();
                // 如果要拼加的常量参数不为空则拼加
                postDataParams.append("&");
                postDataParams.append((String) element.getValue());
                key = (String) element.getKey();
            }
        }

        String params = postDataParams.toString();
        String resultStr;
        lastErrorCode = 20000;
        // 设置URI并发送请求
        uriBuilder.clearQuery();
        uriBuilder.scheme(scheme);
        uriBuilder.authority(host);
        uriBuilder.path(path);
        String urlString = uriBuilder.build().toString();
        // Encoded with the platform default charset.
        byte[] dataBytes = params.getBytes();
        urlString = QHLocationManager.urlProcessor.process(urlString);
        if (Logger2.isDebug()) {
            Logger2.debug(" === request param ===  " + params);
            Logger2.debug(" === request url ===  " + urlString);
        }
        // A null post result counts as a failure and is retried once with the same body; two nulls
        // set 20002.
        resultStr = ScanData.post(urlString, dataBytes, null, true, timeout);
        if (resultStr == null) {
            resultStr = ScanData.post(urlString, dataBytes, null, true, timeout);// 重试一次
            if (resultStr != null) {
                if (Logger2.isDebug()) {
                    Logger2.debug(" === request  result === " + resultStr);
                }
                lastErrorCode = 0;
            } else {
                lastErrorCode = 20002;
                resultStr = null;
            }
        } else {
            if (Logger2.isDebug()) {
                Logger2.debug(" === request  result === " + resultStr);
            }
            lastErrorCode = 0;
        }
        // An empty but non-null body also returns null, with lastErrorCode set to 30002 as unparseable.
        if (resultStr == null || resultStr.length() == 0) {
            if (resultStr != null) {
                lastErrorCode = 30002;
            }
            return null;
        }
        QHLocation loc = new QHLocation("network");
        // 解析
        lastErrorCode = parseResponse(resultStr, loc);
        if (Logger2.isDebug()) {
            Logger2.debug("location errorCode = " + lastErrorCode );
        }
        // A parse error returns null, and lastErrorCode keeps the parser's code.
        if (lastErrorCode != 0) {
            return null;
        }
        loc.complete();

        // The extra parameter is consumed only after a parsed success, so a failed request sends
        // it again next time.
        if (key != null) {
            Map currentParams = extraParams;
            if (currentParams != null) {
                currentParams.remove(key);
            }
        }

        return loc;
    }

}
