/*
 * Drives the media-folder screen: a tabbed pager of four gallery pages with a toolbar that
 * switches among a normal view, a multi-select mode (select all, delete, share, cancel) and a
 * create mode with two filter buttons and a selection counter. All page state lives in the adapter
 * returned by folderPagerAdapter.getFolderBaseAdapter(); this activity only flips its flags
 * (long-click, select-create, type tag, selection) and then calls notifyTypeTag or
 * notifyDataSetChanged so the rows redraw. Clicks from every bound view funnel into onViewClicked,
 * and item taps and long presses come back from the pager adapter through folderInterface. The
 * downLoad flag reported by that adapter blocks clicks and Back while it is true, and the help
 * button's press count is kept in SettingHelper so it can disappear for good after five presses.
 */
package com.hy.syma.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hy.syma.R;
import com.hy.syma.adapter.FolderPagerAdapter;
import com.hy.syma.fly.FlyControlManager;
import com.hy.syma.fragment.ContactUsFragment;
import com.hy.syma.fragment.GalleryDialogFragment;
import com.hy.syma.fragment.ProgressDialogFragment;
import com.hy.syma.helper.DataHoldHelper;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.GalleryInfo;
import com.hy.syma.model.MVVideoInfo;
import com.hy.syma.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class FolderActivity extends BaseActivity {

    private static final String TAG = FolderActivity.class.getSimpleName();
    /**
     * Gates the extra selection-count log in the delete branch; it is true from the start.
     */
    private static boolean debug = true;
    /**
     * The only message code this activity's handler matches; onResume posts it.
     */
    private static final int MSG_DISMISS_PROGRESS = 0;
    private TextView photoTv;
    private TextView videoTv;
    private TextView photoSDTv;
    private TextView videoSDTv;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Picks the create-mode limits: setCreateNum2Tv shows 10 as the maximum when true and 3
     * otherwise, and the 720P button ignores clicks while it is true.
     */
    private boolean isPhotoType = false;
    private ImageView selectAllImg;
    private ImageView deleteImg;
    private ImageView cancelImg;
    private ImageView backImg;
    private TextView createTv;
    private TextView createNumTv;
    private TextView createNextTv;
    private TextView selectTv;
    private TextView selectAllTv;
    private ConstraintLayout selectAllLayout;
    private TextView deleteTv;
    private ConstraintLayout deleteLayout;
    private TextView cancelTv;
    private ConstraintLayout cancelLayout;

    private TextView createBackTv;
    private TextView selectBackTv;
    private ImageView p720Img;
    private TextView p720Tv;
    private ConstraintLayout p720Layout;
    private ImageView k2Img;
    private TextView k2Tv;
    private ConstraintLayout k2Layout;
    private Guideline centerLine;

    private ImageView cancelCreateImg;
    private TextView cancelCreateTv;
    private ConstraintLayout cancelCreateLayout;
    private ImageView shareImg;
    private ConstraintLayout shareLayout;
    private ImageView getback;
    private TextView getbackTv;
    private View mSelectTv;
    private View mSelectAllTv;
    private View mDeleteTv;
    private View mCancelTv;
    private View mCreateBackTv;
    private View mSelectBackTv;
    private View mP720Img;
    private View mP720Tv;
    private View mK2Img;
    private View mK2Tv;
    private View mGetback;
    private View mShareImg;
    private View mShareTv;
    private View mBackImg;
    private View mDeleteImg;
    private View mCancelImg;
    private View mSelectAllImg;
    private View mPhotoTv;
    private View mVideoTv;
    private View mPhotoSdTv;
    private View mVideoSdTv;
    private View mCreateTv;
    private View mCreateNextTv;
    private View mCancelCreateImg;
    private View mCancelCreateTv;
    private ProgressDialogFragment progressDialogFragment;

    /**
     * Static, so its value is shared by every instance of this activity; onResume reads it with
     * the progress dialog's visibility before posting MSG_DISMISS_PROGRESS.
     */
    private static boolean isCreateAdd = false;
    private FolderPagerAdapter folderPagerAdapter;
    private Toolbar toolBar;
    private FlyControlManager flyControlManager;
    /**
     * Loaded from SettingHelper in onCreate and raised by each press of the help button; once it
     * reaches 5 that button and its label are hidden.
     */
    private int index;
    private int showCount;
    private int clickCount;
    private MVVideoInfo mvVideoInfo;
    /**
     * True only when the stored language tag parses to exactly the Japanese locale with no region,
     * so it picks the help mail address in the help dialog.
     */
    private boolean isJP;
    private boolean isSD;
    private SettingHelper settingHelper;
    /**
     * Mirrors the adapter's download state through onChangeDownLoadStatus; while true,
     * onViewClicked and onBackPressed return at once, so nothing in the selection UI can change
     * mid-download.
     */
    private boolean downLoad = false;
    /**
     * Callback the pager adapter uses to report taps, long presses and download status back to
     * this activity so the toolbar stays in step with the page.
     */
    FolderPagerAdapter.FolderInterface folderInterface = new FolderPagerAdapter.FolderInterface() {
        @Override
        public void onItemClick(boolean isImage, int count) {
            // Only taps on non-image items update the counter. In create mode the count goes to
            // the "x of max" form; otherwise it goes to the plain form and the select-all icon is
            // re-synced, so a manual pick of the last item lights it and unpicking one dims it.
            if (!isImage) {
                if (folderPagerAdapter.getFolderBaseAdapter().isSelectCreate()) {
                    setCreateNum2Tv(count);
                } else {
                    setCreateNum1Tv(count);
                    if (folderPagerAdapter.getFolderBaseAdapter().isSelectAll()) {
                        selectAllImg.setSelected(true);
                    } else {
                        selectAllImg.setSelected(false);
                    }
                }
            }
        }

        @Override
        public void onItemLongClick(int count) {
            // Long presses are ignored in create mode. Otherwise they toggle multi-select: a press
            // while long-click is on leaves the mode, and a press while it is off enters it.
            if (!folderPagerAdapter.getFolderBaseAdapter().isSelectCreate()) {
                if (folderPagerAdapter.getFolderBaseAdapter().isLongClick()) {
                    openSelect(false);
                } else {
                    openSelect(true);
                }
            }
        }

        @Override
        public void onChangeDownLoadStatus(boolean inDownLoad) {
            Log.i(TAG, "onChangeDownLoadStatus inDownLoad:" + inDownLoad);
            downLoad = inDownLoad;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        // Must run after setContentView, because bindView looks up every view in the decor view
        // that this layout has just filled.
        bindView(getWindow().getDecorView());
        flyControlManager = FlyControlManager.getInstance();
        // The false flag is passed straight to the adapter's constructor; folderInterface has to
        // be assigned before this, which field initialisation ensures.
        folderPagerAdapter = new FolderPagerAdapter(getSupportFragmentManager(), folderInterface, false);
        settingHelper = SettingHelper.getInstance(this);
        isJP = Locale.forLanguageTag(settingHelper.getLanguage()).equals(Locale.JAPANESE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // With positions 0 to 3 in use here, keeping up to three pages on each side of the current
        // one built means all four pages stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(folderPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        photoTv.setSelected(true);
        videoTv.setSelected(false);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each tab change drops any open select or create mode so the new page starts in
                // the normal view with nothing selected.
                if (folderPagerAdapter != null) {
                    if (folderPagerAdapter.getFolderBaseAdapter() != null) {
                        boolean isLongClick = folderPagerAdapter.getFolderBaseAdapter().isLongClick();
                        // The reset runs before setPosition, so it acts on the adapter returned at
                        // that point, the one for the tab being left.
                        if (isLongClick) {
                            resumeNoSelectedView();
                        }
                    }
                    folderPagerAdapter.setPosition(tab.getPosition());
                    selectType(tab.getPosition());
                    // On the first tab the type tag is put back to 3 and the two filter images are
                    // swapped back to their start pairing, unless the tag is already 3.
                    if (tab.getPosition() == 0 && folderPagerAdapter.getFolderBaseAdapter().getTypeTag() != 3) {
                        folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);
                        folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
                        folderPagerAdapter.getNothingTv().setVisibility(folderPagerAdapter.getFolderBaseAdapter().getGalleryAllInfoList().size() > 0 ? View.VISIBLE : View.INVISIBLE);
                        p720Img.setImageResource(R.drawable.t_12);
                        k2Img.setImageResource(R.drawable.t_15);
                    }
                    showTopView(View.VISIBLE);
                    setOnLongClick(false);
                    // Clears selection after the long-click flag is turned off, then one
                    // notifyDataSetChanged redraws the rows with both changes.
                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                    folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                    // Create-add is hidden before select, and this order matters:
                    // showCreateAddView leaves select-create true, and showSelectView, called
                    // last, sets it back to false.
                    showCreateAddView(View.INVISIBLE);
                    showSelectView(View.INVISIBLE);
                    // Decides the empty-state view last, after every reset, from
                    // getGalleryInfoList: an empty list makes it VISIBLE, any item hides it.
                    folderPagerAdapter.getNothingTv().setVisibility(folderPagerAdapter.getFolderBaseAdapter().getGalleryInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE);
                } else {
                    Log.e(TAG, "folderPagerAdapter NULL!!");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Restores the persisted counters so the help button stays hidden across launches once it
        // has been pressed five times.
        showCount = settingHelper.getShowGetFree();
        clickCount = settingHelper.getClickGetFree();
        if (clickCount >= 5) {
            getback.setVisibility(View.GONE);
            getbackTv.setVisibility(View.GONE);
        }
        selectType(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the flight-control singleton while off screen and drops any queued handler
        // messages so none arrive after the pause.
        flyControlManager.pause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        flyControlManager.resume(null);
        // Posts the dismiss message only when all three hold: a progress dialog exists, it is
        // visible, and the shared isCreateAdd flag is set.
        if (progressDialogFragment != null && progressDialogFragment.isVisible() && isCreateAdd) {
            handler.sendEmptyMessage(MSG_DISMISS_PROGRESS);
        }
    }

    /**
     * Built with the no-argument constructor during field set-up on the main thread, so its
     * messages are handled on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_PROGRESS:
                    break;
            }
        }
    };

    /**
     * Fills the create-mode counter as count over a maximum (10 in photo mode, 3 otherwise). For
     * example count 2 with isPhotoType false formats create_num_2 with 2 and 3. The next button
     * turns head_read once at least one item is picked and goes back to white at zero.
     */
    private void setCreateNum2Tv(int count) {
        String format = String.format(getResources().getString(R.string.create_num_2), count, isPhotoType ? 10 : 3);
        createNumTv.setText(format);
        if (count == 0) {
            createNextTv.setTextColor(getResources().getColor(R.color.white));
        } else {
            createNextTv.setTextColor(getResources().getColor(R.color.head_read));
        }
    }

    /**
     * Plain selection counter used in multi-select mode; it takes only the count, with no maximum.
     */
    private void setCreateNum1Tv(int count) {
        String format = String.format(getResources().getString(R.string.create_num_1), count);
        createNumTv.setText(format);
    }

    /**
     * Toggles the normal-mode entries (create and select) as a pair; callers hide them on entering
     * select mode and show them on leaving.
     */
    private void showTopView(int visbility) {
        createTv.setVisibility(visbility);
        selectTv.setVisibility(visbility);
    }

    /**
     * Shows or hides the multi-select toolbar. Both ways it also clears the select-all icon and
     * ends select-create on the adapter, so calling it after showCreateAddView leaves create mode
     * off.
     */
    private void showSelectView(int visbility) {
        selectAllLayout.setVisibility(visbility);
        deleteLayout.setVisibility(visbility);
        cancelLayout.setVisibility(visbility);
        createBackTv.setVisibility(visbility);
        shareLayout.setVisibility(visbility);
        selectAllImg.setSelected(false);
        if (folderPagerAdapter.getFolderBaseAdapter() != null) {
            folderPagerAdapter.getFolderBaseAdapter().setSelectCreate(false);
        }
    }

    private void showCreateAddView(int visbility) {
        selectBackTv.setVisibility(visbility);
        cancelCreateLayout.setVisibility(visbility);
        // shareLayout is also toggled by showSelectView, so whichever of the two runs last decides
        // whether share is shown.
        shareLayout.setVisibility(visbility);
        // The next button uses GONE rather than INVISIBLE when hidden, so it gives up its layout
        // space.
        createNextTv.setVisibility(visbility == View.VISIBLE ? View.VISIBLE : View.GONE);
        p720Layout.setVisibility(visbility);
        k2Layout.setVisibility(visbility);
        // The filter images and labels are always made INVISIBLE here, even when their layouts are
        // being shown, so each call leaves them hidden inside their containers.
        p720Img.setVisibility(View.INVISIBLE);
        p720Tv.setVisibility(View.INVISIBLE);
        k2Img.setVisibility(View.INVISIBLE);
        k2Tv.setVisibility(View.INVISIBLE);
        // Sets select-create true for both show and hide; paths that leave create mode either call
        // showSelectView afterwards or clear the flag themselves.
        if (folderPagerAdapter.getFolderBaseAdapter() != null) {
            folderPagerAdapter.getFolderBaseAdapter().setSelectCreate(true);
        }
    }

    private void onViewClicked(View view) {
        // All clicks are ignored while the adapter reports a download in progress.
        if (downLoad) {
            return;
        }
        switch (view.getId()) {
            case R.id.p720_img:
            case R.id.p720_tv:
                if (isPhotoType) {
                    break;
                }
                p720onClick();
                break;
            case R.id.k2_img:
            case R.id.k2_tv:
                // Switches the filter to the 2K list only if it is not already active: the tag
                // becomes 2, the counter and selection reset, the empty view follows
                // getGallery2KInfoList, and the two filter images swap so the other pairing is
                // shown.
                if (folderPagerAdapter.getFolderBaseAdapter().getTypeTag() != 2) {
                    setCreateNum2Tv(0);
                    folderPagerAdapter.getFolderBaseAdapter().setTypeTag(2);
                    folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                    folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                    folderPagerAdapter.getNothingTv().setVisibility(folderPagerAdapter.getFolderBaseAdapter().getGallery2KInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE);
                    p720Img.setImageResource(R.drawable.t_15);
                    k2Img.setImageResource(R.drawable.t_12);
                }
                break;
            // The four label taps each highlight their label and move the pager to the same
            // position (0 to 3) with smooth scrolling; the pager change then fires the tab
            // listener, which resets the modes.
            case R.id.photo_tv:
                selectType(0);
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.video_tv:
                selectType(1);
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.photo_sd_tv:
                selectType(2);
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.video_sd_tv:
                selectType(3);
                viewPager.setCurrentItem(3, true);
                break;
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.select_tv:
                openSelect(true);
                break;
            case R.id.select_all_img:
            case R.id.select_all_tv:
                // Toggles from the adapter's own select-all state, then shows the adapter's
                // resulting count, so the counter matches whatever sparseSelectAll actually
                // marked.
                if (folderPagerAdapter.getFolderBaseAdapter().isSelectAll()) {
                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                    folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                    selectAllImg.setSelected(false);
                } else {
                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(true);
                    selectAllImg.setSelected(true);
                    folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                }
                setCreateNum1Tv(folderPagerAdapter.getFolderBaseAdapter().getSelectedCount());
                break;
            case R.id.delete_img:
            case R.id.delete_tv:
                if (debug) {
                    Log.d(TAG, "delete_img :" + folderPagerAdapter.getFolderBaseAdapter().getSelectedCount());
                }
                // With nothing picked a toast is shown instead of the dialog. The title uses the
                // plural string filled with the count when more than one item is picked: for
                // example 3 picked gives delete_files with 3, and 1 picked gives delete_file.
                if (folderPagerAdapter.getFolderBaseAdapter().getSelectedCount() > 0) {
                    String name = folderPagerAdapter.getFolderBaseAdapter().getSelectedCount() > 1 ? getString(R.string.delete_files, folderPagerAdapter.getFolderBaseAdapter().getSelectedCount()) : getString(R.string.delete_file);
                    Bundle args = new Bundle();
                    args.putString("extra_dialog_title_key", name.toString());
                    // The confirm dialog cannot be dismissed by tapping outside, so the user must
                    // choose submit or cancel.
                    args.putBoolean("extra_dialog_cancelable", false);
                    mDialogFactory.showConfirmDialog(args,
                            new GalleryDialogFragment.GalleryDialogListener() {
                                @Override
                                public void onClickSubmit() {
                                    // After the adapter deletes the picked files the screen leaves
                                    // select mode: top entries are shown again, selection is
                                    // cleared, long-click is turned off and the select toolbar is
                                    // hidden.
                                    folderPagerAdapter.deleteFile();
                                    showTopView(View.VISIBLE);
                                    folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                                    setOnLongClick(false);
                                    showSelectView(View.INVISIBLE);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                } else {
                    ToastUtil.showToast(this, R.string.select_files, 0);
                }
                break;
            // Leaves create mode for select mode. Create-add is hidden first so showSelectView
            // runs last and leaves select-create false; the counter, type tag 3 and selection are
            // then reset for the full list.
            case R.id.select_back_tv:
                showCreateAddView(View.INVISIBLE);
                showSelectView(View.VISIBLE);
                setCreateNum1Tv(0);
                folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);
                folderPagerAdapter.getNothingTv().setVisibility(folderPagerAdapter.getFolderBaseAdapter().getGalleryInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE);
                folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
                folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                break;
            case R.id.cancel_img:
            case R.id.cancel_tv:
                openSelect(false);
                break;
            // Leaves create mode for the normal view. showCreateAddView sets select-create true,
            // so it is cleared again explicitly right after. The type tag is restored to 3 and the
            // filter images go back to their start pairing.
            case R.id.cancel_create_img:
            case R.id.cancel_create_tv:
                showTopView(View.VISIBLE);
                folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);
                folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
                folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                setOnLongClick(false);
                showCreateAddView(View.INVISIBLE);
                folderPagerAdapter.getFolderBaseAdapter().setSelectCreate(false);
                // The empty-view check against the full list is repeated only when not in photo
                // mode.
                if (!isPhotoType) {
                    folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);
                    folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
                    folderPagerAdapter.getNothingTv().setVisibility(folderPagerAdapter.getFolderBaseAdapter().getGalleryAllInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE);
                }
                p720Img.setImageResource(R.drawable.t_12);
                k2Img.setImageResource(R.drawable.t_15);
                break;
            // Enters create mode from select mode. Select is hidden first so showCreateAddView
            // runs last and leaves select-create true; the counter starts at zero of the maximum.
            case R.id.create_back_tv:
                showSelectView(View.INVISIBLE);
                showCreateAddView(View.VISIBLE);
                setCreateNum2Tv(0);
                folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
                folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
                break;
            case R.id.getback:
                // Each press is counted and saved before the dialog opens. For example a stored
                // count of 4 becomes 5 on this press, which hides the button and its label, though
                // the dialog still opens this once.
                clickCount++;
                settingHelper.setClickGetFree(clickCount);
                if (clickCount >= 5) {
                    getback.setVisibility(View.GONE);
                    getbackTv.setVisibility(View.GONE);
                }
                Bundle argsGetBack = new Bundle();
                argsGetBack.putString("extra_dialog_title_key", getResources().getString(R.string.get_back_check));
                argsGetBack.putBoolean("extra_dialog_cancelable", false);
                mDialogFactory.showBaseDialog(argsGetBack, ContactUsFragment.newInstance(),
                        new ContactUsFragment.DialogListener() {
                            @Override
                            public void onClickSubmit() {
                                Uri uri;
                                String[] strings;
                                // The recipient follows the isJP flag from onCreate; the same
                                // address goes in both the parsed uri and the EXTRA_EMAIL array.
                                if (isJP) {
                                    uri = Uri.parse("support-jp@mail.example");
                                    strings = new String[]{"support-jp@mail.example"};
                                } else {
                                    uri = Uri.parse("support@mail.example");
                                    strings = new String[]{"support@mail.example"};
                                }
                                Intent intent = new Intent(Intent.ACTION_SEND, uri);
                                intent.setData(Uri.parse("mailto:"));
                                // The rfc822 type limits the targets to mail apps, and the chooser
                                // lets the user pick one. The body and subject both use
                                // get_back_centent.
                                intent.setType("message/rfc822");
                                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.get_back_centent));
                                intent.putExtra(Intent.EXTRA_EMAIL, strings);
                                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.get_back_centent));
                                startActivity(Intent.createChooser(intent, "Please choose the email"));
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });

                break;
            case R.id.share_img:
            case R.id.share_tv:
                // Sharing allows at most 9 items: 10 or more shows share_max_9, and 0 does
                // nothing.
                if (folderPagerAdapter.getFolderBaseAdapter().getSelectedCount() > 9) {
                    ToastUtil.showToast(this, R.string.share_max_9);
                } else {
                    if (folderPagerAdapter.getFolderBaseAdapter().getSelectedCount() > 0) {
                        ArrayList<GalleryInfo> selectedList = folderPagerAdapter.getFolderBaseAdapter().getSelectedList();
                        // Every picked item must exist as a local file; the first missing path
                        // shows not_download and stops the share with the selection still open.
                        for (GalleryInfo info : selectedList) {
                            if (!new File(info.getPath()).exists()) {
                                ToastUtil.showToast(this, R.string.not_download);
                                return;
                            }
                        }
                        // Select mode is closed before leaving. The list goes through the
                        // DataHoldHelper singleton instead of the intent, and image_index -1 is
                        // put in the extras for ShareActivity.
                        openSelect(false);
                        Intent intent = new Intent(this, ShareActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("image_index", -1);
                        intent.putExtras(bundle);
                        DataHoldHelper.getInstance().setData(selectedList);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Highlights one of the four labels in head_read bold and sets the other three to white
     * normal. Positions outside 0 to 3 change nothing.
     */
    private void selectType(int position) {
        switch (position) {
            case 0:
                photoTv.setTextColor(getResources().getColor(R.color.head_read));
                photoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                videoTv.setTextColor(getResources().getColor(R.color.white));
                videoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                photoSDTv.setTextColor(getResources().getColor(R.color.white));
                photoSDTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                videoSDTv.setTextColor(getResources().getColor(R.color.white));
                videoSDTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 1:
                photoTv.setTextColor(getResources().getColor(R.color.white));
                photoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                videoTv.setTextColor(getResources().getColor(R.color.head_read));
                videoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                photoSDTv.setTextColor(getResources().getColor(R.color.white));
                photoSDTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                videoSDTv.setTextColor(getResources().getColor(R.color.white));
                videoSDTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 2:
                photoTv.setTextColor(getResources().getColor(R.color.white));
                photoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                videoTv.setTextColor(getResources().getColor(R.color.white));
                videoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                photoSDTv.setTextColor(getResources().getColor(R.color.head_read));
                photoSDTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                videoSDTv.setTextColor(getResources().getColor(R.color.white));
                videoSDTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                break;
            case 3:
                photoTv.setTextColor(getResources().getColor(R.color.white));
                photoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                videoTv.setTextColor(getResources().getColor(R.color.white));
                videoTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                photoSDTv.setTextColor(getResources().getColor(R.color.white));
                photoSDTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                videoSDTv.setTextColor(getResources().getColor(R.color.head_read));
                videoSDTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
        }
    }

    /**
     * Sets the adapter's long-click flag and redraws all rows at once, because each row's look
     * depends on that flag.
     */
    public void setOnLongClick(boolean isLong) {
        folderPagerAdapter.getFolderBaseAdapter().setLongClick(isLong);
        folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
    }

    private void p720onClick() {
        // Switches the filter to the 720P list only if it is not already active: the tag becomes
        // 1, the counter and selection reset, and the empty view follows getGallery720PInfoList.
        // The images are set back to the start pairing.
        if (folderPagerAdapter.getFolderBaseAdapter().getTypeTag() != 1) {
            setCreateNum2Tv(0);
            folderPagerAdapter.getFolderBaseAdapter().setTypeTag(1);
            folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
            folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
            folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
            folderPagerAdapter.getNothingTv().setVisibility(folderPagerAdapter.getFolderBaseAdapter().getGallery720PInfoList().size() > 0 ? View.INVISIBLE : View.VISIBLE);
            p720Img.setImageResource(R.drawable.t_12);
            k2Img.setImageResource(R.drawable.t_15);
        }
    }

    /**
     * Enters multi-select with a zero counter, or leaves it. On leaving, selection is cleared
     * before setOnLongClick, so its notifyDataSetChanged redraws the rows with both changes.
     */
    public void openSelect(boolean isLong) {
        if (isLong) {
            showTopView(View.INVISIBLE);
            showSelectView(View.VISIBLE);
            setOnLongClick(true);
            setCreateNum1Tv(0);
        } else {
            showTopView(View.VISIBLE);
            folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
            setOnLongClick(false);
            showSelectView(View.INVISIBLE);
        }
    }

    /**
     * Full return to the normal view from either select or create mode. Both flags are cleared on
     * the adapter directly, because showCreateAddView would otherwise leave select-create set.
     */
    private void resumeNoSelectedView() {
        showTopView(View.VISIBLE);
        showCreateAddView(View.INVISIBLE);
        showSelectView(View.INVISIBLE);
        folderPagerAdapter.getFolderBaseAdapter().setSelectCreate(false);
        folderPagerAdapter.getFolderBaseAdapter().setLongClick(false);
        // The type tag is restored to 3 only outside photo mode.
        if (!isPhotoType) {
            folderPagerAdapter.getFolderBaseAdapter().setTypeTag(3);
            folderPagerAdapter.getFolderBaseAdapter().notifyTypeTag();
        }
        folderPagerAdapter.getFolderBaseAdapter().sparseSelectAll(false);
        folderPagerAdapter.getFolderBaseAdapter().notifyDataSetChanged();
        // Only an empty list changes the empty view, showing it with there_is_nothing; a non-empty
        // list leaves its visibility as it was.
        if (folderPagerAdapter.getFolderBaseAdapter().getGalleryInfoList().size() == 0) {
            TextView nothingTv = folderPagerAdapter.getNothingTv();
            nothingTv.setVisibility(View.VISIBLE);
            nothingTv.setText(R.string.there_is_nothing);
        }
    }

    @Override
    public void onBackPressed() {
        Log.i(TAG, "onBackPressed downLoad:" + downLoad);
        // Back does nothing during a download. In multi-select it resets the view instead of
        // closing the screen.
        if (downLoad) {
            return;
        }
        if (folderPagerAdapter.getFolderBaseAdapter().isLongClick()) {
            resumeNoSelectedView();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Looks up each view once as its concrete type for state changes and again as a plain View for
     * its click listener. Every listener sends the view to onViewClicked, which branches on the
     * view's id.
     */
    private void bindView(View parent) {
        backImg = (ImageView) parent.findViewById(R.id.back_img);
        photoTv = (TextView) parent.findViewById(R.id.photo_tv);
        videoTv = (TextView) parent.findViewById(R.id.video_tv);
        photoSDTv = (TextView) parent.findViewById(R.id.photo_sd_tv);
        videoSDTv = (TextView) parent.findViewById(R.id.video_sd_tv);
        createTv = (TextView) parent.findViewById(R.id.create_tv);
        selectAllImg = (ImageView) parent.findViewById(R.id.select_all_img);
        deleteImg = (ImageView) parent.findViewById(R.id.delete_img);
        cancelImg = (ImageView) parent.findViewById(R.id.cancel_img);
        toolBar = (Toolbar) parent.findViewById(R.id.tool_bar);
        tabLayout = (TabLayout) parent.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) parent.findViewById(R.id.view_pager);
        createNumTv = (TextView) parent.findViewById(R.id.create_num_tv);
        createNextTv = (TextView) parent.findViewById(R.id.create_next_tv);
        selectTv = (TextView) parent.findViewById(R.id.select_tv);
        selectAllTv = (TextView) parent.findViewById(R.id.select_all_tv);
        selectAllLayout = (ConstraintLayout) parent.findViewById(R.id.select_all_layout);
        deleteTv = (TextView) parent.findViewById(R.id.delete_tv);
        deleteLayout = (ConstraintLayout) parent.findViewById(R.id.delete_layout);
        cancelTv = (TextView) parent.findViewById(R.id.cancel_tv);
        cancelLayout = (ConstraintLayout) parent.findViewById(R.id.cancel_layout);
        createBackTv = (TextView) parent.findViewById(R.id.create_back_tv);
        selectBackTv = (TextView) parent.findViewById(R.id.select_back_tv);
        p720Img = (ImageView) parent.findViewById(R.id.p720_img);
        p720Tv = (TextView) parent.findViewById(R.id.p720_tv);
        p720Layout = (ConstraintLayout) parent.findViewById(R.id.p720_layout);
        k2Img = (ImageView) parent.findViewById(R.id.k2_img);
        k2Tv = (TextView) parent.findViewById(R.id.k2_tv);
        k2Layout = (ConstraintLayout) parent.findViewById(R.id.k2_layout);
        centerLine = (Guideline) parent.findViewById(R.id.center_line);
        cancelCreateImg = (ImageView) parent.findViewById(R.id.cancel_create_img);
        cancelCreateTv = (TextView) parent.findViewById(R.id.cancel_create_tv);
        cancelCreateLayout = (ConstraintLayout) parent.findViewById(R.id.cancel_create_layout);
        shareImg = (ImageView) parent.findViewById(R.id.share_img);
        shareLayout = (ConstraintLayout) parent.findViewById(R.id.share_layout);
        getback = (ImageView) parent.findViewById(R.id.getback);
        getbackTv = (TextView) parent.findViewById(R.id.getback_tv);
        mSelectTv = parent.findViewById(R.id.select_tv);
        mSelectAllTv = parent.findViewById(R.id.select_all_tv);
        mDeleteTv = parent.findViewById(R.id.delete_tv);
        mCancelTv = parent.findViewById(R.id.cancel_tv);
        mCreateBackTv = parent.findViewById(R.id.create_back_tv);
        mSelectBackTv = parent.findViewById(R.id.select_back_tv);
        mP720Img = parent.findViewById(R.id.p720_img);
        mP720Tv = parent.findViewById(R.id.p720_tv);
        mK2Img = parent.findViewById(R.id.k2_img);
        mK2Tv = parent.findViewById(R.id.k2_tv);
        mGetback = parent.findViewById(R.id.getback);
        mShareImg = parent.findViewById(R.id.share_img);
        mShareTv = parent.findViewById(R.id.share_tv);
        mBackImg = parent.findViewById(R.id.back_img);
        mDeleteImg = parent.findViewById(R.id.delete_img);
        mCancelImg = parent.findViewById(R.id.cancel_img);
        mSelectAllImg = parent.findViewById(R.id.select_all_img);
        mPhotoTv = parent.findViewById(R.id.photo_tv);
        mVideoTv = parent.findViewById(R.id.video_tv);
        mPhotoSdTv = parent.findViewById(R.id.photo_sd_tv);
        mVideoSdTv = parent.findViewById(R.id.video_sd_tv);
        mCreateTv = parent.findViewById(R.id.create_tv);
        mCreateNextTv = parent.findViewById(R.id.create_next_tv);
        mCancelCreateImg = parent.findViewById(R.id.cancel_create_img);
        mCancelCreateTv = parent.findViewById(R.id.cancel_create_tv);
        mSelectTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mSelectAllTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mDeleteTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mCancelTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mCreateBackTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mSelectBackTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mP720Img.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mP720Tv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mK2Img.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mK2Tv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mGetback.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mShareImg.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mShareTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mBackImg.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mDeleteImg.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mCancelImg.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mSelectAllImg.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mPhotoTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mVideoTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mPhotoSdTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mVideoSdTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mCreateTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mCreateNextTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mCancelCreateImg.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mCancelCreateTv.setOnClickListener(view -> {
            onViewClicked(view);
        });
    }
}
