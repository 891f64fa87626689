package vstc.eye4zx.bean.db;

import com.lidroid.xutils.db.annotation.Id;

/** Where the picture of a D1 message is stored on this phone, by its key (XdbUtils table). */
public class D1PicDbBean {
    @Id
    private String Key;
    private String value;

    public D1PicDbBean() {
    }

    public D1PicDbBean(String key, String value) {
        this.Key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
