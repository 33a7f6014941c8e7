/*
 * Shows interview questions in a RecyclerView in one of two modes fixed at construction. In "main"
 * mode rows use the main tips layout, show question and answer, and ignore taps. In "local" mode
 * rows hide the answer, and a tap opens IVQuestionDetailsActivity with the tapped index and the
 * whole list.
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
import in.cyvino.ait.view.career.IVQuestionDetailsActivity;

import java.io.Serializable;
import java.util.List;

public class IVQuestionsAdapter extends RecyclerView.Adapter<IVQuestionsAdapter.ViewHolder> {

    private final Context mContext;
    private final List<InterviewDataModel> mInterviewDataModelList;
    /**
     * The mode string is compared with "main" and "local" when rows are created, bound and
     * clicked. It must not be null, since equals is called on it.
     */
    private final String mType;

    public IVQuestionsAdapter(Context context, List<InterviewDataModel> interviewDataModelList, String coming_from) {
        this.mContext = context;
        this.mInterviewDataModelList = interviewDataModelList;
        this.mType = coming_from;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;

        if (mType.equals("main")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_tips_recycler_item, parent, false);
            viewHolder = new ViewHolder(view);
        } else if (mType.equals("local")) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tips_recycler_item, parent, false);
            viewHolder = new ViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.question.setText(mInterviewDataModelList.get(position).getIVQue());

        // Only the answer view differs by mode. The mode never changes, so a recycled holder never
        // needs its visibility restored.
        if (mType.equals("local")) {
            holder.answer.setVisibility(View.GONE);
        } else if (mType.equals("main")) {
            holder.answer.setText(mInterviewDataModelList.get(position).getIVAns());
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType.equals("local")) {
                    // The list is cast to Serializable to travel as an extra, so the list passed
                    // in must be a serializable type such as ArrayList, or the cast throws
                    // ClassCastException. The position is the index captured when the row was
                    // bound.
                    mContext.startActivity(new Intent(mContext, IVQuestionDetailsActivity.class).putExtra("position", position)
                            .putExtra("serialize_data", (Serializable) mInterviewDataModelList));
                } else if (mType.equals("main")) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.mInterviewDataModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView question, answer;
        CardView item;

        public ViewHolder(View view) {
            super(view);
            this.question = view.findViewById(R.id.question);
            this.answer = view.findViewById(R.id.answer);
            this.item = view.findViewById(R.id.card_tips);
        }
    }
}
