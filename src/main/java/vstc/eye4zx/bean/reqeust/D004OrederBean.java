/*
 * The seven strings are set once in the constructor and have no getters, so they leave the object
 * only through reflection-based serialisation; renaming a field changes the request.
 */
package vstc.eye4zx.bean.reqeust;

/**
 * Body of the request that places a cloud storage (D004) order.
 */
public class D004OrederBean {
    private String cid;
    private String type;
    private String pcycle;
    private String price;
    private String pname;
    private String pintro;
    private String plan;

    public D004OrederBean(String cid, String type, String pcycle, String price, String pname, String pintro, String plan) {
        this.cid = cid;
        this.type = type;
        this.pcycle = pcycle;
        this.price = price;
        this.pname = pname;
        this.pintro = pintro;
        this.plan = plan;
    }
}
