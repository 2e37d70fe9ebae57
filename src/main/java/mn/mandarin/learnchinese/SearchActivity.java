/*
 * Searches phrases as the user types and shows matches in an expandable list with the same
 * one-open-group, tap-to-play and long-press copy behavior as PlayerActivity, but without
 * play-all. updateList is the single refresh path: it stops audio, replaces the contents of
 * phrases with dbHelper.search results, notifies the adapter and scrolls back to the top. It runs
 * on each non-empty text change, on the clear button and on every resume, the last two with null
 * keywords.
 */
package mn.mandarin.learnchinese;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import mn.mandarin.learnchinese.adapter.PhraseExpandableListAdapter;
import mn.mandarin.learnchinese.db.DBHelper;
import mn.mandarin.learnchinese.model.Phrase;
import mn.mandarin.learnchinese.utils.Utils;

public class SearchActivity extends AppCompatActivity {
    protected ArrayList<Phrase> phrases;
    protected PhraseExpandableListAdapter expandableListAdapter;
    private ExpandableListView lvExp;
    protected DBHelper dbHelper;
    /**
     * currentIdx only records the last tapped group; lastExpandedPosition is -1 until a group has
     * been expanded.
     */
    protected int currentIdx = 0, lastExpandedPosition = -1;
    private EditText etKeyWords;
    private ImageButton btnClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setTitle(R.string.title_search);
        etKeyWords = findViewById(R.id.etKeyWords);
        btnClear = findViewById(R.id.btnClear);
        lvExp = findViewById(R.id.lvExp);
        lvExp.setEmptyView(findViewById(R.id.lvEmpty));
        phrases = new ArrayList<>();
        dbHelper = new DBHelper(this, false);
        expandableListAdapter = new PhraseExpandableListAdapter(this, phrases, dbHelper);
        lvExp.setAdapter(expandableListAdapter);

        etKeyWords.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit that leaves text in the box re-queries with the full text; an edit
                // that empties it only hides the clear button and leaves the current results
                // shown.
                if (etKeyWords.getText() != null && etKeyWords.getText().toString() != null && etKeyWords.getText().toString().length() > 0) {
                    updateList(etKeyWords.getText().toString());
                    btnClear.setVisibility(View.VISIBLE);
                } else {
                    btnClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which already hides the button; the list
                // is then reloaded with null keywords.
                etKeyWords.setText("");
                btnClear.setVisibility(View.GONE);
                updateList(null);
            }
        });

        lvExp.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one phrase expanded by collapsing the previously opened group.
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
                // Returning true consumes the click, so the group is only ever expanded here and
                // never toggled closed by the list.
                ChineseApplication.getInstance().stopAudio();
                currentIdx = groupPosition;
                lvExp.expandGroup(currentIdx);
                return true;
            }
        });
        lvExp.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // This screen never registers as the application's player activity, so unlike
                // PlayerActivity there is no play-all to reset before playing.
                ChineseApplication.getInstance().stopAudio();
                ChineseApplication.getInstance().playAudio(phrases.get(groupPosition).getVoice());
                return false;
            }
        });
        lvExp.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                try {
                    // Maps the flat row position to its group, so a long press on a phrase or on
                    // its expanded child opens the copy dialog for that phrase.
                    long packedPosition = lvExp.getExpandableListPosition(position);
                    int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                    Utils.showCopyDialog(SearchActivity.this, phrases.get(groupPosition));
                } catch (Exception e) {
                }
                return false;
            }
        });
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private void updateList(String keywords) {
        ChineseApplication.getInstance().stopAudio();
        phrases.clear();
        phrases.addAll(dbHelper.search(keywords));
        expandableListAdapter.notifyDataSetChanged();
        // Collapses the group left open from the previous results, since that position may now
        // hold a different phrase.
        if (lastExpandedPosition != -1) {
            lvExp.collapseGroup(lastExpandedPosition);
        }
        lvExp.setSelection(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with null keywords on every return to this screen.
        updateList(null);
    }

    @Override
    public void onDestroy() {
        ChineseApplication.getInstance().stopAudio();
        // Stops audio and clears the application's player-activity reference before teardown; the
        // database helper is closed last.
        ChineseApplication.getInstance().clearPlayerActivity();
        super.onDestroy();
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
