package vstc.eye4zx.bean.results;

import java.util.List;

/** The cloud storage plans on offer for a camera. */
public class D004Info {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }
}
