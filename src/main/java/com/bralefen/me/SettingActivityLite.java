/*
 * An account settings screen for setting or changing the password, opening legal and contact
 * pages, showing the bound phone number and logging out. onCreate wires the views and shows the
 * password status. onResume fetches bind info and stores the number without its country-code
 * prefix; the password row later passes that number to the change screen. Logout goes through a
 * confirmation dialog, then runs the account logout on a background job with a loading overlay,
 * and ends by switching to guest mode.
 */
package com.bralefen.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ruzuo.hj.R;

import com.bralefen.base.BaseFragmentActivity;
import com.bralefen.base.YouKeManager;
import com.bralefen.dialog.CustomDialogV2;
import com.bralefen.h5.H5UrlConstants;
import com.bralefen.manager.EventBusManager;
import com.bralefen.me.accountswitch.AccountManager;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.ModifyPwdActivity;
import com.bralefen.user.SetPwdActivity;
import com.bralefen.user.UserHttpManager;
import com.bralefen.user.UserUtils;
import com.bralefen.user.bean.BindBean;
import com.bralefen.user.bean.BindsData;
import com.bralefen.user.bean.UserBean;
import com.bralefen.utils.JobWorker;
import com.bralefen.utils.JumpUtils;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.Utils;
import com.bralefen.views.TopBarView;
import com.bralefen.views.common.BlackBGViewLoading;
import com.lidroid.xutils.BaseBean;

import java.io.IOException;

import org.json.JSONException;

public class SettingActivityLite extends BaseFragmentActivity implements View.OnClickListener {

    private TextView mobileText;
    private RelativeLayout passwordLayout;
    private TextView passwordStatusText;
    /**
     * The bound number with its country-code prefix removed, filled by the bind response in
     * onResume. It stays null until that response arrives, and in that case the change-password
     * screen receives no mobile extra.
     */
    private String mobile;

    /**
     * showLoading and hideLoading check this for null, so they do nothing if they run before
     * onCreate has bound it.
     */
    private BlackBGViewLoading loadingView;

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

    }

    /**
     * doInBackground logs out and posts a UserBean built with 2 and errno 0 on the event bus so
     * subscribers learn of the change. onStart shows the overlay before the job runs. onComplete
     * switches to guest mode and then hides the overlay.
     */
    private void logout() {
        JobWorker.submit(new JobWorker.Task<Void>() {

            @Override
            public Void doInBackground() throws IOException, JSONException {
                AccountManager.getInstance().logout();
                BaseBean userBean = new UserBean(2);
                userBean.errno = 0;
                EventBusManager.getInstance().getEventBus().post(userBean);
                return super.doInBackground();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onComplete(Void result) {
                super.onComplete(result);
                // The switch to guest mode waits until the background logout has finished.
                YouKeManager.getInstance().switchToGuest(SettingActivityLite.this);
                hideLoading();
            }
        });

    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showLogoutDialog() {
        CustomDialogV2 dialog = new CustomDialogV2(this);
        dialog.setTitleText("退出登录");
        dialog.setContentText("您正在操作退出当前账号，是否确认退出？");
        dialog.setDismissListener(new CustomDialogV2.DismissListener() {

            @Override
            public void onClickCancel() {
            }

            @Override
            public void onClickOk() {
                logout();
            }

            @Override
            public void trigger(Object object) {

            }
        });

        dialog.show();
    }

    /**
     * Request code 101 matches the SetPwdActivity launch in onClick. The status text is refreshed
     * only when that screen returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (UserUtils.isHasPass()) {
                passwordStatusText.setText(StringUtils.getString(R.string.cgw));
            } else {
                passwordStatusText.setText(StringUtils.getString(R.string.chu));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With a password already set, this opens ModifyPwdActivity with type 2 and, if known,
            // the bound number, and does not wait for a result. Without a password, it opens
            // SetPwdActivity for result 101, so onActivityResult can update the status text.
            case R.id.bzw:
                if (UserUtils.isHasPass()) {
                    Intent intent = new Intent(this, ModifyPwdActivity.class);
                    intent.putExtra("type", 2);
                    if (!TextUtils.isEmpty(mobile)) {
                        intent.putExtra("mobile", mobile);
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SetPwdActivity.class);
                    startActivityForResult(intent, 101);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens an in-app H5 page with sharing hidden; the other two H5 handlers below follow the same
     * pattern with different URL constants.
     */
    public void onClickAgreenListener(View v) {
        JumpUtils.H5Inner builder = JumpUtils.H5Inner.create(H5UrlConstants.jimu1212Url);
        builder.setShowShare(false);
        builder.start();
    }

    public void onClickCallUsListener(View v) {
        JumpUtils.H5Inner builder = JumpUtils.H5Inner.create(H5UrlConstants.changeMobileNumUrl);
        builder.setShowShare(false);
        builder.start();
    }

    public void onClickLogoutListener(View v) {
        showLogoutDialog();
    }

    public void onClickUserPrivateAgreenListener(View v) {
        JumpUtils.H5Inner builder = JumpUtils.H5Inner.create(H5UrlConstants.jimu1213Url);
        builder.setShowShare(false);
        builder.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abu);

        TopBarView topbar = (TopBarView) findViewById(R.id.cz);
        topbar.titleView.setText(StringUtils.getString(R.string.b68));
        // Long-pressing the title opens ActivityLogMode.
        topbar.titleView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(SettingActivityLite.this, ActivityLogMode.class);
                startActivity(intent);
                return false;
            }
        });
        mobileText = (TextView) findViewById(R.id.m1);

        passwordLayout = (RelativeLayout) findViewById(R.id.bzw);
        passwordLayout.setOnClickListener(this);
        passwordStatusText = (TextView) findViewById(R.id.bzy);


        loadingView = (BlackBGViewLoading) findViewById(R.id.agm);
        loadingView.setLoadingText(StringUtils.getString(R.string.db));

        if (UserUtils.isHasPass()) {
            passwordStatusText.setText(StringUtils.getString(R.string.cgw));
        } else {
            passwordStatusText.setText(StringUtils.getString(R.string.chu));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Bind info is fetched again on every resume, so a number changed elsewhere appears when
        // the user comes back.
        UserHttpManager.getInstance().getBindsInfo(new ModelRequestListener<BindsData>() {
            @Override
            public void onAsyncResponse(BindsData bindsData) {

            }

            @Override
            public void onFailure(HttpError httpError, int i, String s, BindsData bindsData) {

            }

            @Override
            public void onResponse(BindsData bindsData) {
                // The response can arrive after the screen starts closing, and in that case it is
                // dropped instead of touching views.
                if (isFinishing()) {
                    return;
                }
                if (bindsData != null && bindsData.binds != null) {
                    // Only binds whose source is "mobile" are used; if several match, the last one
                    // wins. The country-code prefix is removed when present: with code "44" and
                    // rid "447700900123", mobile becomes "7700900123" before it is masked for
                    // display.
                    for (BindBean bindBean : bindsData.binds) {
                        if ("mobile".equals(bindBean.source)) {
                            mobile = bindBean.rid;
                            //去除掉前缀
                            if (!TextUtils.isEmpty(mobile) && mobile.startsWith(UserUtils.getInstance().getMbCodeOrDefaultValue())) {
                                mobile = mobile.substring(UserUtils.getInstance().getMbCodeOrDefaultValue().length());
                            }
                            if (mobileText != null) {
                                mobileText.setText(Utils.maskPhoneNumber(mobile));
                            }
                        }
                    }
                }
            }
        });
    }


}
