package com.hy.syma;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hy.syma.activity.LauncherActivity;
import com.hy.syma.activity.StartUp70Activity;
import com.hy.syma.activity.StartUpActivity;
import com.hy.syma.location.MyLocationService;
import com.hy.syma.tcp.TcpManager;
import com.hy.syma.usb.AoaActivity;

import java.util.ArrayList;
import java.util.List;

import zendesk.core.Zendesk;
import zendesk.support.Support;

/**
 * The application: keeps the live activities (through the lifecycle callbacks) and starts and
 * stops the background services.
 */
public class HyApplication extends Application {
    private static final String TAG = "HyApplication";
    private static HyApplication instance;
    public static Context context;
    /** Set once WifiHelper has seen the vendor camera's Wi-Fi. */
    public static boolean isLG = false;
    /** 0 while the app has a started activity (or has not shown one yet), 1 in the background. */
    public static int activityStatic = 0;

    private final List<Activity> activities = new ArrayList<>();
    private int startedCount = 0;
    private boolean goToMain = false;
    private boolean portrait = false;

    public static HyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // The support desk (Zendesk) before the first upload or request list: its URL is the
        // setting syma.desk; the code names none, so without it the support calls fail.
        Zendesk.INSTANCE.init(this, System.getProperty("syma.desk"), null, null);
        Support.INSTANCE.init(Zendesk.INSTANCE);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                activityStatic = 0;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedCount <= 0) {
                    startedCount = 0;
                    activityStatic = 1;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    public void startService() {
        startService(new Intent(this, TcpManager.class));
        startService(new Intent(this, MyLocationService.class));
    }

    public void closeService() {
        stopService(new Intent(this, TcpManager.class));
        stopService(new Intent(this, MyLocationService.class));
    }

    /** Finishes every activity, stops the services and ends the app's process. */
    public void exit() {
        Log.i(TAG, "exit");
        removeAll();
        closeService();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The drone model changed: the screens built for the old model are closed. The startup
     * screens stay, they switch between each other from the drone's reply.
     */
    public void changeModel() {
        Log.i(TAG, "changeModel");
        returnStartUp();
    }

    /** Closes every screen above the startup screens. */
    public void returnStartUp() {
        for (Activity activity : snapshot()) {
            if (!(activity instanceof LauncherActivity || activity instanceof StartUpActivity
                    || activity instanceof StartUp70Activity)) {
                activity.finish();
            }
        }
    }

    /** Whether an activity other than the USB accessory entry is alive. */
    public boolean haveActivity() {
        for (Activity activity : snapshot()) {
            if (!(activity instanceof AoaActivity) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public void removeAll() {
        for (Activity activity : snapshot()) {
            activity.finish();
        }
    }

    public void removeActivity(String className) {
        for (Activity activity : snapshot()) {
            if (activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    private List<Activity> snapshot() {
        synchronized (activities) {
            return new ArrayList<>(activities);
        }
    }

    public boolean isGoToMain() {
        return goToMain;
    }

    public void setGoToMain(boolean goToMain) {
        this.goToMain = goToMain;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }
}
