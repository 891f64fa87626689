package vstc.eye4zx.bean;

/** What the account has bound for alarm notices: its e-mail address, phone and WeChat. */
public class UserBean {
    private String email;
    private String bindtel;
    private boolean wechat;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBindtel() {
        return bindtel;
    }

    public void setBindtel(String bindtel) {
        this.bindtel = bindtel;
    }

    public boolean isWechat() {
        return wechat;
    }

    public void setWechat(boolean wechat) {
        this.wechat = wechat;
    }
}
