/*
 * Drives a settings panel built on an already inflated ConstraintLayout view. The panel is a
 * TabLayout bound to a ViewPager whose pages are child fragments created once in the constructor;
 * the channel page is included only after a non-null channel list has been supplied. Callbacks,
 * bundle arguments, the channel list and the channel index can be set before or after
 * onCreateView: each setter stores its value and forwards it to the child at once, and init
 * reapplies the stored values when the pager is built. Closing goes through saveData, which saves
 * via the parameter page and then hides the panel.
 */
package com.hy.syma.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.model.ChannelModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Not a Fragment itself: it hosts child fragments through the activity's support FragmentManager,
 * and the caller supplies the root view through onCreateView.
 */
public class MainFlySetFragment implements BasePortFragmentInterface {
    private final String TAG = "MainFlySetFragment";
    //图片录像参数Index
    private int recordParamIndex;
    //推流画幅配置
    private int steamParamIndex;
    private int imageRatioConfigIndex;
    private List<String> recordParamData;
    private List<String> imageParamData;
    /**
     * Page order for the pager. It must stay index-aligned with tabs, because getPageTitle reads
     * tabs[position] for each position counted from this list.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private ConstraintLayout mainLayout;

    TabLayout tabLayout;
    ViewPager viewPager;

    FragmentActivity context;


    private FragmentStatePagerAdapter fragmentPagerAdapter;
    ParameterFragment parameterFragment;
    ChannelFragment channelFragment;
    TrackFragment trackFragment;
    MoreFragment moreFragment;
    private ImageView backImg;
    private ImageView back2Img;
    /**
     * Stays null until setChannelList receives a non-null list, and is never replaced after that.
     * Whether it is null decides if the channel page and its tab exist.
     */
    private List<ChannelModel> channelList;
    private int channelIndex;
    FindDroneCallBack findDroneCallBack;
    private View view;
    private boolean showUpdateHomePoint = false;
    /**
     * Three titles without a channel list, four with one, matching the pages in fragmentList.
     */
    private String[] tabs;
    private ParameterFragment.OnClickReViewListener onClickReViewListener;
    private ChannelCallBack channelCallBack;

    /**
     * Creating the child fragments up front lets setters called before onCreateView forward to
     * them at once, so the null checks in the setters pass here.
     */
    public MainFlySetFragment(FragmentActivity context) {
        this.context = context;
        parameterFragment = new ParameterFragment();
        channelFragment = new ChannelFragment();
        trackFragment = new TrackFragment();
        moreFragment = new MoreFragment();
    }

    /**
     * Stored as well as forwarded, so init can hand it to the parameter page again when the pager
     * is built.
     */
    public void setOnClickReViewListener(ParameterFragment.OnClickReViewListener onClickReViewListener) {
        this.onClickReViewListener = onClickReViewListener;
        if (parameterFragment != null) {
            parameterFragment.setOnClickReViewListener(onClickReViewListener);
        }
    }

    public void setChannelCallBack(ChannelCallBack channelCallBack) {
        this.channelCallBack = channelCallBack;
        if (channelFragment != null) {
            channelFragment.setChannelCallBack(channelCallBack);
        }
    }

    /**
     * One callback object is shared by the track and parameter pages, and saveData calls its
     * onClose.
     */
    public void setFindDroneCallBack(FindDroneCallBack findDroneCallBack) {
        this.findDroneCallBack = findDroneCallBack;
        if (trackFragment != null) {
            trackFragment.setFindDroneCallBack(findDroneCallBack);
        }
        if (parameterFragment != null) {
            parameterFragment.setFindDroneCallBack(findDroneCallBack);
        }
    }


    public void updateRcVersion(String rcVersion) {
        if (moreFragment != null) {
            moreFragment.updateRcVersion(rcVersion);
        }
    }


    @Override
    public void updateView(int orientation) {
        // Cloning the current constraints first means applyTo changes only the guidelines and
        // visibilities set below; the rest of the layout keeps its inflated constraints.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(mainLayout);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait puts guideline line1 at 0% and line2 at 90%, shows back2_img instead of
            // back_img, and lets the tab row scroll.
            constraintSet.setGuidelinePercent(R.id.line1, 0.000000f);
            constraintSet.setGuidelinePercent(R.id.line2, 0.900000f);

            constraintSet.setVisibility(R.id.back_img, View.INVISIBLE);
            constraintSet.setVisibility(R.id.back2_img, View.VISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            // Landscape puts line1 at 20% and line2 at 80%, shows back_img, and uses the auto tab
            // mode.
            constraintSet.setGuidelinePercent(R.id.line1, 0.200000f);
            constraintSet.setGuidelinePercent(R.id.line2, 0.800000f);
            constraintSet.setVisibility(R.id.back_img, View.VISIBLE);
            constraintSet.setVisibility(R.id.back2_img, View.INVISIBLE);
            tabLayout.setTabMode(TabLayout.MODE_AUTO);
        }
        constraintSet.applyTo(mainLayout);
    }

