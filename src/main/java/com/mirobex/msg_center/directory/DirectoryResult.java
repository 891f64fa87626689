package com.mirobex.msg_center.directory;

/** The summary answer of one month: the month and its JSON (uid to day to message count), "" when none. */
public class DirectoryResult {
    private final String date;
    private final String json;

    public DirectoryResult(String date, String json) {
        this.date = date;
        this.json = json;
    }

    public String getDate() {
        return date;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "DirectoryResult{date=" + date + ", json=" + json + "}";
    }
}
