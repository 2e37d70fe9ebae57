/*
 * Shows the favorite phrases with the list, playback and play-all behavior inherited from
 * PlayerActivity, and reloads them from the database on every resume. A delete menu action asks
 * for confirmation, then stops audio, clears all favorites and reloads the list.
 */
package mn.mandarin.learnchinese;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import mn.mandarin.learnchinese.component.QustomDialogBuilder;

public class FavoriteActivity extends PlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, which looks up the list and play-status views by
        // ID.
        setContentView(R.layout.activity_favorite);
        super.initUI(getString(R.string.title_heart));
        super.initEvents();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateListView();
    }

    private void updateListView() {
        // Refilled in place because this list object is the one handed to the adapter in initUI.
        phrases.clear();
        phrases.addAll(dbHelper.getFavorite());
        expandableListAdapter.notifyDataSetChanged();
        // With no favorites there is nothing to play, so the play-all bar is hidden.
        if (phrases.size() == 0) {
            rlPlayStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                // The confirmation dialog is offered only when there is something to delete.
                if (phrases.size() > 0) {
                    QustomDialogBuilder qustomDialogBuilder = new QustomDialogBuilder(this).setTitle(getString(R.string.delete_all)).setTitleColor("#E53935").setDividerColor("#E53935").setMessage(getString(R.string.delete_all_are_you_sure));
                    qustomDialogBuilder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ChineseApplication.getInstance().stopAudio();
                            dbHelper.deleteAllFavorite();
                            updateListView();
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }
                break;
        }
        // Every item, including delete, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

}
