/*
 * Inflates a composite of a video view, a title image, a play-button image and a title text, then
 * applies image, text and padding attributes from the ImageViewWithText styleable. Callers set a
 * Uri and call startPlay, which hides the play image and starts playback from the beginning once
 * the player is prepared. stopPlay pauses and stops playback and shows the play image again, but
 * only if a video is playing. The drawable stored by setDrawable reaches the title image only when
 * notifyImageView is called.
 */
package com.hy.syma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.hy.syma.R;

public class VideoTutorialLayout extends LinearLayout implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "VideoTutorialLayout";
    public VideoView videoView;
    public ImageView imageView;
    public ImageView playImg;
    public TextView textView;

    private Drawable drawable;
    private Uri uri;

    private Context context;

    public VideoTutorialLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // 遍历attr.xml里的参数,添加属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageViewWithText);

        // Read as a resource id and set below as the title image; -1 marks the attribute as
        // absent.
        int imgHeight = typedArray.getResourceId(R.styleable.ImageViewWithText_imgHeight, -1);
        int imgPadding = (int) typedArray.getDimension(R.styleable.ImageViewWithText_imgPadding, 0);

        // String resource id for the title text; -1 means the title is left as inflated.
        int str = typedArray.getResourceId(R.styleable.ImageViewWithText_string, -1);
        int textPadding = (int) typedArray.getDimension(R.styleable.ImageViewWithText_textPadding, 0);

        // Recycled before inflating, because the values are kept in locals.
        typedArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups below resolve in it.
        inflater.inflate(R.layout.group_video_tutorial, this);

        videoView = (VideoView) findViewById(R.id.video_view);
        imageView = (ImageView) findViewById(R.id.title_img);
        playImg = (ImageView) findViewById(R.id.play_img);
        textView = (TextView) findViewById(R.id.title_tv);

        if (imgHeight != -1) imageView.setImageResource(imgHeight);

        if (str != -1) textView.setText(str);

        // The same padding is applied to all four sides, for both the text and the image.
        textView.setPadding(textPadding, textPadding, textPadding, textPadding);

        imageView.setPadding(imgPadding, imgPadding, imgPadding, imgPadding);
    }

    @Override
    public int getOrientation() {
        return super.getOrientation();
    }

    /**
     * Only the three View visibility constants change the play image; any other value is ignored.
     */
    public void setYellowImgVisible(int visibility) {
        switch (visibility) {
            case VISIBLE:
                playImg.setVisibility(VISIBLE);
                break;
            case INVISIBLE:
                playImg.setVisibility(INVISIBLE);
                break;
            case GONE:
                playImg.setVisibility(GONE);
                break;
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Must be called for this layout to be registered as the video's completion listener.
     */
    public void init() {
        videoView.setOnCompletionListener(this);
    }

    /**
     * Plays the uri field, so setUri must be called beforehand.
     */
    public void startPlay() {
        // 隐藏播放按钮图片
        playImg.setVisibility(INVISIBLE);
        videoView.setVideoURI(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Seeks to 0 once prepared so each start replays from the beginning.
                videoView.seekTo(0);
                videoView.start();
            }
        });
    }

    public void stopPlay() {
        // When nothing is playing this does nothing, so the play image keeps its current
        // visibility.
        if (videoView != null && videoView.isPlaying()) {
            playImg.setVisibility(VISIBLE);
            videoView.pause();
            videoView.stopPlayback();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    public void notifyImageView() {
        // Shows the drawable last stored by setDrawable, which may be null.
        imageView.setImageDrawable(drawable);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence resId) {
        textView.setText(resId);
    }

    public void setTextColor(int resColorId) {
        // The value is passed to TextView.setTextColor(int) as a color integer.
        textView.setTextColor(resColorId);
    }

}
