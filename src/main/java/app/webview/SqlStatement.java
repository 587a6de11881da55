package app.webview;

/** A SQL query with its bound arguments (a null argument binds SQL NULL). */
public final class SqlStatement {
    public final String sql;
    public final String[] args;

    private SqlStatement(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static SqlStatement acquire(int argCount, String sql) {
        return new SqlStatement(sql, argCount);
    }

    public void bindNull(int index) {
        // Indexes are 1-based like SQLite's bind calls; 0 or anything above argCount throws
        // ArrayIndexOutOfBoundsException.
        args[index - 1] = null;
    }

    public void bindString(int index, String value) {
        args[index - 1] = value;
    }

    public void release() {
        // Clears every argument to null; the array keeps its length for binding again.
        java.util.Arrays.fill(args, null);
    }
}
