// Stand-in for the old Android support library's ActivityCompat (com.android.support:support-compat),
// which no registry here serves: ARouter starts a route's activity through it. Only the members
// ARouter calls, handing on to the platform.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }
}
