package vstc.eye4zx.bean;

/** An account that a camera is shared with: its id, and the name and avatar it shows. */
public class D1ShareUser {
    public String id;
    public String realname;
    public String avatar;

    public void setId(String id) {
        this.id = id;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
