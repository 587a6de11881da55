package app.db;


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
    void bindTo(StatementBinder statement);
}
