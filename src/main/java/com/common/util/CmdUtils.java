/*
 * Builds the query string for a trans_cmd_string.cgi request. The constructor writes the prefix
 * plus cmd and command, put() adds more pairs, and toString() logs the text and returns it.
 */
package com.common.util;

/**
 * CMD命令辅助类
 */

public class CmdUtils {
    private String did;

    private StringBuffer sb = new StringBuffer();

    public CmdUtils(String did, Object cmd, Object command) {
        this.did = did;
        sb.append("trans_cmd_string.cgi?");
        sb.append("&cmd=" + cmd);
        sb.append("&command=" + command);
    }

    /**
     * Returns this so that calls chain. For example, new CmdUtils(d, 1, 2).put("a", 3) yields
     * trans_cmd_string.cgi?&cmd=1&command=2&a=3.
     */
    public CmdUtils put(Object key, Object value) {
        sb.append("&" + key + "=" + value);
        return this;
    }



    @Override
    public String toString() {
        LogUtils.i("CMD--"+sb.toString());
        return sb.toString();
    }
}
