/*
 * Carries the result of one AI command to listeners: which command ran, an action code, whether it
 * succeeded and the device uid. It also holds either a nameId, a sample id and an optional path,
 * or the two switch flags. Each of the three constructors fills one of these shapes, and any field
 * it leaves unset keeps its default: nameId and path empty, sampleid -1, both flags false.
 */
package vstc.eye4zx.mk.ai.data;

import vstc.eye4zx.mk.ai.core.AiConfig;

public class NotifyAiBean {

    private AiConfig.AI_CMD cmd = AiConfig.AI_CMD.no;
    private int action = 0;
    private boolean success = false;
    private String uid = "";
    private String nameId = "";
    private int sampleid = -1;
    private String path = "";
    private boolean whiteAble = false;
    private boolean strangeAble = false;

    /**
     * Sample-level result without a file path; path stays empty and both switch flags stay false.
     */
    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean ok, String did, String nameid, int sid) {
        this.cmd = cmd;
        this.action = action;
        this.success = ok;
        this.uid = did;
        this.nameId = nameid;
        this.sampleid = sid;
    }

    /**
     * Same as the constructor above, but also records a path, which replaces the empty default
     * even when null is passed.
     */
    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean ok, String did, String nameid, int sid, String path) {
        this.cmd = cmd;
        this.action = action;
        this.success = ok;
        this.uid = did;
        this.nameId = nameid;
        this.sampleid = sid;
        this.path = path;
    }

    /**
     * Switch-status result; nameId stays empty and sampleid stays -1.
     */
    public NotifyAiBean(AiConfig.AI_CMD cmd, int action, boolean ok, String did, boolean white, boolean strange) {
        this.cmd = cmd;
        this.action = action;
        this.success = ok;
        this.uid = did;
        this.whiteAble = white;
        this.strangeAble = strange;
    }

    public AiConfig.AI_CMD getCmd() {
        return cmd;
    }

    public void setCmd(AiConfig.AI_CMD cmd) {
        this.cmd = cmd;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean isStrangeAble() {
        return strangeAble;
    }

    public void setStrangeAble(boolean strangeAble) {
        this.strangeAble = strangeAble;
    }

    public boolean isWhiteAble() {
        return whiteAble;
    }

    public void setWhiteAble(boolean whiteAble) {
        this.whiteAble = whiteAble;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getSampleid() {
        return sampleid;
    }

    public void setSampleid(int sampleid) {
        this.sampleid = sampleid;
    }

    public String getNameId() {
        return nameId;
    }

    public void setNameId(String nameId) {
        this.nameId = nameId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
