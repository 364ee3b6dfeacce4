/*
 * Host stand-in: the drone's end of the USB accessory link (the remote controller's USB bridge). This is
 * not app code; there is no such device here. It speaks the "HYUSB2" frames: a 16-byte head (name,
 * version, little-endian length, packet type, direction, error, 2 reserved) and a body. Each
 * datagram on its port (the drone's address, USB_PORT) is one USB transfer, as the phone's
 * accessory descriptor gives them (ShadowHostUsbManager).
 *   to the app:   a heartbeat (type 0: hardware and software version, paired flag, channel, SSID,
 *                 signal) every second, paired while the drone answers on TCP; control frames
 *                 (type 1) carrying what the drone sends on UDP 19798 (command id 0), 19799 (1) and
 *                 TCP 4646 (2).
 *   from the app: control frames (type 1), whose payload it passes on to the drone's UDP 19798
 *                 (command id 0), 19799 (1), TCP 4646 (2); Remote ID data (4) and file / stream
 *                 connection requests (type 2) are logged.
 * The drone behind it is DroneStandIn on the same address. Started by the runner's step usb:attach.
 */
package com.hy.syma.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DroneUsbLink {
    public static final int USB_PORT = 19900;
    /** Every line it has logged, for tests that check what crossed the link. */
    public final List<String> lines = new CopyOnWriteArrayList<>();

    private final InetAddress drone;
    private DatagramChannel usb;
    private DatagramSocket fly, gimbal;
    private volatile Socket tcp;
    private volatile SocketAddress app;
    private volatile boolean running;
    private final boolean[] seen = new boolean[8];

    public DroneUsbLink() throws IOException {
        drone = address().getAddress();
    }

    /** Where the accessory's end listens: the drone's address (setting syma.drone), USB_PORT. */
    public static InetSocketAddress address() {
        return new InetSocketAddress(System.getProperty("syma.drone", "127.0.0.2"), USB_PORT);
    }

    public synchronized void start() throws IOException {
        usb = DatagramChannel.open().bind(address());
        fly = new DatagramSocket(0, drone);
        gimbal = new DatagramSocket(0, drone);
        running = true;
        thread("usb", this::fromApp);
        thread("fly", () -> fromDrone(fly, 0, DroneStandIn.FLY_PORT));
        thread("gimbal", () -> fromDrone(gimbal, 1, DroneStandIn.GIMBAL_PORT));
        thread("heart", this::heartbeat);
        log("attached on " + address());
    }

    public synchronized void stop() {
        running = false;
        for (java.io.Closeable c : new java.io.Closeable[] {usb, fly, gimbal, tcp}) {
            try {
                if (c != null) c.close();
            } catch (IOException ignored) {
            }
        }
        log("detached");
    }

    private void thread(String name, Runnable r) {
        Thread t = new Thread(r, "usb-" + name);
        t.setDaemon(true);
        t.start();
    }

    private void log(String s) {
        lines.add(s);
        System.out.println("[usb] " + s);
    }

    /** One frame: the head (its length counts head and body, as the app counts it) and the body. */
    static byte[] frame(int type, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(16 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("HYUSB2".getBytes(StandardCharsets.US_ASCII)).put((byte) 1).putInt(16 + body.length);
        b.put((byte) type).put((byte) 1).put((byte) 0).putShort((short) 0);
        return b.put(body).array();
    }

    /** A control body: address, port, 0 TCP / 1 UDP, command id, packet 1 of 1, no CRC, payload. */
    static byte[] control(int commandId, int port, byte[] payload, int length) {
        ByteBuffer b = ByteBuffer.allocate(25 + length).order(ByteOrder.LITTLE_ENDIAN);
        byte[] ip = Arrays.copyOf(address().getHostString().getBytes(StandardCharsets.US_ASCII), 15);
        b.put(ip).putShort((short) port).put((byte) (commandId == 2 ? 0 : 1)).put((byte) commandId);
        b.put((byte) 1).put((byte) 1).putShort((short) 0).putShort((short) length);
        return b.put(payload, 0, length).array();
    }

    private void toApp(byte[] frame) {
        SocketAddress to = app;
        if (to == null) return;
        try {
            usb.send(ByteBuffer.wrap(frame), to);
        } catch (IOException ignored) {
        }
    }

    private void fromApp() {
        ByteBuffer in = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);
        while (running) {
            in.clear();
            try {
                SocketAddress from = usb.receive(in);
                if (app == null) log("the phone opened the accessory");
                app = from;
            } catch (IOException e) {
                return;
            }
            in.flip();
            if (in.remaining() < 16 || !"HYUSB2".equals(new String(in.array(), 0, 6, StandardCharsets.US_ASCII))) continue;
            int type = in.get(11) & 0xff;
            in.position(16);
            if (type == 2 && in.remaining() >= 5) {
                int request = in.get() & 0xff;
                in.getShort();
                byte[] p = new byte[Math.min(in.getShort() & 0xffff, in.remaining())];
                in.get(p);
                log("connection request " + request + ": " + new String(p, StandardCharsets.ISO_8859_1).replaceAll("[^\\p{Print}]", "?"));
            } else if (type == 1 && in.remaining() >= 25) {
                in.position(16 + 18);
                int id = in.get() & 0xff;
                in.position(16 + 23);
                byte[] p = new byte[Math.min(in.getShort() & 0xffff, in.remaining())];
                in.get(p);
                if (id < seen.length && !seen[id]) {
                    seen[id] = true;
                    log("first control frame, command id " + id + ", " + p.length + " bytes");
                }
                pass(id, p);
            }
        }
    }

    /** Passes the payload of a control frame on to the drone. */
    private void pass(int id, byte[] p) {
        try {
            if (id == 0) fly.send(new DatagramPacket(p, p.length, drone, DroneStandIn.FLY_PORT));
            else if (id == 1) gimbal.send(new DatagramPacket(p, p.length, drone, DroneStandIn.GIMBAL_PORT));
            else if (id == 2) {
                tcp().getOutputStream().write(p);
                log("tcp command: " + new String(p, StandardCharsets.ISO_8859_1));
            } else if (id == 4) log("remote id data, " + p.length + " bytes");
        } catch (IOException e) {
            log("the drone does not answer: " + e.getMessage());
        }
    }

    private synchronized Socket tcp() throws IOException {
        if (tcp == null || tcp.isClosed()) {
            Socket s = new Socket(drone, DroneStandIn.TCP_PORT);
            tcp = s;
            thread("tcp", () -> {
                byte[] b = new byte[8192];
                try (InputStream in = s.getInputStream()) {
                    for (int n; (n = in.read(b)) > 0; ) toApp(frame(1, control(2, DroneStandIn.TCP_PORT, b, n)));
                } catch (IOException ignored) {
                }
            });
        }
        return tcp;
    }

    /** What the drone sends on a UDP port goes to the app as control frames with that command id. */
    private void fromDrone(DatagramSocket s, int id, int port) {
        byte[] b = new byte[2048];
        while (running) {
            DatagramPacket pk = new DatagramPacket(b, b.length);
            try {
                s.receive(pk);
            } catch (IOException e) {
                return;
            }
            if (app != null && id < seen.length && !seen[id + 4]) {
                seen[id + 4] = true;
                log("to the phone: first control frame, command id " + id + ", " + pk.getLength() + " bytes");
            }
            toApp(frame(1, control(id, port, b, pk.getLength())));
        }
    }

    /** Every second: versions, paired with the drone while it answers on TCP, channel, SSID, signal. */
    private void heartbeat() {
        boolean paired = false;
        while (running) {
            try {
                tcp();
                if (!paired) log("paired with the drone");
                paired = true;
            } catch (IOException e) {
                if (paired) log("the drone is gone");
                paired = false;
            }
            ByteBuffer h = ByteBuffer.allocate(37);
            h.put(Arrays.copyOf("RC-1.0".getBytes(StandardCharsets.US_ASCII), 8));
            h.put(Arrays.copyOf("1.0.4".getBytes(StandardCharsets.US_ASCII), 8));
            h.put((byte) (paired ? 1 : 0)).put((byte) 36);
            h.put(Arrays.copyOf("DRONE-USB".getBytes(StandardCharsets.US_ASCII), 15));
            h.put(Arrays.copyOf((paired ? "-40" : "0").getBytes(StandardCharsets.US_ASCII), 4));
            toApp(frame(0, h.array()));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
