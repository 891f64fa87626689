package vstc.eye4zx.bean.results;

/** One frame that VideoPlayer hands on for showing: its frame type, data, length and size. */
public class RenderBean {
    private final int type;
    private final byte[] data;
    private final int len;
    private final int width;
    private final int height;

    public RenderBean(int type, byte[] data, int len, int width, int height) {
        this.type = type;
        this.data = data;
        this.len = len;
        this.width = width;
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public int getLen() {
        return len;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
