/*
 * Stand-in for the sound-pairing player (voice2.encoder): the real one plays the encoded Wi-Fi details
 * as tones, a device this machine does not have. It keeps what it is set to play and whether it plays.
 */
package voice2.encoder;

public class VoicePlayer {

    private int[] freqs;
    private String data;
    private boolean playing;

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    public void play(String data, int playCount, int muteInterval) {
        this.data = data;
        playing = true;
    }

    public void stop() {
        playing = false;
    }
}
