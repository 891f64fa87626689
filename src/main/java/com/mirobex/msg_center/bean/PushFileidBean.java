package com.mirobex.msg_center.bean;

/** A file of an alarm on the cloud (push/fileid answer): its type ("image", "video") and address. */
public class PushFileidBean {
    private String file_Type;
    private String file_name;

    public String getFile_Type() {
        return file_Type;
    }

    public String getFile_name() {
        return file_name;
    }
}