    /**
     * A plain setter, not the Fragment method: it copies the bundle values into fields and pushes
     * them to the parameter page. Missing keys fall back to the Bundle defaults: 0 for the ints,
     * false for the flag and null for both lists. The bundle itself must not be null.
     */
    public void setArguments(Bundle bundle) {
        Log.i(TAG, "设置页 onCreate");
        //图片录像参数Index
        recordParamIndex = bundle.getInt("extra_dialog_record_index");
        steamParamIndex = bundle.getInt("extra_dialog_steam_index");
        recordParamData = bundle.getStringArrayList("extra_dialog_record_data");
        imageParamData = bundle.getStringArrayList("extra_dialog_steam_data");
        //图传画幅
        imageRatioConfigIndex = bundle.getInt("EXTRA_DIALOG_RATIO_INDEX");
        showUpdateHomePoint = bundle.getBoolean("EXTRA_DIALOG_SHOW_UPDATE_HOME_KEY");
        if (parameterFragment != null) {
            parameterFragment.setRecordParamData(recordParamData);
            parameterFragment.setImageParamData(imageParamData);
            parameterFragment.setRecordParamIndex(recordParamIndex);
            parameterFragment.setRatioIndex(imageRatioConfigIndex);
            parameterFragment.setShowUpdateHomePoint(showUpdateHomePoint);
            parameterFragment.setSteamParamIndex(steamParamIndex);
        }

        Log.i(TAG, "设置页 onCreate end" + recordParamData);
    }


