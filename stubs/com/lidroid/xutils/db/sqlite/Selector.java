// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.Selector (not served by any registry):
// which rows of an entity's table DbUtils.findAll/findFirst read, with their order.
package com.lidroid.xutils.db.sqlite;

/**
 * Collects AND-joined conditions and an ORDER BY text for one entity class.
 */
public class Selector {
    final Class<?> entityType;
    final WhereBuilder where = new WhereBuilder();
    String orderBy;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /**
     * Here where adds to the earlier terms just as and does; in xUtils 2 it replaces them.
     */
    public Selector where(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector and(WhereBuilder builder) {
        where.and(builder);
        return this;
    }

    public Selector orderBy(String column, boolean ascending) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + '"' + column + (ascending ? "\" ASC" : "\" DESC");
        return this;
    }

    public String getWhere() {
        return where.sql.length() == 0 ? null : where.sql.toString();
    }

    public String[] getWhereArgs() {
        return where.args.toArray(new String[0]);
    }

    public String getOrderBy() {
        return orderBy;
    }
}
