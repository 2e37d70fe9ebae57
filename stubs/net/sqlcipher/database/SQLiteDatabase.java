/*
 * Runs the database calls through sqlite-jdbc on the JVM. rawQuery copies every row into a
 * MatrixCursor before returning it, and update builds its SQL from the values' keys.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for net.sqlcipher's SQLiteDatabase, whose native library can't load on a JVM. It
 * hands on to the sqlite-jdbc driver, which opens SQLCipher 3 files with their key.
 */
public class SQLiteDatabase {

    public interface CursorFactory {
    }

    private final Connection connection;

    SQLiteDatabase(String path, String password) {
        try {
            connection = DriverManager.getConnection("jdbc:sqlite:file:" + path
                    + "?cipher=sqlcipher&legacy=3&key=" + password);
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    /**
     * Registers the JDBC driver with the class loader that runs the app.
     */
    public static void loadLibs(Context context) {
        // The context is ignored, and only the JDBC driver class is loaded, whereas the library
        // loads its native SQLCipher libraries here.
        try {
            Class.forName("org.sqlite.JDBC");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try (PreparedStatement statement = prepare(sql, selectionArgs);
             ResultSet rows = statement.executeQuery()) {
            ResultSetMetaData meta = rows.getMetaData();
            String[] columns = new String[meta.getColumnCount()];
            for (int i = 0; i < columns.length; i++) {
                columns[i] = meta.getColumnLabel(i + 1);
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            while (rows.next()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++) {
                    row[i] = rows.getObject(i + 1);
                }
                cursor.addRow(row);
            }
            return cursor;
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        StringBuilder sql = new StringBuilder("UPDATE " + table + " SET ");
        List<Object> args = new ArrayList<>();
        for (String key : values.keySet()) {
            sql.append(args.isEmpty() ? "" : ", ").append(key).append(" = ?");
            args.add(values.get(key));
        }
        if (whereClause != null) {
            sql.append(" WHERE ").append(whereClause);
            if (whereArgs != null) {
                args.addAll(Arrays.asList(whereArgs));
            }
        }
        try (PreparedStatement statement = prepare(sql.toString(), args.toArray())) {
            return statement.executeUpdate();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    int getVersion() throws java.sql.SQLException {
        try (Statement statement = connection.createStatement();
             ResultSet rows = statement.executeQuery("PRAGMA user_version")) {
            rows.next();
            return rows.getInt(1);
        }
    }

    void setVersion(int version) throws java.sql.SQLException {
        try (Statement statement = connection.createStatement()) {
            // PRAGMA takes no bound parameters; version is an int.
            statement.execute("PRAGMA user_version = " + version);
        }
    }

    public void close() {
        try {
            connection.close();
        } catch (java.sql.SQLException e) {
            throw new SQLException(e.getMessage(), e);
        }
    }

    private PreparedStatement prepare(String sql, Object[] args) throws java.sql.SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; args != null && i < args.length; i++) {
            statement.setObject(i + 1, args[i]);
        }
        return statement;
    }
}
