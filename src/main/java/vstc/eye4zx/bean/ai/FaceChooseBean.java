/*
 * Holds one sample's place as final ids (device, face, sample) plus two changeable parts: the
 * picture url and the choose flag.
 */
package vstc.eye4zx.bean.ai;

/** A sample picture of a face, and whether it is picked (to delete). */
public class FaceChooseBean {
    private final String did, nameId;
    private final int sampleId;
    private String url;
    /**
     * Starts from the constructor's argument, and nothing here resets it, so a caller must clear
     * it through setChoose.
     */
    private boolean choose;

    public FaceChooseBean(String did, String nameId, int sampleId, String url, boolean choose) {
        this.did = did;
        this.nameId = nameId;
        this.sampleId = sampleId;
        this.url = url;
        this.choose = choose;
    }

    public String getNameId() {
        return nameId;
    }

    public int getSampleId() {
        return sampleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
