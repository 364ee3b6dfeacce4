/*
 * Shows the aircraft's last saved position on a map screen built on MapActivity, and lets the user
 * open a route to it in an external navigation app. onCreate binds the views, hands the map
 * container and control layouts to the parent class, records the real screen size in the inherited
 * width and height, and then starts the map module. Each onResume reads the stored flight latitude
 * and longitude from SettingHelper, pushes them to the map and prints them. findDroneByMap turns
 * the inherited fly_lat and fly_lng into a navigation intent for the first suitable app it finds
 * installed.
 */
package com.hy.syma.activity2.recover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.hy.syma.R;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.map.MapActivity;
import com.hy.syma.util.SystemUtil;
import com.hy.syma.util.ToastUtil;

public class RecoverPlaneActivity extends MapActivity {

    private final String TAG = RecoverPlaneActivity.class.getSimpleName();

    private ImageView searchCancelImg;

    private ImageView findByMap;

    private ImageView searchInvalidateImg;

    private ImageView searchPhoneImg;

    private ImageView searchPlaneImg;

    private TextView searchPositionTv;

    private Guideline lineSearch7;

    private Guideline lineSearch3;

    private ConstraintLayout searchPlaneLayout;

    private CardView cardView;

    private SettingHelper settingHelper;

    private View mSearchCancelImg;

    private View mFindByMap;

    private View mSearchInvalidateImg;

    private View mSearchPhoneImg;

    private View mSearchPlaneImg;

    private final int MSG_RESET_RECYCLERVIEW = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_plane);
        // Binding comes before initMapModule because it fills the inherited layout fields that the
        // map module works with.
        bindView(getWindow().getDecorView());
        DisplayMetrics metric = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so width and height hold the full physical
        // display size in pixels, not just the app window.
        getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        width = metric.widthPixels;  //宽（像素）
        height = metric.heightPixels;  //高度（像素）
        settingHelper = SettingHelper.getInstance(this);
        initMapModule();
    }

    @Override
    public void changeMapSizeCallback(boolean isMapFullScreen) {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not only at creation, so returning to this screen shows
        // whatever position SettingHelper holds at that moment.
        refreshFlyLatLng(settingHelper.getFlyLat(), settingHelper.getFlyLon(), true, true);
        // The string resource gets three arguments in this order: the placeholder "N/A", then
        // longitude, then latitude.
        searchPositionTv.setText(getString(R.string.last_position, "N/A", settingHelper.getFlyLon(), settingHelper.getFlyLat()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void updateDroneLocation() {

    }

    @Override
    public void updateMapCenterLocation(double latitude, double longitude) {
    }

    /**
     * One listener serves all five bound buttons and dispatches on view id. An id with no case
     * here, such as search_invalidate_img, falls to default and does nothing.
     */
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_by_map:
                findDroneByMap();
                break;
            case R.id.search_phone_img:
                findPhone();
                break;
            case R.id.search_plane_img:
                findDrone();
                break;
            case R.id.search_cancel_img:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    public void findDroneByMap() {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        String packname;
        // Reads the coordinates last set on the parent map class, which onResume refreshes from
        // SettingHelper.
        double fly_lat = this.fly_lat;
        double fly_lng = this.fly_lng;
        // The three installed-app checks run in a fixed order and the first package found wins.
        // For example, if only the second and third are installed, the second one's URI scheme is
        // used.
        if (SystemUtil.isAvilible(this, "com.autonavi.minimap")) {
            packname = "com.autonavi.minimap";
            intent.setPackage(packname);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("androidamap://route?sourceApplication=2131820587&sname=我的位置&dlat=" + fly_lat
                    + "&dlon=" + fly_lng + "&dname=飞机位置&dev=0&m=0&t=2"));
        } else if (SystemUtil.isAvilible(this, "com.baidu.BaiduMap")) {
            // No package is set on this branch, so the system picks the handling app by the URI
            // scheme alone.
            intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:"
                            + "飞机位置"
                            + "|latlng:" + fly_lat
                            + "," + fly_lng
                            + "&mode=walking&sy="
                            + 0
                            + "&index="
                            + 0
                            + "&target=1"
                    )
            );
        } else if (SystemUtil.isAvilible(this, "com.google.android.apps.maps")) {

            packname = "com.google.android.apps.maps";
            intent.setData(Uri.parse("google.navigation:q=" + fly_lat + "," + fly_lng + ", + Sydney +Australia"));
            intent.setPackage(packname);
        } else {
            // If none of the three apps is installed, the user only gets a toast and no intent is
            // started.
            ToastUtil.showToast(this, R.string.not_installed_map_app);
            return;
        }
        startActivity(intent);
    }

    private void bindView(View view) {

        searchCancelImg = view.findViewById(R.id.search_cancel_img);
        findByMap = view.findViewById(R.id.find_by_map);
        searchInvalidateImg = view.findViewById(R.id.search_invalidate_img);
        searchPhoneImg = view.findViewById(R.id.search_phone_img);
        searchPlaneImg = view.findViewById(R.id.search_plane_img);
        searchPositionTv = view.findViewById(R.id.search_position_tv);
        lineSearch7 = view.findViewById(R.id.line_search_7);
        lineSearch3 = view.findViewById(R.id.line_search_3);
        searchPlaneLayout = view.findViewById(R.id.search_plane_layout);
        cardView = view.findViewById(R.id.card_view);
        // MapActivity puts the map into mContainerLayout and brings these layouts to the front;
        // the search card is this screen's controls over the map.
        mContainerLayout = view.findViewById(R.id.map_parent_layout);
        mainControlLayout = view.findViewById(R.id.main_control_layout);
        // Both inherited fields point at the same view.
        mainSetLayout = mainControlLayout;
        mSearchCancelImg = view.findViewById(R.id.search_cancel_img);
        mFindByMap = view.findViewById(R.id.find_by_map);
        mSearchInvalidateImg = view.findViewById(R.id.search_invalidate_img);
        mSearchPhoneImg = view.findViewById(R.id.search_phone_img);
        mSearchPlaneImg = view.findViewById(R.id.search_plane_img);
        // Listeners go on the m-prefixed views, which are the same views as the typed fields
        // above, looked up a second time.
        mSearchCancelImg.setOnClickListener(this::onClick);
        mFindByMap.setOnClickListener(this::onClick);
        mSearchInvalidateImg.setOnClickListener(this::onClick);
        mSearchPhoneImg.setOnClickListener(this::onClick);
        mSearchPlaneImg.setOnClickListener(this::onClick);
    }
}
