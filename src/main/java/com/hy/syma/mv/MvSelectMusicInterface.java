/*
 * Callbacks from the music list adapter for selecting, downloading and favouriting a track.
 */
package com.hy.syma.mv;

import com.hy.syma.model.MusicManagerInfo;

public interface MvSelectMusicInterface {
    void onSelect(MusicManagerInfo musicManagerInfo);
    void onDownload(int position, MusicManagerInfo musicManagerInfo);
    void onCollect(MusicManagerInfo musicManagerInfo);

}
