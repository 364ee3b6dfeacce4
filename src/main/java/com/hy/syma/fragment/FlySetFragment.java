/*
 * Shows a full-screen dialog where the user sets a maximum flight height and radius, switches a
 * novice mode that pins both to fixed minimums, and can ask to locate a stored latitude/longitude.
 * The host calls setUnit, then initSeekBarMax, then initData before the dialog is created.
 * onCreateView reads those arguments, converts the novice minimum to feet when needed, fills the
 * fields and applies the novice state. Typed values are limited by text watchers as they change,
 * and clamped again on editor actions, on keyboard show/hide and on closing. Closing reports the
 * clamped values through FlySetCallBack, while the find button reports the coordinates instead.
 */
package com.hy.syma.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hy.syma.R;
import com.hy.syma.helper.SoundPoolHelper;
import com.hy.syma.view.AdjustSizeConstraintLayout;
import com.hy.syma.widget.BaseDialogFragment;

public class FlySetFragment extends BaseDialogFragment {

    private ImageView noviceModeIv;
    private ImageView ivHeightSub;
    private ImageView ivHeightPlus;
    private ImageView ivRadiusSub;
    private ImageView ivRadiusPlus;
    private EditText maxHightEdit;
    private EditText maxRadiusEdit;
    private SeekBar maxHightSeekBar;
    private SeekBar maxRadiusSeekBar;
    private TextView lonLatContext;
    private TextView findBtn;
    /**
     * Defaults of 100 and 350 are used as they are, with no unit conversion, unless initSeekBarMax
     * replaces them.
     */
    private int maxHightSeekBarMax = 100;
    private int maxRadiusSeekBarMax = 350;
    private AdjustSizeConstraintLayout constraintLayout;
    private TextView maxRadiusScopeTv;
    private TextView maxHeightScopeTv;
    /**
     * Lower bounds for height and radius in the current unit: 30 in metres, or 98 in feet once
     * onCreateView resets them (30 × 3.28084 = 98.4, truncated by the int cast). They are also the
     * fixed values shown while novice mode is on.
     */
    private int NOVICE_HEIGHT = 30;
    private int NOVICE_RADIUS = 30;

    private View mTipsClossBtn;
    private View mConstraintLayout;
    private View mNoviceModeIv;
    private View mIvHeightSub;
    private View mIvRadiusSub;
    private View mIvHeightPlus;
    private View mIvRadiusPlus;
    private View mFindBtn;
    private View mDefPointBg;

    private boolean inMaxHightSeek = false;
    private boolean inMaxRadiusSeek = false;
    private boolean inMaxHightText = false;
    private boolean inMaxRadiusText = false;

    private SoundPoolHelper soundPoolHelper;

    /**
     * Starts true, but onCreateView overwrites it from the arguments, and the novice button flips
     * it.
     */
    private boolean isNoviceMode = true;
    private int def_height;
    private int def_radius;
    /**
     * Kept as float because initData narrows the doubles it is given; they are widened back to
     * double when passed to find.
     */
    private float lat, lon;
    /**
     * Scratch value used by the plus/minus cases of onViewClicked; it only holds meaning within
     * one click.
     */
    private int tempPro;

    /**
     * Implemented by the host: flySetResult receives the clamped height, radius and novice flag
     * when the close button is pressed, and find receives the stored coordinates when the find
     * button is pressed.
     */
    public interface FlySetCallBack {
        void flySetResult(int height, int radius, boolean innovicemode);

        void find(double lat, double lon);
    }

    private FlySetCallBack flySetCallBack;

    public void setFlySetCallBack(FlySetCallBack flySetCallBack) {
        this.flySetCallBack = flySetCallBack;
    }

    public FlySetCallBack getFlySetCallBack() {
        return flySetCallBack;
    }

