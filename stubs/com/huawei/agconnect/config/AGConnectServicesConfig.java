// Stand-in for Huawei AGConnect's config (agconnect-services.json), which no registry serves
// here: every key reads as "".
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    public String getString(String key) {
        return "";
    }
}
