/*
 * Host helper (not app code): small real media files with distinct dates, as a phone's camera or the
 * drone's leaves them: JPEGs (a grainy coloured picture) and MP4s (ftyp, moov with its duration and
 * a video track's size, mdat), and what a phone's media framework reads from them. Used by the
 * runner's file step and by the drone stand-in's card (DroneCard).
 */
package com.hy.syma.host;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import com.hy.syma.util.DevMountUtil;

import android.media.MediaMetadataRetriever;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

final class MediaFiles {
    private static final long DAY = 24 * 3600 * 1000L;

    private MediaFiles() {
    }

    /** A JPEG of 320x240 whose colours follow the seed (tens of KB: a grain that JPEG keeps). */
    static void jpeg(File file, int seed, long time) throws IOException {
        jpeg(file, seed, time, 320, 240);
    }

    /** A JPEG of width x height px, as jpeg(file, seed, time). */
    static void jpeg(File file, int seed, long time, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.util.Random r = new java.util.Random(seed);
        int base = Color.HSBtoRGB(seed * 0.13f, 0.7f, 0.9f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) img.setRGB(x, y, base ^ (r.nextInt() & 0x3f3f3f));
        }
        file.getParentFile().mkdirs();
        ImageIO.write(img, "jpg", file);
        file.setLastModified(time);
    }

    /** An MP4 of the given seconds whose media data takes the given bytes (its video track 1920x1080). */
    static void mp4(File file, int seconds, int bytes, long time) throws IOException {
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(moov);
        m.writeInt(8 + 108 + 8 + 92);
        m.write("moov".getBytes(StandardCharsets.US_ASCII));
        m.writeInt(108);
        m.write("mvhd".getBytes(StandardCharsets.US_ASCII));
        m.writeInt(0); // version, flags
        m.writeInt(0); // created
        m.writeInt(0); // modified
        m.writeInt(1000); // time scale
        m.writeInt(seconds * 1000); // duration
        m.writeInt(0x00010000); // rate 1.0
        m.writeShort(0x0100); // volume 1.0
        m.write(new byte[10]);
        for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) m.writeInt(v); // unity matrix
        m.write(new byte[24]);
        m.writeInt(2); // next track id
        m.writeInt(8 + 92);
        m.write("trak".getBytes(StandardCharsets.US_ASCII));
        m.writeInt(92);
        m.write("tkhd".getBytes(StandardCharsets.US_ASCII));
        m.writeInt(3); // version 0, enabled and in the movie
        m.write(new byte[8]); // created, modified
        m.writeInt(1); // track id
        m.writeInt(0);
        m.writeInt(seconds * 1000); // duration
        m.write(new byte[16]); // reserved, layer, group, volume, reserved
        for (int v : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) m.writeInt(v);
        m.writeInt(1920 << 16); // width, 16.16
        m.writeInt(1080 << 16); // height
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(20);
            out.write("ftypisom".getBytes(StandardCharsets.US_ASCII));
            out.writeInt(0x200);
            out.write("isom".getBytes(StandardCharsets.US_ASCII));
            out.write(moov.toByteArray());
            out.writeInt(8 + bytes);
            out.write("mdat".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[bytes]);
        }
        file.setLastModified(time);
    }

    /**
     * n new photos (or videos of 3 s) in the app's own folder (DevMountUtil.getDir), named as the app
     * names them (yyyyMMdd_hhmmss_SSS), each one day older than the last one there; photos of
     * width x height px.
     */
    static List<String> phone(boolean photo, int n, int width, int height) throws IOException {
        DevMountUtil.getInstance(RuntimeEnvironment.getApplication());
        File dir = new File(DevMountUtil.getDir(photo ? 1 : 0));
        String[] there = dir.list();
        List<String> names = new ArrayList<>();
        for (int i = 0, k = there == null ? 0 : there.length; i < n; i++, k++) {
            long time = dayBack(k);
            String name = new SimpleDateFormat("yyyyMMdd_hhmmss_SSS").format(new Date(time)) + (photo ? ".jpg" : ".mp4");
            if (photo) jpeg(new File(dir, name), k, time, width, height);
            else {
                mp4(new File(dir, name), 3, 64 * 1024, time);
                metadata(new File(dir, name)); // as the phone's media framework reads it
            }
            names.add(name);
        }
        return names;
    }

    /**
     * What a phone's media framework reads from an MP4 for MediaMetadataRetriever: the duration from
     * moov/mvhd (in ms), the width and height from the first track's moov/trak/tkhd.
     */
    static void metadata(File file) throws IOException {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(java.nio.file.Files.readAllBytes(file.toPath()));
        String path = file.getPath();
        for (int at = 0; at + 8 <= b.limit(); ) {
            int size = b.getInt(at);
            String type = new String(b.array(), at + 4, 4, StandardCharsets.US_ASCII);
            if (type.equals("moov") || type.equals("trak")) {
                at += 8; // into the box
                continue;
            }
            if (type.equals("mvhd")) {
                long ms = b.getInt(at + 24) * 1000L / b.getInt(at + 20);
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
            } else if (type.equals("tkhd")) {
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(b.getInt(at + size - 8) >> 16));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(b.getInt(at + size - 4) >> 16));
                return;
            }
            if (size < 8) return;
            at += size;
        }
    }

    /** The time of the n-th file written into a folder: one day before the one written before it. */
    static long dayBack(int n) {
        return System.currentTimeMillis() - n * DAY;
    }
}
