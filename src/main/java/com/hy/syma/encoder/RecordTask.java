/*
 * Captures microphone PCM on an AsyncTask background thread and passes each chunk read to
 * AacEncode until recording is switched off. It records 44.1 kHz, stereo, 16-bit samples into a
 * buffer of the platform's minimum size, then stops the recorder, closes the encoder and releases
 * the recorder even when an exception occurs.
 */
package com.hy.syma.encoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

public class RecordTask extends AsyncTask<Void, Integer, Void> {

  private final String TAG = "RecordTask";
  private final boolean debug = true;
  /**
   * Volatile so that setRecording(false) from another thread is seen by the read loop, which ends
   * after its current read.
   */
  private volatile boolean isRecording = true; // 是否录制

  /** 麦克风例化  参数*/
  private int frequence = 44100; // SAMPLE_RATE 采样率
  private int channelConfig = AudioFormat.CHANNEL_IN_STEREO; // 两个通道
  private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT; // 16位采样位数


  public boolean isRecording() {
    return isRecording;
  }

  public void setRecording(boolean recording) {
    isRecording = recording;
  }


  /**
   * Read when AacEncode is built in doInBackground, so it must be set before execute.
   */
  private boolean saveToFile = false;

  public void setSaveToFile(boolean saveToFile) {
    this.saveToFile = saveToFile;
  }


  @Override
  protected Void doInBackground(Void... params) {
    try {
      // 最小缓冲区大小
      int audioBufferSize = AudioRecord.getMinBufferSize(frequence, channelConfig, audioEncoding);
      /* 创建AudioRecord*/
      AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence, channelConfig, audioEncoding,
          audioBufferSize);

      try {
      audioRecord.startRecording(); // 开始录制

      AacEncode aacEncode = new AacEncode(saveToFile);
      byte[] buffer = new byte[audioBufferSize];

      while (isRecording) {
        Log.i(TAG, "record.read START");
        int read = audioRecord.read(buffer, 0, audioBufferSize);
        Log.i(TAG, "record.read END");
        // Only reads reporting ERROR_INVALID_OPERATION are skipped; every other result passes the
        // whole buffer to the encoder.
        if (AudioRecord.ERROR_INVALID_OPERATION != read) {
          // 编码PCM,将采集的PCM数据，编码成aac
          aacEncode.offerEncoder(buffer);
        }
      }
      // Reached only when the loop ends normally; on an exception the recorder is still released below.
      audioRecord.stop();
      aacEncode.close();
      } finally {
        // Release runs even if recording or encoding throws; the outer catch then only prints the
        // exception.
        audioRecord.release();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
