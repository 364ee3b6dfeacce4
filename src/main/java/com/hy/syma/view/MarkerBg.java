/*
 * A FrameLayout that shows a background drawable with one small black text label pinned to its top
 * centre, and setText changes that label.
 */
package com.hy.syma.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.syma.R;

public class MarkerBg extends FrameLayout {


    private Bitmap bitmap;
    private TextView textView;
    private LinearLayout linearLayout;

    public MarkerBg(Context context) {
        super(context);
        init(context);
    }

    public MarkerBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarkerBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.dianbg);

        textView = new TextView(context);
        addView(textView);

        // The params exist only after addView, which gives FrameLayout params, so the cast holds;
        // gravity pins the label to the top and centres it horizontally.
        LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(Color.BLACK);
        // The size is in scaled pixels, the TextView default unit.
        textView.setTextSize(10f);
    }

    public void setText(String str) {
        if (null != textView) {
            textView.setText(str);
        }
    }
}
