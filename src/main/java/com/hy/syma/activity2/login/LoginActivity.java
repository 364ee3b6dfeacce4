/*
 * Signs a user in by phone number or email and password, then moves to the next screen. onCreate
 * binds the views, reads the launch flag and the stored policy-consent state, and limits the
 * password field's characters. Every click goes through onViewClicked; the login button runs
 * login(), which validates input and sends the request with Retrofit. The network callbacks only
 * post messages to the handler, so every toast, settings write and screen change runs in
 * handleMessage. loginCall and the handler's queue are shared with onDestroy, which cancels and
 * clears them so no late result acts on a destroyed screen.
 */
package com.hy.syma.activity2.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.activity.BaseActivity;
import com.hy.syma.activity.StartUpActivity;
import com.hy.syma.activity2.CenterActivity;
import com.hy.syma.activity2.register.RegisterActivity;
import com.hy.syma.activity2.register.RetrievePasswordActivity;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.UserInfo;
import com.hy.syma.network.RetrofitManager;
import com.hy.syma.network.UserInfoService;
import com.hy.syma.request.UserRequest;
import com.hy.syma.util.GPSUtil;
import com.hy.syma.util.PatternUtil;
import com.hy.syma.util.ToastUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//用户登录界面

public class LoginActivity extends BaseActivity implements ILoginView

{
    private final boolean debug = false;

    private final int MSG_ERROR = 1;

    private final int MSG_SUCCESS = 0;

    private final int MSG_GO_BACK = 2;

    private final String TAG = "LoginActivity";

    private boolean isHideBackImg = true;

    /**
     * The mode starts as email (false), so email is used unless the toggle is pressed; onResume,
     * login and the register intent all read it through getLoginType.
     */
    private boolean isLoginType = false; // true 为手机；false 为邮箱
    private RetrofitManager retrofitManager;

    /**
     * Holds the most recent login request so onDestroy can cancel it; the callbacks then see
     * isCanceled and post nothing.
     */
    private Call<ResponseBody> loginCall;

    /**
     * userId and userPwd are captured when the request is sent, so a successful reply stores the
     * credentials that were submitted, even if the fields were edited while the request was in
     * flight.
     */
    private String userId;

    private String userPwd;

    SettingHelper settingHelper;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so the Retrofit callbacks can post here and the UI work runs on that
     * thread.
     */
    private Handler handler = new Handler()

