package vstc.eye4zx.bean.results;

/** A where clause of the message table and its values. */
public class SelectCondition {
    private final String where;
    private final String[] args;

    public SelectCondition(String where, String[] args) {
        this.where = where;
        this.args = args;
    }
}
