/*
 * Renders forum questions as cards showing the question text, the author name, the answer count,
 * the view count and a relative "time ago" label. Tapping a card puts that row's whole
 * ForumQuestionListDataModel into a Bundle as a Serializable under "serialisedData" and opens
 * MainForumActivity with it. The static getPastDuration builds the label by comparing a stored
 * timestamp string, after a fixed shift, with the current device time.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.pojo.ForumQuestionListDataModel;
import in.cyvino.ait.view.app.MainForumActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ForumRecyclerAdapter extends RecyclerView.Adapter<ForumRecyclerAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ForumQuestionListDataModel> mForumQuestionListDataModelList;

    public ForumRecyclerAdapter(Context context, List<ForumQuestionListDataModel> forumQuestionListDataModelList) {
        this.mContext = context;
        this.mForumQuestionListDataModelList = forumQuestionListDataModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.forum_recycler_item,viewGroup,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Set the view to the ViewHolder
        final ForumQuestionListDataModel forumQuestionListDataModel=mForumQuestionListDataModelList.get(position);
        viewHolder.qus.setText(mForumQuestionListDataModelList.get(position).getQustion());
        // The empty endTime is never parsed because isEndTimeCurrent is true, so the label always
        // measures up to the current time.
        viewHolder.time.setText(getPastDuration(mForumQuestionListDataModelList.get(position).getDatetime(),"","yyyy-MM-dd HH:mm:ss",true));
        viewHolder.total_ans.setText(String.valueOf(mForumQuestionListDataModelList.get(position).getAnsCount()));
        viewHolder.total_like.setText(String.valueOf(mForumQuestionListDataModelList.get(position).getViewCount()));
        viewHolder.user_name.setText(mForumQuestionListDataModelList.get(position).getUsername());

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailsQues= new Intent(mContext,MainForumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("serialisedData",forumQuestionListDataModel);
                detailsQues.putExtras(bundle);
                mContext.startActivity(detailsQues);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mForumQuestionListDataModelList.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{

        TextView user_name, qus,total_like,total_ans,time;
        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.main_card);
            user_name = itemView.findViewById(R.id.user_name);
            qus = itemView.findViewById(R.id.question_value);
            total_like = itemView.findViewById(R.id.total_like_count);
            total_ans= itemView.findViewById(R.id.total_ans_count);
            time=itemView.findViewById(R.id.time);
        }
    }


    /**
     * Parses date with the given SimpleDateFormat pattern, and endTime as well when
     * isEndTimeCurrent is false. It then reports the largest non-zero unit among years, days,
     * hours, minutes and seconds, using the singular word only when the count is exactly 1.
     */
    public static String getPastDuration(String date, String endTime, String format, boolean isEndTimeCurrent)
    {
        long diffSeconds = 0, diffMinutes = 0, diffHours = 0, diffDays = 0, diffYears = 0;
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date d2 = null, d1 = null;
        try
        {
            // Because of the forward shift, a timestamp exactly 5 hours 30 minutes behind the
            // device clock gives a difference of zero and reads "0 seconds ago".
            d1 = sdf.parse(date);
            // Shift the parsed time forward by 5 hours 30 minutes
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d1);
            calendar.add(Calendar.HOUR_OF_DAY,5);
            calendar.add(Calendar.MINUTE, 30);
            d1 = calendar.getTime();
            if (isEndTimeCurrent)
                d2 = Calendar.getInstance().getTime();
            else
                d2 = sdf.parse(endTime);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        // Worked example: a difference of 90,061,000 ms gives 1 second, 1 minute, 25 hours, 1 day
        // and 0 years, so the result is "1 day ago".
        long diff = d2.getTime() - d1.getTime();
        diffSeconds = diff / 1000 % 60;
        diffMinutes = diff / (60 * 1000) % 60;
        // Hours and days are totals, not remainders, so 30 hours already counts as 1 day. Years
        // are counted in 365-day blocks, so 400 days reads "1 year ago".
        diffHours = diff / (60 * 60 * 1000);
        diffDays = diffHours / 24;
        diffYears = diffDays / 365;
        if (diffYears > 0)
            result = (diffYears == 1) ? diffYears + " year ago" : diffYears + " years ago";
        else if (diffDays > 0)
            result = (diffDays == 1) ? diffDays + " day ago" : diffDays + " days ago";
        else if (diffHours > 0)
            result = (diffHours == 1) ? diffHours + " hour ago" : diffHours + " hours ago";
        else if (diffMinutes > 0)
            result = (diffMinutes == 1) ? diffMinutes + " minute ago" : diffMinutes + " minutes ago";
        else
            result = (diffSeconds == 1) ? diffSeconds + " second ago" : diffSeconds + " seconds ago";
        return result;
    }
}
