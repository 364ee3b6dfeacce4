/*
 * Dialog that edits four integer settings (height, speed, radius and cylinder), each shown as a
 * SeekBar paired with an EditText and kept in step in both directions. Callers set the bar maxima
 * with initSeekBarMax and the starting values with initData before the view is created, because
 * initView reads them only once, from onCreateView. Each pair shares two flags: a text flag set
 * while its TextWatcher handles an edit, and a seek flag set while its bar is dragged. These keep
 * an update from one side from being echoed back by the other. Pressing the close button dismisses
 * the dialog and hands the four bar positions to the CircleSetCallBack.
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

public class CircleSetFragment extends BaseDialogFragment {

    private SeekBar heightSeekBar ;
    private SeekBar speedSeekBar ;
    private SeekBar radiusSeekbar ;
    private SeekBar cylinderSeekBar ;

    /**
     * Upper bounds applied to the bars in initView. They stay 100 unless initSeekBarMax replaces
     * them before the view exists, and a typed value above a bound is rewritten to the bound.
     */
    private int heightSeekBarMax = 100 ;
    private int speedSeekBarMax = 100 ;
    private int radiusSeekbarMax = 100 ;
    private int cylinderSeekBarMax = 100 ;



    /**
     * Seek flags are true between onStartTrackingTouch and onStopTrackingTouch of the matching
     * bar. While one is set, the matching EditText watcher neither raises its text flag nor pushes
     * the typed value back into the bar.
     */
    private boolean inHightSeek = false ;
    private boolean inSpeedSeek = false ;
    private boolean inRadiusSeek = false ;
    private boolean inCylinderSeek = false ;

    /**
     * Text flags are true from beforeTextChanged to afterTextChanged of the matching EditText.
     * While one is set, onProgressChanged does not write the bar's progress into the text, so the
     * watcher's own setProgress does not rewrite the field being typed in.
     */
    private boolean inHightText = false ;
    private boolean inSpeedText = false ;
    private boolean inRadiusText = false ;
    private boolean inCylinderText = false ;

    private EditText hightEdit ;
    private EditText speedEdit;
    private EditText radiusEdit ;
    private EditText cylinderEdit ;

    private View mTipsClossBtn;
    private View mConstraintLayout;
    private CircleSetCallBack circleSetCallBack ;

    /**
     * Starting bar positions from initData, applied at the end of initView after the listeners
     * exist so the text fields pick them up too.
     */
    private int def_height ;
    private int def_speed ;
    private int def_radius ;
    private int def_cylinder ;

    /**
     * Receives the four bar positions, in height, speed, radius, cylinder order, when the close
     * button is pressed.
     */
    public interface CircleSetCallBack {
        void circleSetResult(int height ,int speed ,int radius , int cylinder) ;
    }

    public void setCircleSetCallBack(CircleSetCallBack circleSetCallBack) {
        this.circleSetCallBack = circleSetCallBack;
    }

    public CircleSetCallBack getCircleSetCallBack() {
        return circleSetCallBack;
    }

    /**
     * Only stores the values; they take effect when initView calls setMax, so this must be called
     * before the dialog's view is created.
     */
    public void initSeekBarMax(int heightSeekBarMax, int speedSeekBarMax, int radiusSeekbarMax, int cylinderSeekBarMax) {
        this.heightSeekBarMax = heightSeekBarMax;
        this.speedSeekBarMax = speedSeekBarMax;
        this.radiusSeekbarMax = radiusSeekbarMax;
        this.cylinderSeekBarMax = cylinderSeekBarMax;
    }

    /**
     * Stored for initView. SeekBar clamps a progress outside its range, so with the default maxima
     * a def_height of 150 shows as 100.
     */
    public void initData(int def_height ,int def_speed ,int def_radius ,int def_cylinder) {
        this.def_height = def_height ;
        this.def_speed = def_speed ;
        this.def_radius = def_radius ;
        this.def_cylinder = def_cylinder ;
    }

    /**
     * Both the close button and the root layout route clicks to onViewClicked. Only the close
     * button has a case there, so a tap on the layout is taken and does nothing.
     */
    private void bindView(View view){
        hightEdit = (EditText) view.findViewById(R.id.circle_height_edit) ;
        speedEdit = (EditText) view.findViewById(R.id.circle_speed_edit) ;
        radiusEdit = (EditText) view.findViewById(R.id.circle_radius_edit) ;
        cylinderEdit = (EditText) view.findViewById(R.id.cylinder_edit) ;

        heightSeekBar = (SeekBar) view.findViewById(R.id.circle_height_seekbar) ;
        speedSeekBar = (SeekBar) view.findViewById(R.id.circle_speed_seekbar) ;
        radiusSeekbar = (SeekBar) view.findViewById(R.id.circle_radius_seekbar) ;
        cylinderSeekBar = (SeekBar) view.findViewById(R.id.cylinder_seekbar) ;
        mTipsClossBtn = view.findViewById(R.id.tips_closs_btn);
        mConstraintLayout = view.findViewById(R.id.constraint_layout);
        mTipsClossBtn.setOnClickListener(v -> onViewClicked(v));
        mConstraintLayout.setOnClickListener(v -> onViewClicked(v));
    }



    public static CircleSetFragment newInstance(){
        CircleSetFragment dialog = new CircleSetFragment();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_def_circle_setting, container, false);
        // bindView has to run before initView, which uses every view it looks up.
        bindView(contentView) ;
        setFullScreen();
        initView() ;

        return contentView;
    }


    private void initView() {

        // Maxima are set before any progress, so the defaults at the end are clamped against the
        // caller's bounds rather than the 100 default.
        heightSeekBar.setMax(heightSeekBarMax);
        speedSeekBar.setMax(speedSeekBarMax);
        radiusSeekbar.setMax(radiusSeekbarMax);
        cylinderSeekBar.setMax(cylinderSeekBarMax);

        // Typing path, for a max of 100: entering 150 parses 150 and rewrites the field to "100".
        // That setText re-enters this watcher, which sets the bar to 100. An emptied field is
        // skipped, so the bar keeps its last value.
        hightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!inHightSeek)
                    inHightText = true ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!inHightSeek) {
                    if (!s.toString().isEmpty()) {
                        int curProgrss = Integer.parseInt(s.toString());
                        if (curProgrss > heightSeekBarMax) {
                            hightEdit.setText(heightSeekBarMax + "");
                            heightSeekBar.setProgress(heightSeekBarMax);
                        } else {
                            heightSeekBar.setProgress(Integer.parseInt(s.toString()));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!inHightSeek)
                    inHightText = false ;
            }
        });


        // Same scheme as the height watcher, using the speed flags and speedSeekBarMax.
        speedEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!inSpeedSeek)
                    inSpeedText = true ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!inSpeedSeek) {
                    if (!s.toString().isEmpty()) {
                        int curProgrss = Integer.parseInt(s.toString());
                        if (curProgrss > speedSeekBarMax) {
                            speedEdit.setText(speedSeekBarMax + "");
                            speedSeekBar.setProgress(speedSeekBarMax);
                        } else {
                            speedSeekBar.setProgress(Integer.parseInt(s.toString()));
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!inSpeedSeek)
                    inSpeedText = false ;
            }
        });


        // Same scheme, using the radius flags and radiusSeekbarMax.
        radiusEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!inRadiusSeek)
                    inRadiusText = true ;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!inRadiusSeek) {
                    if (!s.toString().isEmpty()) {
                        int curProgrss = Integer.parseInt(s.toString());
                        if (curProgrss > radiusSeekbarMax) {
                            radiusEdit.setText(radiusSeekbarMax + "");
                            radiusSeekbar.setProgress(radiusSeekbarMax);
                        } else {
                            radiusSeekbar.setProgress(Integer.parseInt(s.toString()));
                        }
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!inRadiusSeek)
                    inRadiusText = false ;

            }
        });


        // Same scheme, using the cylinder flags and cylinderSeekBarMax.
        cylinderEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!inCylinderSeek)
                    inCylinderText = true ;

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!inCylinderSeek) {
                    if (!s.toString().isEmpty()) {
                        int curProgrss = Integer.parseInt(s.toString());
                        if (curProgrss > cylinderSeekBarMax) {
                            cylinderEdit.setText(cylinderSeekBarMax + "");
                            cylinderSeekBar.setProgress(cylinderSeekBarMax);
                        } else {
                            cylinderSeekBar.setProgress(Integer.parseInt(s.toString()));
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!inCylinderSeek)
                    inCylinderText = false ;

            }
        });

        // Drag path: onStartTrackingTouch raises inHightSeek, and each onProgressChanged writes
        // the progress as text. The watcher sees the seek flag and leaves the bar alone.
        // Programmatic progress changes, such as the defaults below, also reach onProgressChanged
        // and fill the field when they change the value.
        heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!inHightText)
                    hightEdit.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!inHightText)
                    inHightSeek = true ;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!inHightText)
                    inHightSeek = false ;

            }
        });

        // Same scheme as the height bar, with the speed flags.
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!inSpeedText)
                    speedEdit.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!inSpeedText ) {
                    inSpeedSeek = true;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!inSpeedText)
                    inSpeedSeek = false ;

            }
        });

        // Same scheme, with the radius flags.
        radiusSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!inRadiusText)
                    radiusEdit.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!inRadiusText)
                    inRadiusSeek = true ;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!inRadiusText)
                    inRadiusSeek = false ;

            }
        });

        // Same scheme, with the cylinder flags.
        cylinderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!inCylinderText)
                    cylinderEdit.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!inCylinderText)
                    inCylinderSeek = true ;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!inCylinderText)
                    inCylinderSeek = false ;

            }
        });

        // Runs after the listeners are attached, so each default that differs from the bar's
        // current position is also written into its EditText through onProgressChanged.
        heightSeekBar.setProgress(def_height);
        speedSeekBar.setProgress(def_speed);
        radiusSeekbar.setProgress(def_radius);
        cylinderSeekBar.setProgress(def_cylinder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener listener) {
        super.onReceiveDialogListener(listener);
    }

    /**
     * Only the close button is handled. It dismisses the dialog and, if a callback is set, passes
     * the four current bar positions, which are the last non-empty typed or dragged values after
     * clamping.
     */
    private void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tips_closs_btn:
                dismiss();
                if (null != circleSetCallBack) {
                    circleSetCallBack.circleSetResult(heightSeekBar.getProgress(), speedSeekBar.getProgress(), radiusSeekbar.getProgress(), cylinderSeekBar.getProgress());
                }
                break;
        }
    }


    /**
     * Listener contract with cancel and submit hooks, extending BaseDialogListener so it can be
     * passed through onReceiveDialogListener.
     */
    public interface GalleryDialogListener extends BaseDialogListener{
        void onClickCancel();
        void onClickSubmit();
    }
}
