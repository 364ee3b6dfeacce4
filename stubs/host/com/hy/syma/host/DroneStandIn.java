/*
 * Host stand-in for the drone (a device: there is none here). This is not app code. It plays the
 * drone's side of the Wi-Fi link on the address of the setting syma.drone (use a loopback address
 * such as 127.0.0.2, so that the app and the stand-in can bind the same UDP ports):
 *   TCP 4646   JSON commands: {"CMD":n,"PARAM":...,"RESULT":r} each in one write, no separator (the
 *              app splits "}{"); {"REPORT":0,...} when the card changes. On connect it sends its
 *              SYS_PARAM_GET (FirmWare and an 11-field platform string) as the start screens expect.
 *              TRAIL (its PARAM an array of x, y screen points) is taken only in flight.
 *              A 17-byte 0xE5 challenge is answered with SDLActivity.encResponse.
 *   UDP 19798  control frames (0x58 type len payload xor, bare or behind the app's 0x48 header),
 *              decoded with SDLActivity's specs; telemetry 0x8b, GPS 0x8c and base info (0x8a/0x8e,
 *              or 0xab for the HS790, also in its long form with the take-off point) go back 10 times a second to the sender (or, before any
 *              control frame, to the TCP client's port 9961), computed from what was received and
 *              from time: unlock pulse arms, take-off climbs, landing descends and disarms, sticks
 *              move, the battery drains, GPS acquires satellites. A circle (0x03) is answered with
 *              0x83 and a way point (0x04) with 0x84 and its index; the CircleFly / PointFly /
 *              FollowMe pulses then fly the circle, the way points in order, or after the phone's
 *              position (0x0c), with FlyMode 3 / 4 / 2; a GpsMode pulse ends them.
 *              HS790: control+ frames 0x1c start the stunts (SkyFly, FarFly, SpiraFly over dis_setting
 *              metres; GpsMode ends one); HY frames 0x68 0x0F (FlyHY0FInfo, 49 bytes) move the home
 *              point or cancel the low-battery return, which it counts down 9 s before going home
 *              (LowBat 19..11, 10 once cancelled); the state frame 0x9c (12 bytes) carries the
 *              battery percent, the stunt and low-battery-return states.
 *   UDP 19799  gimbal frames (0xAA ...): logged.
 *   UDP 23333  Remote ID: the app's frames (0x52, 0, 29, operator lat and lon as doubles, altitude
 *              float, time, AppCMD int, little endian) are answered to their sender with a Basic ID
 *              and a Location message (0x52, type, 25, one 25-byte message each); AppCMD 1 declares
 *              an emergency (status 3), 2 turns its Remote ID to Bluetooth (type 4 in its frames).
 *   TCP 4646 also keeps the HS790 camera modes: CMD_CAMERA_RESO_FPS_GET lists 1080P, 2K (night)
 *              and 2K_V (portrait) with the current one, CMD_CAMERA_RESO_FPS_SET chooses one.
 *   TCP 19200  live video (the port of the app's RTSP address), read by the live stand-in in
 *              SDLActivity.liveInit: units of a 4-byte big-endian length and one H.264-typed unit,
 *              no codec: 0x67 (SPS: width, height as 2-byte big-endian), 0x68 (PPS), then 10 times
 *              a second 0x65 followed by one raw YUV420 planar frame (VIDEO_W x VIDEO_H) of a
 *              light square moving over a grey ground.
 * Models: HS175D (default, an A9 camera on the plain protocol; -Dsyma.drone.camera=A17S makes it the
 * platform-10 camera whose photo size is set; -Dsyma.drone.palm=true gives its camera palm control,
 * function bit 16, for the flight screen's palm mode) or HS790 (its own platform name, HY flight protocol).
 * FTP 21: its card (DroneCard; DEL_FILE deletes there). It logs one line per command or state change.
 * Run: main(args) with args[0] = model, or new DroneStandIn(model).start() / stop().
 * Its remote controller, GPS and battery: rcUnlock() (the remote's unlock switch), rc(on), gps(on),
 * battery(percent).
 */
package com.hy.syma.host;

import com.hy.syma.constants.Config;
import com.hy.syma.model.CameraInfo;
import com.hy.syma.util.DataTypeToBytesUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import org.json.JSONException;
import org.json.JSONObject;
import org.libsdl.app.SDLActivity;

public class DroneStandIn {
    public static final String HS175D = "HS175D", HS790 = "HS790";
    public static final int TCP_PORT = 4646, FLY_PORT = 19798, GIMBAL_PORT = 19799, APP_FLY_PORT = 9961;
    public static final int VIDEO_PORT = 19200, VIDEO_W = 160, VIDEO_H = 96, REMOTE_ID_PORT = 23333;

    public final String model;
    /** Its memory card, served over FTP. */
    public final DroneCard card;
    private final String host;
    private final String firmware, platform, fcVersion, deviceId;
    private double homeLat, homeLon;

    private ServerSocket server, video;
    private DatagramSocket fly, gimbal, remoteId;
    private boolean ridEmergency, ridBluetooth;
    private int ridAnswers;
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<Thread> threads = new CopyOnWriteArrayList<>();
    /** Every line it has logged, for tests that check what the app sent. */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    private volatile boolean running;
    private volatile SocketAddress appFly;
    private String lastLog = "";

    // what the app sent: the last control frame, the base settings and the camera settings
    private final In ctl = new In(), prev = new In(), base = new In();
    private int region, channel = 1, csi, width = 1920, height = 1080, fps = 30, photoWidth = 3840, photoHeight = 2160;
    private String streamFormat = "H264";
    private String reso = "1080P";
    private int resoFps = 30;
    // card (MB) and camera
    private int cardTotal = 30436, cardUsed, photos;
    private long recordSince;
    /** TCP command links: while the app has one, its camera commands take photos and record, and the
     * control frames' Photo and Video bits (which the app sets alongside) are only logged. The telemetry's
     * Photo is the remote controller's photo key, not an echo of the app's bit (which would take a
     * second photo). */
    private final java.util.concurrent.atomic.AtomicInteger cameraLinks = new java.util.concurrent.atomic.AtomicInteger();
    // flight state
    private final Wire w = new Wire();
    private boolean armed, flying, gpsFix;
    private boolean rc = true, gpsOn = true; // its remote controller is on; GPS is received
    private double levelUntil, magSince = -1; // calibrations in progress
    private String phase = "ground";
    // the circle and the way points the app sent, the leg flown, the phone's position (follow)
    private In circle;
    private final java.util.TreeMap<Integer, In> route = new java.util.TreeMap<>();
    private int leg;
    private double circled, holdUntil, phoneLat, phoneLon;
    // HS790: control+ frames, the stunt's start (height and place) and the low-battery return
    private final In ext = new In(), prevExt = new In();
    private double homeResetAt, stuntFrom, stuntLat, stuntLon, stuntMetres, rtlAt, rtlCancelledAt = -10;
    private boolean rtlCancelled;
    private double lat, lon, h, vz, vh, heading, battery = 100, since;

