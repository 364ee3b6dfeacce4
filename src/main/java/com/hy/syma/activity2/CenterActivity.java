/*
 * Shows the user-centre screen: login state, avatar, app version and a record-audio toggle, plus
 * entries to the login, avatar change, flight log, plane recovery and language screens. onCreate
 * binds the views, gets SettingHelper and shows the stored toggle state without saving it.
 * onResume then redraws the login-dependent views each time the screen comes to the front, so
 * changes made on the login or avatar screens appear on return. All clicks pass through onClick,
 * and logout asks for confirmation in a dialog before clearing stored credentials and opening the
 * login screen.
 */
package com.hy.syma.activity2;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.hy.syma.HyApplication;
import com.hy.syma.R;
import com.hy.syma.activity.BaseActivity;
import com.hy.syma.activity.SystemLogActivity;
import com.hy.syma.activity2.avatar.AvatarChangeActivity;
import com.hy.syma.activity2.language.LanguageActivity;
import com.hy.syma.activity2.login.LoginActivity;
import com.hy.syma.activity2.recover.RecoverPlaneActivity;
import com.hy.syma.factory.AvatarIdFactory;
import com.hy.syma.fragment.UniversalDialog;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.httpModel.MallInfo;
import com.hy.syma.util.TimeUtil;
import com.hy.syma.util.ToastUtil;

import java.util.ArrayList;

