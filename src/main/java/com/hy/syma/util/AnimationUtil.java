/*
 * Loads a fixed set of view animations from resources once and hands them out through getters, so
 * callers share the same Animation objects. The animations cover sliding in and out from the top,
 * bottom, left and right, alpha fades, a scan rotation, a record effect and a left-to-right move.
 * getInstance lazily builds the single instance from whatever Context it is first given. The
 * continuous rotation animation is configured in code rather than taken from its resource file.
 */
package com.hy.syma.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.hy.syma.R;

public class AnimationUtil {

    /**
     * Created on the first getInstance call; later calls return it unchanged, even if they pass a
     * different Context.
     */
    private static AnimationUtil animUtil;

    private Animation topEnterAnim;
    private Animation bottomEnterAnim;

    private Animation topExitAnim;//top exit anim
    private Animation bottomExitAnim;

    private Animation rotateExitAnim;
    private Animation recordAnim;
    private Animation rotate360Anim;
    private Animation alphaEnterAnim;
    private Animation alphaExitAnim;
    private Animation leftEnterAnim;
    private Animation leftExitAnim;
    private Animation rightEnterAnim;
    private Animation rightExitAnim;
    private Animation left2RightAnim;

    /**
     * Every resource is loaded here in one pass, so a missing animation resource fails at
     * construction rather than when a getter is called.
     */
    public AnimationUtil(Context context) {

        rotateExitAnim = rotateExitAnim;

        topEnterAnim = AnimationUtils.loadAnimation(context, R.anim.uptodown_enter);
        topExitAnim = AnimationUtils.loadAnimation(context, R.anim.uptodown_exit);
        bottomEnterAnim = AnimationUtils.loadAnimation(context, R.anim.downtoup_enter);
        bottomExitAnim = AnimationUtils.loadAnimation(context, R.anim.downtoup_exit);
        leftEnterAnim = AnimationUtils.loadAnimation(context, R.anim.left_enter);
        leftExitAnim = AnimationUtils.loadAnimation(context, R.anim.left_exit);
        rightEnterAnim = AnimationUtils.loadAnimation(context, R.anim.right_enter);
        rightExitAnim = AnimationUtils.loadAnimation(context, R.anim.right_exit);

        rotateExitAnim = AnimationUtils.loadAnimation(context, R.anim.scan_rotate);
        recordAnim = AnimationUtils.loadAnimation(context, R.anim.alpha);

        alphaEnterAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_enter);
        alphaExitAnim = AnimationUtils.loadAnimation(context, R.anim.alpha_exit);
        left2RightAnim = AnimationUtils.loadAnimation(context, R.anim.left_right);
        rotate360Anim = AnimationUtils.loadAnimation(context, R.anim.rotate_360);


        // The view spins about its own centre from 0 to 359 degrees, which avoids repeating the
        // 0-degree frame on each loop.
        rotate360Anim = new RotateAnimation(0f, 359f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // A linear interpolator keeps the rotation speed constant, so there is no easing pause
        // between repeats.
        rotate360Anim.setInterpolator(new LinearInterpolator());
        // One full turn takes 3000 ms, and the rotation repeats until the animation is cancelled
        // or the view is cleared.
        rotate360Anim.setDuration(3000);
        rotate360Anim.setRepeatCount(Animation.INFINITE);
        // Fill-after keeps the last rotated frame applied once the animation is stopped or ended.
        rotate360Anim.setFillAfter(true);

    }

    /**
     * Lazily creates the shared instance. The check and the assignment are not synchronized, so
     * calls are expected from one thread, such as the UI thread.
     */
    public static AnimationUtil getInstance(Context context) {
        if (animUtil == null){
            animUtil = new AnimationUtil(context);
        }
        return animUtil;
    }

    public Animation getTopEnterAnim() {
        return topEnterAnim;
    }

    public Animation getAlphaEnterAnim() {
        return alphaEnterAnim;
    }

    public Animation getAlphaExitAnim() {
        return alphaExitAnim;
    }

    public Animation getTopExitAnim() {
        return topExitAnim;
    }

    public Animation getBottomEnterAnim() {
        return bottomEnterAnim;
    }

    public Animation getBottomExitAnim() {
        return bottomExitAnim;
    }

    public Animation getLeftEnterAnim() {
        return leftEnterAnim;
    }

    public Animation getLeftExitAnim() {
        return leftExitAnim;
    }

    public Animation getRightEnterAnim() {
        return rightEnterAnim;
    }

    public Animation getRightExitAnim() {
        return rightExitAnim;
    }

    public Animation getRotateExitAnim() {
        return rotateExitAnim;
    }

    public Animation getRecordAnim() { return recordAnim; }

    public Animation getLeft2RightAnim() {
        return left2RightAnim;
    }

    public Animation getRotate360Anim() {
        return rotate360Anim;
    }
}
