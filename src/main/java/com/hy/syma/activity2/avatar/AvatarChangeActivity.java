/*
 * Lets a logged-in user pick one of five avatar drawables from a four-column grid, and offers
 * logout and account deregistration. The chosen avatar is stored through SettingHelper as a
 * one-based index, so zero means none has been chosen. Deregistration starts from the
 * DeregisterFragment dialog: submit sends a Retrofit deregister request, the callbacks post
 * messages to handler, and handleMessage parses the reply, clears stored credentials and, through
 * MSG_GO_BACK, opens the login screen and finishes. The logout control posts MSG_GO_BACK directly.
 */
package com.hy.syma.activity2.avatar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.hy.syma.R;
import com.hy.syma.activity.BaseActivity;
import com.hy.syma.activity2.login.LoginActivity;
import com.hy.syma.adapter.AvatarAdapter;
import com.hy.syma.fragment.DeregisterFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.httpModel.MessageInfo;
import com.hy.syma.httpModel.UserInfo;
import com.hy.syma.hyclient.RecyclerOnItemClickListener;
import com.hy.syma.network.UserInfoService;
import com.hy.syma.network.WebRetrofitManager;
import com.hy.syma.request.UserRequest;
import com.hy.syma.util.ToastUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AvatarChangeActivity extends BaseActivity implements RecyclerOnItemClickListener {

    /**
     * Avatar drawables in grid order: adapter position n shows avatarId[n], and n + 1 is the index
     * that gets stored.
     */
    private int[] avatarId = {
            R.drawable.touxiang1,
            R.drawable.touxiang2,
            R.drawable.touxiang3,
            R.drawable.touxiang4,
            R.drawable.touxiang5,
    };
    private WebRetrofitManager webRetrofitManager;
    private SettingHelper settingHelper;
    private DeregisterFragment deregisterFragment = new DeregisterFragment();
    public AvatarAdapter avatarAdapter;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Message codes for handler: MSG_SUCCESS carries the response body string, MSG_ERROR only
     * triggers a toast, and MSG_GO_BACK leaves for the login screen.
     */
    private final int MSG_ERROR = 1;
    private final int MSG_SUCCESS = 0;
    private final int MSG_GO_BACK = 2;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * uses that thread's looper and handles every message on the UI thread, where views and toasts
     * may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    try {
                        // msg.obj is the raw deregister response; a body that is not JSON, or has
                        // no "msg" key, goes to the JSONException branch and shows the
                        // network-error toast.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String result = jsonObject.getString("msg");
                        // Only an exact "Success" counts; any other message is reported as a
                        // user/password error.
                        if ("Success".equals(result)) {
                            // Deregistration also clears the stored user name, which plain logout
                            // keeps.
                            settingHelper.setUserName("");
                            settingHelper.setUserPWD("");
                            settingHelper.setLogin(false);
                            // The screen is left 100 ms later through MSG_GO_BACK, which clears
                            // the login flag and password again before opening the login screen.
                            handler.sendEmptyMessageDelayed(MSG_GO_BACK, 100);
                        } else {
                            ToastUtil.showToast(AvatarChangeActivity.this, R.string.user_pwd_error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(AvatarChangeActivity.this, R.string.network_error);
                    }
                    break;
                case MSG_GO_BACK:
                    //退出登录，直接返回登录界面
                    settingHelper.setLogin(false);
                    settingHelper.setUserPWD("");
                    // The login screen opens with extra_login_LAUNCH set, and this activity
                    // finishes, so pressing back does not return to it.
                    Intent intent = new Intent(AvatarChangeActivity.this, LoginActivity.class);
                    intent.putExtra("extra_login_LAUNCH", true);
                    startActivity(intent);
                    finish();
                    break;
                case MSG_ERROR:
                    // The text attached to MSG_ERROR is never read; the user only sees the generic
                    // network-error toast.
                    ToastUtil.showToast(AvatarChangeActivity.this, R.string.network_error);
                    break;
            }
        }
    };
    private TextView titleTv;
    private TextView userNameTv;
    private TextView deregisterTv;
    private TextView outTv;
    private ImageView avatarImg;
    private ImageView backImg;
    private Guideline lineH12;
    private Guideline lineH15;
    private Guideline lineH93;
    private Guideline lineV02;
    private Guideline lineV38;
    private Guideline lineV41;
    private Guideline lineV97;
    private Guideline lineCV10;
    private Guideline lineCV90;
    private ImageView userNameImg;
    private View mBackImg;
    private View mDeregisterTv;
    private View mOutTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_avatar);
        // bindView assigns the view fields that everything below writes to, so it must run first.
        bindView(getWindow().getDecorView());
        titleTv.setText(R.string.change_avatar);
        webRetrofitManager = WebRetrofitManager.getInstance();
        settingHelper = SettingHelper.getInstance(this);
        // Four columns; initView uses this manager, so it is built before initView runs.
        gridLayoutManager = new GridLayoutManager(this, 4);
        // initView creates avatarAdapter, which the selection code below needs.
        initView();
        if (settingHelper.isLogin()) {
            userNameTv.setText(settingHelper.getUserName());
            int imgIndex = settingHelper.getAvatarImgIndex();
            // The stored index is one-based: 3 shows avatarId[2] (touxiang3) and selects grid item
            // 2, while 0 or less clears the selection. When not logged in, the layout's default
            // name and avatar stay.
            if (imgIndex > 0) {
                avatarImg.setImageResource(getAvatarImgID(imgIndex - 1));
                avatarAdapter.setSelect(imgIndex - 1);
            } else {
                avatarAdapter.setSelect(-1);
            }
        }
    }

    private void initView() {
        recyclerView.setLayoutManager(gridLayoutManager);
        // The grid's size does not depend on its items; the lines after this turn off change
        // animations and set the change duration to zero, so a re-bound cell updates in place
        // instead of cross-fading. The cast assumes the RecyclerView's item animator is a
        // SimpleItemAnimator.
        recyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.getItemAnimator().setChangeDuration(0);
        avatarAdapter = new AvatarAdapter(avatarId);
        avatarAdapter.setRecyclerOnItemClickListener(this);
        recyclerView.setAdapter(avatarAdapter);
    }

    /**
     * index must lie in 0..4; any other value throws ArrayIndexOutOfBoundsException.
     */
    private int getAvatarImgID(int index) {
        return avatarId[index];
    }

    /**
     * With true, installs the submit listener and shows the dialog unless it is already visible;
     * with false, dismisses it only if it is visible, so repeated calls never show or dismiss it
     * twice.
     */
    private void showDeregisterView(boolean isShow) {
        if (isShow) {
            deregisterFragment.setOnEventClicked(new DeregisterFragment.OnEventClicked() {
                @Override
                public void onViewSubmit() {
                    // The request pairs a fixed MessageInfo with the stored user name, password
                    // and user type, which UserRequest turns into JSON for a text/plain body.
                    MessageInfo messageInfo = new MessageInfo("12345678");
                    UserInfo userInfo = new UserInfo(settingHelper.getUserName(), settingHelper.getUserPWD(), settingHelper.getKeyUserType());
                    RequestBody body = null;
                    try {
                        body = RequestBody.create(MediaType.parse("text/plain"), new UserRequest().toJson(messageInfo, userInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfoService registerApi = webRetrofitManager.getRetrofit().create(UserInfoService.class);
                    // enqueue runs the call asynchronously; each outcome is passed to handler as a
                    // message instead of being handled here.
                    registerApi.deregister(body).enqueue(new retrofit2.Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            Log.w("jsonObject:", "response.isSuccessful():" + response.isSuccessful());
                            if (response.isSuccessful()) {

                                try {
                                    // The body is read once into a string and handed to
                                    // MSG_SUCCESS for parsing.
                                    String msg = new String(response.body().bytes());
                                    handler.sendMessage(handler.obtainMessage(MSG_SUCCESS, msg));
                                } catch (IOException e) {
                                    // A read failure here is logged and reported through MSG_ERROR,
                                    // so the user sees the network-error toast.
                                    e.printStackTrace();
                                    handler.sendMessage(handler.obtainMessage(MSG_ERROR, e.toString()));
                                }
                            } else {
                                // An HTTP error status becomes MSG_ERROR, carrying the response
                                // description.
                                handler.sendMessage(handler.obtainMessage(MSG_ERROR, response.toString()));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Failures to reach the server or to process the response also end in
                            // MSG_ERROR.
                            handler.sendMessage(handler.obtainMessage(MSG_ERROR, "register:" + t.toString() + "\n" + call.toString()));
                        }
                    });
                }
            });
            if (!deregisterFragment.isVisible()) {
                deregisterFragment.show(getSupportFragmentManager(), "DeregisterFragment");
            }
        } else {
            if (deregisterFragment.isVisible()) {
                deregisterFragment.dismiss();
            }
        }
    }

    /**
     * Handles the three wired clicks by id: go back, open the deregister dialog, or log out at
     * once through MSG_GO_BACK without contacting the server.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.deregister_tv:
                showDeregisterView(true);
                break;
            case R.id.out_tv:
                handler.sendEmptyMessage(MSG_GO_BACK);
                break;
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // position is zero-based; it picks the drawable and is stored plus one, so tapping the
        // first cell shows touxiang1 and saves 1.
        avatarImg.setImageResource(getAvatarImgID(position));
        settingHelper.setAvatarImgIndex(position + 1);
    }

    /**
     * Looks up the guidelines, labels, images and grid by id; only back, deregister and out get
     * click listeners, each sending clicks to onViewClicked.
     */
    private void bindView(View decorView) {
        lineH12 = (Guideline) decorView.findViewById(R.id.line_h_12);
        lineH15 = (Guideline) decorView.findViewById(R.id.line_h_15);
        lineH93 = (Guideline) decorView.findViewById(R.id.line_h_93);
        lineV02 = (Guideline) decorView.findViewById(R.id.line_v_02);
        lineV38 = (Guideline) decorView.findViewById(R.id.line_v_38);
        lineV41 = (Guideline) decorView.findViewById(R.id.line_v_41);
        lineV97 = (Guideline) decorView.findViewById(R.id.line_v_97);
        backImg = (ImageView) decorView.findViewById(R.id.back_img);
        titleTv = (TextView) decorView.findViewById(R.id.title_tv);
        lineCV10 = (Guideline) decorView.findViewById(R.id.line_c_v_10);
        lineCV90 = (Guideline) decorView.findViewById(R.id.line_c_v_90);
        avatarImg = (ImageView) decorView.findViewById(R.id.avatar_img);
        userNameTv = (TextView) decorView.findViewById(R.id.user_name_tv);
        userNameImg = (ImageView) decorView.findViewById(R.id.user_name_img);
        deregisterTv = (TextView) decorView.findViewById(R.id.deregister_tv);
        outTv = (TextView) decorView.findViewById(R.id.out_tv);
        recyclerView = (RecyclerView) decorView.findViewById(R.id.recycler_view);
        mBackImg = decorView.findViewById(R.id.back_img);
        mDeregisterTv = decorView.findViewById(R.id.deregister_tv);
        mOutTv = decorView.findViewById(R.id.out_tv);
        mBackImg.setOnClickListener(v -> onViewClicked(v));
        mDeregisterTv.setOnClickListener(v -> onViewClicked(v));
        mOutTv.setOnClickListener(v -> onViewClicked(v));
    }
}
