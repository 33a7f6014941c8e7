package in.cyvino.ait.view.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.pojo.ItemMenu;

import java.util.ArrayList;

/**
 *
 * a adapter for more menu
 */
@Deprecated
public class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.MyViewHolder> {

    private ArrayList<ItemMenu> dataSet;

    // Provide a suitable constructor (depends on the kind of dataset)
    public MoreMenuAdapter(ArrayList<ItemMenu> data) {
        dataSet = data;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_more, parent, false);

        return new MyViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {

        // Position 1 is highlighted. The others reset the background to none because recycled
        // views may still carry the highlight.
        if (listPosition == 1) {
            holder.itemView.setBackgroundResource(android.R.color.holo_blue_dark);
        } else {
            holder.itemView.setBackgroundResource(0);
        }

        holder.textViewName.setText(dataSet.get(listPosition).getName());
        holder.textViewfree.setText("Free");
        holder.imageViewIcon.setImageResource(dataSet.get(listPosition).getIcon());

        // Position 1 is a fixed 150 px row that takes no clicks. Other rows set their height and
        // clickable back, since a recycled view may have been row 1.
        if (listPosition == 1) {
            ConstraintLayout.LayoutParams layoutParams =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.height = 150;
            holder.itemView.setLayoutParams(layoutParams);
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setClickable(true);
        }

        // The "Free" tag shows only from position 4 on. INVISIBLE keeps its space, so rows line
        // up.
        if (listPosition > 3) {
            holder.textViewfree.setVisibility(View.VISIBLE);
        } else {
            holder.textViewfree.setVisibility(View.INVISIBLE);
        }
    }

    // Return the size of dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewfree;
        TextView textViewName;
        ImageView imageViewIcon;

        LinearLayout llContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            textViewfree = itemView.findViewById(R.id.txt_free);
            textViewName = itemView.findViewById(R.id.txt_name);
            imageViewIcon = itemView.findViewById(R.id.imageicon);
        }
    }
}
