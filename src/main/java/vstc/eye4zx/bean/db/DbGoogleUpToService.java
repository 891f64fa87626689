package vstc.eye4zx.bean.db;

/** A paid order whose report to the server is still to be sent: its order id and request params (XdbUtils table). */
public class DbGoogleUpToService {
    private int id;
    private String orderId;
    private String params;

    public String getOrderId() {
        return orderId;
    }

    public String getParams() {
        return params;
    }
}