    public DroneStandIn(String model) {
        this(model, System.getProperty("syma.drone", "127.0.0.2"));
    }

    /** The drone on another address: the flight controller behind a vendor camera (VendorCamera). */
    public DroneStandIn(String model, String host) {
        this.host = host;
        this.model = HS790.equalsIgnoreCase(model) ? HS790 : HS175D;
        boolean hs790 = this.model.equals(HS790);
        firmware = hs790 ? "2.1.4" : "1.2.6";
        // name-resolution-function-descVersion-wifiMode-cameraNumber-cameraDesc-norVersion-protoVersion-encVersion-userDesc
        // function 524291: GPS, follow and (bit 19) a Wi-Fi that switches to a 5G region and channel;
        // a camera with palm control (-Dsyma.drone.palm=true) adds its bit
        int function = CameraInfo.GPS | CameraInfo.FOLLOW | CameraInfo.CHANGE_5G | (Boolean.getBoolean("syma.drone.palm") ? CameraInfo.PALMCONTROL : 0);
        platform = hs790 ? "HS790-1080P-134217731-1-1-1-0004-1-1006-1-4" : System.getProperty("syma.drone.camera", "A9") + "-1080P-" + function + "-1-1-1-0004-1-1001-1-4";
        fcVersion = hs790 ? "V2.03.01" : "V1.02.05";
        CRC32 crc = new CRC32();
        crc.update((this.model + '@' + host).getBytes(StandardCharsets.UTF_8));
        deviceId = this.model + String.format("%08X", crc.getValue());
        String[] home = System.getProperty("syma.drone.home", "22.543100,114.057900").split(",");
        homeLat = Double.parseDouble(home[0].trim());
        homeLon = Double.parseDouble(home[1].trim());
        card = new DroneCard(host, this::log);
    }

    public static void main(String[] args) throws Exception {
        DroneStandIn d = new DroneStandIn(args.length > 0 ? args[0] : HS175D);
        d.start();
        Runtime.getRuntime().addShutdownHook(new Thread(d::stop));
        Thread.currentThread().join();
    }

