package com.hy.syma.gpx.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A GPX track: a list of segments. New points go into the last segment, which is created when
 * there is none.
 */
public class Track {
    private List<TrackSegment> segments = new ArrayList<>();

    public List<TrackSegment> getSegments() {
        return segments;
    }

    public void addTrackSegment(TrackSegment segment) {
        segments.add(segment);
    }

    public void addPoint(TrackPoint point) {
        if (segments.isEmpty()) {
            segments.add(new TrackSegment());
        }
        segments.get(segments.size() - 1).addPoint(point);
    }
}
