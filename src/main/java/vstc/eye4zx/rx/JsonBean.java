package vstc.eye4zx.rx;

/**
 * An answer handed to {@link HttpCallBack}: its status code and body.
 */
public class JsonBean {
    private int code;
    private String json;

    public JsonBean(int code, String json) {
        this.code = code;
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public String getJson() {
        return json;
    }
}
