/*
 * Dialog that lets the user set three waypoint values (height, speed and standing time), each
 * through a number field and a seekbar kept in step with each other. Callers set the seekbar
 * maxima with initSeekBarMax and the starting values with initData before the view is built,
 * because onCreateView runs initView, which reads both. Six flags record whether a change started
 * from typing or from dragging, so the other side's listener does not echo it back. Pressing the
 * close button dismisses the dialog and passes the three seekbar positions to the registered
 * WayPointCallBack.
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

/**
 * Description:航点设置
 */

public class WayPointFragment extends BaseDialogFragment {

    private EditText hightEdit;
    private EditText speedEdit;
    private EditText standingTimeEdit;
    private SeekBar hightSeekBar;
    private SeekBar speedSeekBar;
    private SeekBar standingSeekBar;
    private View mTipsClossBtn;
    private View mConstraintLayout;
    /**
     * Upper limits for the seekbars and for typed values; they stay 100 unless initSeekBarMax runs
     * before the view is created.
     */
    private int hightSeekBarMax = 100;
    private int speedSeekBarMax = 100;
    private int standingSeekBarMax = 100;

    private WayPointCallBack wayPointCallBack;

    public void setWayPointCallBack(WayPointCallBack wayPointCallBack) {
        this.wayPointCallBack = wayPointCallBack;
    }

    public WayPointCallBack getWayPointCallBack() {
        return wayPointCallBack;
    }

    /**
     * Takes full effect only before onCreateView, since initView copies these limits into the
     * seekbars once; a later call changes only the clamp the text watchers apply.
     */
    public void initSeekBarMax(int hightSeekBarMax, int speedSeekBarMax, int standingSeekBarMax) {
        this.hightSeekBarMax = hightSeekBarMax;
        this.speedSeekBarMax = speedSeekBarMax;
        this.standingSeekBarMax = standingSeekBarMax;
    }

    /**
     * Starting seekbar positions, 0 until initData sets them; the seekbars clamp them to the
     * maxima that initView sets first.
     */
    private int def_height;
    private int def_speed;
    private int def_standing;


    /**
     * Like initSeekBarMax, this must run before the view is created, because initView applies
     * these values only once.
     */
    public void initData(int def_height, int def_speed, int def_standing) {
        this.def_height = def_height;
        this.def_speed = def_speed;
        this.def_standing = def_standing;
    }


    private void bindView(View view) {
        hightEdit = (EditText) view.findViewById(R.id.hight_edit);
        speedEdit = (EditText) view.findViewById(R.id.speed_edit);
        standingTimeEdit = (EditText) view.findViewById(R.id.standing_time_edit);
        hightSeekBar = (SeekBar) view.findViewById(R.id.def_hight_seekber);
        speedSeekBar = (SeekBar) view.findViewById(R.id.def_speed_seekber);
        standingSeekBar = (SeekBar) view.findViewById(R.id.standing_time_seekber);
        mTipsClossBtn = view.findViewById(R.id.tips_closs_btn);
        mConstraintLayout = view.findViewById(R.id.constraint_layout);

        // Both listeners route to onViewClicked, which acts only on the close button, so taps on
        // the layout trigger nothing further.
        mTipsClossBtn.setOnClickListener(view1 -> onViewClicked(view1));
        mConstraintLayout.setOnClickListener(view12 -> onViewClicked(view12));
    }

    public static WayPointFragment newInstance() {
        final WayPointFragment fragment = new WayPointFragment();
        return fragment;
    }

