/*
 * Shows phrases as an expandable list in which each phrase is one group with exactly one child.
 * The group row shows the bold translation and a heart icon, and the child row shows the phrase
 * text and its transcription. Both getGroup and getChild read the same list entry, so expanding
 * row n reveals the details of phrases[n]. Tapping the heart flips the favorite flag on the Phrase
 * held in the shared list and writes the new value through the DBHelper, so the list and the
 * database stay in step without a reload.
 */
package mn.mandarin.learnchinese.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mn.mandarin.learnchinese.R;
import mn.mandarin.learnchinese.db.DBHelper;
import mn.mandarin.learnchinese.model.Phrase;

public class PhraseExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Held by reference, so the favorite changes made by the heart click are visible to whoever
     * passed the list in.
     */
    private ArrayList<Phrase> phrases;
    private DBHelper dbHelper;

    public PhraseExpandableListAdapter(Context context, ArrayList<Phrase> phrases, DBHelper dbHelper) {
        this.context = context;
        this.phrases = phrases;
        this.dbHelper = dbHelper;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // The child index is ignored because every group has one child, and that child is the
        // group's own Phrase.
        return phrases.get(listPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // With one child per group this is always 0, so child ids are unique only within a group.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Phrase phrase = (Phrase) getChild(listPosition, expandedListPosition);
        LayoutInflater inflater = (LayoutInflater) this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.list_item, null);
        TextView txtPhrase = convertView.findViewById(R.id.tvPhrase);
        txtPhrase.setText(phrase.getPhrase());
        TextView txtTranscription = convertView.findViewById(R.id.tvTranscription);
        txtTranscription.setText(phrase.getTranscription());
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Exactly one child per phrase: its details row.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.phrases.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.phrases.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    @Override
    public View getGroupView(final int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final Phrase phrase = (Phrase) getGroup(listPosition);
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.list_group, null);
        // The view is rebuilt on every call, so the tint always follows the current state: light
        // tint when expanded, white when collapsed.
        if (isExpanded)
            convertView.setBackgroundColor(Color.parseColor("#FFEBEE"));
        else
            convertView.setBackgroundColor(Color.parseColor("#ffffff"));
        TextView txtTranslation = convertView.findViewById(R.id.tvTranslation);
        txtTranslation.setTypeface(null, Typeface.BOLD);
        txtTranslation.setText(phrase.getTranslation());
        ImageView imgFavorite = convertView.findViewById(R.id.ivFavorite);
        // Only the favorite case sets an image here; otherwise the icon is whatever list_group
        // declares.
        if (phrases.get(listPosition).getIsFavorite() == 1) {
            imgFavorite.setImageResource(R.mipmap.red_heart);
        }
        imgFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current flag is read from the list entry, not from the view: flag 1 gives
                // the default heart and val 0, and flag 0 gives the red heart and val 1.
                int val = 1;
                if (phrases.get(listPosition).getIsFavorite() == 1) {
                    ((ImageView) view).setImageResource(R.mipmap.default_heart);
                    val = 0;
                } else {
                    ((ImageView) view).setImageResource(R.mipmap.red_heart);
                }
                // The shared Phrase is updated first, then the new value is persisted by id; the
                // final listPosition ties the click to the phrase this row was built for.
                phrases.get(listPosition).setIsFavorite(val);
                dbHelper.updateFavorite(phrases.get(listPosition).getId(), val);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
