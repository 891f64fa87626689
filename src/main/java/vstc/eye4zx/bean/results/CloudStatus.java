package vstc.eye4zx.bean.results;

/** A camera's cloud storage plan (parsed by Gson): its type ("7..." a 7-day plan) and when it ends; "404" for none. */
public class CloudStatus {
    private String type;
    private String expirationTime;

    public CloudStatus(String type, String expirationTime) {
        this.type = type;
        this.expirationTime = expirationTime;
    }

    public String getType() {
        return type;
    }

    public String getExpirationTime() {
        return expirationTime;
    }
}
