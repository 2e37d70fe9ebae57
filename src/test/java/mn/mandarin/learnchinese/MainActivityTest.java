/*
 * Drives the launcher and PhraseActivity under Robolectric with a shadow media player. It checks
 * the category order and menu, the extras and ad count for each opened category, the
 * one-open-group rule of the phrase list, and tap-to-play and play-all with the player's
 * lifecycle. Taps go through performItemClick at flat list positions. Time moves on the main
 * looper, so clips finish when the shadow player says so, not through real audio.
 */
package mn.mandarin.learnchinese;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, the category phrase screen with its playback, and the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;
    private ListView lvCategory;

    @Before
    public void setUp() {
        // Every source reports a clip of 500 ms with no preparation delay, so idling the looper
        // for 500 ms ends the current clip.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        lvCategory = main.findViewById(R.id.lvCategory);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the category at this row of the launcher screen, as a tap does. */
    private PhraseActivity openCategory(int position) {
        // The launcher only sends an intent; it is taken from the shadow and used to build
        // PhraseActivity by hand with the same extras.
        lvCategory.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<PhraseActivity> controller = Robolectric.buildActivity(PhraseActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * The group is expanded first because a child has a flat position only while its group is
     * open.
     */
    private static void tapChild(ExpandableListView lvExp, int group) {
        lvExp.expandGroup(group);
        lvExp.performItemClick(null, lvExp.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)), 0);
    }

    private static MediaPlayer player() {
        // The application holds the current player and it becomes null once playback stops, as the
        // case with no clip shows.
        return ChineseApplication.getInstance().mediaPlayer;
    }

    @Test
    public void startInstallsDatabaseListsCategoriesByWeightAndMenuOpensFavoritesAndSearch() {
        // The order follows the category weight, not the id; Travel has id 3 in DBHelperTest.
        assertEquals(3, lvCategory.getCount());
        assertEquals("Greetings", lvCategory.getItemAtPosition(0));
        assertEquals("Travel", lvCategory.getItemAtPosition(1));
        assertEquals("Food", lvCategory.getItemAtPosition(2));
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_search);
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingCategoryListsItsPhrasesAndEveryThirdShowsAnAd() {
        PhraseActivity travel = openCategory(1);
        assertEquals("Travel", travel.getTitle());
        ExpandableListView lvExp = travel.findViewById(R.id.lvExp);
        assertEquals(3, lvExp.getExpandableListAdapter().getGroupCount());
        assertEquals("Where is the toilet?", travel.phrases.get(0).getTranslation());
        // The counter belongs to the application and grows once per opened category, so only the
        // third open makes isAdsShowNow true.
        assertFalse(ChineseApplication.getInstance().isAdsShowNow());
        openCategory(0);
        assertFalse(ChineseApplication.getInstance().isAdsShowNow());
        openCategory(2);
        assertTrue(ChineseApplication.getInstance().isAdsShowNow());
    }

    @Test
    public void tappingGroupOnlyExpandsItAndKeepsOneGroupOpen() {
        ExpandableListView lvExp = openCategory(0).findViewById(R.id.lvExp);
        lvExp.performItemClick(null, 0, 0);
        // A second tap on an open group leaves it open.
        lvExp.performItemClick(null, 0, 0);
        assertTrue(lvExp.isGroupExpanded(0));
        // Opening group 3 collapses group 0, so only one group is open at a time.
        lvExp.performItemClick(null, lvExp.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(3)), 0);
        assertTrue(lvExp.isGroupExpanded(3));
        assertFalse(lvExp.isGroupExpanded(0));
    }

    @Test
    public void tappingChildPlaysItsClipAndSkipsPhraseWithoutClip() {
        ExpandableListView lvExp = openCategory(1).findViewById(R.id.lvExp);
        tapChild(lvExp, 0);
        MediaPlayer player = player();
        assertEquals(R.raw.ce_suo_zai_nar, shadowOf(player).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The third Travel phrase has no clip, so the player is released and cleared instead of
        // started.
        tapChild(lvExp, 2);
        assertNull(player());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void playAllMovesOnWhenClipEndsWrapsAndStopsWhenTappedAgain() {
        PhraseActivity travel = openCategory(1);
        ExpandableListView lvExp = travel.findViewById(R.id.lvExp);
        TextView playStatus = travel.findViewById(R.id.playStatus);
        travel.findViewById(R.id.btnPlayAll).performClick();
        assertEquals("Pause", playStatus.getText().toString());
        MediaPlayer first = player();
        assertEquals(R.raw.ce_suo_zai_nar, shadowOf(first).getSourceResId());
        // After 500 ms the first clip ends, and its completion starts the next phrase's clip and
        // expands that group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.raw.duo_shao_qian, shadowOf(player()).getSourceResId());
        // Each clip's player is released when the next one starts.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(lvExp.isGroupExpanded(1));
        assertFalse(lvExp.isGroupExpanded(0));
        // The third phrase has no clip, so play all skips it and wraps to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(R.raw.ce_suo_zai_nar, shadowOf(player()).getSourceResId());
        // After the skipped third phrase the index wraps back to 0.
        assertEquals(0, travel.currentIdx);
        MediaPlayer last = player();
        // A second tap stops play all, resets the label and releases the current player.
        travel.findViewById(R.id.btnPlayAll).performClick();
        assertFalse(travel.isPlayAll);
        assertEquals("Play all", playStatus.getText().toString());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(last).getState());
    }
}
