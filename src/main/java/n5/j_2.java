package n5;

import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;

import k5.c_2;

/** The SQLite store of events waiting for upload (datatransport's SQLiteEventStore). */
public abstract class j_2 {
    /** The open database. */
    public abstract SQLiteDatabase a();

    /** Records that count events of the log source were dropped for the reason. */
    public abstract void A(int count, c_2 reason, String logSource);

    /** The ids as an SQL list, e.g. "(1, 2)". */
    public static String K(Iterable ids) {
        // Example: ids 7 and 9 give "(7, 9)". An empty iterable gives "()".
        StringBuilder list = new StringBuilder("(");
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            // Each id is appended by its toString and unquoted, so ids must be numbers.
            list.append(it.next());
            if (it.hasNext()) {
                list.append(", ");
            }
        }
        return list.append(')').toString();
    }
}