    /**
     * The root must be a ConstraintLayout, because it is cast to one for updateView. Values from
     * setters called earlier take effect when init runs here.
     */
    public View onCreateView(View view) {
        Log.i(TAG, "设置页 onCreateView");
        this.view = view;
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        mainLayout = (ConstraintLayout) view;
        backImg = view.findViewById(R.id.back_img);
        back2Img = view.findViewById(R.id.back2_img);
        // Both back images save and close the panel, but updateView shows only one of them for
        // each orientation.
        backImg.setOnClickListener(v -> saveData());
        back2Img.setOnClickListener(v -> saveData());
        Log.i(TAG, "设置页 onCreateView init start");
        init();
        Log.i(TAG, "设置页 onCreateView init end");
        updateView(context.getResources().getConfiguration().orientation);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one back press save once instead of twice.
                // Returning true consumes that event; the back key's ACTION_DOWN still returns
                // false.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        saveData();
                        return true;
                    }
                }
                return false;
            }
        });
        Log.i(TAG, "设置页 onCreateView end");
        return view;
    }


    public void saveData() {
        // For the drone version string "LG", the user confirms first. Submit runs onClose and
        // saves; either button then closes both the dialog and the panel, so cancel closes without
        // saving.
        if (SettingHelper.getInstance(context).getDroneVersion().equals("LG")) {
            UniversalDialog.newInstance(context, R.layout.dialog_choice, new int[]{R.id.cancel_tv, R.id.submit_tv})
                    .setOnClickViewListener(new UniversalDialog.OnClickViewListener() {
                        @Override
                        public void onClickView(View view, int id, UniversalDialog universalDialog) {
                            if (id == R.id.submit_tv) {
                                if (findDroneCallBack != null) {
                                    findDroneCallBack.onClose();
                                }
                                parameterFragment.saveData();
                            }
                            universalDialog.dismiss();
                            MainFlySetFragment.this.dismiss();
                        }
                    })
                    .setTextForID(context.getString(R.string.save_set), R.id.content_tv)
                    .show();
        } else {
            // For other versions the panel closes without asking, and it saves every time.
            if (findDroneCallBack != null) {
                findDroneCallBack.onClose();
            }
            parameterFragment.saveData();
            dismiss();
        }
    }

    private void init() {

        // Clearing first keeps a repeated call from adding every page twice.
        fragmentList.clear();
        // The titles are built to match the pages added below. The channel title sits at index 1,
        // which is the same slot the channel page takes.
        if (channelList == null) {
            tabs = new String[]{context.getResources().getString(R.string.parameter),
                    context.getResources().getString(R.string.track),
                    context.getResources().getString(R.string.more)};
        } else {
            tabs = new String[]{context.getResources().getString(R.string.parameter),
                    context.getResources().getString(R.string.frequency_select),
                    context.getResources().getString(R.string.track),
                    context.getResources().getString(R.string.more)};
        }
        // Reapplies callbacks stored by setters that may have run before the view existed.
        parameterFragment.setFindDroneCallBack(findDroneCallBack);
        parameterFragment.setOnClickReViewListener(onClickReViewListener);
        fragmentList.add(parameterFragment);
        if (channelList != null) {
            channelFragment.setChannelList(channelList);
            channelFragment.setChannelIndex(channelIndex);
            channelFragment.setChannelCallBack(channelCallBack);
            fragmentList.add(channelFragment);
        }

        trackFragment.setFindDroneCallBack(findDroneCallBack);
        fragmentList.add(trackFragment);
        fragmentList.add(moreFragment);
        // With four pages, a limit of 3 keeps every page alive: from any current page, the other
        // three are within range.
        viewPager.setOffscreenPageLimit(3);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED. getItem
        // hands back the same instances created in the constructor.
        fragmentPagerAdapter = new FragmentStatePagerAdapter(context.getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


            @Override
            public Fragment getItem(int position) {
                Log.i(TAG, "设置页 Adapter getItem：" + position);
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                Log.i(TAG, "设置页 Adapter getCount");
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                Log.i(TAG, "设置页 Adapter getPageTitle");
                return tabs[position];
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // With autoRefresh false, the TabLayout does not follow later adapter swaps by itself.
        // That is why setChannelList calls setupWithViewPager again after replacing the adapter.
        tabLayout.setupWithViewPager(viewPager, false);
    }


    public void setChannelList(List<ChannelModel> channelList) {
        Log.i(TAG, "setChannelList " + (channelList == null ? "0" : channelList.size()));
        // The channel page always receives the latest argument, including null or a second list.
        if (channelFragment != null) {
            channelFragment.setChannelList(channelList);
            channelFragment.setChannelIndex(channelIndex);
            channelFragment.setChannelCallBack(channelCallBack);
        }
        // Only the first non-null list is kept; a null list, or any list after one is stored,
        // stops here. Example: calls with null, then A, then B store only A, although
        // channelFragment ends up holding B.
        if (this.channelList != null || channelList == null) {
            return;
        }
        this.channelList = channelList;
        // Before onCreateView, init() adds the channel page later; afterwards the pager is rebuilt here.
        if (viewPager == null) {
            return;
        }
        // Rebuilding a live panel: tabs gets four titles, and the channel page goes to index 1,
        // between the parameter and track pages, so titles and pages stay aligned. The contains
        // check keeps the page from being added twice.
        tabs = new String[]{context.getResources().getString(R.string.parameter),
                context.getResources().getString(R.string.frequency_select),
                context.getResources().getString(R.string.track),
                context.getResources().getString(R.string.more)};
        if (channelList != null) {
            if (!fragmentList.contains(channelFragment)) {
                fragmentList.add(1, channelFragment);
            }
        }
        // A new adapter is created rather than notifying the old one, and setupWithViewPager runs
        // again so the tab row shows the fourth title.
        fragmentPagerAdapter = new FragmentStatePagerAdapter(context.getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {


            @Override
            public Fragment getItem(int position) {
                Log.i(TAG, "设置页 Adapter getItem：" + position);
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                Log.i(TAG, "设置页 Adapter getCount");
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                Log.i(TAG, "设置页 Adapter getPageTitle");
                return tabs[position];
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(viewPager, false);
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    /**
     * Stored so that init or setChannelList can pass it on if the channel page is built later.
     */
    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
        if (channelFragment != null) {
            channelFragment.setChannelIndex(channelIndex);
        }
    }


    /**
     * Only hides the root view; the pager, adapter and child fragments stay in place. It needs
     * onCreateView to have run first, since view is set there.
     */
    public void dismiss() {
        view.setVisibility(View.GONE);
    }

    /**
     * The parameter page is reset before the panel becomes visible again. Like dismiss, this needs
     * the view from onCreateView.
     */
    public void show() {
        parameterFragment.reset();
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The callback object is handed to the parameter and track pages, and saveData calls onClose
     * whenever the panel closes with a save.
     */
    public interface FindDroneCallBack {
        void onShowCameraConfig();

        void onClickFind();

        void onClose();
    }

    /**
     * Passed through unchanged to the channel page by setChannelCallBack, init and setChannelList.
     */
    public interface ChannelCallBack {
        boolean onChangeChannel(int channelIndex, int channel);
    }
}
