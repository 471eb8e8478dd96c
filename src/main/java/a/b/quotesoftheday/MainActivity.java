/*
 * Builds the home screen: it loads a banner ad, sets up a two-column grid and asks Utils.fetchData
 * to load quotes from a remote feed, registering itself as the callback. When onResponse delivers
 * a non-empty list, showList creates a ListingAdapter once and attaches it with that list. Back
 * presses open a confirmation dialog before the activity finishes.
 */
package a.b.quotesoftheday;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.List;

public class MainActivity extends AppCompatActivity implements CallbackInterface {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ListingAdapter listAdapter;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /// initialize Banner Ads
        MobileAds.initialize(this,
                getString(R.string.admob_app_id));
        mAdView = findViewById(R.id.ad_view);
        // The banner request follows the SDK initialization call above.
        mAdView.loadAd(new AdRequest.Builder().build());
        initRecyclerView();
        getSupportActionBar().hide();
        // Passes this activity as the CallbackInterface, so results come back through onResponse.
        Utils.fetchData(MainActivity.this, "http://www.feedhost.example/smsapp/Default.aspx?Event=inspiration", this);

    }
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        // A fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }
    @Override
    public void onResponse(List<ResponseModel> responseModelList) {
        // Null or empty results are ignored, leaving the grid as it was.
        if (responseModelList != null && responseModelList.size() > 0) {
           showList(responseModelList);
        }
    }
    private void showList(List<ResponseModel> contentList) {
        if (contentList != null && contentList.size() > 0) {
            // Created once and reused, so later responses only replace its list.
            if (listAdapter == null) {
                listAdapter = new ListingAdapter(this, this);
            }
            listAdapter.notifyDataSetChanged();
            // setList runs before setAdapter, so the adapter has a list when RecyclerView first
            // asks for its count.
            listAdapter.setList(contentList);
            recyclerView.invalidate();
            recyclerView.setAdapter(listAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press opens the exit dialog instead of leaving directly.
        ExitApp();
    }

    private void ExitApp() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.app_name))

                .setMessage(getString(R.string.exit_msg))

                .setIcon(R.drawable.ic_launcher)

                .setPositiveButton(R.string.exit_yes, new
                        DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                // Finishes the activity on confirm; the negative button only
                                // closes the dialog.
                                finish();

                            }
                        }).setNegativeButton(R.string.exit_no, new
                DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {


                    }
                }).show();

    }
}
