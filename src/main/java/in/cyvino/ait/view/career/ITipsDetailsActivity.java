/*
 * Shows interview tips in a horizontal RecyclerView, starting at the tip the caller chose. The
 * user moves between tips only with the previous and next buttons. The list and the start index
 * come from the intent extras "serialize_data" and "position". After that, position tracks the
 * index on screen, and checkPosition turns the buttons on or off from position and the adapter's
 * item count.
 */
package in.cyvino.ait.view.career;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import in.cyvino.ait.R;
import in.cyvino.ait.pojo.InterviewDataModel;
import in.cyvino.ait.view.adapter.ITipsRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ITipsDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter recyclerView_Adapter;
    List<InterviewDataModel> interviewDataModelList = new ArrayList<>();

    /**
     * Index of the tip on screen, from 0 to count - 1.
     */
    int position;

    Button pre, next;

    int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itips_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Interview Tips");

        position = getIntent().getIntExtra("position", 0);
        // The extra must hold a serialized List of InterviewDataModel, or the cast fails.
        interviewDataModelList = (List<InterviewDataModel>) getIntent().getSerializableExtra("serialize_data");
        pre = findViewById(R.id.previous);
        next = findViewById(R.id.next);
        recyclerView = findViewById(R.id.recycler_main_tip);
        recyclerViewLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        recyclerView_Adapter = new ITipsRecyclerAdapter(this, interviewDataModelList,"main");
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(recyclerView_Adapter);
        // Jumps straight to the starting tip without animation; later moves use
        // smoothScrollToPosition.
        recyclerView.scrollToPosition(position);
        // Read once, after the adapter is set, and used as the upper bound for position.
        count = recyclerView_Adapter.getItemCount();

        // Swiping is blocked; paging goes through the previous/next buttons only
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        pre.setOnClickListener(this);
        next.setOnClickListener(this);

        // Sets the initial button states before any click; for example, starting at the last tip
        // disables next at once.
        checkPosition();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                // Whichever branch runs, checkPosition then recomputes both buttons from the
                // resulting position. For example, with count 3 and position 1, next moves
                // position to 2 and scrolls there, and checkPosition disables next and enables
                // previous.
                if (count == position) {
                    next.setEnabled(false);
                    pre.setEnabled(true);
                } else {
                    next.setEnabled(true);
                    position++;
                    recyclerView.smoothScrollToPosition(position);
                }
                checkPosition();

                break;
            case R.id.previous:
                if (position == 0) {
                    pre.setEnabled(false);
                    next.setEnabled(true);
                } else {
                    pre.setEnabled(true);
                    position--;
                    recyclerView.smoothScrollToPosition(position);
                }
                checkPosition();
                break;
        }
    }

    private void checkPosition() {
        // On the last tip, next is off and previous is on unless that tip is also the first. A
        // one-item list (count 1, position 0) therefore disables both buttons.
        if (count == position + 1) {
            next.setEnabled(false);
            pre.setEnabled(position > 0);
        } else if (position == 0) {
            pre.setEnabled(false);
            next.setEnabled(true);
        } else {
            next.setEnabled(true);
            pre.setEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
