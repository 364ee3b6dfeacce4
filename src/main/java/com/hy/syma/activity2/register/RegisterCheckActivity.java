/*
 * Takes a new password twice for an account name handed over by the launching screen, checks that
 * the two entries match and are 8 to 16 characters long, then posts a registration request. The
 * intent extra "extra_login_type" picks phone or email wording and request type,
 * "extra_login_name" supplies the account, and "extra_login_LAUNCH" is passed on to the login
 * screen. The server reply is reduced to its JSON "code" and turned into a Handler message. On
 * "200" the name and password are saved through SettingHelper and LoginActivity opens one second
 * later. On "-101" a repeat-register toast is shown, and any other outcome shows a network error.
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.hy.syma.HyApplication;
import com.hy.syma.R;
import com.hy.syma.activity.BaseActivity;
import com.hy.syma.activity2.login.LoginActivity;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.UserInfo;
import com.hy.syma.network.UserInfoService;
import com.hy.syma.network.WebRetrofitManager;
import com.hy.syma.request.UserRequest;
import com.hy.syma.util.PatternUtil;
import com.hy.syma.util.ToastUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterCheckActivity extends BaseActivity {
    private TextView loginTypeTv;
    private TextView registerTv;
    private EditText passwordEt;
    private EditText phoneEmailEt;
    private EditText passwordEt1;
    private ImageView backImg;

    //guideline
    private Guideline line031;
    private Guideline line36;
    private Guideline line76;

    /**
     * Account name taken from the intent extra in onCreate; it, not the editable field, is what
     * gets sent to the server and saved on success.
     */
    private String username = "";
    private boolean isPhone = false;
    /**
     * Read from "extra_login_LAUNCH" and only forwarded to LoginActivity when this screen hands
     * over after a successful registration.
     */
    private boolean isHideBackImg = false;//是否隐藏后退按钮
    private WebRetrofitManager webRetrofitManager;
    /**
     * Password captured when the request is built, so the value saved on success is the one that
     * was sent, even if the field is edited while the call is running.
     */
    private String pwd;

    /**
     * Message codes consumed by handler; the values must stay distinct because handleMessage
     * switches on them.
     */
    private final int MSG_SUCCESS = 0;
    private final int MSG_ERROR = 1;
    private final int MSG_GO_BACK = 2;
    private final int MSG_FAILED = 3;

    private View mBackImg;
    private View mRegisterTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_check);
        View decorView = getWindow().getDecorView();
        // Views must be bound before the extras below are written into loginTypeTv and
        // phoneEmailEt.
        bindView(decorView);
        webRetrofitManager = WebRetrofitManager.getInstance();
        isPhone = getIntent().getBooleanExtra("extra_login_type", false);
        if (isPhone) {
            loginTypeTv.setText(R.string.register_type_phone);
        } else {
            loginTypeTv.setText(R.string.register_type_email);
        }
        // The field only shows the name; later edits to it do not change username, which setPwd
        // uses.
        username = getIntent().getStringExtra("extra_login_name");
        phoneEmailEt.setText(username);
        isHideBackImg = getIntent().getBooleanExtra("extra_login_LAUNCH", false);

        // Typing is limited to the characters of PatternUtil.REGULAR_PASSWORD, and the reported
        // input type keeps the text masked; the confirmation field below gets the same filter so
        // both entries can match.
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
        passwordEt1.setKeyListener(new DigitsKeyListener() {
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

    /**
     * Network callbacks only post messages here, so toasts, saving and navigation all happen in
     * handleMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_GO_BACK: {
                    Intent intent = new Intent(RegisterCheckActivity.this, LoginActivity.class);
                    intent.putExtra("extra_login_LAUNCH", isHideBackImg);
                    // Asks HyApplication to drop RegisterActivity by class name before the login
                    // screen is started and this one finishes.
                    HyApplication.getInstance().removeActivity(RegisterActivity.class.getName());
                    startActivity(intent);
                    finish();
                    break;
                }
                case MSG_ERROR:
                    ToastUtil.showToast(RegisterCheckActivity.this, R.string.network_error);
                    break;
                case MSG_SUCCESS:
                    ToastUtil.showToast(RegisterCheckActivity.this, R.string.register_success);
                    SettingHelper settingHelper = SettingHelper.getInstance(RegisterCheckActivity.this);
                    settingHelper.setUserName(username);
                    settingHelper.setUserPWD(pwd);
                    // The one second delay leaves the success toast visible before MSG_GO_BACK
                    // switches to the login screen.
                    handler.sendEmptyMessageDelayed(MSG_GO_BACK, 1000);
                    break;
                case MSG_FAILED:
                    ToastUtil.showToast(RegisterCheckActivity.this, R.string.repeat_register);
                    break;
            }
        }
    };

    /**
     * Routes clicks by view id: back behaves like the system back key, and register starts the
     * password check.
     */
    private void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_img) {
            onBackPressed();
        } else if (i == R.id.register_tv) {
            checkPWD();
        }
    }

    //判断两次的密码是否相同
    private void checkPWD() {
        String password = passwordEt.getText().toString();
        String password1 = passwordEt1.getText().toString();
        // The match test runs first, so one length check is enough afterwards; for example
        // "abcd1234" in both fields has length 8 and passes, while "abc1234" in both is rejected
        // at 7.
        if (!password.equals(password1)) {
            ToastUtil.showToast(this, R.string.pwd_check_error);
        } else {
            // The allowed length range is 8 to 16 inclusive.
            if (password1.length() < 8 || password1.length() > 16) {
                ToastUtil.showToast(this, R.string.password_8_to_16);
            } else {
                setPwd();
            }
        }
    }

    //用户向后台设置账户名和密码
    private void setPwd() {
        RequestBody body = null;
        MessageInfo messageInfo = new MessageInfo("12345678");
        pwd = passwordEt.getText().toString();
        Log.d("setPwd", "setPwd:" + phoneEmailEt.getText().toString());
        // The third argument tells the server whether the account is a phone number or an email,
        // based on the intent extra.
        UserInfo userInfo = new UserInfo(username, pwd, isPhone ? "phone" : "email");
        try {
            body = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, userInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        webRetrofitManager.getRetrofit().create(UserInfoService.class)
                .register(body)
                .enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Only a 2xx response is parsed; anything else goes straight to MSG_ERROR,
                        // and the attached response text is not read by the handler.
                        if (response.isSuccessful()) {
                            try {
                                String s = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(s);
                                Log.d("setPwd", "jsonObject:" + jsonObject.toString());
                                String code = jsonObject.getString("code");
                                // Only "200" counts as success and "-101" as an already registered
                                // account; every other code, and any read or parse error, falls
                                // back to the generic network error.
                                if (code.equals("200")) {
                                    handler.sendEmptyMessage(MSG_SUCCESS);
                                } else if (code.equals("-101")) {
                                    handler.sendEmptyMessage(MSG_FAILED);
                                } else {
                                    handler.sendEmptyMessage(MSG_ERROR);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        } else {
                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));
                    }
                });
    }

    /**
     * Each typed field and its plain View twin come from the same id; only the register and back
     * views get click listeners, both routed to onClick.
     */
    private void bindView(View mDecorView) {
        line031 = mDecorView.findViewById(R.id.line_031);
        line36 = mDecorView.findViewById(R.id.line_36);
        line76 = mDecorView.findViewById(R.id.line_76);
        backImg = mDecorView.findViewById(R.id.back_img);
        passwordEt = mDecorView.findViewById(R.id.password_et);
        passwordEt1 = mDecorView.findViewById(R.id.password_et1);
        phoneEmailEt = mDecorView.findViewById(R.id.phone_email_et);
        registerTv = mDecorView.findViewById(R.id.register_tv);
        loginTypeTv = mDecorView.findViewById(R.id.login_type_tv);
        mRegisterTv = mDecorView.findViewById(R.id.register_tv);
        mBackImg = mDecorView.findViewById(R.id.back_img);

        mRegisterTv.setOnClickListener(v -> onClick(v));
        mBackImg.setOnClickListener(v -> onClick(v));
    }
}
