package app.db;

import app.query.QueryProgram;

public interface SqlQuery {

    /**
     * @return sql query itself
     */
    String getSql();

    /**
     * Bind arguments to the query statement.
     *
     * @param statement statement
     */
    void bindTo(QueryProgram statement);
}
