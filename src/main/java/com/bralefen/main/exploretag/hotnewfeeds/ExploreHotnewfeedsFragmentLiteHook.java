/*
 * Makes one view in the fragment's layout clickable, called at the end of initContent: logged-out
 * users are sent to the login screen, and logged-in users only log a "dynamic_click" statistics
 * event.
 */
package com.bralefen.main.exploretag.hotnewfeeds;

import android.app.Activity;
import android.view.View;

import cn.ruzuo.hj.R;

import com.bralefen.env.AppEnvLite;
import com.bralefen.statistics.EventAgentWrapper;
import com.bralefen.user.UserUtilsLite;
import com.bralefen.utils.ActivityJumpUtils;

public class ExploreHotnewfeedsFragmentLiteHook {
    private View hookView;

    void bindView(View root, Activity activity) {
        hookView = root.findViewById(R.id.qp);
        hookView.setOnClickListener(v -> {
            if (!UserUtilsLite.isLogin()) {
                ActivityJumpUtils.jumpLoginActivity(activity);
            } else {
                EventAgentWrapper.onEvent(AppEnvLite.getContext(), "dynamic_click");
            }
        });
    }
}
