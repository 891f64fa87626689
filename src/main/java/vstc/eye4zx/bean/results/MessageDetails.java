/*
 * Has no constructor or setters, so its four fields stay null unless filled by reflection, as a
 * JSON parser does. Being Serializable, it can be passed whole between screens.
 */
package vstc.eye4zx.bean.results;

import java.io.Serializable;

/** A news item: its page, title, note and picture. */
public class MessageDetails implements Serializable {
    private String url;
    private String title;
    private String note;
    private String image;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getImage() {
        return image;
    }
}
