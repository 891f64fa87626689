/*
 * Holds one item to share. title, url and pic are set only by the constructor, while setContent
 * can replace the content. Being Serializable, it can be passed whole between screens in a Bundle.
 */
package vstc.eye4zx.bean.reqeust;

import java.io.Serializable;

/**
 * A news item to share: its title, text, page address and picture.
 */
public class ShareBean implements Serializable {
    private String title;
    private String content;
    private String url;
    private String pic;

    public ShareBean(String title, String content, String url, String pic) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPic() {
        return pic;
    }
}
