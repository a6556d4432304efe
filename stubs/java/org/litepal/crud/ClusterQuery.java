/*
 * Replacement for LitePal's chained query (LitePal is served by no registry), started by
 * DataSupport.select/where/order: selected columns, a where clause with ? marks and its values,
 * and an order, read back as models of the given class (in id order when no order is given).
 */
package org.litepal.crud;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    String[] columns;
    private String[] conditions = new String[0];
    private String orderBy;

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columns == null) {
            sql.append('*');
        } else {
            sql.append("id");
            for (String column : columns) {
                sql.append(", ").append(DataSupport.quote(column));
            }
        }
        sql.append(" FROM ").append(DataSupport.quote(modelClass.getSimpleName()));
        if (conditions.length > 0) {
            sql.append(" WHERE ").append(DataSupport.quoteColumns(modelClass, conditions[0]));
        }
        sql.append(" ORDER BY ").append(orderBy == null ? "id" : DataSupport.quoteColumns(modelClass, orderBy));
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        List<T> models = new ArrayList<>();
        Cursor cursor = DataSupport.db(modelClass).rawQuery(sql.toString(), args);
        try {
            while (cursor.moveToNext()) {
                models.add(DataSupport.read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
