/*
 * Process-wide broadcaster of track selections: observers register, and select passes the chosen
 * track to each of them in registration order.
 */
package com.hy.syma.mv;

import com.hy.syma.model.MusicManagerInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicObservable {
    private List<MusicObserver> musicObservers = new ArrayList<>();
    private static MusicObservable musicObservable;

    public static MusicObservable getInstance() {
        if (musicObservable == null) {
            musicObservable = new MusicObservable();
        }
        return musicObservable;
    }

    /**
     * Observers are called synchronously on the caller's thread. An observer registered twice is
     * called twice.
     */
    public void select(MusicManagerInfo musicManagerInfo) {
        for (int i = 0; i < musicObservers.size(); i++) {
            musicObservers.get(i).updateMusicManagerInfo(musicManagerInfo);
        }
    }

    public void register(MusicObserver musicObserver) {
        musicObservers.add(musicObserver);
    }

    public void unregister(MusicObserver musicObserver) {
        musicObservers.remove(musicObserver);
    }
}
