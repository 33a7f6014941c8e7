/*
 * Shows the home menu and turns a tap on a row into navigation. Labels and icons come from the
 * ItemMenu list, but what a tap does depends only on the row's adapter position. Positions 0–2 and
 * 7–9 start fixed activities, 3–6 hand the tap to the listener with a label, and 10 asks
 * PremiumManager whether to open the syllabus or the payment screen. The user profile, read once
 * in the constructor, decides between two seminar screens at position 1, so the list order must
 * match the switch in onClick.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.MyInicioAdapterClickListner;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.ItemMenu;
import in.cyvino.ait.pojo.ItemUser;
import in.cyvino.ait.view.app.CourseActivity;
import in.cyvino.ait.view.app.OnlineSemActivity;
import in.cyvino.ait.view.app.ProjectsActivity;
import in.cyvino.ait.view.app.QuestionBankActivity;
import in.cyvino.ait.view.app.ReferenceActivity;
import in.cyvino.ait.view.app.SeminarActivity;
import in.cyvino.ait.view.app.SyllabusActivity;
import in.cyvino.ait.view.app.TutorialActivity;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.util.ArrayList;

public class ItemMenuAdapter extends RecyclerView.Adapter<ItemMenuAdapter.MyViewHolder> {

    private final Context mContext;
    /**
     * Receives taps on positions 3 to 6 together with a fixed label string.
     */
    private final MyInicioAdapterClickListner mMyInicioAdapterClickListner;
    private ArrayList<ItemMenu> itemSet;
    private MyPreferenceManager manager;
    /**
     * Snapshot of the stored profile taken when the adapter is built. Later profile changes are
     * not seen until a new adapter is made.
     */
    private ItemUser itemUser;

    public ItemMenuAdapter(ArrayList<ItemMenu> dataSet, Context ctx, MyInicioAdapterClickListner myInicioAdapterClickListner) {
        itemSet = dataSet;
        mContext = ctx;
        mMyInicioAdapterClickListner = myInicioAdapterClickListner;

        manager = new MyPreferenceManager(mContext);
        itemUser = manager.getUserProfile();

        // Logs the list size at error level. itemSet must not be null here, as size() is called on
        // it.
        Log.e("recycler", "dataset " + itemSet.size());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_menu, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {

        holder.textViewName.setText(itemSet.get(listPosition).getName());
        // Every row is tagged "Free", whatever its item or position.
        holder.textViewfree.setText("Free");
        holder.imageViewIcon.setImageResource(itemSet.get(listPosition).getIcon());
    }

    @Override
    public int getItemCount() {
        return itemSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewfree;
        TextView textViewName;
        ImageView imageViewIcon;

        private final LinearLayout container;

        public MyViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ll_container_home_menu_item);
            textViewfree = view.findViewById(R.id.tv_item_menu_tag);
            textViewName = view.findViewById(R.id.txt_name);
            imageViewIcon = view.findViewById(R.id.imageicon);
            // The whole row container takes the click, and the holder itself handles it.
            container.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's position is
            // not known; that matches no case, so such a tap does nothing. Positions past 10 also
            // do nothing.
            switch (getAdapterPosition()) {

                case 0: {

                    Intent intent = new Intent(mContext, ProjectsActivity.class);
                    intent.putExtra("KEY_ONE", "");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an
                    // Activity. The same flag and an empty "KEY_ONE" extra go on every intent
                    // here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);

                    break;
                }


                case 1: {

                    // Compares the stored flag string with "true": a match opens
                    // OnlineSemActivity, and anything else opens SeminarActivity. getIsTrue must
                    // not return null.
                    if (itemUser.getIsTrue().equals("true")) {
                        Intent intent = new Intent(mContext, OnlineSemActivity.class);
                        intent.putExtra("KEY_ONE", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, SeminarActivity.class);
                        intent.putExtra("KEY_ONE", "");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }

                    break;

                }

                case 2: {

                    Intent intent = new Intent(mContext, CourseActivity.class);
                    intent.putExtra("KEY_ONE", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;

                }

                // Positions 3 to 6 do not navigate here. The listener gets the view, the position
                // and a label naming the section, for example position 4 with "Industrial visit".
                case 3:
                    mMyInicioAdapterClickListner.onView(view, getAdapterPosition(), "Internship");
                    break;

                case 4:
                    mMyInicioAdapterClickListner.onView(view, getAdapterPosition(), "Industrial visit");
                    break;

                case 5:
                    mMyInicioAdapterClickListner.onView(view, getAdapterPosition(), "Online seminar");
                    break;

                case 6:
                    mMyInicioAdapterClickListner.onView(view, getAdapterPosition(), "Workshop");
                    break;

                case 7: {
                    Intent intent = new Intent(mContext, ReferenceActivity.class);
                    intent.putExtra("KEY_ONE", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;
                }

                case 8: {

                    Intent intent = new Intent(mContext, TutorialActivity.class);
                    intent.putExtra("KEY_ONE", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;
                }

                case 9: {
                    Intent intent = new Intent(mContext, QuestionBankActivity.class);
                    intent.putExtra("KEY_ONE", "");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    break;
                }

                // Navigation waits on PremiumManager's callback: premiumMember opens
                // SyllabusActivity and basicMember opens PrePaymentActivity, so whichever callback
                // runs decides the screen.
                case 10:
                    PremiumManager premiumManager = new PremiumManager(mContext);
                    premiumManager.applyPremium(new PremiumManager.PremiumCallback() {
                        @Override
                        public void premiumMember(int status) {
                            Intent intent = new Intent(mContext, SyllabusActivity.class);
                            intent.putExtra("KEY_ONE", "");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);

                        }

                        @Override
                        public void basicMember() {
                            Intent intent = new Intent(mContext, PrePaymentActivity.class);
                            intent.putExtra("KEY_ONE", "");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    });
                    break;
            }
        }
    }
}
