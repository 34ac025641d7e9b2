// Stand-in for B4A's SQL library (anywheresoftware.b4a.sql.SQL), written from this app's callers.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

/** An SQLite database file, opened with android.database.sqlite. */
public class SQL {
    private SQLiteDatabase db;

    /**
     * Unlike B4A's SQL, this stub has no BeginTransaction, TransactionSuccessful, EndTransaction
     * or ExecQuerySingleResult, so each statement runs on its own.
     */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).toString(), null,
                createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
    }

    public boolean IsInitialized() {
        return db != null && db.isOpen();
    }

    public void ExecNonQuery(String statement) {
        db.execSQL(statement);
    }

    /** Binds args (Strings, numbers, byte arrays or null) to the statement's '?' in order. */
    public void ExecNonQuery2(String statement, List args) {
        db.execSQL(statement, args.getObject().toArray());
    }

    public CursorWrapper ExecQuery(String query) {
        return ExecQuery2(query, null);
    }

    public CursorWrapper ExecQuery2(String query, String[] args) {
        CursorWrapper c = new CursorWrapper();
        c.setObject(db.rawQuery(query, args));
        return c;
    }

    public void Close() {
        if (db != null)
            db.close();
        db = null;
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public int getRowCount() {
            return getObject().getCount();
        }

        public int getColumnCount() {
            return getObject().getColumnCount();
        }

        public String GetColumnName(int index) {
            return getObject().getColumnName(index);
        }

        public void setPosition(int row) {
            if (!getObject().moveToPosition(row))
                throw new IndexOutOfBoundsException("Row " + row + " of " + getRowCount());
        }

        public String GetString(String column) {
            return getObject().getString(getObject().getColumnIndexOrThrow(column));
        }

        public String GetString2(int index) {
            return getObject().getString(index);
        }

        /**
         * Unlike B4A's cursor, this stub reads columns only as strings or doubles, with no GetInt,
         * GetLong or GetBlob.
         */
        public double GetDouble(String column) {
            return getObject().getDouble(getObject().getColumnIndexOrThrow(column));
        }

        public void Close() {
            getObject().close();
        }
    }
}
