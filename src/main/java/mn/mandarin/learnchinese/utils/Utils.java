package mn.mandarin.learnchinese.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mn.mandarin.learnchinese.R;
import mn.mandarin.learnchinese.component.QustomDialogBuilder;
import mn.mandarin.learnchinese.model.Phrase;

public class Utils {

    /**
     * Log tag shared across the app.
     */
    public static String TAG = "LearnChinese";

    /**
     * <p>
     * Stores the SQLite database version in shared preferences.
     *
     * @param context context
     * @param dbVersion new db version
     */
    public static void saveDBVersion(Context context, int dbVersion) {
        SharedPreferences saved_values = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = saved_values.edit();
        editor.putInt("dbVersion", dbVersion);
        // commit writes synchronously, so the version is stored before CopyDB returns.
        editor.commit();
    }

    /**
     * Gets the saved DB version.
     *
     * @param context context
     * @return version of database, 0 if none was saved
     */
    public static int getDBVersion(Context context) {
        SharedPreferences saved_values = PreferenceManager.getDefaultSharedPreferences(context);
        // A default of 0 never equals 1, so DBHelper copies the database when no version was
        // recorded.
        return saved_values.getInt("dbVersion", 0);
    }

    public static void showCopyDialog(Context context, Phrase phrase) {
        QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(context);
        qustomDialogBuilder.setTitle(context.getString(R.string.change_copy_text)).setTitleColor("#E53935").setDividerColor("#E53935");
        qustomDialogBuilder.setListItems(phrase);
        qustomDialogBuilder.show();
    }
}