public class CenterActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Avatar drawable ids from AvatarIdFactory; getAvatarImgID reads straight from this array.
     */
    private int[] avatarId = AvatarIdFactory.getAvatarIds();
    private SettingHelper settingHelper;
    private ArrayList<MallInfo> mallInfoList;
    private ArrayList<ImageView> mImageList;
    private int clickCount = 0;
    private View mLogoutImg;
    private View mFlightRecodeTv;
    private View mClearCashImg;
    private View mRecoverPlaneTv;
    private View mHelpAndFeedbackTv;
    private View mLanguageTv;
    private View mLoginTv;

    private View mLogoutTv;
    private ImageView backImg;
    private View mBackImg;
    private ImageView avatarImg;
    private View mAvatarImg;
    private TextView userNameTv;
    private TextView loginTv;
    private TextView titleTv;
    private TextView flightRecodeTv;
    private ImageView clearCashImg;
    private TextView recoverPlaneTv;
    private TextView logoutTv;
    private TextView versionTv;

    private ImageView logoutImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        // bindView must run first: every later step writes to the view fields it assigns, and
        // those fields are null until it runs.
        bindView(getWindow().getDecorView());
        // settingHelper must exist before initView and setRecordAudioView, which both read from
        // it.
        settingHelper = SettingHelper.getInstance(this);
        initView();
        titleTv.setText(R.string.self);
        versionTv.setText(getAppVersionName());
        // Passing false copies the stored record-audio flag into the toggle without writing it
        // back.
        setRecordAudioView(settingHelper.getRecordAudio(), false);
    }

    /**
     * Shows the record-audio flag as the selected state of clearCashImg and, only when isSave is
     * true, stores it through SettingHelper; onClick passes true and onCreate passes false.
     */
    private void setRecordAudioView(boolean b, boolean isSave) {
        clearCashImg.setSelected(b);
        if (isSave){
            settingHelper.setRecordAudio(b);
        }
    }

    /**
     * Returns the installed package's versionName; if the package manager cannot find this
     * package, it logs the exception and returns "1.0".
     */
    private String getAppVersionName() {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(),0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    private void initView() {
        settingHelper.getMallInfo().isEmpty();
    }

    /**
     * Marks only the image at index as selected and clears all the others, so one indicator is
     * highlighted when index is within the list; an index outside 0..size-1 leaves every image
     * deselected.
     */
    private void setIndex(int index) {
        for (int i = 0; i < mImageList.size(); i++) {
            if (i == index) {
                mImageList.get(i).setSelected(true);
            } else {
                mImageList.get(i).setSelected(false);
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only in onCreate, so the screen shows logins, logouts and
        // avatar changes made on other screens.
        if (settingHelper.isLogin()) {
            loginTv.setBackground(null);
            // add_day is a format string filled with TimeUtil.getTimeDay of the stored creation
            // time; the button is then disabled, so tapping it no longer opens the login screen.
            loginTv.setText(String.format(getResources().getString(R.string.add_day),TimeUtil.getTimeDay(settingHelper.getCreateTime())));
            loginTv.setCompoundDrawablePadding(0);
            loginTv.setEnabled(false);
            userNameTv.setText(settingHelper.getUserName());
            userNameTv.setVisibility(View.VISIBLE);
            // The stored avatar index is used directly as the array position here.
            avatarImg.setImageResource(getAvatarImgID(settingHelper.getAvatarImgIndex()));
            logoutTv.setVisibility(View.VISIBLE);
            logoutImg.setVisibility(View.VISIBLE);
        } else {
            userNameTv.setText(R.string.center_not_logged_in);
            loginTv.setEnabled(true);
            // Logged-out users see the first avatar, and both logout controls are hidden, so the
            // logout dialog cannot be opened.
            avatarImg.setImageResource(getAvatarImgID(0));
            logoutTv.setVisibility(View.GONE);
            logoutImg.setVisibility(View.GONE);
        }
    }

    /**
     * index must lie within avatarId; any other value throws ArrayIndexOutOfBoundsException.
     */
    private int getAvatarImgID(int index) {
        return avatarId[index];
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator images in step with the pager: selecting page 2 highlights the third
        // image.
        setIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Opens the login screen with the extra_login_LAUNCH_back flag set; the logout path sets
     * extra_login_LAUNCH instead.
     */
    private void startActivityLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("extra_login_LAUNCH_back", true);
        startActivity(intent);
    }

    /**
     * One click handler for every view wired in bindView, chosen by view id.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.avatar_img:
                // Only logged-in users can open avatar change; everyone else gets the no_login
                // toast.
                if (settingHelper.isLogin()) {
                    startActivity(new Intent(this, AvatarChangeActivity.class));
                } else {
                    ToastUtil.showToast(this, R.string.no_login);
                }
                break;
            case R.id.login_tv:
                startActivityLogin();
                break;
            case R.id.logout_img:
            // Both logout controls open the same confirmation dialog, whose listener receives
            // clicks on the cancel and submit views.
            case R.id.logout_tv:
                UniversalDialog.newInstance(this,R.layout.dialog_logout,new int[]{R.id.cancel_tv,R.id.submit_tv}).setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                    @Override
                    public void onClickView(View view, int viewId, UniversalDialog universalDialog) {
                        switch (viewId){
                            case R.id.submit_tv:
                                universalDialog.dismiss();
                                // Confirming clears the login flag, password and creation time but
                                // keeps the stored user name; the login screen is started before
                                // HyApplication's removeAll is called.
                                settingHelper.setLogin(false);
                                settingHelper.setUserPWD("");
                                settingHelper.setCreateTime("");
                                Intent intent = new Intent(CenterActivity.this, LoginActivity.class);
                                intent.putExtra("extra_login_LAUNCH", true);
                                startActivity(intent);
                                HyApplication.getInstance().removeAll();
                                break;
                            case R.id.cancel_tv:
                                universalDialog.dismiss();
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.flight_recode_tv:
                Log.d("onBackPressed", "onBackPressed:flight_recode_tv ");
                startActivity(new Intent(this, SystemLogActivity.class));
                break;
            case R.id.clear_cash_img:
                // Flips the toggle and stores the result: if clearCashImg is selected (recording
                // on), a tap stores false and deselects it.
                boolean recordAudio = !clearCashImg.isSelected();
                setRecordAudioView(recordAudio, true);
                break;
            case R.id.recover_plane_tv:
                startActivity(new Intent(this, RecoverPlaneActivity.class));
                break;
            case R.id.language_tv:
                startActivity(new Intent(this, LanguageActivity.class));
                break;

        }
    }

    /**
     * Looks up each view by id, keeping typed references for content updates and plain View
     * references for click wiring; both refer to the same view for a given id. Every view given a
     * listener here sends its clicks to onClick.
     */
    private void bindView(View decorView) {
        backImg = (ImageView) decorView.findViewById(R.id.back_img);
        avatarImg = (ImageView) decorView.findViewById(R.id.avatar_img);
        userNameTv = (TextView) decorView.findViewById(R.id.user_name_tv);
        loginTv = (TextView) decorView.findViewById(R.id.login_tv);
        titleTv = (TextView) decorView.findViewById(R.id.title_tv);
        flightRecodeTv = (TextView) decorView.findViewById(R.id.flight_recode_tv);
        clearCashImg = (ImageView) decorView.findViewById(R.id.clear_cash_img);
        recoverPlaneTv = (TextView) decorView.findViewById(R.id.recover_plane_tv);
        logoutTv = (TextView) decorView.findViewById(R.id.logout_tv);
        versionTv = (TextView) decorView.findViewById(R.id.version_tv);
        logoutImg = (ImageView) decorView.findViewById(R.id.logout_img);
        mAvatarImg = decorView.findViewById(R.id.avatar_img);
        mFlightRecodeTv = decorView.findViewById(R.id.flight_recode_tv);
        mClearCashImg = decorView.findViewById(R.id.clear_cash_img);
        mRecoverPlaneTv = decorView.findViewById(R.id.recover_plane_tv);
        mHelpAndFeedbackTv = decorView.findViewById(R.id.help_and_feedback_tv);
        mLanguageTv = decorView.findViewById(R.id.language_tv);
        mLoginTv = decorView.findViewById(R.id.login_tv);
        mLogoutImg = decorView.findViewById(R.id.logout_img);
        mLogoutTv = decorView.findViewById(R.id.logout_tv);
        mBackImg = decorView.findViewById(R.id.back_img);
        mAvatarImg.setOnClickListener(v -> onClick(v));
        mFlightRecodeTv.setOnClickListener(v -> onClick(v));
        mClearCashImg.setOnClickListener(v -> onClick(v));
        mRecoverPlaneTv.setOnClickListener(v -> onClick(v));
        mHelpAndFeedbackTv.setOnClickListener(v -> onClick(v));
        mLanguageTv.setOnClickListener(v -> onClick(v));
        mLoginTv.setOnClickListener(v -> onClick(v));
        mLogoutImg.setOnClickListener(v -> onClick(v));
        mLogoutTv.setOnClickListener(v -> onClick(v));
        mBackImg.setOnClickListener(v -> onClick(v));
    }
}
