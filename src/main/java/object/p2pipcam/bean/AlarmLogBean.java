package object.p2pipcam.bean;

/** An alarm of a camera kept on the phone: what happened, when, and the camera's name. */
public class AlarmLogBean {
    private String content;
    private String createtime;
    private String camName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCamName() {
        return camName;
    }

    public void setCamName(String camName) {
        this.camName = camName;
    }
}
