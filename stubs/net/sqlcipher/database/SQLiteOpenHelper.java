/*
 * Opens the named database file once, runs onCreate or onUpgrade by the stored version, and keeps
 * it until close; the factory argument is ignored.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.SQLException;

import java.io.File;

/**
 * Stand-in for net.sqlcipher's SQLiteOpenHelper: opens context.getDatabasePath(name) through
 * SQLiteDatabase with the passphrase as its key, keeps it open until close, and calls onCreate or
 * onUpgrade as the stored version requires.
 */
public abstract class SQLiteOpenHelper {
    private final Context context;
    private final String name;
    private final int version;
    private SQLiteDatabase database;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public synchronized SQLiteDatabase getWritableDatabase(String password) {
        if (database == null) {
            File file = context.getDatabasePath(name);
            file.getParentFile().mkdirs();
            SQLiteDatabase db = new SQLiteDatabase(file.getPath(), password);
            try {
                int oldVersion = db.getVersion();
                if (oldVersion == 0) {
                    onCreate(db);
                } else if (oldVersion < version) {
                    onUpgrade(db, oldVersion, version);
                }
                if (oldVersion != version) {
                    db.setVersion(version);
                }
            } catch (java.sql.SQLException e) {
                db.close();
                throw new SQLException(e.getMessage(), e);
            }
            database = db;
        }
        return database;
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
