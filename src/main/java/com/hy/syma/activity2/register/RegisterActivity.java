/*
 * Runs email sign-up up to the point where a verification code has been checked, then hands the
 * address to RegisterCheckActivity. Tapping the code button validates the address and asks the
 * server whether the account exists. Only a "-102" reply leads getVerificationTv to request an
 * emailed code, and the code the server returns in "params" is kept in verification along with a
 * timestamp. Tapping register compares the typed code locally against it within three minutes.
 * Retrofit callbacks never touch views directly: they post message codes to handler, which also
 * drives the 60-second resend countdown through time and the code button's enabled state.
 */
package com.hy.syma.activity2.register;

import android.content.Intent;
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

import androidx.constraintlayout.widget.Guideline;

import com.hy.syma.R;
import com.hy.syma.activity.BaseActivity;
import com.hy.syma.activity2.login.ILoginView;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.UserInfo;
import com.hy.syma.network.UserInfoService;
import com.hy.syma.network.WebRetrofitManager;
import com.hy.syma.request.EmailRequest;
import com.hy.syma.request.UserRequest;
import com.hy.syma.util.PatternUtil;
import com.hy.syma.util.ToastUtil;
import com.zendesk.util.StringUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity implements ILoginView {

    private Guideline line031;

    private Guideline line36;

    private Guideline line76;

    private ImageView backImg;

    private EditText phoneEmailEt;

    private EditText verificationEt;

    private TextView getVerificationTv;

    private TextView registerTv;

    private TextView loginInfoTv;

    private ImageView loginTypeRightImg;

    private TextView loginTypeRightTv;

    private TextView loginTypeTv;

    private View mGetVerificationTv;

    private View mRegisterTv;

    private View mBackImg;

    private View mLoginTypeRightImg;

    private View mLoginTypeRightTv;

    private SettingHelper settingHelper;

    private UniversalDialog registerPhoneDialog;

    private WebRetrofitManager webRetrofitManager;

    private static final int MSG_ERROR = 1;

    private static final int MSG_GO_BACK = 2;

    private static final int MSG_VER_CODE = 3;

    private static final int MSG_EVENT_SUBMIT_V_CODE_S = 4;

    private static final int MSG_EVENT_SUBMIT_V_CODE_E = 5;

    private static final int MSG_EVENT_GET_VERIFICATION_CODE = 6;

    private static final int MSG_EVENT_SUBMIT_V_CODE_E_10 = 7;

    private static final int MSG_EVENT_SUBMIT_V_CODE_E_TIME = 8;

    private static final int MSG_CODE_SUCCESS = 0x10;

    private static final int MSG_CODE_FAILED = 0x11;

    private static final int MSG_USER_IS_EXIST = 0x12;

    private static final int MSG_USER_NO_EXIST = 0x13;

    /**
     * Moment the last code arrived, in epoch milliseconds. It stays 0 until then, which makes
     * checkVerification treat any typed code as expired.
     */
    private long codeExistTime = 0;

    /**
     * Seconds left in the resend countdown. It is reset to 60 before each code request and
     * decremented once per MSG_VER_CODE tick.
     */
    private int time = 60;

    private String username;

    /**
     * Expected code as returned by the server; checkVerification compares the lowercased input
     * against it.
     */
    private String verification;

    /**
     * True means phone mode and false means email mode. resetLocationChina leaves it false and
     * hides the controls that would flip it.
     */
    private boolean isLoginType = false;

    /**
     * Created with the no-argument constructor while the activity is built on the UI thread, so
     * every message below is handled there and can safely update views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    // Cancels the pending countdown tick so the button can be used again at once.
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    ToastUtil.showToast(RegisterActivity.this, R.string.network_error);
                    break;
                case MSG_VER_CODE:
                    // getVerificationTv queues the first tick and then sets time to 60, so this
                    // first decrement shows "59 s". Each tick schedules the next one a second
                    // later until time reaches 0; then the button is enabled again and no further
                    // tick is posted.
                    time--;
                    if (time <= 0) {
                        getVerificationTv.setEnabled(true);
                        getVerificationTv.setText(R.string.get_verification);
                    } else {
                        handler.sendEmptyMessageDelayed(MSG_VER_CODE, 1000);
                        getVerificationTv.setText(time + " s");
                    }
                    break;
                case MSG_CODE_SUCCESS:

                    if (msg.obj != null) {
                        // The params value from the server is the code to match, and receiving it
                        // starts the three-minute window that checkVerification enforces.
                        verification = (String) msg.obj;
                    }
                    codeExistTime = System.currentTimeMillis();
                    ToastUtil.showToast(RegisterActivity.this, R.string.sent_successfully);
                    break;
                case MSG_CODE_FAILED:

                    // The server answered "-101" to the code request, so the countdown is stopped
                    // and the repeat_register message is shown.
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    ToastUtil.showToast(RegisterActivity.this, R.string.repeat_register);
                    break;
                case MSG_EVENT_SUBMIT_V_CODE_S:
                     // Each submit case dismisses the dialog only if it is currently attached, and
                     // then drops the reference.
                     if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                    }
                    jumpCheckActivity();
                    break;
                case MSG_EVENT_SUBMIT_V_CODE_E:
                    if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                        // The error toast appears only when there was an open dialog to dismiss.
                        ToastUtil.showToast(RegisterActivity.this, R.string.verification_error);
                    }
                    break;
                case MSG_EVENT_SUBMIT_V_CODE_E_10:
                    // msg.obj must carry a String here, because it is cast directly for the toast.
                    ToastUtil.showToast(RegisterActivity.this, (String) msg.obj);
                    if (registerPhoneDialog != null && registerPhoneDialog.isAdded()) {
                        registerPhoneDialog.dismiss();
                        registerPhoneDialog = null;
                    }
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    break;
                case MSG_USER_IS_EXIST:
                    // The account already exists, so no code is requested and the countdown never
                    // starts.
                    ToastUtil.showToast(RegisterActivity.this, R.string.repeat_register);
                    break;
                case MSG_USER_NO_EXIST:
                    // The account was not found, so the code request goes ahead.
                    getVerificationTv();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        bindView(getWindow().getDecorView());
        webRetrofitManager = WebRetrofitManager.getInstance();
        resetLocationChina();
        settingHelper = SettingHelper.getInstance(this);
        // Limits typed characters to PatternUtil.REGULAR_CODE and reports a password input type so
        // the code is masked. It is installed after resetLocationChina has already set the field's
        // input type.
        verificationEt.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                return PatternUtil.REGULAR_CODE.toCharArray();
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks and queued network results so none of them touch views
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_type_right_tv:
            case R.id.login_type_right_img:
                // Flips between phone and email mode; each branch stores the new mode first and
                // then redraws the form for it.
                if (getLoginType()) {
                    setLoginType(false);
                    changeToLoginEmailView();
                } else {
                    setLoginType(true);
                    changeToLoginPhoneView();
                }
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.get_verification_tv:
                // The address is checked as an email whatever the current mode, and the existence
                // check starts only when it passes.
                if (!isValidMail(phoneEmailEt.getText().toString())) {
                    return;
                }
                verUsernameExist();
                break;
            case R.id.register_tv:
                checkVerification();
                break;
            default:
                break;
        }
    }

    private void checkVerification() {
        // Checks run in this order: empty code, then address format for the current mode, then the
        // three-minute window, and only then the code comparison.
        if (verificationEt.getText().toString().isEmpty() || verificationEt.getText().toString().equals("")) {
            ToastUtil.showToast(this, R.string.not_verification);
            return;
        }
        if (getLoginType()) {
            if (!PatternUtil.isValidPhone(phoneEmailEt.getText().toString())) {
                ToastUtil.showToast(this, R.string.phone_format_error);
                return;
            }
        } else {
            if (!PatternUtil.isValidEmail(phoneEmailEt.getText().toString())) {
                ToastUtil.showToast(this, R.string.email_format_error);
                return;
            }
        }
        // 1000 * 60 * 3 is 180000 ms. If no code has arrived yet, codeExistTime is 0 and the
        // difference equals the current epoch time, so this branch reports a timeout.
        if ((System.currentTimeMillis() - codeExistTime) > 1000 * 60 * 3) {
            ToastUtil.showToast(this, R.string.code_time_out_3);
            return;
        }
        // The input is lowercased and must equal the stored code exactly. If verification is still
        // null, equals returns false and the error toast shows.
        if (verificationEt.getText().toString().toLowerCase().equals(verification)) {
            jumpCheckActivity();
        } else {
            ToastUtil.showToast(this, R.string.verification_error);
        }
    }

    public void jumpCheckActivity() {
        // Saves the account type before leaving: "phone" when isLoginType is true, "email"
        // otherwise.
        SettingHelper.getInstance(this).setKeyUserType(isLoginType ? "phone" : "email");
        Intent intent = new Intent(this, RegisterCheckActivity.class);
        Bundle bundle = new Bundle();
        // Passes on the launch flag this activity was started with (false if absent), together
        // with the mode and the entered address.
        bundle.putBoolean("extra_login_LAUNCH", getIntent().getBooleanExtra("extra_login_LAUNCH", false));
        bundle.putBoolean("extra_login_type", getLoginType());
        bundle.putString("extra_login_name", phoneEmailEt.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reports the reason by toast and returns false. It tests emptiness on the argument but the
     * email pattern on the field's current text, which is what both callers pass in.
     */
    private boolean isValidMail(String mail){
        if (StringUtils.isEmpty(mail)) {
            ToastUtil.showToast(this, R.string.user_id_null);
            return false;
        }
        if (!PatternUtil.isValidEmail(phoneEmailEt.getText().toString())) {
            ToastUtil.showToast(this, R.string.email_format_error);
            return false;
        }
        return true;
    }

    private void getVerificationTv() {
        // A disabled button means a countdown is running, so another request during that time is
        // ignored.
        if (!getVerificationTv.isEnabled()) {
            return;
        }
        username = phoneEmailEt.getText().toString();
        if (!isValidMail(username)) {
            return;
        }
        // The first tick is only queued here; time is reset to 60 just after, before the handler
        // gets to it.
        handler.sendEmptyMessage(MSG_VER_CODE);
        time = 60;
        // The guard at the top of this method relies on this disabled state.
        getVerificationTv.setEnabled(false);

        MessageInfo messageInfo = new MessageInfo("12345678");
        EmailRequest emailRequest = new EmailRequest();
        RequestBody body = null;
        String strEntity = null;
        try {
            strEntity = emailRequest.toJson(messageInfo, phoneEmailEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON goes out as a text/plain body.
        body = RequestBody.create(MediaType.parse("text/plain"), strEntity);
        webRetrofitManager.getRetrofit()
                .create(UserInfoService.class)
                .emailRegisterCode(body)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("getVerificationPhone", "getVerificationPhone:" + call.request().toString());
                        if (response.isSuccessful()) {
                            try {
                                String str = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(str);
                                String code = jsonObject.getString("code");
                                // Code "200" carries the code in "params", and "-101" ends the
                                // countdown. Any other code, or a parse error, posts nothing, so
                                // the countdown keeps running and the button unlocks only when it
                                // ends.
                                if (code.equals("200")) {
                                    handler.sendMessage(handler.obtainMessage(MSG_CODE_SUCCESS, jsonObject.getString("params")));
                                } else if (code.equals("-101")) {
                                    handler.sendEmptyMessage(MSG_CODE_FAILED);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-2xx HTTP reply resets the button through MSG_ERROR.
                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A transport failure takes the same reset path as an HTTP error.
                        handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));
                    }
                });
    }

    private void verUsernameExist() {
        // This toast shows before the existence check; the code itself is requested only after the
        // server reports that the account is missing.
        ToastUtil.showToast(this, R.string.sending_verification_code);
        username = phoneEmailEt.getText().toString();
        MessageInfo messageInfo = new MessageInfo("12345678");
        // The user record carries the address, an empty second field, and the account type string
        // chosen by the current mode.
        UserInfo userInfo = new UserInfo(username, "", getLoginType()?"phone":"email");
        UserRequest userRequest = new UserRequest();
        RequestBody body = null;
        try {
            body = RequestBody.create(MediaType.parse("text/plain"), userRequest.toJson(messageInfo, userInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webRetrofitManager.getRetrofit()
                .create(UserInfoService.class)
                .updatePassword(body)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("getVerificationPhone", "getVerificationPhone:" + response.toString());
                        if (response.isSuccessful()) {
                            try {
                                String str = new String(response.body().bytes());

                                try {
                                    JSONObject jsonObject = new JSONObject(str);
                                    String code = jsonObject.getString("code");
                                    // "200" means the account exists and ends the flow with a
                                    // toast. "-102" means it does not, and triggers the code
                                    // request. Any other code posts nothing.
                                    if (code.equals("200")) {
                                        handler.sendEmptyMessage(MSG_USER_IS_EXIST);
                                    } else if (code.equals("-102")) {
                                        handler.sendEmptyMessage(MSG_USER_NO_EXIST);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // MSG_ERROR here also re-enables the code button, which the existence
                            // check itself never disabled.
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.e("getVerificationPhone", "getVerificationPhone:" + t.toString());
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }

    @Override
    public void resetLocationChina() {
        // Hides the mode toggle and starts in email mode, so this screen offers only email
        // sign-up.
        hideLoginPhoneView();
        changeToLoginEmailView();
    }

    @Override
    public void changeToLoginPhoneView() {
        // The toggle shows the mode the user would switch to, while loginTypeTv names the current
        // one. Phone mode uses numeric keyboards for both fields and shows the info text.
        loginTypeRightImg.setImageResource(R.drawable.fly_youxiang);
        loginTypeRightTv.setText(R.string.register_type_email);
        loginTypeTv.setText(R.string.register_type_phone);
        phoneEmailEt.setHint(R.string.login_phone);
        phoneEmailEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        verificationEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        loginInfoTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeToLoginEmailView() {
        // Mirror of the phone view: the toggle offers phone, both fields use text keyboards, and
        // the info text is hidden.
        loginTypeRightImg.setImageResource(R.drawable.fly_shouji);
        loginTypeRightTv.setText(R.string.register_type_phone);
        loginTypeTv.setText(R.string.register_type_email);
        phoneEmailEt.setHint(R.string.login_email);
        phoneEmailEt.setInputType(InputType.TYPE_CLASS_TEXT);
        verificationEt.setInputType(InputType.TYPE_CLASS_TEXT);
        loginInfoTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoginPhoneView() {
        // Invisible views receive no clicks, so the mode can no longer be changed from the screen.
        loginTypeRightImg.setVisibility(View.INVISIBLE);
        loginTypeRightTv.setVisibility(View.INVISIBLE);
        loginInfoTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLoginType(boolean isPhoneLogin) {
        isLoginType = isPhoneLogin;
    }

    @Override
    public boolean getLoginType() {
        return isLoginType;
    }

    private void bindView(View view) {
        line031 = view.findViewById(R.id.line_031);
        line36 = view.findViewById(R.id.line_36);
        line76 = view.findViewById(R.id.line_76);
        backImg = view.findViewById(R.id.back_img);
        phoneEmailEt = view.findViewById(R.id.phone_email_et);
        verificationEt = view.findViewById(R.id.verification_et);
        getVerificationTv = view.findViewById(R.id.get_verification_tv);
        registerTv = view.findViewById(R.id.register_tv);
        loginInfoTv = view.findViewById(R.id.login_info_tv);
        loginTypeRightImg = view.findViewById(R.id.login_type_right_img);
        loginTypeRightTv = view.findViewById(R.id.login_type_right_tv);
        loginTypeTv = view.findViewById(R.id.login_type_tv);
        mGetVerificationTv = view.findViewById(R.id.get_verification_tv);
        mRegisterTv = view.findViewById(R.id.register_tv);
        mBackImg = view.findViewById(R.id.back_img);
        mLoginTypeRightImg = view.findViewById(R.id.login_type_right_img);
        mLoginTypeRightTv = view.findViewById(R.id.login_type_right_tv);
        // One click handler serves all five bound controls and dispatches on view id.
        mGetVerificationTv.setOnClickListener(this::onClick);
        mRegisterTv.setOnClickListener(this::onClick);
        mBackImg.setOnClickListener(this::onClick);
        mLoginTypeRightImg.setOnClickListener(this::onClick);
        mLoginTypeRightTv.setOnClickListener(this::onClick);
    }
}
