/*
 * Lists interview question-and-answer pairs in a RecyclerView whose layout and click behaviour
 * depend on the type string given at construction. With "main", rows use main_tips_recycler_item
 * and taps do nothing. With "local", rows use tips_recycler_item, and a tap opens
 * ITipsDetailsActivity with the tapped position and the whole list.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.pojo.InterviewDataModel;
import in.cyvino.ait.view.career.ITipsDetailsActivity;

import java.io.Serializable;
import java.util.List;

public class ITipsRecyclerAdapter extends RecyclerView.Adapter<ITipsRecyclerAdapter.ViewHolder> {

    private final Context mContext;
    private final List<InterviewDataModel> mInterviewDataModelList;
    private final String mType;

    public ITipsRecyclerAdapter(Context context, List<InterviewDataModel> interviewDataModelList,String type) {
        this.mContext = context;
        this.mInterviewDataModelList = interviewDataModelList;
        this.mType = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view

        ViewHolder viewHolder=null;

        // mType is compared with equals, so it must be non-null. viewType is ignored, so every row
        // of one adapter uses the same layout.
        if (mType.equals("main")) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = inflater.inflate(R.layout.main_tips_recycler_item, viewGroup, false);
            viewHolder = new ViewHolder(itemView);
        }else if(mType.equals("local")) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View itemView = inflater.inflate(R.layout.tips_recycler_item, viewGroup, false);
            viewHolder = new ViewHolder(itemView);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Set the view to the ViewHolder
        viewHolder.question.setText(mInterviewDataModelList.get(position).getIVQue());
        viewHolder.answer.setText(mInterviewDataModelList.get(position).getIVAns());

        // A fresh listener is set on each bind and captures the bind-time position, which is sent
        // as the "position" extra.
        viewHolder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mType.equals("local")) {
                    Intent intent = new Intent(mContext, ITipsDetailsActivity.class);
                    intent.putExtra("position", position);
                    // The list is cast to Serializable so it can go through putExtra. A list type
                    // that is not Serializable makes this cast throw ClassCastException when the
                    // row is tapped.
                    intent.putExtra("serialize_data", (Serializable) mInterviewDataModelList);
                    mContext.startActivity(intent);
                }else if (mType.equals("main")){

                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mInterviewDataModelList.size();
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{

        TextView question,answer;
        CardView item;

        public ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            item= itemView.findViewById(R.id.card_tips);
        }
    }
}
