/*
 * Captures microphone sound for sending to a camera. StartRecord opens an AudioRecord and starts a
 * thread that reads 640-byte pieces and hands each one, as a fresh array, to the listener on that
 * thread. StopRecord clears the flag, waits for the thread and releases the recorder. A recorder
 * that fails to open, or a read that returns an error, is reported through AudioNoData.
 */
package vstc.eye4zx.utilss;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the phone's microphone for talking to a camera: 8 kHz mono 16-bit PCM, handed to the
 * listener in pieces of 640 bytes (40 ms) from a thread of its own.
 */
public class CustomAudioRecorder {

    public interface AudioRecordResult {
        void AudioRecordData(byte[] data, int len);

        /** The microphone gives no sound (taken by another app, or no permission). */
        void AudioNoData();
    }

    private static final int SAMPLE_RATE = 8000;
    /**
     * 640 bytes are 320 samples of 2 bytes each, which is 40 ms at 8000 samples/s.
     */
    private static final int PIECE = 640;
    private final AudioRecordResult result;
    private AudioRecord audioRecord;
    private Thread recordThread;
    private volatile boolean recording;

    public CustomAudioRecorder(AudioRecordResult result, Context context) {
        this.result = result;
    }

    public synchronized void StartRecord() {
        if (recording) {
            return;
        }
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer holds at least four pieces, 2560 bytes or 160 ms.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, PIECE * 4));
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            result.AudioNoData();
            return;
        }
        audioRecord.startRecording();
        recording = true;
        final AudioRecord record = audioRecord;
        recordThread = new Thread("CustomAudioRecorder") {
            @Override
            public void run() {
                // One read buffer is reused and each piece is copied out, so the listener may keep
                // its array.
                byte[] piece = new byte[PIECE];
                while (recording) {
                    int n = record.read(piece, 0, PIECE);
                    // Checking the flag again keeps data and errors from reaching the listener
                    // after StopRecord; a read of 0 just loops.
                    if (n > 0 && recording) {
                        byte[] data = new byte[n];
                        System.arraycopy(piece, 0, data, 0, n);
                        result.AudioRecordData(data, n);
                    } else if (n < 0 && recording) {
                        result.AudioNoData();
                        return;
                    }
                }
            }
        };
        recordThread.start();
    }

    public synchronized void StopRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        try {
            recordThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
    }

    /**
     * Same as StopRecord, so it does nothing when not recording.
     */
    public void releaseRecord() {
        StopRecord();
    }
}
