/*
 * Shows the launcher list of category names read from DBHelper. A tap counts an event with the
 * application, shows the interstitial when the application says it is time, and opens
 * PhraseActivity with the category's id and name as extras. The options menu opens the Favorites
 * and Search screens. The DBHelper opened in onCreate stays open for the activity's life and is
 * closed in onDestroy.
 */
package mn.mandarin.learnchinese;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import mn.mandarin.learnchinese.db.DBHelper;
import mn.mandarin.learnchinese.model.Category;

/**
 * Launcher screen. Installs the phrase database on first start and lists the categories; every
 * third category opened shows an interstitial ad.
 */
public class MainActivity extends AppCompatActivity {
    private ArrayList<Category> categories;
    private DBHelper dbHelper;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // With true, DBHelper checks the stored database version and installs the bundled database
        // when needed, as DBHelperTest shows; the tests open their own helpers with false once the
        // launcher has done this.
        dbHelper = new DBHelper(this, true);
        categories = dbHelper.getCategories();
        ArrayList<String> names = new ArrayList<>();
        for (Category category : categories) {
            names.add(category.getName());
        }
        ListView lvCategory = findViewById(R.id.lvCategory);
        // names is filled in the same order as categories, so a clicked row's position indexes
        // straight into categories.
        lvCategory.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        interstitialAd = new InterstitialAd(this);
        // The ad is requested once, before any tap, so that a later show() has something to
        // display.
        interstitialAd.loadAd(new AdRequest.Builder().build());
        lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count rises before the check, so the tap that reaches the threshold shows
                // the ad itself; MainActivityTest sees this on the third open.
                ChineseApplication.getInstance().addEventCount();
                if (ChineseApplication.getInstance().isAdsShowNow()) {
                    interstitialAd.show();
                }
                Intent intent = new Intent(MainActivity.this, PhraseActivity.class);
                intent.putExtra("category_id", categories.get(position).getId());
                intent.putExtra("category_name", categories.get(position).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                break;
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }
}
