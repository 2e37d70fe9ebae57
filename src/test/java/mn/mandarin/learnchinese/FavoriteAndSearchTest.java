/*
 * Runs the Favorites and Search screens under Robolectric against the database that the launcher
 * installs. It covers toggling the favorite heart, the empty Favorites state and its reload on
 * resume, the delete-all confirmation dialog, typing and clearing search text, and the long-press
 * copy dialog. Each test reads the screen's phrases list and cross-checks a separate DBHelper to
 * see what reached the database.
 */
package mn.mandarin.learnchinese;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import mn.mandarin.learnchinese.db.DBHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favorite heart, the Favorites and Search screens and the copy dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteAndSearchTest {
    private DBHelper dbHelper;

    @Before
    public void setUp() {
        // The launcher installs the database, as on the app's start.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The flag is false because the launcher has just installed the database; this helper
        // reads and changes favorites outside the screens.
        dbHelper = new DBHelper(ChineseApplication.getInstance(), false);
    }

    /**
     * Asks the adapter for a group view directly, so the heart can be clicked without laying out
     * the list. Each call builds a new view, so the second click fetches the row again.
     */
    private static View groupRow(ExpandableListView lvExp, int group) {
        return lvExp.getExpandableListAdapter().getGroupView(group, false, null, lvExp);
    }

    @Test
    public void heartTogglesFavoriteInListAndDatabase() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ExpandableListView lvExp = search.findViewById(R.id.lvExp);
        // Search with no keywords lists phrases from the start, and row 1 is "Thank you", which
        // becomes the only favorite.
        groupRow(lvExp, 1).findViewById(R.id.ivFavorite).performClick();
        assertEquals(1, search.phrases.get(1).getIsFavorite());
        assertEquals("Thank you", dbHelper.getFavorite().get(0).getTranslation());
        groupRow(lvExp, 1).findViewById(R.id.ivFavorite).performClick();
        assertEquals(0, search.phrases.get(1).getIsFavorite());
        assertEquals(0, dbHelper.getFavorite().size());
    }

    @Test
    public void favoritesHidePlayBarWhenEmptyAndReloadOnResume() {
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity favorites = controller.get();
        assertEquals(View.GONE, favorites.findViewById(R.id.rlPlayStatus).getVisibility());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.lvEmpty).getVisibility());
        // Phrase 5 is marked a favorite in the database only; the screen shows it after pause and
        // resume, which proves that Favorites reloads at that point.
        dbHelper.updateFavorite(5, 1);
        controller.pause().resume();
        assertEquals("How are you?", favorites.phrases.get(0).getTranslation());
        assertEquals(1, ((ExpandableListView) favorites.findViewById(R.id.lvExp)).getCount());
    }

    @Test
    public void deleteAllAsksInRedDialogAndClearsEveryFavorite() {
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Runs the main-looper tasks due within the next 100 ms before the menu is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadowOf(favorites).clickMenuItem(R.id.action_delete);
        // With no favorites, delete-all opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        dbHelper.updateFavorite(1, 1);
        dbHelper.updateFavorite(7, 1);
        // A fresh activity is built so that it loads the two favorites set just above.
        favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, favorites.phrases.size());
        shadowOf(favorites).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The custom title is the builder's LinearLayout, and child 0 is its TextView above the
        // divider.
        TextView title = (TextView) ((ViewGroup) shadowOf(dialog).getCustomTitleView()).getChildAt(0);
        assertEquals("Delete all", title.getText().toString());
        assertEquals(Color.parseColor("#E53935"), title.getCurrentTextColor());
        assertEquals("Delete all favorite phrases?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so that any work posted by the click has run before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, favorites.phrases.size());
        assertEquals(0, dbHelper.getFavorite().size());
    }

    @Test
    public void searchFindsTypedTextAndClearShowsFirstPhrasesAgain() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText etKeyWords = search.findViewById(R.id.etKeyWords);
        View btnClear = search.findViewById(R.id.btnClear);
        // setText triggers the screen's search at once; "please" matches two phrases.
        etKeyWords.setText("please");
        assertEquals(2, search.phrases.size());
        assertEquals("Water, please", search.phrases.get(0).getTranslation());
        assertEquals(View.VISIBLE, btnClear.getVisibility());
        btnClear.performClick();
        assertEquals("", etKeyWords.getText().toString());
        assertEquals(View.GONE, btnClear.getVisibility());
        // Clearing returns to the empty-keyword list, the same 12 phrases that search(null) gives
        // in DBHelperTest.
        assertEquals(12, search.phrases.size());
    }

    @Test
    public void longPressCopiesChosenLineToClipboard() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ExpandableListView lvExp = search.findViewById(R.id.lvExp);
        // Calls the listener directly at flat position 2; with every group collapsed that is group
        // 2, "Goodbye".
        lvExp.getOnItemLongClickListener().onItemLongClick(lvExp, null, 2, 2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 is the transcription, and clicking row 2 copies the Chinese text.
        assertEquals("zàijiàn", dialog.getListView().getItemAtPosition(1));
        shadowOf(dialog).clickOnItem(2);
        ClipboardManager clipboard = (ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("再见", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
