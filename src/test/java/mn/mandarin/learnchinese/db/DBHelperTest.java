/*
 * Checks DBHelper against the bundled database. It covers the version-based install when the
 * helper is opened with true, the category order and phrase columns, and search across all three
 * text columns. reopen closes any earlier helper first, so each open runs its start-up again, and
 * tearDown closes the last one.
 */
package mn.mandarin.learnchinese.db;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mn.mandarin.learnchinese.model.Category;
import mn.mandarin.learnchinese.model.Phrase;
import mn.mandarin.learnchinese.utils.Utils;

import static org.junit.Assert.assertEquals;

/**
 * The install of the phrase database and the queries that every screen rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private DBHelper dbHelper;

    @After
    public void tearDown() {
        dbHelper.close();
    }

    private DBHelper reopen(boolean isChecker) {
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = new DBHelper(context, isChecker);
        return dbHelper;
    }

    private static List<String> translations(ArrayList<Phrase> phrases) {
        List<String> out = new ArrayList<>();
        for (Phrase phrase : phrases) {
            out.add(phrase.getTranslation());
        }
        return out;
    }

    @Test
    public void installCopiesOnFirstStartKeepsFavoritesAtVersionOneAndCopiesAgainOtherwise() {
        // Opening with true installs the database and stores version 1. A favorite made now shows
        // whether a later open copied the file again.
        reopen(true).updateFavorite(2, 1);
        assertEquals(1, Utils.getDBVersion(context));
        // At version 1 the reopen keeps the file, so the favorite survives.
        assertEquals(1, reopen(true).getFavorite().size());
        // A stored version other than 1 makes the next checking open copy the file afresh, which
        // drops the favorite and writes 1 back.
        Utils.saveDBVersion(context, 2);
        assertEquals(0, reopen(true).getFavorite().size());
        assertEquals(1, Utils.getDBVersion(context));
    }

    @Test
    public void categoriesComeByWeightAndPhrasesByCategory() {
        ArrayList<Category> categories = reopen(true).getCategories();
        assertEquals("Greetings", categories.get(0).getName());
        assertEquals("Travel", categories.get(1).getName());
        assertEquals("Food", categories.get(2).getName());
        // Ids are not positions: the second category by weight has id 3, and getPhrases takes that
        // id.
        assertEquals(3, categories.get(1).getId());
        Phrase phrase = dbHelper.getPhrases(3).get(2);
        assertEquals("Train station", phrase.getTranslation());
        assertEquals("huǒchē zhàn", phrase.getTranscription());
        assertEquals("火车站", phrase.getPhrase());
        assertEquals("huo_che_zhan.ogg", phrase.getVoice());
        assertEquals(3, dbHelper.getPhrases(3).size());
    }

    @Test
    public void searchMatchesEachColumnAndEmptyKeywordsListFirstPhrases() {
        reopen(true);
        assertEquals(translations(dbHelper.search("hungry")), Arrays.asList("I am hungry"));
        assertEquals(translations(dbHelper.search("zàijiàn")), Arrays.asList("Goodbye"));
        assertEquals(translations(dbHelper.search("火车")), Arrays.asList("Train station"));
        // A null or empty keyword lists phrases from the start; null gives 12 of them.
        assertEquals(12, dbHelper.search(null).size());
        assertEquals("Hello", dbHelper.search("").get(0).getTranslation());
    }
}
