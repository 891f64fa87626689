/*
 * Serializable set of plain string fields; H5Utils.cgi reads its uid and pwd.
 */
package vstc.eye4zx.activity.h5;

import java.io.Serializable;

public class H5Info implements Serializable{
    public String url;
    public String pwd;
    public String signa;
    public String apiHost;
    public String uid;
    public String orderUrl;
    public String ccid;
    public String operator;
}