    public WayPointFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.dialog_point_setting, container, false);
        // bindView must run before initView, which uses the views it looks up.
        bindView(view);
        setFullScreen();
        initView();
        return view;
    }

    /**
     * True while the user drags the matching seekbar; the text watcher then ignores edits, because
     * those edits are the seekbar writing its own value into the field.
     */
    private boolean inHightSeek = false;
    private boolean inSpeedSeek = false;
    private boolean inStandingSeek = false;

    /**
     * True from beforeTextChanged to afterTextChanged of a text edit; the seekbar listener then
     * does not write its progress back into the field the change came from.
     */
    private boolean inHightText = false;
    private boolean inSpeedText = false;
    private boolean inStandingText = false;


    private void initView() {
        // Maxima are set before the defaults at the end, so those defaults are clamped against the
        // intended range.
        hightSeekBar.setMax(hightSeekBarMax);
        speedSeekBar.setMax(speedSeekBarMax);
        standingSeekBar.setMax(standingSeekBarMax);

        hightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Skipped during a drag, so a text update driven by the seekbar is not mistaken
                // for typing.
                if (!inHightSeek) {
                    inHightText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!inHightSeek) {
                    // An empty field, such as after every digit is deleted, leaves the seekbar
                    // where it was, so that position is what gets reported.
                    if (!charSequence.toString().isEmpty()) {
                        int progress = Integer.parseInt(charSequence.toString());
                        // With a maximum of 100, typing 150 replaces the text with 100 and moves
                        // the seekbar to 100; rewriting the text here re-enters this watcher with
                        // the clamped value.
                        if (progress > hightSeekBarMax) {
                            hightEdit.setText(hightSeekBarMax + "");
                            hightSeekBar.setProgress(hightSeekBarMax);
                        } else {
                            hightSeekBar.setProgress(progress);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!inHightSeek) {
                    inHightText = false;
                }
            }
        });
        // Same scheme as the height field, for speed checked against speedSeekBarMax.
        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!inSpeedSeek) {
                    inSpeedText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!inSpeedSeek) {
                    if (!charSequence.toString().isEmpty()) {
                        int progress = Integer.parseInt(charSequence.toString());
                        if (progress > speedSeekBarMax) {
                            speedEdit.setText(speedSeekBarMax + "");
                            speedSeekBar.setProgress(speedSeekBarMax);
                        } else {
                            speedSeekBar.setProgress(progress);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!inSpeedSeek) {
                    inSpeedText = false;
                }
            }
        });
        // Same scheme as the height field, for standing time checked against standingSeekBarMax.
        standingTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!inStandingSeek) {
                    inStandingText = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!inStandingSeek) {
                    if (!charSequence.toString().isEmpty()) {
                        int progress = Integer.parseInt(charSequence.toString());
                        if (progress > standingSeekBarMax) {
                            standingTimeEdit.setText(standingSeekBarMax + "");
                            standingSeekBar.setProgress(standingSeekBarMax);
                        } else {
                            standingSeekBar.setProgress(progress);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!inStandingSeek) {
                    inStandingText = false;
                }
            }
        });
        hightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Writes the progress into the field unless the change came from typing there;
                // this also fills the field when progress is set in code, as with the defaults
                // below.
                if (!inHightText) {
                    hightEdit.setText(i + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks a drag only when no text edit is in progress; the matching stop callback
                // clears the flag under the same condition.
                if (!inHightText) {
                    inHightSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!inHightText) {
                    inHightSeek = false;
                }
            }
        });
        // Mirrors the height seekbar listener, using the speed field and flags.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!inSpeedText) {
                    speedEdit.setText(i + "");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!inSpeedText) {
                    inSpeedSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!inSpeedText) {
                    inSpeedSeek = false;
                }
            }
        });
        // Mirrors the height seekbar listener, using the standing-time field and flags.
        standingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (!inStandingText) {
                    standingTimeEdit.setText(i + "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!inStandingText) {
                    inStandingSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (!inStandingText) {
                    inStandingSeek = false;
                }
            }
        });
        // Runs after the listeners are attached, so each field is filled with its default through
        // onProgressChanged.
        hightSeekBar.setProgress(def_height);
        speedSeekBar.setProgress(def_speed);
        standingSeekBar.setProgress(def_standing);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


    /**
     * Receives the three seekbar positions when the dialog is closed with its close button.
     */
    public interface WayPointCallBack {

        void wayPointResult(int hight, int speed, int standingTime);
    }

    public interface GalleryDialogListener extends BaseDialogListener {
        /**
         * 点击取消按钮
         */
        void onClickCancel();

        /**
         * 点击确认按钮
         */
        void onClickSubmit();
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        super.onReceiveDialogListener(dialogListener);
    }

    /**
     * Dismisses first, then reports the seekbar positions rather than the text, since every
     * accepted edit has already been copied to its seekbar; nothing is sent when no callback is
     * registered.
     */
    private void onViewClicked(View view) {
        if (view.getId() == R.id.tips_closs_btn) {
            dismiss();
            if (wayPointCallBack != null) {
                wayPointCallBack.wayPointResult(hightSeekBar.getProgress(), speedSeekBar.getProgress(),
                        standingSeekBar.getProgress());
            }
        }
    }
}
