/*
 * Host stand-in: Robolectric plays the phone. This is not app code. It boots the app where Android
 * would (the manifest's launcher, inside its Application class), follows the activities and services
 * the app starts, walks a short script of user steps and prints the screen after each step. Once the
 * app ends its process (Process.killProcess), its screens and services get no further calls.
 *
 * Steps (-Dsteps="a;b;c" or -Dscript=FILE, one step a line):
 *   tap:NAME        tap the view with id NAME, or else the visible view whose text is NAME
 *   type:NAME=TEXT  type TEXT into the view with id NAME
 *   wait:SECONDS    let time pass (the main looper and the app's threads run)
 *   back            press Back
 *   allow / deny    answer the system's permission request
 *   screenshot:FILE draw the screen into a PNG (where Robolectric's native graphics can draw)
 *   launch          start the app again from its launcher (the stored settings stay)
 *   drone:stop      switch the drone stand-in off (the app loses its link)
 *   drone:start     switch it on again; drone:start=HS790 or drone:start=HS175D switches it on as
 *                   that model
 *   drone:unlock    the drone's remote controller unlocks (or locks) the motors
 *   drone:rc=off    its remote controller off (drone:rc=on: on again)
 *   drone:gps=off   no GPS reception, as indoors (drone:gps=on: again); drone:battery=N: N percent
 *   drag:NAME=DX,DY a finger presses on view NAME (at its centre; NAME@FX,FY: at those fractions of
 *                   its size), moves by DX,DY px and stays down; a finger already on NAME moves on
 *   release:NAME    lifts the finger on view NAME
 *                   (NAME#2: a second finger on the same view, as for a pinch)
 *   phone:LAT,LON   the phone's position fix (GPS and network providers), as a phone reports it
 *   usb:attach      the drone's remote controller is plugged into the phone's USB as an accessory
 *                   (DroneUsbLink, the drone stand-in behind it); usb:detach unplugs it
 *   wifi:SSID       the phone joins the Wi-Fi network SSID (-Dwifi=SSID: before the launch)
 *   printer:NAME=MAC a Bluetooth label printer (LabelPrinter) paired with the phone and in range; the
 *                   phone's scans find it
 *   mail:NAME       types the code of the server stand-in's latest mail into the field NAME, as a
 *                   user reads it from the mail
 *   map:FX,FY       a finger taps the map at those fractions of its width and height (a way point
 *                   marker there takes the tap, else the map does)
 *   desk:reply=ID   an agent of the support desk stand-in answers ticket ID; its unread count comes
 *                   to the phone as the app's UnreadMessageCount broadcast (desk:start / desk:stop)
 *   photo           the phone's camera or gallery answers the open take-photo / pick request
 *   item:LIST=N     taps the item N (from 0) shown in the list view (RecyclerView) with id LIST
 *   turn            the phone turns the screen to the orientation the app in front asked for
 *   file:photo=N    N new photos in the app's photo folder, one day apart (file:video=N: videos);
 *                   file:card-photo=N / file:card-video=N: onto the drone stand-in's card (DroneCard)
 *                   file:photo=N@WxH: photos of W x H px (320x240 unless given)
 * -Ddrone=HS175D or -Ddrone=HS790 starts the drone stand-in (DroneStandIn) in this JVM before the
 * launch; -Ddrone=EIS a vendor-camera drone (VendorCamera, on the address of syma.camera). -Dusb: the app opens as Android opens it when the remote controller is plugged in
 * (usb:attach) instead of from its launcher. The drone's address is the setting syma.drone, 127.0.0.2 (loopback) unless set.
 * -Dserver starts the stand-in of the maker's HTTP API (ServerStandIn) before the launch, on the
 * address of the setting syma.server, 127.0.0.3 (loopback) unless set, and the map service's reverse
 * geocoder (GeocoderStandIn) on that of syma.geocoder, 127.0.0.4 unless set.
 * -Ddesk starts the support desk stand-in (DeskStandIn) on the address of the setting syma.desk.
 * The phone has 16 GB of free storage, an H.264 decoder for the drone's live video (HostDecoder), an
 * H.264 encoder with an input surface (HostEncoder), EGL (gles_jni.EGLImpl) and surfaces for the
 * SurfaceViews shown (HostSurfaces).
 */
