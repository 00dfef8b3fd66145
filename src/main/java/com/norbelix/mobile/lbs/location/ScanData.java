package com.norbelix.mobile.lbs.location;

import android.os.SystemClock;

import com.bralefen.network.HttpClientNative;
import com.norbelix.mobile.lbs.location.internal.CdmaCellInfo;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * What one scan saw: the Wi-Fi access points and the cells around (both lists of CdmaCellInfo),
 * the serving CDMA cell when there is one, when it was taken, and whether the permission or the
 * location service stood in the way. It turns itself into the network request's parameters.
 */
public final class ScanData {
    public List<CdmaCellInfo> wifiList = new ArrayList<>();
    public List<CdmaCellInfo> cellList = new ArrayList<>();
    public CdmaCellInfo cdmaCell;
    /** SystemClock.elapsedRealtime() of the scan. */
    public long scanTime;
    public boolean permissionDenied;
    public boolean serviceDisabled;
    boolean useWgs84;
    int scanOption;

    public boolean isPermissionDenied() {
        return permissionDenied;
    }

    public boolean isServiceDisabled() {
        return serviceDisabled;
    }

    public boolean isEmpty() {
        return wifiList.isEmpty() && cellList.isEmpty() && cdmaCell == null;
    }

    public boolean isValid() {
        return !isEmpty() && !permissionDenied;
    }

    public boolean isCellOnly() {
        return wifiList.isEmpty() && !cellList.isEmpty();
    }

    /**
     * Alike when the share of radios both scans saw reaches wifiFactor for the access points and
     * cellFactor for the cells (a kind neither scan saw counts as alike).
     */
    public boolean isSimilarTo(ScanData other, float wifiFactor, float cellFactor) {
        return share(wifiList, other.wifiList) >= wifiFactor && share(cellList, other.cellList) >= cellFactor;
    }

    private static float share(List<CdmaCellInfo> a, List<CdmaCellInfo> b) {
        if (a.isEmpty() && b.isEmpty()) {
            return 1f;
        }
        Set<String> keys = new HashSet<>();
        for (CdmaCellInfo info : a) {
            keys.add(info.getKey());
        }
        int common = 0;
        for (CdmaCellInfo info : b) {
            if (keys.contains(info.getKey())) {
                common++;
            }
        }
        return common / (float) Math.max(a.size(), b.size());
    }

    /**
     * Appends the form parameters: wifi (when Wi-Fi is on) and cell lists of "key,signal" entries
     * joined by plus, cdma (sid-nid-bid,lat,lon) when asked, addr=1 when an address is wanted,
     * coor=wgs84 when WGS84 was asked, and age (ms since the scan) when asked. iBeacons are not
     * scanned, so asking for them adds nothing. False when there is no radio to send.
     */
    boolean appendParams(StringBuilder out, boolean needAddress, boolean withCdma, String plus,
                         boolean wifiEnabled, boolean withAge, boolean withIbeacon) {
        List<CdmaCellInfo> wifis = wifiEnabled ? wifiList : new ArrayList<>();
        boolean cdma = withCdma && cdmaCell != null;
        if (wifis.isEmpty() && cellList.isEmpty() && !cdma) {
            return false;
        }
        append(out, "wifi", join(wifis, plus));
        append(out, "cell", join(cellList, plus));
        if (cdma) {
            double[] at = cdmaCell.getCoordinates();
            append(out, "cdma", encode(cdmaCell.getKey() + "," + at[0] + "," + at[1]));
        }
        if (needAddress) {
            append(out, "addr", "1");
        }
        if (useWgs84) {
            append(out, "coor", "wgs84");
        }
        if (withAge) {
            append(out, "age", String.valueOf(SystemClock.elapsedRealtime() - scanTime));
        }
        return true;
    }

    private static void append(StringBuilder out, String key, String value) {
        if (value.isEmpty()) {
            return;
        }
        if (out.length() > 0) {
            out.append('&');
        }
        out.append(key).append('=').append(value);
    }

    private static String join(List<CdmaCellInfo> list, String plus) {
        StringBuilder joined = new StringBuilder();
        for (CdmaCellInfo info : list) {
            if (joined.length() > 0) {
                joined.append(plus);
            }
            joined.append(encode(info.toString()));
        }
        return joined.toString();
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * POSTs data (a form when form is true) to url through the app's HTTP client, with the given
     * headers; the reply's text, or null when there is none or it is not a success.
     */
    static String post(String url, byte[] data, Map<String, String> headers, boolean form, int timeout) {
        OkHttpClient client = HttpClientNative.getInstance().getClient().newBuilder()
                .callTimeout(timeout, TimeUnit.MILLISECONDS).build();
        MediaType type = MediaType.parse(form ? "application/x-www-form-urlencoded" : "application/octet-stream");
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(data, type));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ScanData{wifi=" + wifiList + ", cell=" + cellList + ", cdma=" + cdmaCell + "}";
    }
}
