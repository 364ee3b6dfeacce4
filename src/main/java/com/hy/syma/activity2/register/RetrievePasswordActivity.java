/*
 * Resets an account password through an emailed verification code. Tapping the get-code view
 * validates the input as an email, asks the server whether the account exists, and on "200"
 * requests a code. That request also starts a 60 second countdown on the button, and a successful
 * reply stores the returned code and the time it arrived. Tapping submit checks that a code was
 * entered, that the new password has 8 to 16 characters, that no more than three minutes have
 * passed, and that the lowercased input equals the stored code. Only then is the new password
 * posted. Every network result is posted to handler, which drives toasts, the countdown and the
 * final move to LoginActivity; onDestroy clears pending messages.
 */
package com.hy.syma.activity2.register;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.hy.syma.R;
import com.hy.syma.activity2.login.LoginActivity;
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

public class RetrievePasswordActivity extends AppCompatActivity {

    private ImageView backImg;
    private EditText phoneEmailEt;
    private EditText passwordEt;
    private EditText verificationEt;
    private TextView getVerificationTv;//获取验证码
    private TextView registerTv;

    /**
     * Code received from the server's "params" field on MSG_CODE_SUCCESS; it stays null until
     * then, so a submit before any code arrives never matches.
     */
    private String verification;
    /**
     * Stays 0 until a code arrives, so a submit without a code always fails the three minute
     * check, because the current time minus 0 is far above 180000.
     */
    private long codeExistTime = 0;//验证码发出时间
    private SettingHelper settingHelper;
    private WebRetrofitManager webRetrofitManager;
    /**
     * Set from the input field whenever a lookup or code request starts; submitVerification reads
     * the field directly instead.
     */
    private String username;

    /**
     * MSG_VER_CODE is the one second countdown tick; MSG_ERROR and the failure cases remove
     * pending ticks to stop it.
     */
    private static final int MSG_VER_CODE = 3;//验证码
    private static final int MSG_ERROR = 1;
    private static final int MSG_GO_BACK = 2;
    private static final int MSG_EVENT_SUBMIT_V_CODE_S = 4;//验证码验证成功
    private static final int MSG_EVENT_SUBMIT_V_CODE_E = 5;//验证码验证失败
    private static final int MSG_EVENT_GET_VERIFICATION_CODE = 6;
    private static final int MSG_EVENT_SUBMIT_V_CODE_E_10 = 7;
    private static final int MSG_SUBMIT_RESULT_SUCCESS = 8;//密码替换成功
    private static final int MSG_SUBMIT_RESULT_FAILED = 9;//密码替换失败
    private static final int MSG_CODE_SUCCESS = 16;//邮箱验证码获取成功
    private static final int MSG_CODE_FAIL = 17;//验证码获取失败
    private static final int MSG_USER_IS_EXIST = 18;//用户存在
    private static final int MSG_USER_NO_EXIST = 19;//用户不存在

    private UniversalDialog registerPhoneDialog;

