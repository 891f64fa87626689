package vstc.eye4zx.bean.reqeust;

/**
 * One field of a JSON answer: its name and its value as text.
 */
public class KeyValue {
    private String key;
    private String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