    public synchronized void start() throws IOException {
        if (running) return;
        InetAddress a = InetAddress.getByName(host);
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(a, TCP_PORT));
            video = new ServerSocket();
            video.setReuseAddress(true);
            video.bind(new InetSocketAddress(a, VIDEO_PORT));
            fly = udp(a, FLY_PORT);
            gimbal = udp(a, GIMBAL_PORT);
            remoteId = udp(a, REMOTE_ID_PORT);
            card.start();
        } catch (IOException e) {
            close(server);
            close(video);
            close(fly);
            close(gimbal);
            throw e;
        }
        running = true;
        since = now();
        lat = homeLat;
        lon = homeLon;
        thread("accept", this::acceptLoop);
        thread("video", this::videoLoop);
        thread("fly", this::flyLoop);
        thread("gimbal", this::gimbalLoop);
        thread("remote-id", this::remoteIdLoop);
        thread("telemetry", this::telemetryLoop);
        log("on " + host + " (TCP " + TCP_PORT + ", UDP " + FLY_PORT + "/" + GIMBAL_PORT + "), firmware " + firmware + ", platform " + platform);
    }

    /** Switches off and waits until its threads have let go of the ports (a new one may bind at once). */
    public void stop() {
        synchronized (this) {
            if (!running) return;
            running = false;
            close(server);
            close(video);
            for (Socket s : clients) close(s);
            clients.clear();
            close(fly);
            close(gimbal);
            close(remoteId);
            card.stop();
            appFly = null;
            log("off");
        }
        for (Thread t : threads) {
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        threads.clear();
    }

    /** The remote controller's unlock switch: arms or locks the motors on the ground. */
    public synchronized void rcUnlock() {
        if (flying) return;
        armed = !armed;
        log("remote controller unlock -> " + (armed ? "armed" : "locked"));
    }

    /** The remote controller on or off; without it (RcFastMode 3) the app's speed choice counts. */
    public synchronized void rc(boolean on) {
        rc = on;
        log("remote controller " + (on ? "on" : "off"));
    }

    /** GPS reception; without it (indoors) the drone holds its place by its camera (mode_gps 2). */
    public synchronized void gps(boolean on) {
        gpsOn = on;
        if (!on) gpsFix = false;
        log(on ? "gps on" : "gps off, vision positioning");
    }

    public synchronized void battery(double percent) {
        battery = percent;
        log(String.format("battery %.0f%%", percent));
    }

    private static DatagramSocket udp(InetAddress a, int port) throws IOException {
        DatagramSocket s = new DatagramSocket(null);
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(a, port));
        return s;
    }

    private void thread(String name, Runnable r) {
        Thread t = new Thread(r, "drone-" + name);
        t.setDaemon(true);
        threads.add(t);
        t.start();
    }

    private static void close(java.io.Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }

    private synchronized void log(String s) {
        if (s.equals(lastLog)) return;
        lastLog = s;
        lines.add(s);
        System.out.println("[drone " + model + "] " + s);
    }

    private static double now() {
        return System.nanoTime() / 1e9;
    }

    // ---- TCP: JSON commands ----

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                s.setTcpNoDelay(true);
                clients.add(s);
                log("tcp: app connected from " + s.getRemoteSocketAddress());
                thread("tcp", () -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void videoLoop() {
        while (running) {
            try {
                Socket s = video.accept();
                clients.add(s);
                log("video: stream to " + s.getRemoteSocketAddress());
                thread("video-out", () -> stream(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Sends SPS, PPS and then a frame every 100 ms until the app or the drone closes the stream. */
    private void stream(Socket s) {
        try (OutputStream out = s.getOutputStream()) {
            unit(out, new byte[]{0x67, (byte) (VIDEO_W >> 8), (byte) VIDEO_W, (byte) (VIDEO_H >> 8), (byte) VIDEO_H});
            unit(out, new byte[]{0x68});
            int plane = VIDEO_W * VIDEO_H, side = VIDEO_H / 3;
            byte[] f = new byte[1 + plane * 3 / 2];
            f[0] = 0x65;
            for (int n = 0; running; n++) {
                int x0 = n * 4 % (VIDEO_W - side), y0 = (VIDEO_H - side) / 2;
                for (int y = 0; y < VIDEO_H; y++) {
                    for (int x = 0; x < VIDEO_W; x++) {
                        boolean in = x >= x0 && x < x0 + side && y >= y0 && y < y0 + side;
                        f[1 + y * VIDEO_W + x] = (byte) (in ? 235 : 96);
                    }
                }
                Arrays.fill(f, 1 + plane, f.length, (byte) 128); // no colour
                unit(out, f);
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the app stopped the stream
        } finally {
            clients.remove(s);
            close(s);
        }
    }

    private static void unit(OutputStream out, byte[] u) throws IOException {
        out.write(new byte[]{(byte) (u.length >> 24), (byte) (u.length >> 16), (byte) (u.length >> 8), (byte) u.length});
        out.write(u);
        out.flush();
    }

    private void serve(Socket s) {
        cameraLinks.incrementAndGet();
        try (InputStream in = s.getInputStream()) {
            OutputStream out = s.getOutputStream();
            reply(out, 0, sysParam(new JSONObject()), 0); // the drone announces itself; the start screens only listen
            log("tcp: SYS_PARAM_GET sent on connect " + sysParam(new JSONObject()));
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            for (int n; running && (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
                byte[] data = buf.toByteArray();
                int used = parse(data, out);
                buf.reset();
                buf.write(data, used, data.length - used);
            }
        } catch (IOException ignored) {
        } finally {
            cameraLinks.decrementAndGet();
            clients.remove(s);
            close(s);
            if (running) log("tcp: app disconnected");
        }
    }

    /** Handles every whole JSON object or challenge at the start of data; returns the bytes used. */
    private int parse(byte[] d, OutputStream out) throws IOException {
        int p = 0;
        while (p < d.length) {
            int c = d[p] & 0xff;
            if (c == '{') {
                int e = objectEnd(d, p);
                if (e < 0) return p;
                command(new String(d, p, e - p, StandardCharsets.ISO_8859_1), out);
                p = e;
            } else if (c == 0xE5) {
                if (d.length - p < 17) return p;
                byte[] r = SDLActivity.encResponse(Arrays.copyOfRange(d, p, p + 17), 17);
                synchronized (out) {
                    out.write(r);
                    out.flush();
                }
                log("tcp: handshake challenge answered");
                p += 17;
            } else {
                p++;
            }
        }
        return p;
    }

    private static int objectEnd(byte[] d, int p) {
        int depth = 0;
        boolean str = false;
        for (int i = p; i < d.length; i++) {
            char c = (char) (d[i] & 0xff);
            if (str) {
                if (c == '\\') i++;
                else if (c == '"') str = false;
            } else if (c == '"') {
                str = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                return i + 1;
            }
        }
        return -1;
    }

    private void command(String line, OutputStream out) throws IOException {
        JSONObject j, p;
        int cmd;
        try {
            j = new JSONObject(line);
            cmd = j.getInt("CMD");
            Object o = j.opt("PARAM");
            p = o instanceof JSONObject ? (JSONObject) o : new JSONObject();
            if (o instanceof org.json.JSONArray) p.put("list", o); // TRAIL sends its points as the PARAM array
        } catch (Exception e) {
            log("tcp: unreadable line " + line);
            return;
        }
        String name = cmd >= 0 && cmd < Config.values().length ? Config.values()[cmd].name() : "#" + cmd;
        JSONObject r = new JSONObject();
        int result;
        synchronized (this) {
            try {
                result = answer(name, p, r);
            } catch (JSONException e) {
                result = -1;
            }
        }
        log("tcp: " + name + " " + (j.has("PARAM") ? j.opt("PARAM") + " " : "") + "-> RESULT " + result
                + (r.length() > 0 ? " " + r : ""));
        if (name.equals("FORMAT")) { // formatting a card takes the drone a moment
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
        }
        reply(out, cmd, r, result);
        if (name.equals("FORMAT") && result == 0) report(); // the card changed
    }

    /** Carries out one command; its reply goes into r. Returns the RESULT. */
    private int answer(String name, JSONObject p, JSONObject r) throws JSONException {
        int result = 0;
        switch (name) {
            case "SYS_PARAM_GET":
                sysParam(r);
                break;
            case "DATE_TIME_SET": // acknowledged; the log line shows the time it was given
            case "AGPS_UPDATA":
                break;
            case "CARD_INFO_GET":
                card(r);
                break;
            case "FORMAT":
                if (recordSince != 0) {
                    result = -1;
                } else {
                    cardUsed = 0;
                    photos = 0;
                }
                break;
            case "VID_ENC_START":
                if (recordSince != 0 || cardTotal - cardUsed < 100) result = -1;
                else recordSince = System.currentTimeMillis();
                log("camera: recording " + (recordSince != 0 ? "on" : "off"));
                break;
            case "VID_ENC_STOP":
                if (recordSince == 0) result = -1;
                else stopRecording();
                log("camera: recording off");
                break;
            case "CMD_RK_CPU_TEMP_REPORT": // the camera chip: 45 C, warming by 0.1 C a second while recording
                double rec = recordSince != 0 ? (System.currentTimeMillis() - recordSince) / 1000.0 : 0;
                r.put("data", String.format(java.util.Locale.US, "%.1f", Math.min(95, 45 + rec / 10)));
                break;
            case "CMD_GET_VIDEO_STATUS":
                r.put("recording", recordSince != 0 ? 1 : 0);
                break;
            case "VID_ENC_CAPTURE":
                if (cardTotal - cardUsed < 5) {
                    result = -1;
                } else {
                    photos++;
                    cardUsed += 5;
                    log("photo " + photos);
                }
                break;
            case "CMD_STREAM_FORMAT":
                if (!p.optString("format").isEmpty()) streamFormat = p.optString("format");
                r.put("format", streamFormat);
                break;
            case "DEL_FILE":
                result = card.delete(p.optInt("type"), p.optJSONArray("flist"));
                break;
            case "CMD_GET_DEVICEID":
                r.put("deviceID", deviceId);
                break;
            case "SWITCH_5G":
                region = p.optInt("region", region);
                channel = p.optInt("channel", channel);
                r.put("region", region).put("channel", channel);
                break;
            case "PERSPECTIVE":
                csi = p.optInt("csi_num", csi);
                r.put("cur_csi", csi);
                break;
            case "CMD_CAMERA_RESO_FPS_SET": // night mode is 2K, portrait 2K_V
                reso = p.optString("reso", reso);
                resoFps = p.optInt("fps", resoFps);
                log("camera: " + reso + " " + resoFps + " fps");
                break;
            case "CMD_CAMERA_RESO_FPS_GET":
                r.put("reso", new org.json.JSONArray().put("1080P").put("2K").put("2K_V"))
                        .put("1080P", new org.json.JSONArray().put(30).put(60)).put("2K", new org.json.JSONArray().put(25))
                        .put("2K_V", new org.json.JSONArray().put(30)).put("cur_reso", reso).put("cur_fps", resoFps);
                break;
            case "CMD_MAINCAMERA_PIXEL_FPS_SET":
                width = p.optInt("width", width);
                height = p.optInt("height", height);
                fps = p.optInt("fps", fps);
                // fall through: the reply carries the settings now in force
            case "CMD_MAINCAMERA_PIXEL_FPS_GET":
                r.put("width", width).put("height", height).put("fps", fps);
                break;
            case "TRAIL": { // x, y screen points of the path drawn on the phone, in pairs
                org.json.JSONArray a = p.optJSONArray("list");
                if (a == null || a.length() < 4 || a.length() % 2 != 0) return -1;
                int n = a.length() / 2;
                log("trail: " + n + " points from (" + a.get(0) + ", " + a.get(1) + ") to (" + a.get(2 * n - 2) + ", "
                        + a.get(2 * n - 1) + ")" + (flying ? ", flying it" : ", not flying"));
                if (!flying) result = -1;
                break;
            }
            case "FOLLOW_MODEL": // Type 18: the size of the photos it takes
                if (p.optInt("Type") != 18) return -1;
                photoWidth = p.optInt("W", photoWidth);
                photoHeight = p.optInt("H", photoHeight);
                r.put("W", photoWidth).put("H", photoHeight);
                break;
            default:
                result = -1; // not a command this stand-in knows
        }
        return result;
    }

    private JSONObject sysParam(JSONObject r) {
        try {
            r.put("FirmWare", firmware).put("platform", platform).put("region", region).put("cur_csi", csi)
                    .put("card_status", 1).put("video_status", recordSince != 0 ? 1 : 0);
        } catch (Exception ignored) {
        }
        return r;
    }

    private synchronized JSONObject card(JSONObject r) {
        try {
            int used = cardUsed + (recordSince != 0 ? (int) ((System.currentTimeMillis() - recordSince) / 1000 * 2) : 0);
            r.put("online", 1).put("totalSpace", cardTotal).put("freeSpace", Math.max(0, cardTotal - used))
                    .put("usedSpace", Math.min(cardTotal, used)).put("format", 0);
        } catch (Exception ignored) {
        }
        return r;
    }

    /** Video is about 2 MB a second. */
    private void stopRecording() {
        cardUsed = Math.min(cardTotal, cardUsed + (int) ((System.currentTimeMillis() - recordSince) / 1000 * 2));
        recordSince = 0;
    }

    private void reply(OutputStream out, int cmd, JSONObject param, int result) throws IOException {
        String s;
        try {
            s = new JSONObject().put("CMD", cmd).put("PARAM", param).put("RESULT", result).toString();
        } catch (Exception e) {
            return;
        }
        synchronized (out) {
            out.write(s.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
    }

    /** The card changed (as after FORMAT): {"REPORT":0,"PARAM":card} to every TCP client. */
    public void report() {
        String s;
        try {
            s = new JSONObject().put("REPORT", 0).put("PARAM", card(new JSONObject())).toString();
        } catch (Exception e) {
            return;
        }
        log("tcp: REPORT 0 (card) " + s);
        for (Socket c : clients) {
            try {
                OutputStream out = c.getOutputStream();
                synchronized (out) {
                    out.write(s.getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
            } catch (IOException ignored) {
            }
        }
    }

    // ---- UDP: control in, telemetry out ----

    private void flyLoop() {
        byte[] b = new byte[512];
        boolean[] seen = new boolean[256];
        while (running) {
            DatagramPacket pk = new DatagramPacket(b, b.length);
            try {
                fly.receive(pk);
            } catch (IOException e) {
                return;
            }
            int off = (b[0] & 0xff) == 0x48 && pk.getLength() > 4 ? b[2] & 0xff : 0; // the app's HY header
            byte[] f = Arrays.copyOfRange(b, off, pk.getLength());
            if (f.length >= 49 && (f[0] & 0xff) == 0x68 && f[1] == 0x0f) {
                hy0f(f);
                continue;
            }
            int n = SDLActivity.checkFrame(f, f.length, true);
            if (n < 0) continue;
            int type = f[1] & 0xff;
            if (!pk.getSocketAddress().equals(appFly)) {
                appFly = pk.getSocketAddress();
                log("udp: control frames from " + appFly + (off > 0 ? " (behind a 0x48 header)" : ""));
            }
            if (!seen[type]) {
                seen[type] = true;
                log(String.format("udp: first frame of type 0x%02x, %d payload bytes", type, n));
            }
            synchronized (this) {
                if (type == 0x0b) {
                    SDLActivity.unpackPayload(ctl, SDLActivity.SPEC_CONTROL, f, 3, n);
                    control();
                } else if (type == 0x1c) {
                    SDLActivity.unpackPayload(ext, SDLActivity.SPEC_CONTROL_EXT, f, 3, n);
                    stunt();
                } else if (type == 0x0a || type == 0x2b) {
                    // protocol 4 sends the base info with 8 zero bytes before it (and its old xor after)
                    int skip = n == 15 ? 8 : 0;
                    int lh = base.Limhigh, ld = base.Limdistance, gh = base.Gohomehigh;
                    SDLActivity.unpackPayload(base, SDLActivity.SPEC_BASE, f, 3 + skip, n - skip);
                    if (lh != base.Limhigh || ld != base.Limdistance || gh != base.Gohomehigh)
                        log("udp: limits height " + base.Limhigh + " m, distance " + base.Limdistance + " m, go-home height " + base.Gohomehigh + " m");
                } else if (type == 0x04) {
                    In wp = new In();
                    SDLActivity.unpackPayload(wp, SDLActivity.SPEC_WAYPOINT, f, 3, n);
                    log("udp: waypoint " + wp.PointNum + " at " + wp.PointGpsLat / 1e7 + "," + wp.PointGpsLon / 1e7
                            + ", height " + wp.PointAltitude / 10.0 + " m, " + wp.PointSpeed / 10.0 + " m/s, hover " + wp.PointTime + " s");
                    if (wp.PointNum == 0) route.clear(); // a new route starts at point 0
                    route.put(wp.PointNum, wp);
                    w.ack = wp.PointNum;
                    send(SDLActivity.packFrame(0x84, w, "ack:B", null));
                } else if (type == 0x03) {
                    circle = new In();
                    SDLActivity.unpackPayload(circle, SDLActivity.SPEC_CIRCLE, f, 3, n);
                    log("udp: circle round " + circle.CircleGpsLat / 1e7 + "," + circle.CircleGpsLon / 1e7 + ", radius "
                            + circle.CircleRadius / 10.0 + " m, " + (circle.CircleSpeed < 0 ? "anticlockwise" : "clockwise")
                            + " at " + Math.abs(circle.CircleSpeed) / 10.0 + " m/s, height " + circle.CircleAltitude / 10.0
                            + " m, " + circle.CircleNumber + " turns");
                    w.ack = 1;
                    send(SDLActivity.packFrame(0x83, w, "ack:B", null));
                } else if (type == 0x0c) {
                    In g = new In();
                    SDLActivity.unpackPayload(g, SDLActivity.SPEC_GPS, f, 3, n);
                    phoneLat = g.FollowGpsLat / 1e7;
                    phoneLon = g.FollowGpsLon / 1e7;
                    log("udp: phone at " + phoneLat + "," + phoneLon);
                }
            }
        }
    }

    /** An HY frame 0x68 0x0F (xor of bytes 2..47 and 0x0f at 48): a new home point or a cancelled low-battery return. */
    private synchronized void hy0f(byte[] f) {
        int x = 0x0f;
        for (int i = 2; i < 48; i++) x ^= f[i];
        if ((byte) x != f[48]) return;
        if (f[3] != 0) {
            double la = le32(f, 9) / 1e7, lo = le32(f, 5) / 1e7;
            if (la != homeLat || lo != homeLon) {
                homeLat = la;
                homeLon = lo;
                homeResetAt = now() + 0.3; // its flag turns once the new home has gone out in the GPS frames
            }
            log("home point " + homeLat + "," + homeLon + " (type " + f[4] + ")");
        }
        if (f[20] != 0 && rtlAt > 0) {
            rtlAt = 0;
            rtlCancelled = true;
            rtlCancelledAt = now();
            log("low-battery return cancelled");
        }
    }

    private static int le32(byte[] f, int p) {
        return (f[p] & 0xff) | (f[p + 1] & 0xff) << 8 | (f[p + 2] & 0xff) << 16 | f[p + 3] << 24;
    }

    /** Control+ frame: a stunt starts on the rising edge of its bit while hovering, over dis_setting metres. */
    private void stunt() {
        String[] names = {"sky fly", "far fly", "spiral fly"};
        int[] now = {ext.SkyFly, ext.FarFly, ext.SpiraFly}, before = {prevExt.SkyFly, prevExt.FarFly, prevExt.SpiraFly};
        for (int i = 0; i < 3; i++) {
            if (!rise(now[i], before[i])) continue;
            if (!phase.equals("hovering")) {
                log(names[i] + " ignored (" + phase + ")");
                continue;
            }
            stuntFrom = h;
            stuntLat = lat;
            stuntLon = lon;
            stuntMetres = ext.dis_setting > 0 ? ext.dis_setting : 30;
            phase(String.format("stunt: %s %.0f m", names[i], stuntMetres));
        }
        prevExt.SkyFly = ext.SkyFly;
        prevExt.FarFly = ext.FarFly;
        prevExt.SpiraFly = ext.SpiraFly;
    }

    /** Applies one control frame: one-shot bits act on their rising edge, sticks act while held. */
    private void control() {
        if (rise(ctl.LockUnlock, prev.LockUnlock) && !flying) {
            armed = !armed;
            log("unlock pulse -> " + (armed ? "armed" : "locked"));
        }
        if (rise(ctl.AutoTakeoff, prev.AutoTakeoff)) {
            if (armed && !flying) {
                flying = true;
                phase("take-off");
            } else {
                log("take-off ignored (" + (flying ? "flying" : "not armed") + ")");
            }
        }
        if (rise(ctl.AutoLand, prev.AutoLand) && flying) phase("landing");
        if (rise(ctl.GoHome, prev.GoHome) && flying) phase(gpsFix ? "go-home" : "landing");
        if (rise(ctl.Stop, prev.Stop) && armed) {
            armed = false;
            phase(flying ? "motors stopped, falling" : "ground");
        }
        if (rise(ctl.FollowMe, prev.FollowMe) && flying) phase("following the phone");
        if (rise(ctl.CircleFly, prev.CircleFly) && flying && circle != null) {
            circled = 0;
            phase("circling");
        }
        if (rise(ctl.PointFly, prev.PointFly) && flying && !route.isEmpty()) {
            leg = route.firstKey();
            holdUntil = -1;
            phase("flying to waypoint " + leg);
        }
        if (rise(ctl.GpsMode, prev.GpsMode) && (w.FlyMode >= 2 || phase.startsWith("stunt"))) phase("hovering"); // ends a stunt, follow, circle or route
        if (rise(ctl.Photo, prev.Photo)) {
            if (cameraLinks.get() == 0) {
                photos++;
                cardUsed += 5;
            }
            log(cameraLinks.get() == 0 ? "photo " + photos : "photo key");
        }
        if (rise(ctl.Video, prev.Video) && cameraLinks.get() == 0) {
            if (recordSince == 0) recordSince = System.currentTimeMillis();
            else stopRecording();
            log("video " + (recordSince != 0 ? "on" : "off"));
        }
        if (ctl.FastMode != prev.FastMode) log("speed mode " + ctl.FastMode);
        if (rise(ctl.LevelCor, prev.LevelCor) && !flying) {
            levelUntil = now() + 3;
            log("level calibration");
        }
        if (rise(ctl.MagCor, prev.MagCor) && !flying) {
            magSince = now();
            log("compass calibration");
        }
        if (ctl.PTZ_V != prev.PTZ_V) log("gimbal tilt " + (ctl.PTZ_V == 2 ? "up" : ctl.PTZ_V == 1 ? "down" : "stop"));
        if (ctl.accelerate != prev.accelerate || ctl.yaw != prev.yaw || ctl.pitch != prev.pitch || ctl.roll != prev.roll) {
            log(String.format("sticks: throttle %d, yaw %d, pitch %d, roll %d", ctl.accelerate, ctl.yaw, ctl.pitch, ctl.roll));
        }
        prev.copy(ctl);
    }

    private static boolean rise(int now, int before) {
        return now != 0 && before == 0;
    }

    private void phase(String p) {
        phase = p;
        log(p + (flying ? String.format(" (height %.1f m)", h) : ""));
    }

    private static double stick(int v) {
        double s = ((v & 0xff) - 128) / 127.0;
        return Math.abs(s) < 0.06 ? 0 : Math.max(-1, Math.min(1, s));
    }

    private void telemetryLoop() {
        double last = now();
        for (int tick = 0; running; tick++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            double t = now();
            synchronized (this) {
                step(t - last, t - since);
                send(SDLActivity.packFrame(0x8b, w, SDLActivity.SPEC_TELEMETRY, null));
                send(SDLActivity.packFrame(0x8c, w, SDLActivity.SPEC_GPS_RX, null));
                if (tick % 10 == 0) {
                    if (model.equals(HS790)) {
                        send(SDLActivity.packFrame(0xab, w, SDLActivity.SPEC_XL_BASE_RX, null));
                        send(SDLActivity.packFrame(0xab, w, SDLActivity.SPEC_AB_BASE_RX, null)); // with the take-off point
                        send(SDLActivity.packFrame(0x9c, w, SDLActivity.SPEC_STATE, new byte[16]));
                    } else {
                        send(SDLActivity.packFrame(0x8a, w, SDLActivity.SPEC_BASE_RX, null));
                        send(SDLActivity.packFrame(0x8e, w, "version:z8", null));
                    }
                }
            }
            last = t;
        }
    }

    /** Moves the simulation on by dt seconds (up seconds since power-on) and fills the wire fields. */
    private void step(double dt, double up) {
        int sats = gpsOn ? (int) Math.min(14, up / 0.4) : 0;
        if (!gpsFix && sats >= 6) {
            gpsFix = true;
            log("gps fix, " + sats + " satellites, home " + homeLat + "," + homeLon);
        }
        double limit = base.Limhigh > 0 ? base.Limhigh : 120;
        double fwd = 0, right = 0, yawRate = 0;
        switch (phase) {
            case "take-off":
                vz = 1.0;
                if (h >= 1.5) phase("hovering");
                break;
            case "hovering":
                vz = 3 * stick(ctl.accelerate);
                fwd = 8 * stick(ctl.pitch);
                right = 8 * stick(ctl.roll);
                yawRate = 90 * stick(ctl.yaw);
                break;
            case "go-home": {
                double dn = (homeLat - lat) * 111320, de = (homeLon - lon) * 111320 * Math.cos(Math.toRadians(lat));
                double d = Math.hypot(dn, de);
                vz = 0;
                if (d < 1) {
                    phase("landing");
                } else {
                    heading = Math.toDegrees(Math.atan2(de, dn));
                    fwd = Math.min(5, d / Math.max(dt, 0.01));
                }
                break;
            }
            case "following the phone":
            case "circling": {
                double toLat = phoneLat, toLon = phoneLon, most = 5;
                if (phase.equals("circling")) { // the bearing from the centre turns at speed / radius
                    double r = Math.max(1, circle.CircleRadius / 10.0), v = circle.CircleSpeed / 10.0;
                    circled += v / r * dt;
                    if (circle.CircleNumber > 0 && Math.abs(circled) >= 2 * Math.PI * circle.CircleNumber) {
                        phase("circle done, hovering");
                        phase = "hovering";
                        break;
                    }
                    toLat = circle.CircleGpsLat / 1e7 + r * Math.cos(circled) / 111320;
                    toLon = circle.CircleGpsLon / 1e7 + r * Math.sin(circled) / (111320 * Math.cos(Math.toRadians(lat)));
                    most = Math.max(5, Math.abs(v));
                    vz = circle.CircleAltitude > 0 ? Math.max(-2, Math.min(2, circle.CircleAltitude / 10.0 - h)) : 0;
                } else {
                    vz = 0;
                }
                double dn = (toLat - lat) * 111320, de = (toLon - lon) * 111320 * Math.cos(Math.toRadians(lat));
                if (Math.hypot(dn, de) > 0.5) {
                    heading = Math.toDegrees(Math.atan2(de, dn));
                    fwd = Math.min(most, Math.hypot(dn, de) / Math.max(dt, 0.01));
                }
                break;
            }
            case "landing":
                vz = -0.8;
                break;
            case "motors stopped, falling":
                vz = -4;
                break;
            default:
                vz = 0;
                if (phase.startsWith("flying to waypoint")) {
                    In p = route.get(leg);
                    double dn = (p.PointGpsLat / 1e7 - lat) * 111320, de = (p.PointGpsLon / 1e7 - lon) * 111320 * Math.cos(Math.toRadians(lat));
                    double d = Math.hypot(dn, de);
                    vz = p.PointAltitude > 0 ? Math.max(-2, Math.min(2, p.PointAltitude / 10.0 - h)) : 0;
                    if (d > 0.5) {
                        heading = Math.toDegrees(Math.atan2(de, dn));
                        fwd = Math.min(Math.max(1, p.PointSpeed / 10.0), d / Math.max(dt, 0.01));
                    } else if (holdUntil < 0) {
                        holdUntil = now() + p.PointTime;
                        log("at waypoint " + leg + String.format(" (height %.1f m)", h));
                    } else if (now() >= holdUntil) {
                        holdUntil = -1;
                        Integer next = route.higherKey(leg);
                        if (next == null) {
                            phase("route done, hovering");
                            phase = "hovering";
                        } else {
                            leg = next;
                            phase("flying to waypoint " + leg);
                        }
                    }
                }
                if (!phase.startsWith("stunt")) break;
                // a stunt: sky fly climbs, far fly backs away and climbs, spiral circles up (a third of the metres)
                double gone = phase.contains("far") ? Math.hypot((lat - stuntLat) * 111320, (lon - stuntLon) * 111320 * Math.cos(Math.toRadians(lat)))
                        : (h - stuntFrom) * (phase.contains("sky") ? 1 : 3);
                if (gone >= stuntMetres || h >= limit) {
                    phase("hovering");
                } else {
                    vz = phase.contains("sky") ? 3 : 1;
                    fwd = phase.contains("far") ? -5 : phase.contains("spiral") ? 3 : 0;
                    yawRate = phase.contains("spiral") ? 60 : 0;
                }
        }
        // HS790: a low battery in flight counts 9 s down to a return home, unless the app cancels it
        if (model.equals(HS790) && flying && gpsFix && battery < 20 && rtlAt == 0 && !rtlCancelled && phase.equals("hovering")) {
            rtlAt = now() + 9;
            log("low battery: return home in 9 s");
        }
        if (rtlAt > 0 && now() >= rtlAt) {
            rtlAt = 0;
            rtlCancelled = true; // once a flight
            phase("go-home");
        }
        if (flying && battery < 10 && !phase.contains("landing") && !phase.startsWith("motors")) phase("low battery, landing");
        if (phase.equals("low battery, landing")) vz = -0.8;
        heading = ((heading + yawRate * dt) % 360 + 540) % 360 - 180;
        double rad = Math.toRadians(heading);
        double north = fwd * Math.cos(rad) - right * Math.sin(rad), east = fwd * Math.sin(rad) + right * Math.cos(rad);
        vh = Math.hypot(north, east);
        lat += north * dt / 111320;
        lon += east * dt / (111320 * Math.cos(Math.toRadians(lat)));
        h = Math.min(limit, h + vz * dt);
        if (flying && h <= 0 && !phase.equals("take-off")) {
            h = 0;
            flying = false;
            armed = false;
            w.LandFinish = 1;
            phase("landed, motors locked");
            phase = "ground";
        }
        if (!flying) {
            rtlCancelled = false;
            h = 0;
            vz = 0;
        }
        battery = Math.max(0, battery - dt * (flying ? 0.12 : armed ? 0.03 : 0.005));
        double distance = Math.hypot((lat - homeLat) * 111320, (lon - homeLon) * 111320 * Math.cos(Math.toRadians(lat)));

        w.AttitudeRoll = (int) Math.round(20 * stick(ctl.roll) * (flying ? 1 : 0));
        w.AttitudePitch = (int) Math.round(20 * stick(ctl.pitch) * (flying ? 1 : 0));
        w.AttitudeYaw = (int) Math.round(heading);
        w.BatVal = (int) Math.ceil(battery);
        w.LowBat = battery < 10 ? 2 : battery < 20 ? 1 : 0;
        if (rtlAt > 0) w.LowBat = 20 - (int) Math.ceil(rtlAt - now()); // 11..19
        else if (now() - rtlCancelledAt < 1) w.LowBat = 10;
        w.Low_bat_rtl = rtlAt > 0 ? 1 : 0;
        w.BatPer = (int) Math.ceil(battery);
        w.RmoteVol = rc ? 41 : 0; // 4.1 V
        w.SkyFlySta = phase.startsWith("stunt: sky") ? 1 : 0;
        w.FarFlySta = phase.startsWith("stunt: far") ? 1 : 0;
        w.SpiralSta = phase.startsWith("stunt: spiral") ? 1 : 0;
        w.enable_home_position_modify = 1;
        if (homeResetAt > 0 && now() >= homeResetAt) {
            homeResetAt = 0;
            w.home_reset ^= 1;
        }
        w.IndoorMode = model.equals(HS790) && gpsFix ? 1 : 0; // the HS790 reports GPS positioning here
        w.GpsNum = sats;
        w.GpsQuality = Math.max(0, Math.min(10, sats - 4));
        w.GpsFine = gpsFix ? 1 : 0;
        w.mode_gps = gpsFix ? 1 : gpsOn ? 0 : 2;
        w.GpsInitOk = 1;
        w.nav_initializing = gpsFix ? 0 : 1;
        w.firstlock = gpsFix ? 1 : 0;
        w.RcFastMode = rc ? 1 : 3; // its speed switch on high; 3: no remote controller
        w.FlyMode = phase.equals("go-home") ? 1 : phase.startsWith("following") ? 2 : phase.equals("circling") ? 3
                : phase.startsWith("flying to waypoint") ? 4 : 0; // as the screens read them
        w.GoHomeStatu = phase.equals("go-home") ? 1 : 0;
        w.AutoLand = phase.contains("landing") ? 1 : 0;
        // the screens read Armed 0 locked, 1 unlocked, 2 flying; a one-bit Armed field carries 0/1 only
        w.Armed = flying && SDLActivity.SPEC_TELEMETRY.contains("Armed/2") ? 2 : armed ? 1 : 0;
        w.Takeoff = flying ? 1 : 0;
        if (armed && w.takeoff_lat == 0 && gpsFix) { // the take-off point: where it was armed with a fix
            w.takeoff_lat = (int) Math.round(lat * 1e7);
            w.takeoff_lon = (int) Math.round(lon * 1e7);
        } else if (!armed && !flying) {
            w.takeoff_lat = w.takeoff_lon = 0;
        }
        if (flying) w.LandFinish = 0;
        w.VideoOn = recordSince != 0 ? 1 : 0;
        w.InsInitOk = w.BaroInitOk = w.MagInitOk = w.FlowInitOk = w.TofInitOk = 1;
        w.MagXYCalib = w.MagZCalib = 1; // sensors calibrated
        double t = now(), m = magSince < 0 ? -1 : t - magSince; // compass: turned level, then nose down
        w.InsCalib = t < levelUntil ? 0 : 1;
        w.magstatus = m < 0 ? 0 : m < 3 ? 1 : m < 6 ? 2 : m < 7 ? 3 : 0;
        if (m >= 7) magSince = -1;
        w.temperature = (int) (30 + up / 60);
        w.time_to_go = (int) (battery * 9);
        w.thro = ctl.accelerate;
        w.roll = ctl.roll;
        w.pitch = ctl.pitch;
        w.yaw = ctl.yaw;
        w.AirplaneLat = gpsFix ? (int) Math.round(lat * 1e7) : 0;
        w.AirplaneLon = gpsFix ? (int) Math.round(lon * 1e7) : 0;
        w.AirplaneHomeLat = gpsFix ? (int) Math.round(homeLat * 1e7) : 0;
        w.AirplaneHomeLon = gpsFix ? (int) Math.round(homeLon * 1e7) : 0;
        w.Altitude = 1000 + (int) Math.round(h * 10);
        w.Distance = (int) Math.round(distance * 10);
        w.Speed = (int) Math.round(vh * 10);
        w.Velocity = (int) Math.round(vz * 10 * (flying ? 1 : 0));
        w.name = String.format("%-12s", model); // the app shows every byte of these fields
        w.version = fcVersion;
        w.UavVersion = String.format("%-12s", fcVersion);
        w.Maxhigh = (int) limit;
        w.Maxdistance = base.Limdistance > 0 ? base.Limdistance : 500;
        w.Gohomehigh = base.Gohomehigh > 0 ? base.Gohomehigh : 30;
        w.Maxpoint = 16;
    }

    /** To the app's flight port: where control frames come from, else port 9961 of the TCP client. */
    private void send(byte[] frame) {
        SocketAddress to = appFly;
        if (to == null) {
            for (Socket s : clients) to = new InetSocketAddress(s.getInetAddress(), APP_FLY_PORT);
        }
        if (to == null) return;
        try {
            fly.send(new DatagramPacket(frame, frame.length, to));
        } catch (IOException ignored) {
        }
    }

    private void gimbalLoop() {
        byte[] b = new byte[512];
        int last = -1;
        while (running) {
            DatagramPacket pk = new DatagramPacket(b, b.length);
            try {
                gimbal.receive(pk);
            } catch (IOException e) {
                return;
            }
            int cmd = pk.getLength() > 1 && (b[0] & 0xff) == 0xAA ? b[1] & 0xff : -1;
            int arg = pk.getLength() > 4 ? b[4] & 0xff : 0;
            if ((cmd << 8 | arg) != last) {
                last = cmd << 8 | arg;
                log(String.format("gimbal: command 0x%02x, byte 0x%02x (%d bytes)", cmd, arg, pk.getLength()));
            }
        }
    }

    /** Remote ID: each app frame (operator position and command) is answered with its Basic ID and Location. */
    private void remoteIdLoop() {
        byte[] b = new byte[256];
        while (running) {
            DatagramPacket pk = new DatagramPacket(b, b.length);
            try {
                remoteId.receive(pk);
            } catch (IOException e) {
                return;
            }
            if (pk.getLength() < 31 || (b[0] & 0xff) != 0x52) continue;
            byte[] basic = new byte[25], location = new byte[25];
            synchronized (this) {
                int cmd = le32(b, 27);
                if (cmd == 1 && !ridEmergency) log("remote id: emergency declared");
                if (cmd == 2 && !ridBluetooth) log("remote id: Bluetooth mode");
                ridEmergency |= cmd == 1;
                ridBluetooth |= cmd == 2;
                log(String.format("remote id: operator at %.5f,%.5f, command %d, answer %d", Double.longBitsToDouble(le64(b, 3)), Double.longBitsToDouble(le64(b, 11)), cmd, ++ridAnswers));
                basic[0] = 0x02; // message type 0 (Basic ID), version 2
                basic[1] = 0x12; // serial number, helicopter or multirotor
                byte[] id = deviceId.getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(id, 0, basic, 2, Math.min(20, id.length));
                location[0] = 0x12; // message type 1 (Location)
                location[1] = (byte) ((ridEmergency ? 3 : flying ? 2 : 1) << 4); // status: ground, airborne, emergency
                location[2] = (byte) ((int) Math.round(heading + 360) % 180);
                location[1] |= (heading + 360) % 360 >= 180 ? 2 : 0;
                location[3] = (byte) Math.min(254, Math.round(vh / 0.25));
                location[4] = (byte) Math.round(vz / 0.5);
                putLe(location, 5, (int) Math.round(lat * 1e7), 4);
                putLe(location, 9, (int) Math.round(lon * 1e7), 4);
                int alt = (int) Math.round((h + 1000) * 2);
                putLe(location, 13, alt, 2);
                putLe(location, 15, alt, 2);
                putLe(location, 17, alt, 2);
            }
            try {
                for (byte[] m : new byte[][]{basic, location}) {
                    byte[] f = new byte[28];
                    f[0] = 0x52;
                    f[1] = (byte) (ridBluetooth ? 4 : 0);
                    f[2] = 25;
                    System.arraycopy(m, 0, f, 3, 25);
                    remoteId.send(new DatagramPacket(f, f.length, pk.getSocketAddress()));
                }
            } catch (IOException ignored) {
            }
        }
    }

    private static long le64(byte[] f, int p) {
        return (le32(f, p) & 0xffffffffL) | (long) le32(f, p + 4) << 32;
    }

    private static void putLe(byte[] f, int p, int v, int n) {
        System.arraycopy(DataTypeToBytesUtil.intToBytes(v), 0, f, p, n);
    }

    /** Fields the app writes into its frames, named as in SDLActivity's specs. */
    static class In {
        int roll = 0x80, pitch = 0x80, accelerate = 0x80, yaw = 0x80, FastMode;
        int LockUnlock, AutoTakeoff, AutoLand, GoHome, Stop, Photo, Video, PTZ_V, LevelCor, MagCor;
        int FollowMe, CircleFly, PointFly, GpsMode;
        int SkyFly, FarFly, SpiraFly, dis_setting;
        int Limhigh, Limdistance, Gohomehigh;
        int PointGpsLat, PointGpsLon, PointNum, PointAltitude, PointSpeed, PointTime;
        int CircleGpsLat, CircleGpsLon, CircleSpeed, CircleAltitude, CircleRadius, CircleNumber;
        int FollowGpsLat, FollowGpsLon;

        void copy(In o) {
            LockUnlock = o.LockUnlock;
            AutoTakeoff = o.AutoTakeoff;
            AutoLand = o.AutoLand;
            GoHome = o.GoHome;
            GpsMode = o.GpsMode;
            Stop = o.Stop;
            Photo = o.Photo;
            Video = o.Video;
            FastMode = o.FastMode;
            PTZ_V = o.PTZ_V;
            LevelCor = o.LevelCor;
            MagCor = o.MagCor;
            FollowMe = o.FollowMe;
            CircleFly = o.CircleFly;
            PointFly = o.PointFly;
            roll = o.roll;
            pitch = o.pitch;
            accelerate = o.accelerate;
            yaw = o.yaw;
        }
    }

    /** Fields the drone writes into its frames, named as in SDLActivity's specs. */
    static class Wire {
        int AttitudeRoll, AttitudePitch, AttitudeYaw, BatVal, GpsNum, GpsQuality, GpsFine, mode_gps, RcFastMode;
        int FlyMode, temperature, time_to_go, LowBat, Armed, GoHomeStatu, Photo, Camera, VideoOn, Takeoff;
        int LandFinish, InsInitOk, BaroInitOk, MagInitOk, GpsInitOk, FlowInitOk, TofInitOk, InsCalib, MagXYCalib, MagZCalib;
        int nav_initializing, firstlock, AutoLand, magstatus, roll, pitch, thro, yaw, ack;
        int AirplaneLon, AirplaneLat, AirplaneHomeLon, AirplaneHomeLat, Altitude, Distance, Speed, Velocity;
        int Maxhigh, Maxdistance, Maxpoint, Gohomehigh, takeoff_lat, takeoff_lon;
        int IndoorMode, BatPer, RmoteVol, SkyFlySta, FarFlySta, SpiralSta, Low_bat_rtl, home_reset, enable_home_position_modify;
        String name, version, UavVersion;
    }
}
