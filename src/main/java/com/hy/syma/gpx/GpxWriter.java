/*
 * Serializes a Track into GPX 1.1 with XmlSerializer. A single trk holds one trkseg per segment,
 * and each trkpt has lat and lon attributes, optional ele and time, and an extensions block of
 * telemetry in NS. After its points each segment gets its own extensions block with the recording
 * info. writeData creates parent folders, opens the file and turns failures into false, while
 * write serializes to any stream and is what GpxReader reads back.
 */
package com.hy.syma.gpx;

import android.util.Log;
import android.util.Xml;

import com.hy.syma.gpx.model.Track;
import com.hy.syma.gpx.model.TrackPoint;
import com.hy.syma.gpx.model.TrackSegment;

import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Writes a Track as a GPX 1.1 file. Each segment's recording info and each point's telemetry go
 * into the elements' extensions, in the namespace NS.
 */
public class GpxWriter {
    private static final String TAG = "GpxWriter";
    static final String GPX_NS = "http://www.topografix.com/GPX/1/1";
    /**
     * Bound to the prefix hy in write; GpxReader ignores namespaces and matches these elements by
     * local name.
     */
    static final String NS = "urn:com.hy.syma:gpx";
    /**
     * Shared with GpxReader. The Z is a quoted literal, so any formatter using it has to be set to
     * UTC.
     */
    static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private final String path;

    public GpxWriter(String path) {
        this.path = path;
    }

    public boolean writeData(Track track) {
        if (track == null || path == null) {
            return false;
        }
        File file = new File(path);
        // getParentFile is null for a bare file name. The result of mkdirs is not checked, and a
        // folder that cannot be made shows up as an exception from FileOutputStream below.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            write(track, out);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "writeData " + path + ": " + e);
            return false;
        }
    }

    void write(Track track, OutputStream out) throws IOException {
        // A new formatter on each call, since SimpleDateFormat keeps mutable state between uses.
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        XmlSerializer s = Xml.newSerializer();
        s.setOutput(out, "UTF-8");
        s.startDocument("UTF-8", true);
        // The empty prefix makes GPX the default namespace, so GPX elements are written without a
        // prefix and only NS elements carry "hy:".
        s.setPrefix("", GPX_NS);
        s.setPrefix("hy", NS);
        s.startTag(GPX_NS, "gpx");
        s.attribute(null, "version", "1.1");
        s.attribute(null, "creator", "com.hy.syma");
        s.startTag(GPX_NS, "trk");
        for (TrackSegment segment : track.getSegments()) {
            s.startTag(GPX_NS, "trkseg");
            for (TrackPoint p : segment.getPoints()) {
                s.startTag(GPX_NS, "trkpt");
                s.attribute(null, "lat", Double.toString(p.getLatitude()));
                s.attribute(null, "lon", Double.toString(p.getLongitude()));
                if (p.getElevation() != null) {
                    // ele and time are left out when null, which leaves them unset when GpxReader
                    // reads the file back.
                    text(s, GPX_NS, "ele", p.getElevation().toString());
                }
                if (p.getTime() != null) {
                    text(s, GPX_NS, "time", format.format(p.getTime()));
                }
                extensions(s, pointValues(p));
                s.endTag(GPX_NS, "trkpt");
            }
            // LinkedHashMap keeps the insertion order, so the elements are written in this order.
            // Null values are skipped, so a segment without info still gets an empty extensions
            // element.
            Map<String, String> info = new LinkedHashMap<>();
            info.put("client", segment.getClient());
            info.put("wifiname", segment.getWifiname());
            info.put("appname", segment.getAppname());
            info.put("appversion", segment.getAppversion());
            extensions(s, info);
            s.endTag(GPX_NS, "trkseg");
        }
        s.endTag(GPX_NS, "trk");
        s.endTag(GPX_NS, "gpx");
        s.endDocument();
        // Pushes buffered output to the stream before writeData's try block closes it.
        s.flush();
    }

    /**
     * The wrapper is in the GPX namespace and its children in NS. Entries with a null value are
     * omitted, but the wrapper is written even when every entry is null.
     */
    private static void extensions(XmlSerializer s, Map<String, String> values) throws IOException {
        s.startTag(GPX_NS, "extensions");
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() != null) {
                text(s, NS, e.getKey(), e.getValue());
            }
        }
        s.endTag(GPX_NS, "extensions");
    }

    private static void text(XmlSerializer s, String ns, String name, String value) throws IOException {
        s.startTag(ns, name);
        s.text(value);
        s.endTag(ns, name);
    }

    /**
     * Each key here has a matching case in GpxReader.setPointValue, which parses the text back
     * into the field of the same name.
     */
    private static Map<String, String> pointValues(TrackPoint p) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("level", String.valueOf(p.getLevel()));
        m.put("distance", String.valueOf(p.getDistance()));
        m.put("speed", String.valueOf(p.getSpeed()));
        m.put("velocity", String.valueOf(p.getVelocity()));
        m.put("batValue", String.valueOf(p.getBatValue()));
        m.put("gpsNum", String.valueOf(p.getGpsNum()));
        m.put("gpsFine", String.valueOf(p.getGpsFine()));
        m.put("modeGPS", String.valueOf(p.getModeGPS()));
        m.put("armed", String.valueOf(p.getArmed()));
        m.put("flyMode", String.valueOf(p.getFlyMode()));
        m.put("roll", String.valueOf(p.getRoll()));
        m.put("pitch", String.valueOf(p.getPitch()));
        m.put("yaw", String.valueOf(p.getYaw()));
        m.put("phoneheading", String.valueOf(p.getPhoneheading()));
        m.put("airplaneLatHome", String.valueOf(p.getAirplaneLatHome()));
        m.put("airplaneLonHome", String.valueOf(p.getAirplaneLonHome()));
        m.put("insCalib", String.valueOf(p.getInsCalib()));
        m.put("magXYCalib", String.valueOf(p.getMagXYCalib()));
        m.put("magZCalib", String.valueOf(p.getMagZCalib()));
        m.put("lowBat", String.valueOf(p.getLowBat()));
        m.put("magInterference", String.valueOf(p.getMagInterference()));
        m.put("takePhoto", String.valueOf(p.getTakePhoto()));
        m.put("takeVideo", String.valueOf(p.getTakeVideo()));
        return m;
    }
}
