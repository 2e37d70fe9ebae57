package mn.mandarin.learnchinese;

import android.os.Bundle;

/**
 * The phrases of the category that MainActivity opened, built on the shared player UI.
 */
public class PhraseActivity extends PlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase);
        super.initUI(getIntent().getStringExtra("category_name"));
        super.initEvents();
        phrases.addAll(dbHelper.getPhrases(getIntent().getIntExtra("category_id", 0)));
        expandableListAdapter.notifyDataSetChanged();
    }
}