package com.hy.syma.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;


import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    static {
        // no run calls the drone's real address: the app and the drone stand-in meet on loopback
        if (System.getProperty("syma.drone") == null) System.setProperty("syma.drone", "127.0.0.2");
        if (System.getProperty("syma.server") == null) System.setProperty("syma.server", "127.0.0.3");
        if (System.getProperty("syma.media") == null) System.setProperty("syma.media", System.getProperty("syma.server")); // its music files
        if (System.getProperty("syma.geocoder") == null) System.setProperty("syma.geocoder", "127.0.0.4");
        if (System.getProperty("syma.camera") == null) System.setProperty("syma.camera", "127.0.0.5");
    }

    /** Live activities, the one in front last. */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Service> services = new ArrayList<>();
    /** The drone stand-in of -Ddrone or of the step drone:start, if any. */
    public DroneStandIn drone;
    /** The server stand-in of -Dserver, if any. */
    public ServerStandIn server;
    public GeocoderStandIn geocoder;
    /** The support desk stand-in of -Ddesk or of the step desk:start, if any. */
    public DeskStandIn desk;
    /** What the app opened outside itself (e-mail, phone call, pickers...), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** The vendor camera of -Ddrone=EIS or drone:start=EIS (its drone is then drone). */
    public VendorCamera camera;
    public final Fingers fingers = new Fingers(this);
    private final HostSurfaces surfaces = new HostSurfaces();

    @Test
    public void run() throws Exception {
        List<String> steps = new ArrayList<>();
        String script = System.getProperty("script");
        if (script != null && !script.isEmpty()) steps.addAll(Files.readAllLines(Paths.get(script)));
        String inline = System.getProperty("steps");
        if (inline != null && !inline.isEmpty()) for (String s : inline.split(";")) steps.add(s);
        String ssid = System.getProperty("wifi");
        if (ssid != null && !ssid.isEmpty()) wifi(ssid);
        String model = System.getProperty("drone");
        if (model != null && !model.isEmpty()) step("drone:start=" + model);
        if (System.getProperty("server") != null) {
            server = new ServerStandIn();
            server.start();
            geocoder = new GeocoderStandIn();
            geocoder.start();
        }
        if (System.getProperty("desk") != null) step("desk:start");
        try {
            if (System.getProperty("usb") != null) {
                usb(true); // the app opens through the accessory, not its launcher
            } else {
                launch();
            }
            print("launch");
            for (String step : steps) {
                step = step.trim();
                if (step.isEmpty() || step.startsWith("#")) continue;
                try {
                    step(step);
                } catch (Exception | AssertionError e) {
                    System.out.println("!! step failed: " + step + ": " + e);
                }
                print(step);
            }
        } finally {
            close();
        }
    }

    /**
     * Ends the run as leaving the app would: the activities are paused, stopped and destroyed (so
     * they stop listening to the drone link), then the services and the drone stand-in stop.
     */
    public void close() {
        if (!ended()) shadowOf(Looper.getMainLooper()).idle(); // what the app queued before the user left runs first, as on a phone
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            end(c);
        }
        stack.clear();
        for (Service s : services) s.onDestroy();
        services.clear();
        if (camera != null) camera.stop();
        if (drone != null) drone.stop();
        if (usbLink != null) usbLink.stop();
        if (server != null) server.stop();
        if (geocoder != null) geocoder.stop();
        if (desk != null) desk.stop();
        if (!ended()) shadowOf(Looper.getMainLooper()).idle();
    }

    public void launch() {
        ShadowProcess.clearKilledProcesses(); // the launcher starts a new process
        phoneSetup();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(intent);
        follow();
    }

    private void phoneSetup() {
        // The phone's media player: every sound the app loads plays for one second; the log names it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Log.i("HostMediaPlayer", "opens " + ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        HostDecoder.install(); // the phone's video decoder
        HostEncoder.install(); // and its video encoder
        HostAacEncoder.install(); // its AAC encoder
        // the phone's storage: 32 GB, 16 GB of it free
        ShadowStatFs.registerStats("/", 8_000_000, 4_000_000, 4_000_000);
    }

    public void step(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "tap": {
                View v = find(arg);
                if (v == null) throw new AssertionError("no view " + arg);
                while (!v.hasOnClickListeners() && v.getParent() instanceof View && !v.isClickable()) {
                    if (v.getParent() instanceof android.widget.AdapterView) break; // a row of a list
                    if (v.getParent() instanceof android.widget.TabHost) break; // a tab's indicator
                    v = (View) v.getParent();
                }
                if (v.getParent() instanceof android.widget.TabHost) {
                    tab((android.widget.TabHost) v.getParent(), v);
                } else if (v.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                } else {
                    v.performClick();
                }
                break;
            }
            case "type": {
                String name = arg.substring(0, arg.indexOf('='));
                View v = find(name);
                if (!(v instanceof EditText)) throw new AssertionError("no text field " + name);
                ((EditText) v).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            }
            case "wait":
                waitFor((long) (Double.parseDouble(arg) * 1000));
                break;
            case "back":
                front().onBackPressed();
                break;
            case "allow":
            case "deny":
                answerPermissions(verb.equals("allow"));
                break;
            case "screenshot":
                screenshot(arg);
                break;
            case "launch":
                launch();
                break;
            case "drone":
                if (arg.equals("stop")) {
                    if (camera != null) camera.stop();
                    if (drone != null) drone.stop();
                } else if (arg.startsWith("start")) {
                    String model = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : camera != null ? VendorCamera.MODEL : drone != null ? drone.model : "";
                    if (drone != null) drone.stop();
                    if (camera != null) camera.stop();
                    camera = null;
                    if (model.equals(VendorCamera.MODEL)) {
                        camera = new VendorCamera();
                        camera.start();
                        drone = camera.drone;
                    } else {
                        drone = new DroneStandIn(model);
                        drone.start();
                    }
                } else if (drone != null && (arg.equals("unlock") || arg.matches("(rc|gps|battery)=.*"))) {
                    if (arg.equals("unlock")) drone.rcUnlock();
                    else if (arg.startsWith("rc=")) drone.rc(arg.endsWith("=on"));
                    else if (arg.startsWith("gps=")) drone.gps(arg.endsWith("=on"));
                    else drone.battery(Double.parseDouble(arg.substring(8)));
                    waitFor(300); // the drone's next telemetry reaches the app
                } else {
                    throw new AssertionError("unknown step " + step);
                }
                break;
            case "drag":
            case "release":
                fingers.step(verb, arg);
                break;
            case "phone":
                phone(Double.parseDouble(arg.split(",")[0]), Double.parseDouble(arg.split(",")[1]));
                break;
            case "usb":
                usb(arg.equals("attach"));
                break;
            case "wifi":
                wifi(arg);
                break;
            case "printer":
                LabelPrinter.pair(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                break;
            case "mail": {
                if (server == null || server.codes.isEmpty()) throw new AssertionError("no mail from the server");
                String code = server.lines.stream().filter(l -> l.startsWith("mail to ")).reduce((a, b) -> b).get();
                step("type:" + arg + "=" + code.substring(code.lastIndexOf(' ') + 1));
                break;
            }
            case "map": {
                View map = map(front().getWindow().getDecorView());
                if (map == null || !map.isShown()) throw new AssertionError("no map shown");
                // to the map view itself: the placeholder layouts' control layer (a ScrollView) lies over the big map
                float x = Float.parseFloat(arg.split(",")[0]) * map.getWidth(), y = Float.parseFloat(arg.split(",")[1]) * map.getHeight();
                long down = android.os.SystemClock.uptimeMillis();
                for (int action : new int[] {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
                    map.dispatchTouchEvent(e);
                    e.recycle();
                }
                break;
            }
            case "desk":
                if (arg.equals("start") && desk == null) {
                    desk = new DeskStandIn();
                    desk.start();
                } else if (arg.equals("stop") && desk != null) {
                    desk.stop();
                    desk = null;
                } else if (arg.startsWith("reply=") && desk != null) {
                    DeskStandIn.Ticket t = desk.reply(Integer.parseInt(arg.substring(6)), "Thank you, we are on it.");
                    Application app = RuntimeEnvironment.getApplication();
                    app.sendBroadcast(new Intent(app.getPackageName() + ".UnreadMessageCount")
                            .putExtra("UnreadMessageCount", desk.unread(t.email)));
                } else {
                    throw new AssertionError("unknown step " + step);
                }
                break;
            case "photo":
                System.out.println("   (picture " + PhonePhotos.answer(front()) + ")");
                break;
            case "item": {
                View list = find(arg.substring(0, arg.indexOf('=')));
                if (!(list instanceof androidx.recyclerview.widget.RecyclerView)) throw new AssertionError("no list " + arg);
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = ((androidx.recyclerview.widget.RecyclerView) list)
                        .findViewHolderForAdapterPosition(Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                if (holder == null) throw new AssertionError("no item shown " + arg);
                holder.itemView.performClick();
                break;
            }
            case "turn": {
                ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
                int asked = c.get().getRequestedOrientation();
                boolean portrait = asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        || asked == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                RuntimeEnvironment.setQualifiers(portrait ? "+port" : "+land");
                c.configurationChange(new android.content.res.Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
                break;
            }
            case "file": {
                String kind = arg.substring(0, arg.indexOf('='));
                String[] size = arg.contains("@") ? arg.substring(arg.indexOf('@') + 1).split("x") : new String[]{"320", "240"};
                int n = Integer.parseInt(arg.substring(arg.indexOf('=') + 1).replaceAll("@.*", ""));
                if (!kind.matches("(card-)?(photo|video)")) throw new AssertionError("unknown step " + step);
                if (kind.startsWith("card-") && drone == null) throw new AssertionError("no drone stand-in");
                List<String> names = kind.startsWith("card-") ? drone.card.put(kind.endsWith("photo"), n) : MediaFiles.phone(kind.equals("photo"), n, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                System.out.println("   files: " + names);
                break;
            }
            default:
                throw new AssertionError("unknown step " + step);
        }
        idle();
    }

    /**
     * A phone's TabWidget turns a tap on a tab's indicator into TabHost.setCurrentTab; Robolectric's
     * TabHost keeps the tabs itself (its indicators hang under the TabHost), so the tap selects the
     * tab whose indicator it hit.
     */
    private static void tab(android.widget.TabHost tabs, View indicator) {
        List<android.widget.TabHost.TabSpec> specs = org.robolectric.util.ReflectionHelpers.getField(
                org.robolectric.shadow.api.Shadow.extract(tabs), "tabSpecs");
        for (int i = 0; i < specs.size(); i++) {
            org.robolectric.shadows.ShadowTabHost.ShadowTabSpec spec = org.robolectric.shadow.api.Shadow.extract(specs.get(i));
            if (spec.getIndicatorAsView() == indicator) tabs.setCurrentTab(i);
        }
    }

    /** The map view (the AMap stand-in's) in the tree under v. */
    private static View map(View v) {
        if (v instanceof com.amap.api.maps.TextureMapView) return v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View m = map(((ViewGroup) v).getChildAt(i));
            if (m != null) return m;
        }
        return null;
    }

    /** The phone's position fix: the GPS and network providers report it to the app's listeners. */
    public void phone(double lat, double lon) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(provider);
            l.setLatitude(lat);
            l.setLongitude(lon);
            l.setAccuracy(5);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).setProviderEnabled(provider, true);
            shadowOf(lm).simulateLocation(l);
        }
    }

    /** The USB accessory of the drone's remote controller, plugged in or out, as Android reports it. */
    public DroneUsbLink usbLink;

    public void usb(boolean attach) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.hardware.usb.UsbManager manager = (android.hardware.usb.UsbManager) app.getSystemService(Context.USB_SERVICE);
        android.hardware.usb.UsbAccessory accessory = new android.hardware.usb.UsbAccessory("HUIYUAN", "android.usbaoa", "remote controller", "1.0", null, "0001");
        Intent state = new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", attach).putExtra("configured", attach).putExtra("accessory", attach);
        if (attach) {
            if (stack.isEmpty()) phoneSetup(); // the app is not running yet
            usbLink = new DroneUsbLink();
            usbLink.start();
            shadowOf(manager).setAttachedUsbAccessory(accessory);
            shadowOf(manager).grantPermission(accessory);
            start(new Intent(android.hardware.usb.UsbManager.ACTION_USB_ACCESSORY_ATTACHED).setClassName(app, "com.hy.syma.usb.AoaActivity")
                    .putExtra(android.hardware.usb.UsbManager.EXTRA_ACCESSORY, accessory));
            app.sendStickyBroadcast(state);
        } else {
            shadowOf(manager).setAttachedUsbAccessory(null);
            app.sendStickyBroadcast(state);
            app.sendBroadcast(new Intent(android.hardware.usb.UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(android.hardware.usb.UsbManager.EXTRA_ACCESSORY, accessory));
            if (usbLink != null) usbLink.stop();
        }
        follow();
    }

    /** The phone joins the Wi-Fi network SSID, as Android reports it (a sticky broadcast). */
    public void wifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(wm).setConnectionInfo(info);
        android.net.NetworkInfo network = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        app.sendStickyBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO, network));
    }

    /** Lets time pass in small slices so that the app's own threads and the main looper both run. */
    public void waitFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            if (ended()) continue;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        idle();
    }

    public void idle() {
        if (ended()) return;
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Starts what the app asked for: activities (in front) and services; drops finished activities. */
    public void follow() {
        Application app = RuntimeEnvironment.getApplication();
        LabelPrinter.answerDiscovery();
        for (int guard = 0; guard < 20; guard++) {
            if (ended()) return;
            boolean changed = false;
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
                changed = true;
            }
            Intent svc = shadowOf(app).getNextStartedService();
            if (svc != null) {
                startService(svc);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing()) {
                    stack.remove(i);
                    pause(c);
                    if (i == stack.size() && !stack.isEmpty()) resume(stack.get(stack.size() - 1));
                    end(c);
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            surfaces.update(stack.isEmpty() ? new ArrayList<>() : List.of(front())); // the window shown
            if (!changed) return;
        }
    }

    /**
     * Whether the app ended its process (Process.killProcess). As on a phone, its screens, services
     * and main looper then get no further calls: the runner lets them go.
     */
    public boolean ended() {
        if (!ShadowProcess.wasKilled(android.os.Process.myPid())) return false;
        stack.clear();
        paused.clear();
        stopped.clear();
        services.clear();
        return true;
    }

    // Lifecycle of the activities below the front one, so that each callback runs once, in order.
    private final Set<ActivityController<?>> paused = new HashSet<>(), stopped = new HashSet<>();

    private void pause(ActivityController<?> c) {
        if (paused.add(c)) c.pause();
    }

    private void stop(ActivityController<?> c) {
        pause(c);
        if (stopped.add(c)) c.stop();
    }

    private void resume(ActivityController<?> c) {
        if (stopped.remove(c)) c.restart();
        if (paused.remove(c)) c.resume();
    }

    private void end(ActivityController<?> c) {
        stop(c);
        paused.remove(c);
        stopped.remove(c);
        try {
            c.destroy();
        } catch (IllegalArgumentException e) {
            // Robolectric keeps one receiver list for the whole app: a receiver object that two
            // activities registered is gone after the first one unregisters it
            System.out.println("   (" + c.get().getClass().getSimpleName() + ".onDestroy: " + e.getMessage() + ")");
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            ComponentName cn = intent.getComponent();
            if (cn == null) {
                android.content.pm.ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (ri == null || ri.activityInfo == null) {
                    if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) return;
                    outside.add(intent);
                    Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    Intent shown = inner != null ? inner : intent;
                    String[] to = shown.getStringArrayExtra(Intent.EXTRA_EMAIL);
                    System.out.println("   (the app opened something outside it: " + intent
                            + (inner != null ? " of " + inner : "") + (to != null ? " to " + String.join(",", to) : "") + ")");
                    return;
                }
                cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            }
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) { // the task's activities end first
                for (int i = stack.size() - 1; i >= 0; i--) end(stack.get(i));
                stack.clear();
            }
            if (!stack.isEmpty()) pause(stack.get(stack.size() - 1));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
            if (stack.size() > 1) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 2);
                if (!below.get().isFinishing()) stop(below);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("!! no activity class " + intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Service s : services) if (s.getClass() == cls) return;
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            System.out.println("!! no service class " + intent);
        }
    }

    private Object answered;

    /** The system's permission request that the front activity made and nobody has answered yet. */
    public ShadowActivity.PermissionsRequest pendingPermissions() {
        if (stack.isEmpty()) return null;
        ShadowActivity.PermissionsRequest r = shadowOf(front()).getLastRequestedPermission();
        return r == answered ? null : r;
    }

    public void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest r = pendingPermissions();
        if (r == null) throw new AssertionError("no permission request");
        answered = r;
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        front().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    public Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    /** The open dialog in front, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** A view by id name or visible text, the open dialog first. */
    public View find(String name) {
        Activity a = front();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        Dialog d = dialog();
        List<View> roots = new ArrayList<>();
        if (d != null && d.getWindow() != null) roots.add(d.getWindow().getDecorView());
        roots.add(a.getWindow().getDecorView());
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : null;
            if (v != null) return v;
            v = byText(root, name);
            if (v != null) return v;
        }
        return null;
    }

    private View byText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(String.valueOf(((TextView) v).getText()).trim())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = byText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText()).trim();
            if (!t.isEmpty()) out.add(t.length() > 80 ? t.substring(0, 80) + "…" : t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    public void print(String step) {
        StringBuilder sb = new StringBuilder("== after ").append(step).append('\n');
        if (ended()) {
            sb.append("   (no activity: the app ended its process)\n");
        } else if (stack.isEmpty()) {
            sb.append("   (no activity: the app has closed)\n");
        } else {
            Activity a = front();
            sb.append("   activity: ").append(a.getClass().getName()).append('\n');
            sb.append("   texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
            Dialog d = dialog();
            if (d != null && d.getWindow() != null) sb.append("   dialog: ").append(texts(d.getWindow().getDecorView())).append('\n');
            ShadowActivity.PermissionsRequest r = pendingPermissions();
            if (r != null) sb.append("   system asks for permissions: ").append(String.join(", ", r.requestedPermissions)).append(" (allow / deny)\n");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        Toast shown = ShadowToast.getLatestToast();
        if (toast == null && shown != null && shown.getView() != null) toast = String.join(" ", texts(shown.getView()));
        if (toast != null) sb.append("   last toast: ").append(toast).append('\n');
        System.out.print(sb);
    }

    public void screenshot(String file) throws Exception {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : front().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            System.out.println("   screenshot: the view has no size yet");
            return;
        }
        try {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        } catch (Throwable t) {
            System.out.println("   screenshot: Robolectric's native graphics can't draw here (" + t + ")");
        }
    }
}
