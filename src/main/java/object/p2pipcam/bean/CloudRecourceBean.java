package object.p2pipcam.bean;

/** A file of an alarm on the cloud: its type ("video", "image") and address. */
public class CloudRecourceBean {
    private String fileType;
    private String url;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