    /**
     * Seconds left on the countdown; reset to 60 before each code request.
     */
    private int time = 60;

    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_ERROR:
                    // Removing the pending tick stops the countdown so the button can be enabled
                    // and relabelled at once.
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.network_error);
                    break;
                case MSG_GO_BACK:
                    jumpCheckActivity();
                    break;
                // Trace: a request sets time to 60 and posts a tick immediately, which shows "59
                // s" and schedules the next tick. When a tick brings time to 0, the button is
                // enabled again and no further tick is scheduled, so it stays disabled for about
                // 59 seconds.
                case MSG_VER_CODE:
                    time--;
                    if (time <= 0) {
                        getVerificationTv.setEnabled(true);
                        getVerificationTv.setText(R.string.get_verification);
                    } else {
                        sendEmptyMessageDelayed(MSG_VER_CODE, 1000);
                        getVerificationTv.setText(time + " s");
                    }
                    break;
                case MSG_EVENT_SUBMIT_V_CODE_E: {
                    // The dialog is dismissed and cleared only when it exists and is currently
                    // added, so repeated messages do nothing.
                    if (registerPhoneDialog != null) {
                        if (registerPhoneDialog.isAdded()) {
                            registerPhoneDialog.dismiss();
                            registerPhoneDialog = null;
                            ToastUtil.showToast(RetrievePasswordActivity.this, R.string.verification_error);
                        }
                    }
                    break;
                }
                case MSG_EVENT_SUBMIT_V_CODE_S: {
                    if (registerPhoneDialog != null) {
                        if (registerPhoneDialog.isAdded()) {
                            registerPhoneDialog.dismiss();
                            registerPhoneDialog = null;
                        }
                    }
                    submitVerification();
                    break;
                }
                case MSG_EVENT_SUBMIT_V_CODE_E_10: {
                    handler.removeMessages(MSG_VER_CODE);
                    // This message must carry a String in obj, which is shown as the toast text.
                    String errorMsg = (String) msg.obj;
                    ToastUtil.showToast(RetrievePasswordActivity.this, errorMsg);
                    if (registerPhoneDialog != null) {
                        if (registerPhoneDialog.isAdded()) {
                            registerPhoneDialog.dismiss();
                            registerPhoneDialog = null;
                        }
                    }
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    break;
                }

                case MSG_SUBMIT_RESULT_SUCCESS:
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.retrieve_password_success);
                    // The one second delay leaves the success toast on screen before MSG_GO_BACK
                    // opens LoginActivity.
                    handler.sendEmptyMessageDelayed(MSG_GO_BACK, 1000);
                    break;
                case MSG_SUBMIT_RESULT_FAILED: {
                    handler.removeMessages(MSG_VER_CODE);
                    getVerificationTv.setEnabled(true);
                    getVerificationTv.setText(R.string.get_verification);
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.account_no_exist);
                }
                break;
                case MSG_CODE_SUCCESS: {
                    // A null obj keeps any earlier code, but the arrival time is refreshed anyway,
                    // restarting the three minute window.
                    if (msg.obj != null) {
                        verification = (String) msg.obj;
                    }
                    codeExistTime = System.currentTimeMillis();
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.sent_successfully);
                    break;
                }
                case MSG_CODE_FAIL:
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.account_no_exist);
                    break;
                case MSG_USER_IS_EXIST:
                    // The account exists, so the code request goes to the phone path when the
                    // input is exactly 11 digits and to the email path otherwise.
                    if (getLoginType()) {
                        getVerificationPhone();
                    } else {
                        getVerificationEmail();
                    }
                    break;
                case MSG_USER_NO_EXIST:
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.account_no_exist);
                    break;
            }
        }
    };

    private View mGetVerificationTv;
    private View mRegisterTv;
    private View mBackImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        View decorView = getWindow().getDecorView();
        bindView(decorView);
        webRetrofitManager = WebRetrofitManager.getInstance();
        settingHelper = SettingHelper.getInstance(this);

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

    private void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_img) {
            onBackPressed();
        } else if (i == R.id.get_verification_tv) {
            // The existence lookup is sent only after the input passes isValidMail, which shows
            // its own toast on failure.
            if (isValidMail(phoneEmailEt.getText().toString())) {
                verUsernameExist();//判断用户存不存在
            }
        } else if (i == R.id.register_tv) {
            // Order of checks: a code must be entered, then the password length must be within 8
            // to 16 inclusive, then the time window, and finally the code comparison.
            if (verificationEt.getText().toString().isEmpty() || verificationEt.getText().toString().equals("")) {
                ToastUtil.showToast(RetrievePasswordActivity.this, R.string.not_verification);
            } else if (passwordEt.getText().toString().length() < 8 || passwordEt.getText().toString().length() > 16) {
                ToastUtil.showToast(RetrievePasswordActivity.this, R.string.password_8_to_16);
            } else {
                // 180000 ms is three minutes; for example a code received at time t and submitted
                // at t plus 181 seconds gives 181000, which is rejected before the code is
                // compared.
                if (System.currentTimeMillis() - codeExistTime > 180000) {
                    ToastUtil.showToast(this, R.string.code_time_out_3);
                    return;
                }
                // The input is lowercased before the comparison, so the match succeeds only when
                // the stored code is itself lowercase.
                if (verificationEt.getText().toString().toLowerCase().equals(verification)) {
                    submitVerification();
                } else {
                    ToastUtil.showToast(RetrievePasswordActivity.this, R.string.verification_error);
                }
            }
        }
    }

    //判断输入的是邮箱还是手机
    private boolean getLoginType() {
        // True only when the whole text is exactly 11 digits, for example "12345678901";
        // "1234567890" or any text containing a letter gives false.
        return phoneEmailEt.getText().toString().matches("^\\d{11}$");
    }

    //界面跳转
    public void jumpCheckActivity() {
        // Starts LoginActivity without extras and finishes this screen so back does not return
        // here.
        Intent intent = new Intent(RetrievePasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    //获取手机验证码
    private void getVerificationPhone() {
        Log.d("getVerificationPhone", "getVerificationPhone");
        // Records the account and starts the same 60 second countdown used by the email path.
        username = phoneEmailEt.getText().toString();
        time = 60;
        getVerificationTv.setEnabled(false);
        handler.sendEmptyMessage(MSG_VER_CODE);
    }

    //向后台判断用户名是否存在
    private void verUsernameExist() {
        // Sends the account with an empty password to the updatePassword endpoint as an existence
        // check. The handler treats "200" as an existing account and "-102" as a missing one. Any
        // other code, a non-2xx reply, a read or parse error, or a failed call becomes MSG_ERROR,
        // which also resets the get-code button.
        ToastUtil.showToast(this, R.string.sending_verification_code);
        username = phoneEmailEt.getText().toString();
        RequestBody body = null;
        MessageInfo messageInfo = new MessageInfo("12345678");

        UserInfo userInfo = new UserInfo(username, "", getLoginType() ? "phone" : "email");
        try {
            body = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, userInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webRetrofitManager.getRetrofit().create(UserInfoService.class)
                .updatePassword(body)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String s = new String(response.body().bytes());
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("200")) {
                                        handler.sendEmptyMessage(MSG_USER_IS_EXIST);
                                    } else if (code.equals("-102")) {
                                        handler.sendEmptyMessage(MSG_USER_NO_EXIST);
                                    } else {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }

    //判断邮箱是否合法
    private boolean isValidMail(String mail) {
        // An empty value gives the user-id-empty toast. Otherwise the email format is checked
        // against phoneEmailEt's text, which both callers pass in as the argument.
        if (StringUtils.isEmpty(mail)) {
            ToastUtil.showToast(this, R.string.user_id_null);
            return false;
        } else {
            if (!PatternUtil.isValidEmail(phoneEmailEt.getText().toString())) {
                ToastUtil.showToast(this, R.string.email_format_error);
                return false;
            }
        }
        return true;
    }

    //向后台获取邮箱验证码
    private void getVerificationEmail() {
        username = phoneEmailEt.getText().toString();
        // Validation runs again here because the field could have changed between the lookup and
        // its reply.
        if (!isValidMail(username)) {
            return;
        }
        // The countdown starts before the request is sent, so the button is disabled while the
        // call runs; MSG_ERROR stops it again if the call fails.
        time = 60;
        getVerificationTv.setEnabled(false);
        handler.sendEmptyMessage(MSG_VER_CODE);
        MessageInfo messageInfo = new MessageInfo("12345678");
        EmailRequest emailRequest = new EmailRequest();
        String json = null;
        try {
            json = emailRequest.toJson(messageInfo, phoneEmailEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), json);
        webRetrofitManager.getRetrofit().create(UserInfoService.class)
                .emailPasswordCode(body)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String s = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(s);
                                String code = jsonObject.getString("code");
                                // On "200" the "params" string travels in obj and becomes the
                                // stored code; "-102" gives MSG_CODE_FAIL. Any other code or a
                                // read or parse error sends no message, so the countdown simply
                                // runs out.
                                if (code.equals("200")) {
                                    handler.sendMessage(handler.obtainMessage(MSG_CODE_SUCCESS, jsonObject.getString("params")));
                                } else if (code.equals("-102")) {
                                    handler.sendEmptyMessage(MSG_CODE_FAIL);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }

    //找回密码提交
    private void submitVerification() {
        // Posts the account, the new password and the phone or email type to the same
        // updatePassword endpoint used for the existence check, this time with a password. "200"
        // leads to the success message and the delayed return to login, "-102" to the
        // account-missing toast, and everything else to MSG_ERROR.
        RequestBody body = null;
        MessageInfo messageInfo = new MessageInfo("12345678");
        // Values are read from the fields at call time, so whatever is typed when submit succeeds
        // is sent, not the account that requested the code.
        String pwd = passwordEt.getText().toString();
        String accountEmailPhone = phoneEmailEt.getText().toString();
        UserInfo userInfo = new UserInfo(accountEmailPhone, pwd, getLoginType() ? "phone" : "email");
        try {
            body = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, userInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webRetrofitManager.getRetrofit().create(UserInfoService.class)
                .updatePassword(body)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String s = new String(response.body().bytes());
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("200")) {
                                        handler.sendEmptyMessage(MSG_SUBMIT_RESULT_SUCCESS);
                                    } else if (code.equals("-102")) {
                                        handler.sendEmptyMessage(MSG_SUBMIT_RESULT_FAILED);
                                    } else {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        } else {
                            handler.sendEmptyMessage(MSG_ERROR);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dropping every pending message stops countdown ticks and a delayed MSG_GO_BACK from
        // running after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each typed field and its plain View twin come from the same id; the get-code, submit and
     * back views all route clicks to onClick.
     */
    private void bindView(View mDecorView) {
        backImg = mDecorView.findViewById(R.id.back_img);
        phoneEmailEt = mDecorView.findViewById(R.id.phone_email_et);
        passwordEt = mDecorView.findViewById(R.id.password_et);
        verificationEt = mDecorView.findViewById(R.id.verification_et);
        getVerificationTv = mDecorView.findViewById(R.id.get_verification_tv);
        registerTv = mDecorView.findViewById(R.id.register_tv);
        mGetVerificationTv = mDecorView.findViewById(R.id.get_verification_tv);
        mRegisterTv = mDecorView.findViewById(R.id.register_tv);
        mBackImg = mDecorView.findViewById(R.id.back_img);

        mGetVerificationTv.setOnClickListener(v -> onClick(v));
        mRegisterTv.setOnClickListener(v -> onClick(v));
        mBackImg.setOnClickListener(v -> onClick(v));
    }
}
