package vstc.eye4zx.bean.results;

import java.io.Serializable;

/** A cloud storage plan: its mode (days a recording is kept, "7" or "30") and price. */
public class InfoBean implements Serializable {
    private String mode;
    private double price;

    public String getMode() {
        return mode;
    }

    public double getPrice() {
        return price;
    }
}