    {

        @Override

        public void handleMessage(Message msg)

        {

            switch (msg.what)

            {

                case MSG_SUCCESS: // 登录请求返回

                    try

                    {

                        // msg.obj is the whole response body as text, put there by onResponse.
                        String str = (String) msg.obj;

                        JSONObject js = new JSONObject(str);

                        // getString throws JSONException if "code" is absent; the catch below then
                        // shows the network error toast instead of a login result.
                        String code = js.getString("code");

                        if (code.equals("200"))

                        {
                            // 登录成功
                            settingHelper.setUserName(userId);//保存用户名和密码
                            settingHelper.setUserPWD(userPwd);
                            settingHelper.setLogin(true);//设置登录状态
                            // The server's "params" value is stored as the numeric user ID; the
                            // app ID is reset to -1 for the newly signed-in account.
                            settingHelper.setUserID(js.getInt("params"));//设置用户ID
                            settingHelper.setAppID(-1);

                            // The jump to the next screen is posted 100 ms later rather than done
                            // here. onDestroy's removeCallbacksAndMessages drops it if the
                            // activity goes away first.
                            handler.sendEmptyMessageDelayed(MSG_GO_BACK, 100);
                        } else if (code.equals("-102")) {
                            // "-102" is the only code given its own message; any other non-200
                            // code is reported as a wrong user name or password.
                            ToastUtil.showToast(LoginActivity.this, R.string.account_no_exist);
                        } else {
                            // 登录失败
                            ToastUtil.showToast(LoginActivity.this, R.string.user_pwd_error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(LoginActivity.this, R.string.network_error);
                    }
                    break;

                // The error text in msg.obj is ignored; every network or HTTP failure shows the
                // same toast.
                case MSG_ERROR: // 网络请求失败
                    ToastUtil.showToast(LoginActivity.this, R.string.network_error);

                    break;
                case MSG_GO_BACK: // 登录后跳转
                    // When the screen was opened with the launch flag, login continues to
                    // StartUpActivity; otherwise it goes to CenterActivity. In both cases finish()
                    // removes the login screen from the back stack.
                    if (isHideBackImg) {
                        Intent mainActivity = new Intent(LoginActivity.this, StartUpActivity.class);
                        startActivity(mainActivity);
                    } else {
                        Intent mainActivity = new Intent(LoginActivity.this, CenterActivity.class);
                        startActivity(mainActivity);
                    }
                    finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // bindView must run right after setContentView, because resetLocationChina, setCheckPolicy
        // and the key listener below all use the bound views.
        bindView(getWindow().getDecorView());
        Log.i(TAG, "onCreate");
        retrofitManager = RetrofitManager.getInstance();
        settingHelper = SettingHelper.getInstance(this);
        resetLocationChina();
        // The field's initial true is always overwritten here; a missing extra means false, so
        // back navigation and post-login routing take the non-launch branches.
        isHideBackImg = getIntent().getBooleanExtra("extra_login_LAUNCH", false);
        setCheckPolicy();

        // The key listener admits only the characters listed in PatternUtil.REGULAR_PASSWORD. Its
        // input type keeps the text masked as a password.
        passwordEt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return PatternUtil.REGULAR_PASSWORD.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("onConfigurationChanged", "headPresenter--  onConfigurationChanged----------------- ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更改之后刷新页面 
        if (getLoginType() && settingHelper.getKeyUserType().equals("phone")) {
            phoneEmailEt.setText(settingHelper.getUserName());
        } else if (!getLoginType() && settingHelper.getKeyUserType().equals("email")) {
            phoneEmailEt.setText(settingHelper.getUserName());
        }
    }


    @Override
    public void onBackPressed() {

        // When opened with the launch flag, back opens StartUpActivity and closes this screen
        // instead of returning to whatever is underneath.
        if (isHideBackImg) {
            Intent mainActivity = new Intent(LoginActivity.this, StartUpActivity.class);
            startActivity(mainActivity);
            finish();
        } else {
            super.onBackPressed();
        }
    }


    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.register_tv:
                // Registering needs the same policy consent as logging in; the checkbox's selected
                // state, set by setCheckPolicy, is the gate.
                if (!readSelectImg.isSelected()) {
                    ToastUtil.showToast(LoginActivity.this, R.string.chick_policy_privacy_tips);
                    return;
                }
                // 注册账户
                Intent intent = new Intent(this, RegisterActivity.class);
                // The current mode and the launch flag are passed on so the register screen can
                // use the same account type and the same exit route.
                intent.putExtra("extra_login_type", getLoginType());
                intent.putExtra("extra_login_LAUNCH", isHideBackImg);
                startActivity(intent);

                break;
            case R.id.login_tv:
                //请求登录的接口
                login();
                break;
            case R.id.login_type_right_img:
            case R.id.login_type_right_tv:
                // The toggle flips the mode and rebuilds the form. Both change methods clear the
                // identifier and password fields.
                if (getLoginType()) {
                    setLoginType(false);
                    changeToLoginEmailView();
                } else {
                    setLoginType(true);
                    changeToLoginPhoneView();
                }
                break;
            case R.id.forgot_password_tv:
                Intent intentForget = new Intent(this, RetrievePasswordActivity.class);
                startActivity(intentForget);
                break;
            // The visitor option takes the same path as the back arrow.
            case R.id.visitor_tv:
                onBackPressed();
                break;
            case R.id.privacy_agreement_tv:
                UniversalDialog.newInstance(this, R.layout.dialog_check_scorll, new int[]{R.id.submit_tv})
                        .setOnClickViewListener((View v, int id, UniversalDialog dialog) -> {
                            // The dialog's submit button plays the shared button sound from
                            // BaseActivity, then closes the dialog.
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            dialog.dismiss();
                        })
                        .setTextForID(getString(R.string.policy_privacy_text), R.id.content_tv)
                        .setTextForID(getString(R.string.policy_privacy_title), R.id.title_tv)
                        .show();
                break;
            case R.id.user_terms_tv:
                UniversalDialog.newInstance(this, R.layout.dialog_check_scorll, new int[]{R.id.submit_tv})
                        .setOnClickViewListener((View v, int id, UniversalDialog dialog) -> {
                            soundPoolHelper.play(soundPoolHelper.buttomId);
                            dialog.dismiss();
                        })
                        .setTextForID(getString(R.string.user_notice_text), R.id.content_tv)
                        .setTextForID(getString(R.string.user_notice_title), R.id.title_tv)
                        .show();
                break;
            case R.id.read_select_img:
                // The inverted choice is saved first, then setCheckPolicy reads it back. The
                // stored preference stays the source of truth for the checkbox image and selected
                // state.
                settingHelper.setCheckPolicy(!readSelectImg.isSelected());
                setCheckPolicy();
                break;
            // The QQ, WeChat and Weibo images are wired to this method but have no case, so their
            // clicks do nothing.
            default:
                break;
        }

    }

    @Override
    public void resetLocationChina() {
        // When the stored phone coordinates fall inside GPSUtil's area and the app language is not
        // Chinese, the mode toggle is hidden. The screen then stays in email mode, which is the
        // default.
        if (GPSUtil.isInArea(settingHelper.getPhoneLat(), settingHelper.getPhoneLon()) && !settingHelper.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            hideLoginPhoneView();
        }
    }

    @Override
    public void changeToLoginPhoneView() {
        // The right-hand control always offers the other mode, so in phone mode it shows the email
        // icon and label.
        loginTypeRightImg.setImageResource(R.drawable.fly_youxiang);
        loginTypeRightTv.setText(R.string.login_type_email);

        loginTypeTv.setText(R.string.login_type_phone);
        phoneEmailEt.setHint(R.string.login_phone);
        phoneEmailEt.setText("");
        passwordEt.setText("");
        // A number-only input type, so the soft keyboard shows digits for phone numbers.
        phoneEmailEt.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void changeToLoginEmailView() {
        loginTypeRightImg.setImageResource(R.drawable.fly_shouji);
        loginTypeRightTv.setText(R.string.login_type_phone);

        loginTypeTv.setText(R.string.login_type_email);
        phoneEmailEt.setHint(R.string.login_email);
        phoneEmailEt.setText("");
        passwordEt.setText("");
        // Plain text input so an email address can be typed.
        phoneEmailEt.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public void hideLoginPhoneView() {
        // INVISIBLE keeps the toggle's space in the layout, so the form does not shift; the views
        // simply cannot be seen or tapped.
        loginTypeRightImg.setVisibility(View.INVISIBLE);
        loginTypeRightTv.setVisibility(View.INVISIBLE);
    }

    public void setCheckPolicy() {

        // The selected flag set here is what the register and login checks read later; the image
        // only mirrors it.
        if (settingHelper.isCheckPolicy()) {
            readSelectImg.setSelected(true);
            readSelectImg.setImageResource(R.drawable.gouxuan_pre);
        } else {
            readSelectImg.setSelected(false);
            readSelectImg.setImageResource(R.drawable.gouxuan);
        }
    }


    private void login() {
        // The format check for the active mode comes first, so its toast is shown before the
        // empty-field checks below are reached.
        if (getLoginType()) {
            if (!PatternUtil.isValidPhone(phoneEmailEt.getText().toString())) {
                ToastUtil.showToast(LoginActivity.this, R.string.phone_format_error);
                return;
            }
        } else {
            if (!PatternUtil.isValidEmail(phoneEmailEt.getText().toString())) {
                ToastUtil.showToast(LoginActivity.this, R.string.email_format_error);
                return;
            }
        }

        if (phoneEmailEt.getText().toString().isEmpty() || phoneEmailEt.getText().toString().equals("")) {
            ToastUtil.showToast(LoginActivity.this, R.string.user_id_null);

            return;
        }

        if (passwordEt.getText().toString().isEmpty() || passwordEt.getText().toString().equals("")) {
            ToastUtil.showToast(LoginActivity.this, R.string.user_pwd_null);

            return;
        }

        // Consent is checked last, after all input is valid, so the user fixes field errors before
        // being asked to accept the policy.
        if (!readSelectImg.isSelected()) {
            ToastUtil.showToast(LoginActivity.this, R.string.chick_policy_privacy_tips);
            return;
        }

        MessageInfo messageInfo = new MessageInfo("12345678");
        userId = phoneEmailEt.getText().toString();
        userPwd = passwordEt.getText().toString();
        // The account type sent to the server is "phone" or "email", matching the strings that
        // onResume compares with the stored user type.
        UserInfo userInfo = new UserInfo(userId, userPwd, getLoginType() ? "phone" : "email");
        RequestBody body = null;
        try {
            UserRequest registerRequest = new UserRequest();
            String jsonStr = registerRequest.toJson(messageInfo, userInfo);
            // The JSON from UserRequest is sent as a text/plain body, not as application/json.
            body = RequestBody.create(MediaType.parse("text/plain"), jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserInfoService u = retrofitManager.getRetrofit().create(UserInfoService.class);

        Call<ResponseBody> userInfoResponRequest = u.login(body);
        loginCall = userInfoResponRequest;

        // enqueue runs the request off the main thread. Each outcome becomes exactly one handler
        // message: a 2xx body as MSG_SUCCESS, and a read failure, non-2xx status or transport
        // failure as MSG_ERROR.
        userInfoResponRequest.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {

                    try {
                        // The body bytes are decoded with the platform default charset; the JSON
                        // is parsed later in the handler.
                        String str = new String(response.body().bytes());
                        handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, str));
                    } catch (IOException e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(MSG_ERROR, e.toString()));
                    }
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                }
            }


            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A call cancelled by onDestroy also ends here, and it is silently ignored rather
                // than reported as a network error.
                if (call.isCanceled()) {
                    return;
                }
                handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));

            }
        });
    }

    @Override
    public void setLoginType(boolean loginType) {
        isLoginType = loginType;
    }

    @Override
    public boolean getLoginType() {
        return isLoginType;
    }

    @Override
    protected void onDestroy() {
        // Cancelling first makes any callback still pending return early. Clearing the queue then
        // drops already-posted messages, including the delayed MSG_GO_BACK, so nothing navigates
        // after destruction.
        if (loginCall != null) {
            loginCall.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    private ImageView backImg;
    private EditText phoneEmailEt;
    private EditText passwordEt;
    private TextView loginTv;
    private TextView registerTv;
    private TextView forgotPasswordTv;
    private ImageView qqImg;
    private ImageView wechatImg;
    private ImageView weiboImg;
    private ImageView readSelectImg;
    private TextView readSelectTv;
    private TextView userTermsTv;
    private ImageView loginTypeRightImg;
    private TextView loginTypeRightTv;
    private TextView loginTypeTv;
    /**
     * The m-prefixed fields point to the same views as the fields above and are used only to
     * attach click listeners.
     */
    private View mBackImg;
    private View mLoginTv;
    private View mRegisterTv;
    private View mForgotPasswordTv;
    private View mQqImg;
    private View mPrivacyAgreementTv;
    private View mUserTermsTv;
    private View mReadSelectImg;
    private View mVisitorTv;
    private View mWechatImg;
    private View mWeiboImg;
    private View mLoginTypeRightImg;
    private View mLoginTypeRightTv;
    /**
     * Looks up each view by ID in the decor view. Each listener forwards to onViewClicked, which
     * picks the action from the view ID, so one view can have two fields without changing its
     * behaviour.
     */
    private void bindView(View rootView) {
        backImg = rootView.findViewById(R.id.back_img);
        phoneEmailEt = rootView.findViewById(R.id.phone_email_et);
        passwordEt = rootView.findViewById(R.id.password_et);
        loginTv = rootView.findViewById(R.id.login_tv);
        registerTv = rootView.findViewById(R.id.register_tv);
        forgotPasswordTv = rootView.findViewById(R.id.forgot_password_tv);
        qqImg = rootView.findViewById(R.id.qq_img);
        wechatImg = rootView.findViewById(R.id.wechat_img);
        weiboImg = rootView.findViewById(R.id.weibo_img);
        readSelectImg = rootView.findViewById(R.id.read_select_img);
        readSelectTv = rootView.findViewById(R.id.read_select_tv);
        userTermsTv = rootView.findViewById(R.id.user_terms_tv);

        loginTypeRightImg = rootView.findViewById(R.id.login_type_right_img);
        loginTypeRightTv = rootView.findViewById(R.id.login_type_right_tv);
        loginTypeTv = rootView.findViewById(R.id.login_type_tv);
        mBackImg = rootView.findViewById(R.id.back_img);

        mLoginTv = rootView.findViewById(R.id.login_tv);

        mRegisterTv = rootView.findViewById(R.id.register_tv);

        mForgotPasswordTv = rootView.findViewById(R.id.forgot_password_tv);

        mQqImg = rootView.findViewById(R.id.qq_img);

        mPrivacyAgreementTv = rootView.findViewById(R.id.privacy_agreement_tv);

        mUserTermsTv = rootView.findViewById(R.id.user_terms_tv);

        mReadSelectImg = rootView.findViewById(R.id.read_select_img);

        mVisitorTv = rootView.findViewById(R.id.visitor_tv);

        mWechatImg = rootView.findViewById(R.id.wechat_img);

        mWeiboImg = rootView.findViewById(R.id.weibo_img);

        mLoginTypeRightImg = rootView.findViewById(R.id.login_type_right_img);

        mLoginTypeRightTv = rootView.findViewById(R.id.login_type_right_tv);

        // The back image and the privacy agreement text are found here only for their listeners;
        // the privacy text has no field of its own above.
        mBackImg.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mLoginTv.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mRegisterTv.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mForgotPasswordTv.setOnClickListener(v -> {
            onViewClicked(v);
        });

        // The social login images get listeners, but onViewClicked has no case for their IDs.
        mQqImg.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mPrivacyAgreementTv.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mUserTermsTv.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mReadSelectImg.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mVisitorTv.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mWechatImg.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mWeiboImg.setOnClickListener(v -> {
            onViewClicked(v);
        });

        // The mode toggle is clickable on both the icon and its label, and both IDs share one
        // case.
        mLoginTypeRightImg.setOnClickListener(v -> {
            onViewClicked(v);
        });

        mLoginTypeRightTv.setOnClickListener(v -> {
            onViewClicked(v);
        });

    }

}
