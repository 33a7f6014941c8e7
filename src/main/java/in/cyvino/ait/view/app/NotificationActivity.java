/*
 * Reads the notifications stored under "AIT" from DatabaseManager as maps with title, message and
 * date entries, and shows them in a vertical RecyclerView. An empty list shows the no-data text
 * and attaches no adapter. Each row shows its date as a relative age through getPastDuration, and
 * tapping a row opens a dialog with its full title and message.
 */
package in.cyvino.ait.view.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.managers.DatabaseManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    private TextView mTVNoData;
    private RecyclerView mRvNoti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Notifications");

        mRvNoti = findViewById(R.id.rv_noti);
        mTVNoData = findViewById(R.id.tv_notification_no_data);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRvNoti.setLayoutManager(mLayoutManager);

        DatabaseManager db = new DatabaseManager(this);
        List<HashMap<String, String>> notiList = db.getNotification("AIT");

        // With zero entries no adapter is set, so the list stays blank behind the no-data text.
        if (notiList.size() < 1)
        {
            mTVNoData.setVisibility(View.VISIBLE);
        }
        else {
            mTVNoData.setVisibility(View.GONE);
            NotificationAdapter adapter = new NotificationAdapter(notiList, this);
            mRvNoti.setAdapter(adapter);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Binds each map in notiList to one row; the same list feeds both binding and the click
     * dialog, through the outer activity's getPastDuration.
     */
    class NotificationAdapter extends RecyclerView.Adapter<NotificationActivity.NotificationAdapter.MyViewHolder>
    {
        private List<HashMap<String,String>> notiList;
        private final Context mContext;
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public TextView title, msg, date;
            public LinearLayout linearLayout;

            public MyViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_noti_title);
                msg = itemView.findViewById(R.id.tv_noti_msg);
                date = itemView.findViewById(R.id.tv_noti_date);
                linearLayout = itemView.findViewById(R.id.ll_noti_container);
                // Clicks are taken on the inner container rather than on the whole item view.
                linearLayout.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // getAdapterPosition gives the row's current index in notiList, so the dialog
                // reads the same map the row was bound from.
                builder.setTitle(notiList.get(getAdapterPosition()).get("title"));
                builder.setMessage(notiList.get(getAdapterPosition()).get("message"));
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }

        public NotificationAdapter(List<HashMap<String,String>> notiList, Context mContext) {
            this.notiList = notiList;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_notifiication, parent, false);

            // Return a new holder instance
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            HashMap<String,String> map = notiList.get(position);
            holder.title.setText(map.get("title"));
            holder.msg.setText(map.get("message"));
            // Dates are stored as "yyyy-MM-dd HH:mm:ss" text. Passing true compares them with the
            // current time, so the empty displayDate is never parsed.
            holder.date.setText(getPastDuration(map.get("date"), "",
                    "yyyy-MM-dd HH:mm:ss", true));
        }

        @Override
        public int getItemCount() {
            return notiList.size();
        }
    }

    /**
     * Parses inputDate with outputPattern and measures the gap to now when noOutputString is true,
     * otherwise to displayDate parsed with the same pattern. It then names the largest nonzero
     * unit.
     */
    public String getPastDuration(String inputDate, String displayDate, String outputPattern, boolean noOutputString){

        Date currentDate = null;
        Date pastDate = null;

        SimpleDateFormat displayFormat = new SimpleDateFormat(outputPattern);
        try {
            Date displayInputDate = displayFormat.parse(inputDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(displayInputDate);
            pastDate = calendar.getTime();
            if(noOutputString)
                currentDate = Calendar.getInstance().getTime();
            else
                currentDate = displayFormat.parse(displayDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long different = currentDate.getTime() - pastDate.getTime();

        long secondsInMilli = (1000);
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Hours are total hours, days are hours / 24 and years are days / 365, while minutes and
        // seconds wrap at 60. A 26-hour gap gives days 1 and "1 day ago"; a 90-second gap gives
        // minutes 1 and "1 minute ago".
        long elapsedSeconds = different / secondsInMilli%60;
        long elapsedMinutes = different / minutesInMilli%60;
        long elapsedHours = different / (hoursInMilli);
        long elapsedDays = elapsedHours/24;
        // Years are 365 days with no leap days, so 730 days gives "2 years ago" and 364 days stays
        // "364 days ago".
        long elappsedYears = elapsedDays/365;


        // Units are tried from largest to smallest, with singular wording only when the count is
        // exactly 1.
        if(elappsedYears > 0){
            if(elappsedYears == 1)
                return elappsedYears+" year ago";
            else
                return elappsedYears+" years ago";
        }else if(elapsedDays > 0){
            if(elapsedDays == 1)
                return elapsedDays+" day ago";
            else
                return elapsedDays+" days ago";
        }else if(elapsedHours > 0){
            if(elapsedHours == 1)
                return elapsedHours+" hour ago";
            else
                return elapsedHours+" hours ago";
        }else if(elapsedMinutes > 0){
            if(elapsedMinutes == 1)
                return elapsedMinutes+" minute ago";
            else
                return elapsedMinutes+" minutes ago";
        }else{
            if(elapsedSeconds == 1)
                return elapsedSeconds+" second ago";
            else
                return elapsedSeconds+" seconds ago";
        }
    }
}
