/*
 * Receives the track chosen through MusicObservable.select.
 */
package com.hy.syma.mv;

import com.hy.syma.model.MusicManagerInfo;

public interface MusicObserver {
    void updateMusicManagerInfo(MusicManagerInfo info);
}
