/*
 * Base screen for a playable phrase list: subclasses set their layout, call initUI and initEvents,
 * then fill phrases. Each phrase is one group of an ExpandableListView, and tapping a child plays
 * its voice. Play-all plays the phrase at currentIdx; after each clip ChineseApplication calls
 * nextAudio, which advances with wrap-around until play-all is switched off. The activity
 * registers with ChineseApplication in initUI and unregisters in onDestroy.
 */
package mn.mandarin.learnchinese;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mn.mandarin.learnchinese.adapter.PhraseExpandableListAdapter;
import mn.mandarin.learnchinese.db.DBHelper;
import mn.mandarin.learnchinese.model.Phrase;
import mn.mandarin.learnchinese.utils.Utils;

public class PlayerActivity extends AppCompatActivity {
    protected ArrayList<Phrase> phrases;
    protected PhraseExpandableListAdapter expandableListAdapter;
    protected DBHelper dbHelper;
    protected RelativeLayout rlPlayStatus;
    protected ImageButton btnPlayAll;
    protected ExpandableListView lvExp;
    protected TextView playStatus;
    /**
     * currentIdx is the phrase being shown or played; lastExpandedPosition is -1 until a group has
     * been expanded.
     */
    protected int currentIdx = 0, lastExpandedPosition = -1;
    /**
     * Read and written by ChineseApplication; setPlayerActivity resets it to false on
     * registration.
     */
    public boolean isPlayAll = false;

    protected void initUI(String title) {
        setTitle(title);
        rlPlayStatus = findViewById(R.id.rlPlayStatus);
        lvExp = findViewById(R.id.lvExp);
        lvExp.setEmptyView(findViewById(R.id.lvEmpty));
        playStatus = findViewById(R.id.playStatus);
        btnPlayAll = findViewById(R.id.btnPlayAll);
        // Handed to the adapter once; subclasses refill this same object instead of assigning a
        // new list.
        phrases = new ArrayList<>();
        dbHelper = new DBHelper(this, false);
        expandableListAdapter = new PhraseExpandableListAdapter(this, phrases, dbHelper);
        lvExp.setAdapter(expandableListAdapter);
        ChineseApplication.getInstance().setPlayerActivity(this);
    }

    protected void initEvents() {
        btnPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button toggles: in play-all mode it stops, otherwise it starts playing
                // from currentIdx.
                if (ChineseApplication.getInstance().getPlayAllMode()) {//Stop
                    ChineseApplication.getInstance().resetPlayAll();
                } else {//Play all
                    playAll();
                }
            }
        });

        lvExp.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previous group keeps a single phrase open.
                if (lastExpandedPosition != -1
                        && groupPosition != lastExpandedPosition) {
                    lvExp.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;
            }
        });
        lvExp.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true below consumes the click, so the list never toggles the group
                // itself; a tap always expands it and stops any audio.
                if (ChineseApplication.getInstance().getPlayAllMode()) {//Stop
                    ChineseApplication.getInstance().resetPlayAll();
                }
                ChineseApplication.getInstance().stopAudio();
                currentIdx = groupPosition;
                showCurrentRow();
                return true;
            }
        });
        lvExp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // Any running play-all is stopped before the tapped phrase plays on its own.
                ChineseApplication.getInstance().resetPlayAll();
                ChineseApplication.getInstance().playAudio(phrases.get(groupPosition).getVoice());
                return false;
            }
        });
        lvExp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                try {
                    // Converts the flat row position to a packed one so the phrase is found even
                    // when a child row was pressed.
                    long packedPosition = lvExp.getExpandableListPosition(position);
                    int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                    Utils.showCopyDialog(PlayerActivity.this, phrases.get(groupPosition));
                } catch (Exception e) {
                }
                return false;
            }
        });
    }

    protected void showCurrentRow() {
        lvExp.expandGroup(currentIdx);
    }

    protected void playAll() {
        ChineseApplication.getInstance().setPlayAllMode(true);
        btnPlayAll.setImageResource(R.mipmap.pause);
        playStatus.setText(getString(R.string.pause));
        indexedPlay();
    }

    protected void indexedPlay() {
        // Requires currentIdx to be a valid index into phrases; expanding also collapses the
        // previous group through the expand listener.
        showCurrentRow();
        lvExp.setSelection(currentIdx);
        ChineseApplication.getInstance().playAudio(phrases.get(currentIdx).getVoice());
    }

    protected void setNextIndex() {
        // Wraps to the start: with 5 phrases, index 4 becomes 5, which is reset to 0.
        currentIdx++;
        if (currentIdx == phrases.size()) {
            currentIdx = 0;
        }
    }

    public void nextAudio() {
        setNextIndex();
        indexedPlay();
    }

    @Override
    public void onDestroy() {
        // Audio is stopped and the application's reference dropped before teardown, so the
        // completion callback no longer reaches this activity.
        ChineseApplication.getInstance().stopAudio();
        ChineseApplication.getInstance().clearPlayerActivity();
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
