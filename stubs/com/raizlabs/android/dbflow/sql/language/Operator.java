// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), written for this project: only what its code uses.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * column = value, with the value bound as a parameter.
 */
public class Operator implements SQLOperator {
    private final NameAlias nameAlias;
    private final Object value;

    public Operator(NameAlias nameAlias, Object value) {
        this.nameAlias = nameAlias;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(nameAlias.getQuery()).append("=?");
        args.add(value.toString());
    }
}
