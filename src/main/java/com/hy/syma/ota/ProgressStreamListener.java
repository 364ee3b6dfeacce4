/*
 * Progress callback: the shown callers pass status codes 3 (failed), 4 (finished) or 5
 * (downloading) with the info object.
 */
package com.hy.syma.ota;

import com.hy.syma.model.ProgressStreamInfo;

public interface ProgressStreamListener {
	void onProgress(int id, ProgressStreamInfo progressStreamInfo);
}
