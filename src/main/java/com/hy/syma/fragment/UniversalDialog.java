/*
 * A general dialog built on the platform android.app.DialogFragment around a layout that
 * newInstance inflates ahead of time. newInstance puts the clickable ids into the arguments and
 * keeps the inflated view and the context in fields. When the view is created, init styles the
 * window and makes this dialog the click listener of each listed id. Next the init listener runs,
 * and the prepared view is returned. Clicks are passed to OnClickViewListener and can also dismiss
 * the dialog. The chaining setters and the view helpers act directly on the held view, so they
 * work before show.
 */
package com.hy.syma.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hy.syma.R;

public class UniversalDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Ids of the views that get this dialog as their click listener; read from the arguments in
     * onCreate.
     */
    private int[] mIds;
    private View mView;
    /**
     * False by default, so a click leaves the dialog open unless this is enabled.
     */
    private boolean isClickedDismiss = false;
    private OnInitListener onInitListener = null;
    private OnClickViewListener mOnClickViewListener;
    /**
     * Used by show(), which needs it to be an Activity.
     */
    private Context mContext;

    /**
     * Only the ids go into the arguments. The inflated view and the context are held in fields, so
     * a dialog rebuilt through the default constructor gets only the ids back, and dismisses itself.
     */
    public static UniversalDialog newInstance(Context context, int layoutId, int[] ids) {
        UniversalDialog universalDialog = new UniversalDialog();
        // The style must be set before the dialog is shown; this style is applied to the dialog's
        // window.
        universalDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Translucent_Origin);
        Bundle args = new Bundle();
        args.putIntArray("ids", ids);
        universalDialog.setArguments(args);
        // With a null parent, layout params on the layout's root are not applied.
        View mView = View.inflate(context, layoutId, null);
        universalDialog.mView = mView;
        universalDialog.mContext = context;
        return universalDialog;
    }

    /**
     * Same as the three-argument form, then turns on dismiss-on-click.
     */
    public static UniversalDialog newInstance(Context context, int layoutId, int[] ids, boolean isClickedDismiss) {
        UniversalDialog universalDialog = newInstance(context, layoutId, ids);
        universalDialog.setClickedDismiss(isClickedDismiss);
        return universalDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Key "ids" matches the one written in newInstance.
            mIds = bundle.getIntArray("ids");
        }
        // Rebuilt by the system without the view and listeners that only newInstance and its
        // caller give, the dialog would be empty and do nothing, so it goes.
        if (mView == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, because the dialog window has its own decor view and does not take
        // the activity's system UI flags.
        hideBottomUIMenu();
    }

    /**
     * Hide bottom system ui menu
     */
    protected void hideBottomUIMenu() {
        // With IMMERSIVE_STICKY, bars revealed by a swipe show for a moment and then hide again on
        // their own.
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getDialog().getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before the init listener, so the listener finds the click wiring already in place
        // and can still change views.
        init();
        if (onInitListener != null) {
            onInitListener.initListener(this);
        }
        // The same view is returned each time the view is recreated, so it is first detached from
        // its old parent. Adding a view that still has a parent throws IllegalStateException.
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }


    private void init() {

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window uses the enter and exit animations from this style.
            attributes.windowAnimations = R.style.UniversalDialong;
            window.setAttributes(attributes);
            // A transparent window background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // This must happen before the dialog's content is set, which DialogFragment does after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (mIds != null && mIds.length > 0)
            addOnClickViewListenerForIDs(mIds);
    }

    private void addOnClickViewListenerForIDs(int[] mIDs) {
        mIds = mIDs;
        // Ids missing from the layout are skipped without error.
        for (int id : mIDs) {
            if (mView != null && mView.findViewById(id) != null)
                mView.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * DialogFragment Init Listener , Open DialogFragment at the same time of initializing subview .
     *
     * @param initListener Init subview listener
     * @return Binding self
     */
    public UniversalDialog setOnInitListener(OnInitListener initListener) {
        // Read only in onCreateView, so it must be set before the dialog is shown.
        onInitListener = initListener;
        return this;
    }

    /**
     * Click dialog view event
     *
     * @param clickViewListener Click event listener
     * @return Binding self
     */
    public UniversalDialog setOnClickViewListener(OnClickViewListener clickViewListener) {
        // Read when a click happens, so it can be set at any time.
        mOnClickViewListener = clickViewListener;
        return this;
    }

    @Override
    public final void onClick(View v) {
        if (mOnClickViewListener != null) {
            int id = v.getId();
            mOnClickViewListener.onClickView(v, id, UniversalDialog.this);
        }
        if (isClickedDismiss) {
            dismiss();
        }
    }

    /**
     * Returns null when there is no view or no view has that id.
     */
    public View getViewForID(int id) {
        if (mView != null)
            return mView.findViewById(id);
        return null;
    }

    public UniversalDialog setTextForID(CharSequence text, int id) {
        // Only TextView and its subclasses are changed; other views with that id are left alone.
        if (mView != null && mView.findViewById(id) instanceof TextView)
            ((TextView) mView.findViewById(id)).setText(text);
        return this;
    }

    /**
     * Set Whether Click Event Closing Dialog
     *
     * @param isClickedDismiss ClickedDismiss
     * @return Binding self
     */
    public UniversalDialog setClickedDismiss(boolean isClickedDismiss) {
        this.isClickedDismiss = isClickedDismiss;
        return this;
    }

    /**
     * Return Attribute About ClickedDismiss
     *
     * @return Get isClickedDismiss
     */
    public boolean isClickedDismiss() {
        return isClickedDismiss;
    }

    public void show(FragmentManager fm) {
        // Both show overloads use the same tag.
        show(fm, "fix_type");
    }

    public void show() {
        // A context that is not an Activity makes this cast throw ClassCastException.
        show(((Activity) mContext).getFragmentManager(), "fix_type");
    }

    public UniversalDialog hideForID(int id) {
        if (mView != null) {
            View view = mView.findViewById(id);
            // GONE also frees the view's space in the layout.
            if (view != null && view.getVisibility() != View.GONE)
                view.setVisibility(View.GONE);
        }
        return this;
    }

    public UniversalDialog showForID(int id) {
        if (mView != null) {
            View view = mView.findViewById(id);
            if (view != null && view.getVisibility() != View.VISIBLE)
                view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public interface OnClickViewListener {
        /**
         * The second argument is the id of the clicked view.
         */
        void onClickView(View view, int ids, UniversalDialog universalDialog);
    }

    public interface OnInitListener {
        /**
         * Called from onCreateView with this dialog after click wiring.
         */
        void initListener(UniversalDialog universalDialog);
    }

}
