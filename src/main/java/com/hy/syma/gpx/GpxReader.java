/*
 * Parses a GPX file with a namespace-aware pull parser and matches elements by local name only, so
 * standard GPX elements and the extension elements GpxWriter emits land on the same model. read
 * walks the events once while holding the current segment and point. trkseg creates a segment and
 * adds it to the track at once, whereas trkpt creates a point that is added to its segment only at
 * its end tag. Every other element inside a point, or directly inside a segment, is read as text
 * by readText and handed to setPointValue or setSegmentValue. readData wraps this, logs any
 * failure and returns the track filled so far.
 */
package com.hy.syma.gpx;

import android.util.Log;
import android.util.Xml;

import com.hy.syma.gpx.model.Track;
import com.hy.syma.gpx.model.TrackPoint;
import com.hy.syma.gpx.model.TrackSegment;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads a GPX file into a Track: every trkseg with its trkpt elements (lat, lon, ele, time) and
 * the extensions GpxWriter writes. A file that cannot be read gives the part read so far.
 */
public class GpxReader {
    private static final String TAG = "GpxReader";
    private final String path;

    public GpxReader(String path) {
        this.path = path;
    }

    public Track readData() {
        Track track = new Track();
        // On any exception the stream is still closed, and segments and points added before the
        // failure stay in the returned track.
        try (InputStream in = new FileInputStream(path)) {
            read(in, track);
        } catch (Exception e) {
            Log.e(TAG, "readData " + path + ": " + e);
        }
        return track;
    }

    void read(InputStream in, Track track) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces on, getName returns the local name without prefix, so an element written
        // as hy:level compares equal to "level".
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser take it from the XML declaration.
        parser.setInput(in, null);
        TrackSegment segment = null;
        TrackPoint point = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("trkseg".equals(name)) {
                    segment = new TrackSegment();
                    track.addTrackSegment(segment);
                } else if ("trkpt".equals(name)) {
                    point = new TrackPoint();
                    // getAttributeValue gives null for a missing attribute, and parseDouble then
                    // throws, which ends the whole read at this point.
                    point.setLatitude(Double.parseDouble(parser.getAttributeValue(null, "lat")));
                    point.setLongitude(Double.parseDouble(parser.getAttributeValue(null, "lon")));
                } else if (point != null && !"extensions".equals(name)) {
                    setPointValue(point, name, readText(parser).trim());
                } else if (point == null && segment != null && !"extensions".equals(name)) {
                    setSegmentValue(segment, name, readText(parser).trim());
                }
            } else if (event == XmlPullParser.END_TAG) {
                // A trkpt found outside any trkseg still gets a segment of its own, created here
                // and added to the track.
                if ("trkpt".equals(parser.getName()) && point != null) {
                    if (segment == null) {
                        segment = new TrackSegment();
                        track.addTrackSegment(segment);
                    }
                    segment.addPoint(point);
                    point = null;
                } else if ("trkseg".equals(parser.getName())) {
                    // A point that appears after this closing tag opens a new segment instead of
                    // joining the closed one.
                    segment = null;
                }
            }
        }
    }

    /**
     * Reads the direct text of the current element and moves past its end tag, skipping any child
     * elements it holds.
     */
    private static String readText(XmlPullParser parser) throws Exception {
        StringBuilder text = new StringBuilder();
        // Depth 1 is the element whose start tag was just read. Child start tags raise it and end
        // tags lower it, and only text at depth 1 is kept: <time>12<b>x</b>:00</time> gives
        // "12:00". The element's own end tag is consumed here, so read never sees it.
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else if (event == XmlPullParser.TEXT && depth == 1) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // A document that ends inside the element stops the loop with the text gathered so
                // far.
                break;
            }
        }
        return text.toString();
    }

    private static void setSegmentValue(TrackSegment s, String name, String v) {
        switch (name) {
            case "client": s.setClient(v); break;
            case "wifiname": s.setWifiname(v); break;
            case "appname": s.setAppname(v); break;
            case "appversion": s.setAppversion(v); break;
            default: break;
        }
    }

    private static void setPointValue(TrackPoint p, String name, String v) throws ParseException {
        switch (name) {
            // Each number parse throws on empty or malformed text, which ends the read like any
            // other failure.
            case "ele": p.setElevation(Double.valueOf(v)); break;
            case "time": p.setTime(parseTime(v)); break;
            case "level": p.setLevel(Float.parseFloat(v)); break;
            case "distance": p.setDistance(Float.parseFloat(v)); break;
            case "speed": p.setSpeed(Float.parseFloat(v)); break;
            case "velocity": p.setVelocity(Float.parseFloat(v)); break;
            case "batValue": p.setBatValue(Float.parseFloat(v)); break;
            case "gpsNum": p.setGpsNum(Integer.parseInt(v)); break;
            case "gpsFine": p.setGpsFine(Integer.parseInt(v)); break;
            case "modeGPS": p.setModeGPS(Integer.parseInt(v)); break;
            case "armed": p.setArmed(Integer.parseInt(v)); break;
            case "flyMode": p.setFlyMode(Integer.parseInt(v)); break;
            case "roll": p.setRoll(Float.parseFloat(v)); break;
            case "pitch": p.setPitch(Float.parseFloat(v)); break;
            case "yaw": p.setYaw(Float.parseFloat(v)); break;
            case "phoneheading": p.setPhoneheading(Integer.parseInt(v)); break;
            case "airplaneLatHome": p.setAirplaneLatHome(Double.parseDouble(v)); break;
            case "airplaneLonHome": p.setAirplaneLonHome(Double.parseDouble(v)); break;
            case "insCalib": p.setInsCalib(Integer.parseInt(v)); break;
            case "magXYCalib": p.setMagXYCalib(Integer.parseInt(v)); break;
            case "magZCalib": p.setMagZCalib(Integer.parseInt(v)); break;
            case "lowBat": p.setLowBat(Integer.parseInt(v)); break;
            case "magInterference": p.setMagInterference(Integer.parseInt(v)); break;
            case "takePhoto": p.setTakePhoto(Integer.parseInt(v)); break;
            case "takeVideo": p.setTakeVideo(Integer.parseInt(v)); break;
            default: break;
        }
    }

    /**
     * GPX times are UTC, with or without fractions of a second.
     */
    private static Date parseTime(String v) throws ParseException {
        // Text with a '.' after the first character is taken as fractional seconds in GpxWriter's
        // format, anything else as whole seconds. Both patterns need a literal trailing Z, so a
        // numeric offset fails to parse.
        String pattern = v.indexOf('.') > 0 ? GpxWriter.TIME_FORMAT : "yyyy-MM-dd'T'HH:mm:ss'Z'";
        // Locale.US fixes the digits and separators, and the UTC zone is needed because the quoted
        // Z is matched as text, not read as a zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(v);
    }
}