    /**
     * Reads unit, so setUnit must be called first for the limits to be converted. Example in feet:
     * limits of 100 and 350 metres become (int) 328.08 = 328 and (int) 1148.29 = 1148. The cast
     * truncates, so the feet limit can fall just under the exact conversion.
     */
    public void initSeekBarMax(int maxHightSeekBarMax, int maxRadiusSeekBarMax){
        if (unit) {
            // 1 m = 3.28084 ft
            this.maxHightSeekBarMax = (int) (maxHightSeekBarMax * 3.2808399200439453);
            this.maxRadiusSeekBarMax = (int) (maxRadiusSeekBarMax * 3.2808399200439453);
        }else {
            this.maxHightSeekBarMax = maxHightSeekBarMax;
            this.maxRadiusSeekBarMax = maxRadiusSeekBarMax;
        }
    }

    /**
     * Stores the values in the fragment arguments rather than in fields, and onCreateView reads
     * them back from there. It must run before the dialog is shown, because onCreateView calls
     * getArguments() with no null check. The coordinates are narrowed to float here.
     */
    public void initData(int height,int radius,boolean isNoviceMode,double lat,double lon){

       Log.i("FlySetFragment", "initData:"+height+"; "+radius);
        Bundle bundle = new Bundle();
        bundle.putInt("def_height",height);
        bundle.putInt("def_radius",radius);
        bundle.putBoolean("isNoviceMode",isNoviceMode);
        bundle.putFloat("lat", (float) lat);
        bundle.putFloat("lon", (float) lon);
        setArguments(bundle);
    }
    /**
     * True selects feet. It changes the seek bar limits, the novice minimums and the format of the
     * range text.
     */
    private boolean unit = false;

    public void setUnit(boolean unit){
        this.unit = unit;
    }

    /**
     * Looks up every view in the inflated layout and routes all clicks to onViewClicked, which
     * dispatches on the view id. The second set of View references points at ids that some typed
     * fields also use; those references are used here to attach the listeners.
     */
    private void bindView(View view){
        maxHightEdit = (EditText) view.findViewById(R.id.max_hight_edit);
        maxRadiusEdit = (EditText) view.findViewById(R.id.max_radius_edit);
        maxHightSeekBar = (SeekBar) view.findViewById(R.id.max_hight_seekber);
        maxRadiusSeekBar = (SeekBar) view.findViewById(R.id.max_radius_seekber);
        noviceModeIv = (ImageView) view.findViewById(R.id.novice_mode_iv);
        ivHeightSub = (ImageView) view.findViewById(R.id.iv_height_sub);
        ivHeightPlus = (ImageView) view.findViewById(R.id.iv_height_plus);
        ivRadiusSub = (ImageView) view.findViewById(R.id.iv_radius_sub);
        ivRadiusPlus = (ImageView) view.findViewById(R.id.iv_radius_plus);
        lonLatContext = (TextView) view.findViewById(R.id.lon_lat_context);
        findBtn = (TextView) view.findViewById(R.id.find_btn);
        constraintLayout = (AdjustSizeConstraintLayout) view.findViewById(R.id.constraint_layout);
        maxRadiusScopeTv = (TextView) view.findViewById(R.id.max_radius_scope_tv);
        maxHeightScopeTv = (TextView) view.findViewById(R.id.max_height_scope_tv);

        mTipsClossBtn = view.findViewById(R.id.tips_closs_btn);
        mConstraintLayout = view.findViewById(R.id.constraint_layout);
        mNoviceModeIv = view.findViewById(R.id.novice_mode_iv);
        mIvHeightSub = view.findViewById(R.id.iv_height_sub);
        mIvRadiusSub = view.findViewById(R.id.iv_radius_sub);
        mIvHeightPlus = view.findViewById(R.id.iv_height_plus);
        mIvRadiusPlus = view.findViewById(R.id.iv_radius_plus);
        mFindBtn = view.findViewById(R.id.find_btn);
        mDefPointBg = view.findViewById(R.id.def_point_bg);

        mTipsClossBtn.setOnClickListener(this::onViewClicked);
        mConstraintLayout.setOnClickListener(this::onViewClicked);
        mNoviceModeIv.setOnClickListener(this::onViewClicked);
        mIvHeightSub.setOnClickListener(this::onViewClicked);
        mIvRadiusSub.setOnClickListener(this::onViewClicked);
        mIvHeightPlus.setOnClickListener(this::onViewClicked);
        mIvRadiusPlus.setOnClickListener(this::onViewClicked);
        mFindBtn.setOnClickListener(this::onViewClicked);
        mDefPointBg.setOnClickListener(this::onViewClicked);
    }

