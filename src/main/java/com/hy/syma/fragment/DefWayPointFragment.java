/*
 * Lets the user set five waypoint defaults (height, speed, standing time, max radius, max height),
 * each shown as an EditText paired with a SeekBar that mirror each other. The caller sets bar
 * maxima with initSeekBarMax and starting values with initData before the view is built;
 * onCreateView then binds the views, and initView applies the maxima, attaches the listeners and
 * pushes in the starting values. Typed numbers move the bar and are clamped to its maximum, and
 * dragging a bar rewrites its text, with the in*Seek and in*Text flags breaking the feedback loop.
 * Closing the dialog dismisses it and passes the five bar positions to the DefWayPointCallBack.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.hy.syma.R;
import com.hy.syma.widget.BaseDialogFragment;

public class DefWayPointFragment extends BaseDialogFragment {

    private View mConstraintLayout;
    private View mTipsClossBtn;
    private EditText hightEdit;
    private EditText speedEdit;
    private EditText standingTimeEdit;
    private EditText maxRadiusEdit;
    private EditText maxHightEdit;
    private SeekBar hightSeekBar;
    private SeekBar speedSeekBar;
    private SeekBar standingSeekBar;
    private SeekBar maxRadiusSeekBer;
    private SeekBar maxHightSeekBar;
    /**
     * Upper bounds for the five bars, 100 unless initSeekBarMax replaces them; a typed value above
     * its bound is rewritten to the bound.
     */
    private int hightSeekBarMax = 100;
    private int speedSeekBarMax = 100;
    private int standingSeekBarMax = 100;
    private int maxRadiusSeekBerMax = 100;
    private int maxHightSeekBarMax = 100;
    // Flags that keep the edit text and seek bar of each value from updating each other in a loop
    private boolean inHightSeek = false;
    private boolean inSpeedSeek = false;
    private boolean inStandingSeek = false;
    private boolean inMaxRadiusSeek = false;
    private boolean inMaxHightSeek = false;
    /**
     * Each in*Text flag is true from beforeTextChanged to afterTextChanged of its edit text, so
     * the bar's onProgressChanged, fired synchronously by setProgress, skips writing the text
     * back; each in*Seek flag is true while the user drags its bar, so the watcher ignores the
     * text the bar writes.
     */
    private boolean inHightText = false;
    private boolean inSpeedText = false;
    private boolean inStandingText = false;
    private boolean inMaxRadiusText = false;
    private boolean inMaxHightText = false;
    /**
     * Receives the five results when the close button is tapped; if it is null, closing only
     * dismisses the dialog.
     */
    private DefWayPointCallBack defWayPointCallBack;
    /**
     * Starting progress for the five bars, applied at the end of initView; each stays zero if
     * initData is never called.
     */
    private int def_height;
    private int def_speed;
    private int def_standing;
    private int def_radius;
    private int def_maxHight;

    public void setDefWayPointCallBack(DefWayPointCallBack defWayPointCallBack){
        this.defWayPointCallBack = defWayPointCallBack;
    }

    public DefWayPointCallBack getDefWayPointCallBack() {
        return defWayPointCallBack;
    }

    /**
     * Stores the bar maxima in the order height, speed, standing time, max radius, max height;
     * they are read only in initView, so a call made after onCreateView does not change bars
     * already shown.
     */
    public void initSeekBarMax(int hightSeekBarMax, int speedSeekBarMax, int standingSeekBarMax, int maxRadiusSeekBerMax, int maxHightSeekBarMax){
        this.hightSeekBarMax = hightSeekBarMax;
        this.speedSeekBarMax = speedSeekBarMax;
        this.standingSeekBarMax = standingSeekBarMax;
        this.maxRadiusSeekBerMax = maxRadiusSeekBerMax;
        this.maxHightSeekBarMax = maxHightSeekBarMax;
    }

    /**
     * Stores the starting values in the same order as initSeekBarMax; they take effect only if set
     * before the view is created, and a value above its maximum is clamped by SeekBar.setProgress
     * to the bar's range.
     */
    public void initData(int def_height, int def_speed, int def_standing, int def_radius, int def_maxHight){
        this.def_height = def_height;
        this.def_speed = def_speed;
        this.def_standing = def_standing;
        this.def_radius = def_radius;
        this.def_maxHight = def_maxHight;
    }

    /**
     * Looks up the views of the dialog_def_point_setting layout and routes clicks on the close
     * button and on the layout root to onViewClicked; a tap on the root changes nothing there,
     * because only the close button's id is handled.
     */
    private void bindView(View itemView) {
        hightEdit = itemView.findViewById(R.id.hight_edit);
        speedEdit = itemView.findViewById(R.id.speed_edit);
        standingTimeEdit = itemView.findViewById(R.id.standing_time_edit);
        maxRadiusEdit = itemView.findViewById(R.id.max_radius_edit);
        maxHightEdit = itemView.findViewById(R.id.max_hight_edit);

        hightSeekBar = itemView.findViewById(R.id.def_hight_seekber);
        speedSeekBar = itemView.findViewById(R.id.def_speed_seekber);
        standingSeekBar = itemView.findViewById(R.id.standing_time_seekber);
        maxRadiusSeekBer = itemView.findViewById(R.id.max_radius_seekber);
        maxHightSeekBar = itemView.findViewById(R.id.max_hight_seekber);
        mTipsClossBtn = itemView.findViewById(R.id.tips_closs_btn);
        mConstraintLayout = itemView.findViewById(R.id.constraint_layout);

        mTipsClossBtn.setOnClickListener(view -> {
            onViewClicked(view);
        });
        mConstraintLayout.setOnClickListener(v -> {
            onViewClicked(v);
        });
    }

    /**
     * Builds the fragment with no arguments; maxima, starting values and the callback are supplied
     * through the setters before it is shown.
     */
    public static DefWayPointFragment newInstance() {
        return new DefWayPointFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.dialog_def_point_setting, container, false);
        // bindView must run first because initView uses the fields it fills.
        bindView(itemView);
        setFullScreen();
        initView();
        return itemView;
    }

    /**
     * Maxima are set before anything else so the starting progress is clamped against the chosen
     * range rather than the bar's earlier maximum, and listeners are attached before the starting
     * progress is set so each setProgress also writes its value into the matching edit text.
     */
    private void initView(){
        hightSeekBar.setMax(hightSeekBarMax);
        speedSeekBar.setMax(speedSeekBarMax);
        standingSeekBar.setMax(standingSeekBarMax);
        maxRadiusSeekBer.setMax(maxRadiusSeekBerMax);
        maxHightSeekBar.setMax(maxHightSeekBarMax);

        // Height watcher; the four watchers below follow the same pattern with their own fields
        // and maxima.
        hightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Marks the change as text-driven unless it comes from a bar drag, so the bar
                // update made in onTextChanged does not echo back into the text.
                if(!inHightSeek){
                    inHightText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!inHightSeek){
                    String data = s.toString();
                    // Empty text, for instance after deleting every digit, leaves the bar where it
                    // was, and that last bar value is what the close button reports.
                    if(!data.isEmpty()){
                        int heightValue = Integer.parseInt(s.toString());
                        // Example with a maximum of 100: typing 150 rewrites the text to "100",
                        // which re-enters this watcher with 100, and the bar ends at 100; typing
                        // 75 just moves the bar to 75.
                        if(heightValue > hightSeekBarMax){
                            hightEdit.setText(hightSeekBarMax + "");
                            hightSeekBar.setProgress(hightSeekBarMax);
                        }else {
                            hightSeekBar.setProgress(heightValue);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears the flag once the edit is finished so later bar moves can update the text
                // again.
                if(!inHightSeek){
                    inHightText = false;
                }
            }
        });

        // Same as the height watcher, bounded by speedSeekBarMax.
        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(!inSpeedSeek){
                    inSpeedText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!inSpeedSeek) {
                    String data = s.toString();
                    if(!data.isEmpty()){
                        int value = Integer.parseInt(s.toString());
                        if(value > speedSeekBarMax){
                            speedEdit.setText(speedSeekBarMax + "");
                            speedSeekBar.setProgress(speedSeekBarMax);
                        }else {
                            speedSeekBar.setProgress(value);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!inSpeedSeek){
                    inSpeedText = false;
                }
            }
        });

        // Same pattern for standing time, bounded by standingSeekBarMax.
        standingTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(!inStandingSeek){
                    inStandingText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!inStandingSeek) {
                    String data = s.toString();
                    if(!data.isEmpty()){
                        int value = Integer.parseInt(s.toString());
                        if(value > standingSeekBarMax){
                            standingTimeEdit.setText(standingSeekBarMax + "");
                            standingSeekBar.setProgress(standingSeekBarMax);
                        }else {
                            standingSeekBar.setProgress(value);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!inStandingSeek){
                    inStandingText = false;
                }
            }
        });

        // Same pattern for max radius, bounded by maxRadiusSeekBerMax.
        maxRadiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(!inMaxRadiusSeek){
                    inMaxRadiusText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!inMaxRadiusSeek) {
                    String data = s.toString();
                    if(!data.isEmpty()){
                        int value = Integer.parseInt(s.toString());
                        if(value > maxRadiusSeekBerMax){
                            maxRadiusEdit.setText(maxRadiusSeekBerMax + "");
                            maxRadiusSeekBer.setProgress(maxRadiusSeekBerMax);
                        }else {
                            maxRadiusSeekBer.setProgress(value);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!inMaxRadiusSeek){
                    inMaxRadiusText = false;
                }
            }
        });

        // Same pattern for max height, bounded by maxHightSeekBarMax.
        maxHightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(!inMaxHightSeek){
                    inMaxHightText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!inMaxHightSeek) {
                    String data = s.toString();
                    if(!data.isEmpty()){
                        int value = Integer.parseInt(s.toString());
                        if(value > maxHightSeekBarMax){
                            maxHightEdit.setText(maxHightSeekBarMax + "");
                            maxHightSeekBar.setProgress(maxHightSeekBarMax);
                        }else {
                            maxHightSeekBar.setProgress(value);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!inMaxHightSeek){
                    inMaxHightText = false;
                }
            }
        });

        // Height bar listener; the four bar listeners below mirror it. Any progress change,
        // whether from a drag or from setProgress, writes the value into the edit text unless the
        // change came from that text.
        hightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!inHightText){
                    hightEdit.setText(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While the user drags, the watcher skips its work, so the text written on each
                // progress step does not set the bar a second time.
                if(!inHightText){
                    inHightSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the bar re-enables the text-to-bar direction.
                if(!inHightText){
                    inHightSeek = false;
                }
            }
        });

        // Same as the height bar listener, for speed.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!inSpeedText) {
                    speedEdit.setText(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(!inSpeedText){
                    inSpeedSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(!inSpeedText){
                    inSpeedSeek = false;
                }
            }
        });

        // Same as the height bar listener, for standing time.
        standingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!inStandingText) {
                    standingTimeEdit.setText(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(!inStandingText) {
                    inStandingSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(!inStandingText){
                    inStandingSeek = false;
                }
            }
        });

        // Same as the height bar listener, for max radius.
        maxRadiusSeekBer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!inMaxRadiusText) {
                    maxRadiusEdit.setText(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(!inMaxRadiusText) {
                    inMaxRadiusSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(!inMaxRadiusText) {
                    inMaxRadiusSeek = false;
                }
            }
        });

        // Same as the height bar listener, for max height.
        maxHightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(!inMaxHightText) {
                    maxHightEdit.setText(progress + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if(!inMaxHightText) {
                    inMaxHightSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(!inMaxHightText) {
                    inMaxHightSeek = false;
                }
            }
        });

        // Applies the starting values last; because the listeners are already attached, each call
        // also fills its edit text, so a def_speed of 30 puts "30" into speedEdit.
        hightSeekBar.setProgress(def_height);
        speedSeekBar.setProgress(def_speed);
        standingSeekBar.setProgress(def_standing);
        maxRadiusSeekBer.setProgress(def_radius);
        maxHightSeekBar.setProgress(def_maxHight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogFragment.BaseDialogListener listener) {
        super.onReceiveDialogListener(listener);
    }

    public interface GalleryDialogListener extends BaseDialogListener {
        public void onClickSubmit();

        public void onClickCancel();
    }

    /**
     * Only the close button acts: it dismisses the dialog, then reports the five bar positions,
     * not the text, in the order height, speed, standing time, radius, max height.
     */
    private void onViewClicked(View view) {
        if (view.getId() == R.id.tips_closs_btn) {
            dismiss();
            if(defWayPointCallBack != null){
                defWayPointCallBack.defWayPointResult(hightSeekBar.getProgress(),speedSeekBar.getProgress(),standingSeekBar.getProgress(),maxRadiusSeekBer.getProgress(),maxHightSeekBar.getProgress());
            }
        }
    }

    /**
     * Implemented by the caller to receive the chosen values; the parameters follow the same order
     * as initData.
     */
    public interface DefWayPointCallBack{
        public void defWayPointResult(int height, int speed, int standingTime, int radius, int MaxHight);
    }

}
