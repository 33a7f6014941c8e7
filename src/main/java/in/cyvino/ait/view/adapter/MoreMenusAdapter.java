/*
 * Builds the "more" menu from three parallel arrays of 19 entries, all indexed by adapter
 * position: two label sets and one icon set. The stored profile, read once at construction, picks
 * the label set. Entries equal to " " become 50 px divider rows coloured with color_divider. Taps
 * are not handled here but forwarded to the listener with the row position, so the listener must
 * map positions to actions in the same order as these arrays.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.MyAdapterClickListner;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.pojo.ItemUser;

public class MoreMenusAdapter extends RecyclerView.Adapter<MoreMenusAdapter.ViewHolder> {
    String names[] = {
            "Project",
            "Seminars",
            "Courses",
            "Reference Book",
            "Tutorials",
            "Question Paper",
            "Syllabus",
            "Internship",
            "Workshop",
            " ",
            "Events",
            "Webinar",
            "Entertainment",
            " ",
            "Notification",
            "FAQ",
            "Privacy & Security",
            "Help",
            "Logout",
    };

    /**
     * Same as names except at index 1, which reads "Organization Study" instead of "Seminars". The
     * two arrays must keep equal length and keep their divider entries at the same indexes.
     */
    String names1[] = {
            "Project",
            "Organization Study",
            "Courses",
            "Reference Book",
            "Tutorials",
            "Question Paper",
            "Syllabus",
            "Internship",
            "Workshop",
            " ",
            "Events",
            "Webinar",
            "Entertainment",
            " ",
            "Notification",
            "FAQ",
            "Privacy & Security",
            "Help",
            "Logout"
    };
    /**
     * Icons line up with the labels by index. The 0 entries sit at indexes 9 and 13, the two
     * divider rows.
     */
    Integer[] images = {
            R.drawable.ic_projects,
            R.drawable.ic_seminars,
            R.drawable.ic_course,
            R.drawable.ic_references,
            R.drawable.ic_seminar,

            R.drawable.ic_question_paper,

            R.drawable.ic_syllabus,
            R.drawable.ic_internship,

            R.drawable.ic_workshop,

            0,
            R.drawable.ic_events,
            R.drawable.ic_webinar,
            R.drawable.ic_entertainment,

            0,
            R.drawable.ic_notification_menu,
            R.drawable.ic_faq,
            R.drawable.ic_privacy,
            R.drawable.ic_help,
            R.drawable.ic_logout,
    };

    private Context mContext;
    private MyAdapterClickListner myAdapterClickListner;
    private MyPreferenceManager manager;
    /**
     * Profile snapshot whose flag decides which label array every bind uses, for the adapter's
     * whole life.
     */
    private ItemUser itemUser;


    public MoreMenusAdapter(Context ctx, MyAdapterClickListner adapterClickListner) {
        mContext = ctx;
        myAdapterClickListner = adapterClickListner;
        this.manager = new MyPreferenceManager(mContext);
        this.itemUser = manager.getUserProfile();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // create a new view

        View Itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adaper_more_menu_item, parent, false);
        return new ViewHolder(Itemview);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.icons.setImageResource(images[position]);

        // A stored flag of "true" selects names1; anything else selects names.
        if (itemUser.getIsTrue().equals("true")) {
            holder.names.setText(names1[position]);

            // A divider row gets new layout params with a fixed height of 50 px, the divider
            // colour, and no clicks on the item view.
            if (names1[position] == " ") {
                ConstraintLayout.LayoutParams layoutParams =
                        new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = 50;
                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setBackgroundResource(R.color.color_divider);
                holder.itemView.setClickable(false);
            } else {
                // Restores height, background and clickability on a recycled view that was a
                // divider before.
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setBackgroundResource(0);
                holder.itemView.setClickable(true);
            }

        } else {
            holder.names.setText(names[position]);

            if (names[position] == " ") {
                ConstraintLayout.LayoutParams layoutParams =
                        new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.height = 50;
                holder.itemView.setLayoutParams(layoutParams);
                holder.itemView.setBackgroundResource(R.color.color_divider);
                holder.itemView.setClickable(false);
            } else {
                holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setBackgroundResource(0);
                holder.itemView.setClickable(true);
            }
        }

        // The premium tag is hidden on every row.
        holder.premium.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // The row count comes from names alone, so names1 and images must hold at least as many
        // entries, or binding throws ArrayIndexOutOfBoundsException.
        return names.length;
    }

    /**
     * Holds the icon, label and premium tag of one row and forwards taps on the row's container.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icons;
        TextView names;
        TextView premium;
        private final LinearLayout llContainer;

        public ViewHolder(final View itemView) {
            super(itemView);
            icons = itemView.findViewById(R.id.icons);
            names = itemView.findViewById(R.id.names);
            premium = itemView.findViewById(R.id.premium);
            llContainer = itemView.findViewById(R.id.ll_more_item_container);
            // Clicks are taken on the inner container, not on itemView.
            llContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The raw adapter position is passed on. It can be RecyclerView.NO_POSITION (-1) when
            // the row's position is not known.
            myAdapterClickListner.clicked(view, getAdapterPosition());
        }
    }
}
