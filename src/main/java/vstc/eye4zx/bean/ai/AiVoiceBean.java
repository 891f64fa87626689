package vstc.eye4zx.bean.ai;

/** The voice a camera plays on an alarm of a type (1 human, 3 motion): its file, none when empty. */
public class AiVoiceBean {
    private final int type;
    private final String filename;

    public AiVoiceBean(int type, String filename) {
        this.type = type;
        this.filename = filename;
    }

    public int getType() {
        return type;
    }

    public String getFilename() {
        return filename;
    }
}
