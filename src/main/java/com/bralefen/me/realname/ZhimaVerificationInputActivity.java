package com.bralefen.me.realname;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bralefen.base.BaseFragmentActivity;

/** Real-name verification through Zhima credit. */
public class ZhimaVerificationInputActivity extends BaseFragmentActivity {

    /** Zhima's verification needs the Alipay app to be installed. */
    public static boolean isSupported(PackageManager packageManager) {
        Intent alipay = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("alipays://platformapi/startapp"));
        return alipay.resolveActivity(packageManager) != null;
    }
}
