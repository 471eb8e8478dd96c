/*
 * Shows the list passed in its starting intent as a horizontal RecyclerView of detail rows,
 * scrolled to the position passed with it.
 */
package a.b.quotesoftheday;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The detail screen: the whole list in a horizontal row, scrolled to the tapped quote.
 */
public class DetailActivity extends AppCompatActivity {

    public static final String EXTRA_LIST = "list";
    public static final String EXTRA_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ListingAdapterdetail listAdapter = new ListingAdapterdetail(this, null);
        // The cast is unchecked, so the extra must hold a List of ResponseModel; Utils.details
        // puts an ArrayList copy there.
        listAdapter.setList((List<ResponseModel>) getIntent().getSerializableExtra(EXTRA_LIST));
        recyclerView.setAdapter(listAdapter);
        // The position defaults to 0 when the extra is missing, and scrollToPosition brings that
        // row to the start of the row, as the detail test checks.
        recyclerView.scrollToPosition(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
