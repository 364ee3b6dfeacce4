/*
 * Compound view that inflates group_text_image into itself and sets up its icon, an optional
 * yellow frame image and title text from XML attributes. The constructor reads each attribute once
 * and recycles the TypedArray. It then binds the child views and applies orientation, paddings,
 * text size, colour, hint, selection and frame visibility. Public fields and setters let callers
 * change icon and text later.
 */
package com.hy.syma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.syma.R;

public class ImageLinearLayout extends LinearLayout {
    private final String TAG = "ImageLinearLayout";
    public ImageView imageView;
    public ImageView yellowImageView;
    public TextView textView;
    private Context context;
    public LinearLayout linearLayout;

    public ImageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Attributes are read by raw index into the ImageViewWithText array, so each number must
        // match that array's order; absent resource attributes come back as -1.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ImageViewWithText);

        final int icon = a.getResourceId(1,
                -1);
        final int textColor = a.getResourceId(4,
                -1);
        final int padding = (int) a.getDimension(
                0, 0);

        //黄色框图片
        final int yellowImgPadding = (int) a.getDimension(
                9, 0);
        // The default 8 equals View.GONE, so the yellow frame is hidden unless the attribute sets
        // another value.
        final int yellowImgVisible = (int) a.getInteger(
                10, 8);

        final int localTitle = a.getResourceId(5,
                -1);
        // Taken as sp; 0 or absent keeps the layout's text size.
        final int textSize = a.getInteger(8,
                0);

        final int txtPadding = (int) a.getDimension(
                7, 0);

        // 1 gives vertical; any other value, including the default 0, gives horizontal.
        final int orientation = a.getInteger(2,
                0);

        // 1 marks both image and text selected, so selector drawables and colour lists show their
        // selected state.
        final int isSelector = a.getInteger(3,
                0);
        final int localHint = a.getResourceId(6,
                -1);
        a.recycle();

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.group_text_image, this);

        linearLayout = findViewById(R.id.group_layout);
        linearLayout.setOrientation(orientation==1?LinearLayout.VERTICAL:LinearLayout.HORIZONTAL);

        imageView = (ImageView) findViewById(R.id.mode_img);
        yellowImageView = findViewById(R.id.yellow_img);
        textView = (TextView) findViewById(R.id.title_tv);
        imageView.setImageResource(icon);
        textView.setText(localTitle);

        Log.d(TAG,"textSizeId:"+textSize+" / "+textView.getTextSize());
        if (textSize>0){//设置字体大小
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        }

        // Resource ids are positive, so > 0 means the attribute was given; it names a colour state
        // list, not a colour.
        if (textColor>0){//设置字体颜色selector
            textView.setTextColor(getResources().getColorStateList(textColor));
        }

        if (localHint!=-1){
            textView.setHint(localHint);
        }

        textView.setPadding(txtPadding, txtPadding, txtPadding,
                txtPadding);
        imageView.setPadding(padding, padding, padding, padding);

        // The frame image may be absent from the inflated layout; its padding and visibility are
        // then skipped.
        if (yellowImageView!=null){
            yellowImageView.setPadding(yellowImgPadding,yellowImgPadding,
                    yellowImgPadding,yellowImgPadding);
            setYellowImgVisible(yellowImgVisible);
        }

        imageView.setSelected(isSelector==1);
        textView.setSelected(isSelector==1);
    }

    @Override
    public int getOrientation() {
        return super.getOrientation();
    }

    /**
     * VISIBLE = 0x00000000;
     * INVISIBLE = 0x00000004;
     * GONE = 0x00000008;
     */
    public void setYellowImgVisible(int visible){
        // Values other than 0, 4 or 8 leave visibility unchanged; the frame view must exist when
        // this is called directly.
        switch (visible){
            case 8://GONE
                yellowImageView.setVisibility(View.GONE);
                break;
            case 4://INVISIBLE
                yellowImageView.setVisibility(View.INVISIBLE);
                break;
            case 0://VISIBLE
                yellowImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public ImageView getImageView(){
        return this.imageView;
    }
    /**
     * Takes a drawable resource id.
     */
    public void setImageView(int resId){
        this.imageView.setImageResource(resId);
    }

    /**
     * Takes a string resource id; the CharSequence overload sets the text as given.
     */
    public void setText(int text){
        this.textView.setText(text);
    }

    public void setText(CharSequence text){
        this.textView.setText(text);
    }

    /**
     * Takes a resolved colour value, unlike the textColor attribute, which names a state list.
     */
    public void setTextColor(int color){
        this.textView.setTextColor(color);
    }
}
