/*
 * Wraps another InputStream and passes reads, available and close through to it, counting each
 * byte returned in progress. Every time the count grows more than TEN_KILOBYTES past the last
 * report, it stores the count in the shared ProgressStreamInfo and notifies the listener.
 */
package com.hy.syma.ota;

import com.hy.syma.model.ProgressStreamInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it and reports progress (id 5) about every ten kilobytes, the
 * reading counterpart of ProgressOutputStream.
 */
public class ProgressInputStream extends InputStream {
	private static final int TEN_KILOBYTES = 1024 * 10;

	private InputStream inputStream;
	private ProgressStreamListener listener;
	private long progress;
	private long lastUpdate;
	private boolean closed;
	private ProgressStreamInfo progressStreamInfo;

	public ProgressInputStream(InputStream inputStream, ProgressStreamListener listener, ProgressStreamInfo info) {
		this.inputStream = inputStream;
		this.listener = listener;
		progressStreamInfo = info;
	}

	public int read() throws IOException {
		int count = inputStream.read();
		// A return of -1 means end of stream, so nothing is counted.
		if (count >= 0) {
			incrementCounterAndUpdateDisplay(1);
		}
		return count;
	}

	public int read(byte[] b, int off, int len) throws IOException {
		int count = inputStream.read(b, off, len);
		// At end of stream count is -1, which incrementCounterAndUpdateDisplay ignores through its
		// delta > 0 check.
		incrementCounterAndUpdateDisplay(count);
		return count;
	}

	public int available() throws IOException {
		return inputStream.available();
	}

	public void close() throws IOException {
		// A second close throws instead of closing the wrapped stream again.
		if (closed) {
			throw new IOException("already closed");
		}
		closed = true;
		inputStream.close();
	}

	private void incrementCounterAndUpdateDisplay(int delta) {
		if (delta > 0) {
			progress += delta;
		}
		// The test is strictly greater than. With 4096-byte reads, progress reaches 12288 after
		// three reads, and 12288 - 0 > 10240 triggers a report and sets lastUpdate to 12288.
		if (progress - lastUpdate > TEN_KILOBYTES) {
			// The listener is still called when the info is null and then receives null.
			if (progressStreamInfo != null) {
				progressStreamInfo.setSize(progress);
			}
			// 5: uploading
			if (listener != null) listener.onProgress(5, progressStreamInfo);
			lastUpdate = progress;
		}
	}
}
