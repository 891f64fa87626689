/*
 * Plays queued sound through an AudioTrack. AudioPlayStart opens an 8 kHz mono 16-bit stream track
 * and starts a thread that takes pieces from the shared CustomBuffer and writes them to it.
 * AudioPlayStop clears the flag, waits for that thread and releases the track. Both methods are
 * synchronized and return at once when already in the state asked for.
 */
package vstc.eye4zx.utilss;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays a camera's sound: takes the 8 kHz mono 16-bit PCM pieces that the camera's audio callback
 * queues in the buffer and writes them to an AudioTrack, on a thread of its own, until stopped.
 */
public class AudioPlayer {
    private static final int SAMPLE_RATE = 8000;
    private final CustomBuffer audioBuffer;
    private AudioTrack audioTrack;
    private Thread playThread;
    /**
     * Volatile so that the play thread sees the change AudioPlayStop makes.
     */
    private volatile boolean playing;

    public AudioPlayer(CustomBuffer buffer) {
        this.audioBuffer = buffer;
    }

    public boolean isAudioPlaying() {
        return playing;
    }

    public synchronized void AudioPlayStart() {
        if (playing) {
            return;
        }
        int min = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The buffer is at least 3200 bytes: 8000 samples/s × 2 bytes is 16000 bytes/s, so this
        // holds 200 ms of sound.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 3200), AudioTrack.MODE_STREAM);
        // On failure the track is released and playing stays false, so a later call can try again.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            audioTrack.release();
            audioTrack = null;
            return;
        }
        audioTrack.play();
        playing = true;
        // The thread keeps its own reference, because the field is set to null on stop.
        final AudioTrack track = audioTrack;
        playThread = new Thread("AudioPlayer") {
            @Override
            public void run() {
                while (playing) {
                    CustomBufferData piece = audioBuffer.RemoveData();
                    if (piece == null) {
                        try {
                            // An empty queue is checked again every 10 ms instead of in a tight
                            // loop.
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            return;
                        }
                    } else {
                        // Writes no more than the array holds: a head length of 640 with 1024
                        // bytes of data writes 640.
                        track.write(piece.data, 0, Math.min(piece.head.length, piece.data.length));
                    }
                }
            }
        };
        playThread.start();
    }

    public synchronized void AudioPlayStop() {
        if (!playing) {
            return;
        }
        playing = false;
        try {
            // Waits at most one second for the loop to see the cleared flag before the track is
            // stopped.
            playThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioTrack.stop();
        audioTrack.release();
        audioTrack = null;
    }
}
