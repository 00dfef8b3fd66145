/*
 * Signs a user in by phone: sendCode asks the server to text a code, and login posts the phone and
 * code through UserHttpManager.loginByMobile. The outside-account buttons run AuthManager, and
 * authListener then signs that account in through UserNetHelper.requestActive. Both sendCode and
 * login read the number through phone(), which stops them on an empty field. A reply that asks for
 * binding opens RegisterActivity for a result, and onActivityResult passes its RESULT_OK on as
 * this screen's own.
 */
package com.bralefen.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.ruzuo.hj.R;

import com.bralefen.bean.AuchorMeBean;
import com.bralefen.me.BannedActivity;
import com.bralefen.network.HttpError;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.user.bean.UserBean;
import com.bralefen.user.net.UserNetHelper;
import com.bralefen.user.net.UserRequestActiveParams;
import com.bralefen.user.safety.DoUnsuspendActivity;
import com.bralefen.utils.ToastUtils;
import com.lidroid.xutils.BaseBean;
import com.rallavel.lib.asocial.auth.AuthListener;
import com.rallavel.lib.asocial.auth.AuthManager;

import java.util.Locale;

/**
 * Sign-in with a phone number and the code the server texts to it, or with an outside account.
 * Ends with RESULT_OK once the user is signed in (and, for a new account, registered). The
 * server's errno routes as the sign-in screen's do: 1105 the banned screen, 1147 unsuspension.
 * Extras: "type" 1 for a new user; "rid", "source", "code" of an outside sign-in to bind.
 */
