/*
 * Checks three rules of the flight screen under Robolectric, with no drone link. The stick tests
 * build a RockerControlView in a 450 px box, feed it raw touch events and read what its move
 * listener wrote into a new FlySendInfo. The feet test opens FlySetFragment with limits in metres
 * and the feet unit, then reads its labels and the values its callback returns. stick() runs
 * before the listener is attached, because it creates the singletons the sender needs and lays the
 * stick out.
 */
package com.hy.syma.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hy.syma.R;
import com.hy.syma.controlListeners.RockerLeftMoveListener;
import com.hy.syma.controlListeners.RockerRightMoveListener;
import com.hy.syma.fragment.FlySetFragment;
import com.hy.syma.helper.SettingHelper;
import com.hy.syma.util.DevMountUtil;
import com.hy.syma.view.RockerControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.libsdl.app.FlySendInfo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the flight screen's jobs rest on: the sticks' mapping and dead zone, and the limits in feet. */
@RunWith(RobolectricTestRunner.class)
public class FlightRulesTest {
    static {
        // the sticks hand their values to the app's sender, which must not call the drone's real address
        if (System.getProperty("syma.drone") == null) System.setProperty("syma.drone", "127.0.0.2");
    }

    /** A stick of 450 px (150dp on a 3x phone), set up as the flight screen sets up its sticks (0..255). */
    private static RockerControlView stick() {
        // the app makes these before its flight sender, which the sticks call
        SettingHelper.getInstance(RuntimeEnvironment.getApplication());
        DevMountUtil.getInstance(RuntimeEnvironment.getApplication());
        // A bare FragmentActivity hosts the stick, so none of the app's own screens start.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RockerControlView v = new RockerControlView(activity, null);
        // Both axes span 0 to 255, so a stick at its centre reports 128 in the tests below.
        v.setXData(0, 0xFF);
        v.setYData(0, 0xFF);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 450 by 450 px box puts the centre at (225, 225), with each edge 225 px away;
        // these are the coordinates the tests touch.
        root.addView(v, new FrameLayout.LayoutParams(450, 450));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle(); // laid out; the stick then probes its travel
        return v;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // One pointer at (x, y) with no meta state; the down time and the event time are both now.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        // The handler is called directly instead of dispatching the event, so no parent can
        // intercept it.
        v.onTouchEvent(e);
        e.recycle();
    }

    @Test
    public void leftStickGivesThrottleAndYawWithADeadZoneAroundTheCentre() {
        FlySendInfo sent = new FlySendInfo();
        RockerControlView left = stick();
        left.setOnMoveChangeListener(new RockerLeftMoveListener(sent));

        // The touch starts at the centre, and the moves below are measured from there.
        touch(left, MotionEvent.ACTION_DOWN, 225, 225);
        touch(left, MotionEvent.ACTION_MOVE, 225 + 40, 225 - 40); // inside the dead zone
        // A move of 40 px on each axis still leaves both values at 128.
        assertEquals(128, sent.getAccelerate());
        assertEquals(128, sent.getYaw());

        touch(left, MotionEvent.ACTION_MOVE, 225, 0); // full up: throttle 253
        assertEquals(253, sent.getAccelerate());
        assertEquals(128, sent.getYaw());
        touch(left, MotionEvent.ACTION_MOVE, 225, 450); // full down
        assertEquals(0, sent.getAccelerate());
        touch(left, MotionEvent.ACTION_MOVE, 450, 225); // full right: yaw scaled by 0.6
        // Full right gives 203, which is 75 above the centre of 128, and full left gives 51, which
        // is 77 below it, so yaw never comes near the ends of 0..255.
        assertEquals(203, sent.getYaw());
        touch(left, MotionEvent.ACTION_MOVE, 0, 225);
        assertEquals(51, sent.getYaw());

        touch(left, MotionEvent.ACTION_UP, 0, 225); // released: both back to the centre
        assertEquals(128, sent.getYaw());
        assertEquals(128, sent.getAccelerate());
    }

    @Test
    public void rightStickGivesPitchAndRollScaledAlike() {
        FlySendInfo sent = new FlySendInfo();
        RockerControlView right = stick();
        right.setOnMoveChangeListener(new RockerRightMoveListener(sent));

        touch(right, MotionEvent.ACTION_DOWN, 225, 225);
        // Pitch follows up and down and roll follows left and right, with the same shortened swing
        // as yaw: 203 at full up and 51 at full left.
        touch(right, MotionEvent.ACTION_MOVE, 225, 0);
        assertEquals(203, sent.getPitch());
        assertEquals(128, sent.getRoll());
        touch(right, MotionEvent.ACTION_MOVE, 0, 225);
        assertEquals(51, sent.getRoll());
        assertEquals(128, sent.getPitch());
        touch(right, MotionEvent.ACTION_UP, 0, 225);
        assertEquals(128, sent.getRoll());

        // This gesture ends in ACTION_CANCEL instead of ACTION_UP, and roll must still go back to
        // 128.
        touch(right, MotionEvent.ACTION_DOWN, 225, 225);
        touch(right, MotionEvent.ACTION_MOVE, 0, 225);
        touch(right, MotionEvent.ACTION_CANCEL, 0, 225); // the system took the touch: a release
        assertEquals(128, sent.getRoll());
    }

    @Test
    public void limitsInFeetAreTheMetreLimitsTimesThreePointTwoEightTruncated() {
        // initData, setUnit and initSeekBarMax are all called before show, so the first layout
        // already uses them.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlySetFragment set = new FlySetFragment();
        int[] result = new int[3];
        // A height of 30 m, a radius of 30 m and novice mode on.
        set.initData(30, 30, true, 0, 0);
        set.setUnit(true);
        // The highest limits are 100 m for height and 500 m for radius, which give 100 × 3.28 =
        // 328 ft and 500 × 3.28 = 1640 ft.
        set.initSeekBarMax(100, 500);
        set.setFlySetCallBack(new FlySetFragment.FlySetCallBack() {
            @Override
            public void flySetResult(int height, int radius, boolean novice) {
                result[0] = height;
                result[1] = radius;
                result[2] = novice ? 1 : 0;
            }

            @Override
            public void find(double lat, double lon) {
            }
        });
        set.show(activity.getSupportFragmentManager(), "FlySetFragment");
        shadowOf(Looper.getMainLooper()).idle();
        View v = set.getView();
        // The lower bound is 30 m × 3.28 = 98.4, shown truncated as 98.
        assertEquals("Range: 98-328 ft", text(v, R.id.max_height_scope_tv));
        assertEquals("Range: 98-1640 ft", text(v, R.id.max_radius_scope_tv));
        assertEquals("98", text(v, R.id.max_hight_edit)); // novice mode: 30 m, in feet

        v.findViewById(R.id.novice_mode_iv).performClick(); // novice off: the highest limits
        assertEquals("328", text(v, R.id.max_hight_edit));
        assertEquals("1640", text(v, R.id.max_radius_edit));
        // One tap on minus lowers the height from 328 ft by one, and closing the dialog reports
        // 327, so the callback receives the value in feet.
        v.findViewById(R.id.iv_height_sub).performClick();
        v.findViewById(R.id.tips_closs_btn).performClick();
        assertEquals(327, result[0]);
        assertEquals(1640, result[1]);
        assertEquals(0, result[2]);
    }

    /**
     * The id must belong to a TextView, because the cast throws for any other view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