    public static FlySetFragment newInstance(){
        return new FlySetFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Shared sound player that plays the button click sound in onViewClicked.
        this.soundPoolHelper = SoundPoolHelper.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fly_setting, container, false);
        bindView(view);
        // These values come from initData.
        def_height = getArguments().getInt("def_height");
        def_radius = getArguments().getInt("def_radius");
        isNoviceMode = getArguments().getBoolean("isNoviceMode");
        lat = getArguments().getFloat("lat");
        lon = getArguments().getFloat("lon");

        // Done before initView, so the range text and the novice fill both use the converted
        // minimum.
        if (unit) {
            // 1 m = 3.28084 ft
            NOVICE_HEIGHT = (int) (30 * 3.2808399200439453);
            NOVICE_RADIUS = (int) (30 * 3.2808399200439453);
        }

        Log.d("FlySetFragment", "initData:"+def_height+"; "+def_radius );
        // Order matters: initView writes the default values into the fields and installs the
        // watchers. Then setNoviceMode, with userAction false, either overrides the defaults with
        // the novice minimums or leaves them in place.
        setFullScreen();
        initView();
        setNoviceMode(isNoviceMode, false);

        // Stops the soft keyboard from switching to full-screen extract mode, so the dialog stays
        // visible while typing.
        maxHightEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        maxRadiusEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        return view;
    }

    /**
     * Clamps the height field to the range NOVICE_HEIGHT..maxHightSeekBarMax. Empty text becomes
     * the minimum. Above the maximum, both the text and the seek bar take the maximum. Below the
     * minimum, only the text is reset. In range, the seek bar follows the text. Example with
     * maximum 100 and minimum 30: "150" becomes "100", "10" becomes "30", and "50" moves the seek
     * bar to 50.
     */
    private void maxHeightActionListen(){
        if(!maxHightEdit.getText().toString().isEmpty()){
            int mx = Integer.parseInt(maxHightEdit.getText().toString());
            if(mx>maxHightSeekBarMax){
                maxHightEdit.setText(maxHightSeekBarMax+"");
                maxHightSeekBar.setProgress(maxHightSeekBarMax);
            }else if(mx < NOVICE_HEIGHT){
                maxHightEdit.setText(NOVICE_HEIGHT+"");
            }else{
                maxHightSeekBar.setProgress(mx);
            }
        }else{
            maxHightEdit.setText(NOVICE_HEIGHT+"");
        }
    }

    /**
     * Applies the same clamping to the radius field against NOVICE_RADIUS..maxRadiusSeekBarMax. In
     * the above-maximum branch only the text is changed.
     */
    private void maxRadiusActionListen(){
        if(!maxRadiusEdit.getText().toString().isEmpty()){
            int mx =Integer.parseInt(maxRadiusEdit.getText().toString());
            if(mx>maxRadiusSeekBarMax){
                maxRadiusEdit.setText(maxRadiusSeekBarMax+"");
            }else if(mx < NOVICE_RADIUS){
                maxRadiusEdit.setText(NOVICE_RADIUS+"");
            }else{
                maxRadiusSeekBar.setProgress(mx);
            }
        }else{
            maxRadiusEdit.setText(NOVICE_RADIUS+"");
        }
    }

    private void initView() {

        // Picks the metre or foot format string. Both are formatted with the minimum and the
        // maximum as two integer arguments.
        int scopeResId;
        if (unit) {
            scopeResId = R.string.scope_ft;
        }else {
            scopeResId = R.string.scope_m;
        }
        maxHeightScopeTv.setText(String.format(getString(scopeResId), NOVICE_HEIGHT, maxHightSeekBarMax));
        maxRadiusScopeTv.setText(String.format(getString(scopeResId), NOVICE_RADIUS, maxRadiusSeekBarMax));

        // The coordinates are displayed as (lon,lat).
        lonLatContext.setText("("+lon+","+lat+")");

        //  实例化编辑框中的数字
        maxHightEdit.setText(String.valueOf(def_height));
        // These setText calls run before the text watchers are attached below, so the watchers do
        // not limit the initial defaults.
        maxRadiusEdit.setText(""+def_radius);

        // Clamps both fields whenever the keyboard appears or disappears, so a value typed before
        // the keyboard is hidden is still brought into range.
        constraintLayout.setSoftKeyBoardListener(new AdjustSizeConstraintLayout.SoftkeyBoardListener() {
            @Override
            public void keyBoardVisible(int height) {
                maxHeightActionListen();
                maxRadiusActionListen();
            }

            @Override
            public void keyBoardInvisible(int height) {
                maxHeightActionListen();
                maxRadiusActionListen();
            }
        });
        // 限制最大输入值，6个数字
        maxHightEdit.addTextChangedListener(textHeightWatcher);
        maxHightEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.w("onCreateView", "event " + actionId +" "+ (event != null ? event.toString() : ""));
                maxHeightActionListen();
                // Returning false leaves the IME action to its default handling after the clamp.
                return false;
            }
        });
        // 限制最大输入值，6个数字
        maxRadiusEdit.addTextChangedListener(textRadiusWatcher);
        maxRadiusEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.w("onCreateView", "onEditorAction "+actionId+" "+ (event != null ? event.toString() : ""));
                maxRadiusActionListen();
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onReceiveDialogListener(BaseDialogListener dialogListener) {
        super.onReceiveDialogListener(dialogListener);
    }

    /**
     * Central click handler. The plus/minus buttons move the field text by one, within bounds, and
     * only when the field is not empty. They change only the text, and the text watchers keep it
     * at or below the maximum.
     */
    private void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.novice_mode_iv:
                isNoviceMode = !isNoviceMode;
                setNoviceMode(isNoviceMode,true);
                break;
            case R.id.iv_height_sub:
                if(!maxHightEdit.getText().toString().isEmpty()){
                    tempPro = Integer.parseInt(maxHightEdit.getText().toString());
                    // Example with the metre minimum 30: "31" becomes "30", and "30" stays "30".
                    maxHightEdit.setText(((tempPro-1)>=NOVICE_RADIUS)?(tempPro-1)+"": NOVICE_RADIUS+"" );
                    soundPoolHelper.play(soundPoolHelper.buttomId);
                }
                break;
            case R.id.iv_height_plus:
                if(!maxHightEdit.getText().toString().isEmpty()){
                    tempPro = Integer.parseInt(maxHightEdit.getText().toString());
                    // Example with maximum 100: "99" becomes "100", and "100" stays "100".
                    maxHightEdit.setText(((tempPro+1)<=maxHightSeekBarMax)?(tempPro+1)+"":maxHightSeekBarMax+"" );
                    soundPoolHelper.play(soundPoolHelper.buttomId);
                }
                break;
            case R.id.iv_radius_sub:
                if(!maxRadiusEdit.getText().toString().isEmpty()){
                    tempPro = Integer.parseInt(maxRadiusEdit.getText().toString());
                    maxRadiusEdit.setText(((tempPro-1)>=NOVICE_RADIUS)?(tempPro-1)+"": NOVICE_RADIUS+"" );
                    soundPoolHelper.play(soundPoolHelper.buttomId);
                }
                break;
            case R.id.iv_radius_plus:
                if(!maxRadiusEdit.getText().toString().isEmpty()){
                    tempPro = Integer.parseInt(maxRadiusEdit.getText().toString());
                    maxRadiusEdit.setText(((tempPro+1)<=maxRadiusSeekBarMax)?(tempPro+1)+"":maxRadiusSeekBarMax+"" );
                    soundPoolHelper.play(soundPoolHelper.buttomId);
                }
                break;
            case R.id.find_btn:
                soundPoolHelper.play(soundPoolHelper.buttomId);
                // The dialog is dismissed before the callback runs, so the host receives the
                // coordinates while the dialog is closing.
                dismiss();
                if(flySetCallBack != null){
                    flySetCallBack.find(lat,lon);
                }
                break;
            case R.id.tips_closs_btn:
                soundPoolHelper.play(soundPoolHelper.buttomId);
                // The fields are still readable after dismiss because the view references are
                // still held. The clamp helpers run before the fields are read, so the empty-text
                // fallbacks below only apply if a field is empty after clamping.
                dismiss();
                if(flySetCallBack != null){
                    maxHeightActionListen();
                    maxRadiusActionListen();
                    int radius = maxRadiusEdit.getText().toString().isEmpty()?NOVICE_RADIUS:Integer.parseInt(maxRadiusEdit.getText().toString());
                    int height = maxHightEdit.getText().toString().isEmpty()?NOVICE_RADIUS:Integer.parseInt(maxHightEdit.getText().toString());
                    flySetCallBack.flySetResult(height,radius,isNoviceMode);
                }
                break;
        }
    }

    /**
     * 设置新手模式
     * @param isNoviceMode 是否是新手模式
     * @param userAction 是否是用户点击事件，用户点击关闭新手模式时填入最大值，页面初始化时不填入
     */
    private void setNoviceMode(boolean isNoviceMode, boolean userAction){
        // Novice mode fills both fields with the fixed minimums and disables every editing
        // control, so the values reported on close are those minimums.
        if(isNoviceMode){
            noviceModeIv.setImageResource(R.drawable.btn_switch);
            maxHightEdit.setText(NOVICE_HEIGHT+"");
            maxRadiusEdit.setText(NOVICE_RADIUS+"");
            maxHightEdit.setEnabled(false);
            maxRadiusEdit.setEnabled(false);

            maxHightSeekBar.setEnabled(false);
            maxRadiusSeekBar.setEnabled(false);

            ivHeightSub.setEnabled(false);
            ivRadiusSub.setEnabled(false);
            ivHeightPlus.setEnabled(false);
            ivRadiusPlus.setEnabled(false);

        }else{
            noviceModeIv.setImageResource(R.drawable.btn_btn_switch_pre);
            // Only a user switching novice mode off gets the fields filled with the maxima. During
            // setup, the values from initData stay.
            if (userAction) {
                maxHightEdit.setText(maxHightSeekBarMax+"");
                maxRadiusEdit.setText(maxRadiusSeekBarMax+"");
            }
            maxHightEdit.setEnabled(true);
            maxRadiusEdit.setEnabled(true);

            maxHightSeekBar.setEnabled(true);
            maxRadiusSeekBar.setEnabled(true);

            ivHeightSub.setEnabled(true);
            ivRadiusSub.setEnabled(true);
            ivHeightPlus.setEnabled(true);
            ivRadiusPlus.setEnabled(true);
        }
    }

    //  字符串监听
    private TextWatcher textHeightWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        // Cuts input beyond six characters, then replaces any multi-character value above the
        // maximum with the maximum. Editing s here triggers afterTextChanged once more; that pass
        // sees the maximum itself and makes no change. Example with maximum 100: typing "1", then
        // "15", then "150" turns the field into "100".
        public void afterTextChanged(Editable s) {
            if (s.length() > 6) {
                s.delete(6, s.length());
            }else if(s.length() > 1 && Integer.parseInt(s.toString()) > maxHightSeekBarMax){
                s.clear();
                s.append(maxHightSeekBarMax+"");
            }
        }
    };

    //  字符串监听
    private TextWatcher textRadiusWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        // Applies the same limiting to the radius field against maxRadiusSeekBarMax. For example,
        // in feet with maximum 1148, "2000" becomes "1148".
        public void afterTextChanged(Editable s) {
            if (s.length() > 6) {
                s.delete(6, s.length());
            }else if(s.length() > 1 && Integer.parseInt(s.toString()) > maxRadiusSeekBarMax){
                s.clear();
                s.append(maxRadiusSeekBarMax+"");
            }
        }
    };
}