public class NewSmsLoginActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Ties the RegisterActivity launch in login to onActivityResult; any other request code is
     * ignored there.
     */
    private static final int REQUEST_REGISTER = 102;
    private EditText phoneEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_login);
        phoneEdit = findViewById(R.id.sms_phone);
        codeEdit = findViewById(R.id.sms_code);
        // Only a type of 1 changes the title; a missing extra reads as 0 and keeps the layout's
        // title.
        if (getIntent().getIntExtra("type", 0) == 1) {
            ((TextView) findViewById(R.id.sms_title)).setText(R.string.sms_title_new);
        }
        for (int id : new int[]{R.id.sms_send, R.id.sms_login, R.id.login_weixin, R.id.login_qq,
                R.id.login_weibo, R.id.login_qihoo}) {
            // All six buttons share this activity as their listener, and onClick tells them apart
            // by id, so a new button needs its id both here and in onClick.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sms_send) {
            sendCode();
        } else if (id == R.id.sms_login) {
            login();
        } else if (id == R.id.login_weixin) {
            new AuthManager(this).login(AuthManager.AuthChannel.WEIXIN, authListener);
        } else if (id == R.id.login_qq) {
            new AuthManager(this).login(AuthManager.AuthChannel.QQ, authListener);
        } else if (id == R.id.login_weibo) {
            new AuthManager(this).login(AuthManager.AuthChannel.WEIBO, authListener);
        } else if (id == R.id.login_qihoo) {
            new AuthManager(this).login(AuthManager.AuthChannel.QIHOO, authListener);
        }
    }

    /** The phone typed, or null (with a notice) when there is none. */
    private String phone() {
        // Trimmed first, so a field holding only spaces counts as empty and gets the notice.
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastRes(this, R.string.sms_phone_empty);
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = phone();
        if (phone == null) {
            return;
        }
        // Only success and failure act here: success shows that the code was sent, and failure
        // shows the server's message or the ay5 fallback.
        UserHttpManager.getInstance().requestSmsCode(phone, new ModelRequestListener<BaseBean>() {
            @Override
            public void onAsyncResponse(BaseBean bean) {
            }

            @Override
            public void onResponse(BaseBean bean) {
                ToastUtils.showToastRes(NewSmsLoginActivity.this, R.string.sms_code_sent);
            }

            @Override
            public void onFailure(HttpError error, int errno, String errmsg, BaseBean bean) {
                showError(errmsg);
            }
        });
    }

    private void login() {
        final String phone = phone();
        if (phone == null) {
            return;
        }
        // The phone is checked before the code, so with both fields empty only the phone notice
        // shows.
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToastRes(this, R.string.sms_code_empty);
            return;
        }
        // The rid and source extras are null on a plain phone sign-in and are posted as they come;
        // loginByMobile stores a returned user before onResponse runs.
        UserHttpManager.getInstance().loginByMobile(phone, code, getIntent().getStringExtra("rid"),
                getIntent().getStringExtra("source"), new ModelRequestListener<AuchorMeBean>() {
                    @Override
                    public void onAsyncResponse(AuchorMeBean bean) {
                    }

                    @Override
                    public void onResponse(AuchorMeBean bean) {
                        // The reply may arrive after the user closed the screen; starting another
                        // screen or setting a result then would act on a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        // needbind sends the new account to registration with type 1 and skip set,
                        // so the nickname may be left for later; this screen stays open until
                        // RegisterActivity returns.
                        if (bean != null && bean.needbind) {
                            Intent intent = new Intent(NewSmsLoginActivity.this, RegisterActivity.class);
                            intent.putExtra("type", 1);
                            intent.putExtra("skip", true);
                            startActivityForResult(intent, REQUEST_REGISTER);
                            return;
                        }
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(HttpError error, int errno, String errmsg, AuchorMeBean bean) {
                        if (isFinishing()) {
                            return;
                        }
                        // 1105 opens the banned screen only when LoginManager allows it; otherwise
                        // the failure ends with no notice. The UserBean of type 1 carries the
                        // errno and message there.
                        if (errno == 1105) {
                            if (LoginManager.isBannedPageEnabled()) {
                                UserBean userBean = new UserBean(1);
                                userBean.errno = errno;
                                userBean.errmsg = errmsg;
                                BannedActivity.start(NewSmsLoginActivity.this, userBean);
                            }
                        } else if (errno == 1147) {
                            // The number the user typed goes along as mobile, which is why phone
                            // is final and captured here.
                            Intent intent = new Intent(NewSmsLoginActivity.this, DoUnsuspendActivity.class);
                            intent.putExtra("mobile", phone);
                            startActivity(intent);
                        } else {
                            showError(errmsg);
                        }
                    }
                });
    }

    private void showError(String errmsg) {
        // A null or empty message falls back to the ay5 string, so the toast has text even when
        // the server sends none.
        ToastUtils.showToast(this, TextUtils.isEmpty(errmsg) ? getString(R.string.ay5) : errmsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed or skipped registration, both RESULT_OK, finishes this screen; backing
        // out of RegisterActivity leaves the user here to try again.
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /** An outside sign-in: its account signs in on the server; a refusal or a cancel is told. */
    private final AuthListener authListener = new AuthListener() {
        @Override
        public void onFailure(String code, String msg, AuthManager.AuthChannel channel) {
            showError(msg);
        }

        @Override
        public void onSuccess(String rid, String code, AuthManager.AuthChannel channel) {
            UserRequestActiveParams params = new UserRequestActiveParams();
            params.rid = rid;
            params.code = code;
            // The channel's enum name, lowercased with Locale.ROOT: WEIXIN becomes "weixin"
            // whatever the device's language.
            params.source = channel.name().toLowerCase(Locale.ROOT);
            UserNetHelper.requestActive(params, new ModelRequestListener<AuchorMeBean>() {
                @Override
                public void onAsyncResponse(AuchorMeBean bean) {
                }

                @Override
                public void onResponse(AuchorMeBean bean) {
                    if (!isFinishing()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(HttpError error, int errno, String errmsg, AuchorMeBean bean) {
                    if (!isFinishing()) {
                        showError(errmsg);
                    }
                }
            });
        }

        @Override
        public void onCancel() {
            // A cancelled outside sign-in only shows a notice; the screen stays for another try.
            ToastUtils.showToastRes(NewSmsLoginActivity.this, R.string.login_cancelled);
        }
    };
}
