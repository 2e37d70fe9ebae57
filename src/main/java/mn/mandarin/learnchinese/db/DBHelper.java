/*
 * Gives the app access to a SQLCipher-encrypted database of categories and phrases that ships as
 * an app asset. On construction it loads the SQLCipher native libraries and, when isChecker is
 * true, copies the asset into the databases folder if that folder is missing or the version saved
 * in preferences is not 1. CopyDB records 1 after a complete copy. Every query opens the database
 * through the package-private getWritableDatabase, which supplies a fixed passphrase, and
 * createList turns phrase rows into Phrase objects. onCreate and onUpgrade are empty, so schema
 * and data come only from the copied file.
 */
package mn.mandarin.learnchinese.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import mn.mandarin.learnchinese.model.Category;
import mn.mandarin.learnchinese.model.Phrase;
import mn.mandarin.learnchinese.utils.Utils;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private Context context;
    /**
     * When false, openDatabase does no copying, so the database file must already be in place.
     */
    private boolean isChecker = false;

    public DBHelper(Context context, boolean isChecker) {
        // Version 1 matches the value CopyDB saves; the empty callbacks mean no schema is built
        // here.
        super(context, "LearnChinese", null, 1);
        this.context = context;
        this.isChecker = isChecker;
        // Native libraries must be loaded before any SQLCipher database is opened, which is why
        // this precedes openDatabase.
        SQLiteDatabase.loadLibs(context.getApplicationContext());
        openDatabase();
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categoryList = new ArrayList<Category>();
        // Columns are read by position (0 id, 1 name, 2 thumbnail), so the category table's column
        // order must match.
        String selectQuery = "select * from category ORDER BY weight ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty result, which yields an empty list.
        if (cursor.moveToFirst()) {
            do {
                Category category = new Category();
                category.setId(cursor.getInt(0));
                category.setName(cursor.getString(1));
                category.setThumbnail(cursor.getString(2));
                categoryList.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categoryList;
    }

    public ArrayList<Phrase> getPhrases(int category) {
        // Rows come back in _id order; an unknown category gives an empty list.
        String selectQuery = "select * from phrase where category_id = " + category + " ORDER BY _id ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        return createList(cursor);
    }

    public ArrayList<Phrase> getFavorite() {
        String selectQuery = "select * from phrase where favorite = 1 ORDER BY _id ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        return createList(cursor);
    }

    public ArrayList<Phrase> search(String keywords) {
        // With null or empty keywords, the first 50 phrases by _id are returned; a keyword search
        // has no limit.
        String selectQuery = "select * from phrase ORDER BY _id LIMIT 50";
        String[] selectionArgs = null;
        if (keywords != null && !keywords.equals("")) {
            selectQuery = "select * from phrase " +
                    " where translation like ? " +
                    " or transcription like ? " +
                    " or phrase like ? " +
                    " ORDER BY _id";
            // Keywords become a substring pattern, e.g. "tea" becomes "%tea%". The same pattern
            // fills all three placeholders for translation, transcription and phrase.
            String pattern = "%" + keywords + "%";
            selectionArgs = new String[]{pattern, pattern, pattern};
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
        return createList(cursor);
    }

    private ArrayList<Phrase> createList(Cursor cursor) {
        ArrayList<Phrase> phraseList = new ArrayList<Phrase>();
        // Fixed positions assume the column order _id, category_id, translation, transcription,
        // phrase, favorite, voice. The cursor is closed here, so callers need not close it.
        if (cursor.moveToFirst()) {
            do {
                Phrase phrase = new Phrase();
                phrase.setId(cursor.getInt(0));
                phrase.setCategoryId(cursor.getInt(1));
                phrase.setTranslation(cursor.getString(2));
                phrase.setTranscription(cursor.getString(3));
                phrase.setPhrase(cursor.getString(4));
                phrase.setIsFavorite(cursor.getInt(5));
                phrase.setVoice(cursor.getString(6));
                phraseList.add(phrase);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return phraseList;
    }

    public void updateFavorite(int id, int val) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("favorite", val);
        // Only the row whose _id equals id changes; an unknown id updates nothing.
        database.update("phrase", cv, "_id=" + id, null);
    }

    public void deleteAllFavorite() {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("favorite", 0);
        // A null where clause updates every row, clearing all favorites.
        database.update("phrase", cv, null, null);
    }

    public void openDatabase() {
        if (isChecker) {
            try {
                // destPath is the databases directory, and the existence check below is on that
                // directory, not on the database file.
                String destPath = context.getDatabasePath("LearnChinese").getParent();
                File f = new File(destPath);
                // When the folder is missing, it is created and the bundled asset is copied into
                // it.
                if (!f.exists()) {
                    f.mkdirs();
                    f.createNewFile();
                    InputStream is = context.getAssets().open("LearnChinese");
                    OutputStream os = new FileOutputStream(destPath + "/LearnChinese");
                    CopyDB(is, os);
                } else {
                    // When the folder exists, the asset is copied again whenever the saved version
                    // is not 1 (for example 0 when none was saved), which overwrites the existing
                    // file and its favorite flags.
                    if (1 != Utils.getDBVersion(context)) {
                        InputStream is = context.getAssets().open("LearnChinese");
                        OutputStream os = new FileOutputStream(destPath + "/LearnChinese");
                        CopyDB(is, os);
                    }
                }
            } catch (FileNotFoundException e) {
                // Copy failures are only logged; the constructor still finishes, and queries run
                // against whatever file is present.
                Log.e(Utils.TAG, e.toString());
            } catch (IOException e) {
                Log.e(Utils.TAG, e.toString());
            }
        }
    }

    public void CopyDB(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; each pass writes only the bytes
        // actually read.
        while ((length = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
        }
        inputStream.close();
        outputStream.flush();
        outputStream.close();
        // The version is saved only after a copy finishes without an exception. An interrupted
        // copy leaves a non-1 version behind, so the next construction copies again, because the
        // folder now exists.
        Utils.saveDBVersion(context, 1);
    }

    SQLiteDatabase getWritableDatabase() {
        // Supplies the SQLCipher passphrase on every open, and every query here goes through this
        // method.
        return super.getWritableDatabase("LearnChinese");
    }
}
