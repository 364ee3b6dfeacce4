/*
 * Host stand-in for a vendor-camera drone (Wi-Fi "HolyStoneEIS"): a device, there is none here. This
 * is not app code. The camera listens on the address of the setting syma.camera (127.0.0.5 unless
 * set), port lgPro.PORT, and speaks the line protocol of the camera SDK's stand-in (lgPro): it
 * announces its firmware (HW) and card (DEV), streams JPEG frames of a light square moving over a
 * grey ground (FRAME type 1) after PLAY, takes photos and records videos onto its card (CAPTURE,
 * RECORD; files named by the time taken), lists (DIR -> LIST), sends (DLSTART -> DATA / DL; type 0: a
 * video's first frame as its thumbnail), deletes (DEL) and formats its files,
 * and passes the serial data of the flight controller (SRL) to and from its drone: a DroneStandIn
 * on the camera's address, so that the app reaches the drone through the camera only.
 */
package com.hy.syma.host;

import com.lgProLib.lgPro;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class VendorCamera {
    public static final String MODEL = "EIS";
    /** Firmware 1.4.2.7, one byte a part as the SDK reports it. */
    public static final int FMT_VER = 0x01040207;
    public static final long CARD_MB = 30436;
    public static final int W = 320, H = 180;

    public final String host = System.getProperty("syma.camera", "127.0.0.5");
    /** The flight controller behind the camera's serial port. */
    public final DroneStandIn drone = new DroneStandIn(DroneStandIn.HS175D, host);
    /** Every line it has logged. */
    public final List<String> lines = new CopyOnWriteArrayList<>();
    /** Its card: photos (type 1) and videos (type 2) by name. */
    public final Map<String, byte[]> photos = new ConcurrentSkipListMap<>(), videos = new ConcurrentSkipListMap<>();

    private ServerSocket server;
    private DatagramSocket serial;
    private volatile OutputStream app;
    private volatile boolean running, playing, downloading, serialOut;
    private volatile ByteArrayOutputStream recording;
    private int frame;

    public synchronized void start() throws IOException {
        drone.start();
        InetAddress a = InetAddress.getByName(host);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(a, lgPro.PORT));
        serial = new DatagramSocket(0, a);
        running = true;
        thread("accept", this::accept);
        thread("serial", this::fromDrone);
        log("camera on " + host + ":" + lgPro.PORT);
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        serial.close();
        OutputStream out = app;
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
        }
        drone.stop();
        log("camera off");
    }

    private void thread(String name, Runnable r) {
        Thread t = new Thread(r, "camera-" + name);
        t.setDaemon(true);
        t.start();
    }

    private void log(String s) {
        lines.add(s);
        System.out.println("[camera] " + s);
    }

    private void accept() {
        while (running) {
            try {
                Socket s = server.accept();
                thread("link", () -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private synchronized void send(String line, byte[] data) throws IOException {
        OutputStream out = app;
        if (out == null) return;
        out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        if (data != null) out.write(data);
        out.flush();
    }

    /** The card's capacity and use in bytes. */
    private void card() throws IOException {
        long used = 0;
        for (byte[] b : photos.values()) used += b.length;
        for (byte[] b : videos.values()) used += b.length;
        send("DEV " + (CARD_MB << 20) + " " + used, null);
    }

    private void serve(Socket s) {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()))) {
            app = s.getOutputStream();
            log("phone connected");
            send("HW " + FMT_VER, null);
            card();
            while (running) {
                String[] c = line(in).split(" ", 3);
                switch (c[0]) {
                    case "INFO":
                        send("HW " + FMT_VER, null);
                        card();
                        break;
                    case "PLAY":
                        if (!playing) thread("stream", this::stream);
                        playing = true;
                        log("stream on");
                        break;
                    case "CAPTURE": {
                        String name = name(photos, ".jpg");
                        photos.put(name, jpeg(frame));
                        log("photo " + name);
                        send("CAPTURE 0 " + name, null);
                        card();
                        break;
                    }
                    case "RECORD":
                        if (c[1].equals("1")) {
                            recording = new ByteArrayOutputStream();
                            log("recording on");
                        } else if (recording != null) {
                            String name = name(videos, ".mp4");
                            videos.put(name, recording.toByteArray());
                            recording = null;
                            log("video " + name + ", " + videos.get(name).length + " bytes");
                            card();
                        }
                        break;
                    case "FORMAT":
                        photos.clear();
                        videos.clear();
                        log("card formatted");
                        card();
                        break;
                    case "DEL": {
                        boolean gone = (c[1].equals("1") ? photos : videos).remove(c[2]) != null;
                        log("delete " + c[2] + (gone ? "" : ": no such file"));
                        card();
                        break;
                    }
                    case "DIR": {
                        Map<String, byte[]> files = c[1].equals("1") ? photos : videos;
                        StringBuilder sb = new StringBuilder("LIST " + c[1] + " " + files.size());
                        for (Map.Entry<String, byte[]> e : files.entrySet()) sb.append(' ').append(e.getKey()).append(' ').append(e.getValue().length);
                        log("list " + (c[1].equals("1") ? "photos" : "videos") + ": " + files.keySet());
                        send(sb.toString(), null);
                        break;
                    }
                    case "DLSTART": {
                        String[] d = c[2].split(" ");
                        byte[] stored = c[1].equals("1") ? photos.get(d[0]) : videos.get(d[0]);
                        // type 0: a video's thumbnail
                        byte[] file = stored != null && c[1].equals("0") ? java.util.Arrays.copyOf(stored, firstFrame(stored)) : stored;
                        long offset = Long.parseLong(d[1]);
                        if (file == null) break;
                        log("download " + d[0]);
                        downloading = true;
                        thread("download", () -> download(file, (int) offset));
                        break;
                    }
                    case "DLSTOP":
                        downloading = false;
                        log("download stopped");
                        break;
                    case "CFG":
                        log("config " + c[1] + " " + (c.length > 2 ? c[2] : ""));
                        break;
                    case "SRL": {
                        byte[] data = new byte[Integer.parseInt(c[1])];
                        in.readFully(data);
                        serial.send(new DatagramPacket(data, data.length, InetAddress.getByName(host), DroneStandIn.FLY_PORT));
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            // the phone left
        } finally {
            app = null;
            playing = false;
            log("phone disconnected");
        }
    }

    /** The card names a file by the time it is taken (yyyyMMddHHmmss), a second later when that name is taken. */
    private static String name(Map<String, byte[]> files, String ext) {
        long t = System.currentTimeMillis();
        String name;
        while (files.containsKey(name = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date(t)) + ext)) t += 1000;
        return name;
    }

    /** The length of the first JPEG frame of a video (up to its end marker). */
    private static int firstFrame(byte[] video) {
        for (int i = 2; i < video.length; i++) if (video[i - 1] == (byte) 0xFF && video[i] == (byte) 0xD9) return i + 1;
        return video.length;
    }

    private static String line(DataInputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new IOException("closed");
            b.write(c);
        }
        return b.toString("UTF-8");
    }

    /** Frame n: a light square moving over a grey ground. */
    static byte[] jpeg(int n) throws IOException {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.GRAY);
        g.fillRect(0, 0, W, H);
        g.setColor(Color.WHITE);
        g.fillRect(n * 4 % (W - H / 3), H / 3, H / 3, H / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private void stream() {
        try {
            while (running && playing) {
                byte[] f = jpeg(++frame);
                ByteArrayOutputStream rec = recording;
                if (rec != null) rec.write(f);
                send("FRAME 1 " + W + " " + H + " " + frame * 100_000L + " " + f.length, f);
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the phone left
        }
    }

    private void download(byte[] file, int offset) {
        try {
            for (int p = offset; p < file.length && downloading; ) {
                int n = Math.min(16384, file.length - p);
                byte[] chunk = new byte[n];
                System.arraycopy(file, p, chunk, 0, n);
                send("DATA " + n, chunk);
                p += n;
                send("DL 0 " + p + " " + file.length, null);
                Thread.sleep(20);
            }
        } catch (IOException | InterruptedException e) {
            // the phone left
        }
    }

    /** What the drone's flight controller sends on its serial port goes to the phone. */
    private void fromDrone() {
        byte[] b = new byte[2048];
        while (running) {
            DatagramPacket pk = new DatagramPacket(b, b.length);
            try {
                serial.receive(pk);
                byte[] data = java.util.Arrays.copyOf(b, pk.getLength());
                if (app != null && !serialOut) {
                    serialOut = true;
                    log("serial: the drone's first data to the phone, " + data.length + " bytes");
                }
                send("SRL " + data.length, data);
            } catch (IOException e) {
                return;
            }
        }
    }
}
