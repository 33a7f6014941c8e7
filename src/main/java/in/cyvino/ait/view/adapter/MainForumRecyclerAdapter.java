/*
 * Lists forum answers with user name, answer text and a relative age such as "3 hours ago".
 * Binding passes each item's "yyyy-MM-dd HH:mm:ss" timestamp to getPastDuration. That method
 * measures the timestamp against the current time and reduces the gap to its largest whole unit.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.pojo.ForumAnswerListDataModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainForumRecyclerAdapter extends RecyclerView.Adapter<MainForumRecyclerAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ForumAnswerListDataModel> mForumAnswerListDataModelList;

    public MainForumRecyclerAdapter(Context context, List<ForumAnswerListDataModel> forumAnswerListDataModelList) {
        this.mContext = context;
        this.mForumAnswerListDataModelList = forumAnswerListDataModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.main_forum_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.username.setText(mForumAnswerListDataModelList.get(position).getUserName());
        holder.ans.setText(mForumAnswerListDataModelList.get(position).getAnswer());
        // The empty second date is never read because currentdate is true, so the age is measured
        // against now.
        holder.time.setText(getPastDuration(mForumAnswerListDataModelList.get(position).getDatetime(), "", "yyyy-MM-dd HH:mm:ss", true));
    }

    @Override
    public int getItemCount() {
        return this.mForumAnswerListDataModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView time, ans, username;

        public ViewHolder(View view) {
            super(view);
            this.time = view.findViewById(R.id.time);
            this.ans = view.findViewById(R.id.ans_value);
            this.username = view.findViewById(R.id.user_name);
        }
    }

    public static String getPastDuration(String stringDate, String secondStringDate, String DateFormat, boolean currentdate) {
        SimpleDateFormat formatter = new SimpleDateFormat(DateFormat);
        Date d1 = null;
        Date d2 = null;
        try {
            Date parsed = formatter.parse(stringDate);
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(parsed);
            // The parsed time is moved 5 hours 30 minutes later before the difference is taken, so
            // a stored 10:00:00 is compared as 15:30:00.
            cal1.add(Calendar.HOUR_OF_DAY, 5);
            cal1.add(Calendar.MINUTE, 30);
            d1 = cal1.getTime();

            if (currentdate) {
                d2 = Calendar.getInstance().getTime();
            } else {
                d2 = formatter.parse(secondStringDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //in milliseconds
        long diff = d2.getTime() - d1.getTime();

        // Seconds and minutes are remainders within their larger unit, while hours are a total,
        // and only the largest non-zero unit is returned. For example, a diff of 90,061,000 ms
        // gives 25 hours, 1 day and 0 years, so the result is "1 day ago".
        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000);
        long diffInDays = diffHours / 24;
        // Years are counted as 365-day blocks, so 400 days gives "1 year ago" and 364 days gives
        // "364 days ago".
        long diffDaysInYear = diffInDays / 365;


        if (diffDaysInYear > 0) {
            return diffDaysInYear == 1 ? diffDaysInYear + " year ago" : diffDaysInYear + " years ago";
        } else if (diffInDays > 0) {
            return diffInDays == 1 ? diffInDays + " day ago" : diffInDays + " days ago";
        } else if (diffHours > 0) {
            return diffHours == 1 ? diffHours + " hour ago" : diffHours + " hours ago";
        } else if (diffMinutes > 0) {
            return diffMinutes == 1 ? diffMinutes + " minute ago" : diffMinutes + " minutes ago";
        } else {
            // Any gap under one minute ends here, including zero; for example, 0 ms gives "0
            // seconds ago".
            return diffSeconds == 1 ? diffSeconds + " second ago" : diffSeconds + " seconds ago";
        }
    }
}
