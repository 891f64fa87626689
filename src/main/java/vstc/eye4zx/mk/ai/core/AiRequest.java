/*
 * Describes one AI command as an immutable value: callers fill an AiRequest.Builder through
 * chained setters, then build() copies every builder field into a new AiRequest. Other classes in
 * this package read the request's package-private fields directly; only deleteSampleList is
 * non-final. Because build() copies rather than shares the sample list, one builder can produce
 * several requests, and later changes to that list leave built requests untouched. The listener is
 * shared by reference.
 */
package vstc.eye4zx.mk.ai.core;

import java.util.ArrayList;
import java.util.List;

import vstc.eye4zx.mk.ai.able.AiDealNotify;

public final class AiRequest {
    final boolean isSurport;
    final String uid;
    final String pwd;
    final String audioName;
    final String pathImage;
    final String pathImageSample;
    final AiDealNotify listen;
    final String nameId;
    final String name;
    final String identity;
    /**
     * Not final because the constructor fills it through setDeleteSampleList; it stays null when
     * the builder's list was null.
     */
    List<Integer> deleteSampleList;
    final int delayMsExe;
    final boolean whiteAble;
    final boolean strangeAble;
    final AiConfig.AI_CMD cmd;
    final int page;

    /**
     * Package-private, so code outside this package gets a request only from Builder.build(). Each
     * field is copied as-is except the sample list.
     */
    AiRequest(Builder builder) {
        this.isSurport = builder.isSurport;
        this.uid = builder.uid;
        this.pwd = builder.pwd;
        this.audioName = builder.audioName;
        this.pathImage = builder.pathImage;
        this.pathImageSample = builder.pathImageSample;
        this.listen = builder.listen;
        this.nameId = builder.nameId;
        this.name = builder.name;
        this.identity = builder.identity;
        this.setDeleteSampleList(builder.deleteSampleList);
        this.cmd = builder.cmd;
        this.delayMsExe = builder.delayMsExe;
        this.whiteAble = builder.whiteAble;
        this.strangeAble = builder.strangeAble;
        this.page = builder.page;
    }

    /**
     * Makes a fresh ArrayList holding the same elements in the same order, so adding to or
     * clearing the caller's list after build() does not change this request. A null list leaves
     * the field null rather than empty, so readers must handle both null and empty.
     */
    private void setDeleteSampleList(List<Integer> list) {
        if (null==list)
            return;

        this.deleteSampleList = new ArrayList<>();
        for (int i=0; i<list.size(); i++) {
            this.deleteSampleList.add(list.get(i));
        }
    }

    /**
     * Mutable collector for request fields; every setter returns this so calls chain, e.g. new
     * Builder().setUid(u).setCmd(AiConfig.AI_CMD.delete_nameid).setNameId(n).build().
     */
    public static class Builder {
        boolean isSurport = false;
        String uid = null;
        String pwd = null;
        String audioName = null;
        String pathImage = null;
        String pathImageSample = null;
        AiDealNotify listen = null;
        String nameId = null;
        String name = null;
        String identity = null;
        List<Integer> deleteSampleList = null;
        /**
         * delayMsExe defaults to 10 and page to -1; page is set only by its initialiser here,
         * never by the constructor.
         */
        int delayMsExe = 10;
        boolean whiteAble = false;
        boolean strangeAble = false;
        int page = -1;

        AiConfig.AI_CMD cmd = AiConfig.AI_CMD.no;

        /**
         * Resets the same defaults the field initialisers already gave, except page, which keeps
         * its initialiser value of -1.
         */
        public Builder() {
            this.isSurport = false;
            this.uid = null;
            this.pwd = null;
            this.audioName = null;
            this.pathImage = null;
            this.pathImageSample = null;
            this.listen = null;
            this.nameId = null;
            this.name = null;
            this.identity = null;
            this.deleteSampleList = null;
            this.delayMsExe = 10;
            this.whiteAble = false;
            this.strangeAble = false;
            this.cmd = AiConfig.AI_CMD.no;
        }

        public Builder setSurport(boolean isSurport) {
            this.isSurport = isSurport;
            return this;
        }

        public boolean getSurport() {
            return this.isSurport;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public String getUid() {
            return this.uid;
        }

        public Builder setPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }

        public String getPwd() {
            return this.pwd;
        }

        public Builder setAudioName(String audioName) {
            this.audioName = audioName;
            return this;
        }

        public String getAudioName() {
            return this.audioName;
        }

        public Builder setPathImage(String pathImage) {
            this.pathImage = pathImage;
            return this;
        }

        public String getPathImage() {
            return this.pathImage;
        }

        public Builder setPathImageSample(String pathImageSample) {
            this.pathImageSample = pathImageSample;
            return this;
        }

        public String getPathImageSample() {
            return this.pathImageSample;
        }

        public Builder setListen(AiDealNotify listen) {
            this.listen = listen;
            return this;
        }

        public AiDealNotify getListen() {
            return this.listen;
        }

        public Builder setNameId(String nameId) {
            this.nameId = nameId;
            return this;
        }

        public String getNameId() {
            return this.nameId;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public Builder setIdentity(String identity) {
            this.identity = identity;
            return this;
        }

        public String getIdentity() {
            return this.identity;
        }

        /**
         * Stores the caller's list by reference; the copy is made only when build() runs, so
         * changes made before build() are included.
         */
        public Builder setDeleteSampleList(List<Integer> list) {
            this.deleteSampleList = list;
            return this;
        }

        public List<Integer> getDeleteSampleList() {
            return this.deleteSampleList;
        }

        public Builder setDelayMsExe(int delayMsExe) {
            this.delayMsExe = delayMsExe;
            return this;
        }

        public int getDelayMsExe() {
            return this.delayMsExe;
        }

        public Builder setWhiteAble(boolean whiteAble) {
            this.whiteAble = whiteAble;
            return this;
        }

        public boolean getWhiteAble() {
            return this.whiteAble;
        }

        public Builder setStrangeAble(boolean strangeAble) {
            this.strangeAble = strangeAble;
            return this;
        }

        public boolean getStrangeAble() {
            return this.strangeAble;
        }

        public Builder setCmd(AiConfig.AI_CMD cmd) {
            this.cmd = cmd;
            return this;
        }

        public AiConfig.AI_CMD getCmd() {
            return this.cmd;
        }

        public Builder setPage(int page) {
            this.page = page;
            return this;
        }

        public int getPage() {
            return this.page;
        }

        /**
         * Each call returns a new request from the builder's current values, so calling it twice
         * yields two independent requests.
         */
        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
