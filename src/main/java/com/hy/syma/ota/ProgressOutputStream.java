/*
 * Wraps an output stream, counts the bytes written through it, and reports progress to a listener
 * with code 5 once more than 10 KiB have built up since the last report. Each write goes to the
 * wrapped stream first. Then the byte count is added and the threshold is checked. Before each
 * callback, the running total is stored as the size of the shared info object.
 */
package com.hy.syma.ota;

import com.hy.syma.model.ProgressStreamInfo;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends OutputStream {
	/**
	 * A report fires only when progress minus lastUpdate exceeds 10240 bytes.
	 */
	private static final int TEN_KILOBYTES = 1024 * 10;

	private OutputStream outputStream;
	private ProgressStreamListener listener;
	private boolean closed;
	private long progress;
	private long lastUpdate;
	private ProgressStreamInfo progressStreamInfo;

	public ProgressOutputStream(OutputStream outputStream, ProgressStreamListener listener, ProgressStreamInfo info) {
		this.outputStream = outputStream;
		progress = 0;
		lastUpdate = 0;
		this.listener = listener;

		closed = false;
		progressStreamInfo = info;
	}

	public void write(int x) throws IOException {
		outputStream.write(x);
		incrementCounterAndUpdateDisplay(1);
	}

	public void write(byte[] buf, int off, int len) throws IOException {
	    outputStream.write(buf, off, len);
		incrementCounterAndUpdateDisplay(len);
	}

	/**
	 * A second close throws; the wrapped stream is left open for its owner to close.
	 */
	public void close() throws IOException {
		super.close();
		if (closed) {
		    throw new IOException("already closed");
		}
		closed = true;
	}

	/**
	 * Non-positive deltas leave the count unchanged. Example: writes of 8192 and then 4096 bytes
	 * give progress 12288; 12288 - 0 > 10240, so a report fires and lastUpdate becomes 12288.
	 */
	private int incrementCounterAndUpdateDisplay(int delta) {
		if (delta > 0) {
			progress += delta;
		}
		lastUpdate = maybeUpdateDisplay(progress, lastUpdate);
		return delta;
	}

	private long maybeUpdateDisplay(long progress, long lastUpdate) {
		long myLastUpdate = lastUpdate;
		if (progress - lastUpdate > TEN_KILOBYTES) {
			if (progressStreamInfo != null) {
				progressStreamInfo.setSize(progress);
			}
			// 5: downloading
			if (listener!=null) listener.onProgress(5, progressStreamInfo);

			myLastUpdate = progress;
		}
		return myLastUpdate;
	}

}
