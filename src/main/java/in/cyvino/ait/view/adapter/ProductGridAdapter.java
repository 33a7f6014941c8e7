/*
 * Shows products in a grid. Each cell shows the name, an IEEE or Non IEEE label, an image given as
 * Base64 text and handed to Glide as raw bytes, and a tag when the item type is 1. A tap records a
 * view through DatabaseManager. For type 1 items it then asks PremiumManager about membership and
 * stores the answer in the holder's error flag. openItem reads that flag right away: it opens
 * PrePaymentActivity for a basic member, and otherwise a project or seminar detail screen chosen
 * by the item's code. Every path sets error just before openItem, so each click decides on its own
 * answer.
 */
package in.cyvino.ait.view.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.GlideApp;
import in.cyvino.ait.managers.DatabaseManager;
import in.cyvino.ait.managers.PremiumManager;
import in.cyvino.ait.pojo.ItemProduct;
import in.cyvino.ait.view.app.ProjectDetailsActivity;
import in.cyvino.ait.view.app.SeminarDetailsActivity;
import in.cyvino.ait.view.payment.PrePaymentActivity;

import java.util.List;

public class ProductGridAdapter extends RecyclerView.Adapter<ProductGridAdapter.MyViewHolder> {

    public static String MyPREFERENCES = "MyPrefs";
    public SharedPreferences sharedPreferences;

    private Context mContext;
    private List<ItemProduct> itemProducts;
    private DatabaseManager dbm;

    public ProductGridAdapter(Context mContext, List<ItemProduct> itemProducts) {
        this.mContext = mContext;
        this.itemProducts = itemProducts;
        dbm = new DatabaseManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_grid, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(itemProducts.get(position).getName());

        // Only the exact string "true" gives IEEE; any other value, including "TRUE", gives Non
        // IEEE.
        if (itemProducts.get(position).getEEEOrNot().equals("true")) {
            holder.eeOrNot.setText("IEEE");
        } else {
            holder.eeOrNot.setText("Non IEEE");
        }

        String imageEncoded = itemProducts.get(position).getImage();
        if (imageEncoded != null) {
            // Only the Base64 decode happens during binding. Glide decodes the image from these
            // bytes itself, and thumbnail(0.1f) first shows a copy at one tenth of the target
            // size.
            byte[] imageAsBytes = Base64.decode(imageEncoded, Base64.DEFAULT);
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(imageAsBytes)
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.img_placeholder)
                    .into(holder.image);
        } else {
            // Clearing cancels any load still pending for the recycled cell and empties the image,
            // so the previous product's picture does not stay.
            GlideApp.with(mContext).clear(holder.image);
        }

        // Both branches set visibility, so a reused cell drops a tag left from an earlier type 1
        // item.
        if (itemProducts.get(position).getType() == 1) {
            holder.imageTag.setVisibility(View.VISIBLE);
        } else {
            holder.imageTag.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return itemProducts.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView title;
        private final TextView eeOrNot;
        private final ImageView image;
        private final ImageView imageTag;
        private final RelativeLayout container;
        /**
         * Holds the result of the current click's membership check. true routes openItem to
         * PrePaymentActivity.
         */
        private boolean error = false;


        public MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_product_list_item_title);
            eeOrNot = itemView.findViewById(R.id.eeOrNot);
            image = itemView.findViewById(R.id.iv_product_list_item_image);
            imageTag = itemView.findViewById(R.id.iv_product_list_item_premium_tag);
            container = itemView.findViewById(R.id.rl_product_list_card_item);
            container.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            final ItemProduct item = itemProducts.get(getAdapterPosition());
            // Counted before the membership check, so every tap is recorded whatever screen it
            // leads to.
            dbm.addProductViewCount(item);
            if (item.getType() == 1) {
                PremiumManager pm = new PremiumManager(mContext);
                // Each callback sets error and then calls openItem with the final item captured at
                // tap time. This holds even if PremiumManager answers later.
                pm.applyPremium(new PremiumManager.PremiumCallback() {
                    @Override
                    public void premiumMember(int planId) {
                        error = false;
                        openItem(item);
                    }

                    @Override
                    public void basicMember() {
                        error = true;
                        openItem(item);
                    }
                });
            } else {
                error = false;
                openItem(item);
            }
        }

        private void openItem(ItemProduct item) {
            // true only after basicMember, which happens only for type 1 items.
            if (error) {
                Intent intent = new Intent(mContext, PrePaymentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // 0 opens ProjectDetailsActivity, 1 opens SeminarDetailsActivity, and any other
                // code opens nothing and only logs.
                switch (item.getCode()) {
                    case 0:
                        Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                        intent.putExtra("KEY_ITEM", item);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        String transitionName = mContext.getString(R.string.product_icon_trans_name);
                        // From Lollipop on, the grid image animates into the detail screen through
                        // the product_icon_trans_name transition name. This path needs mContext to
                        // be an Activity. Earlier versions start without a transition.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(((Activity) mContext),
                                            image, transitionName);
                            mContext.startActivity(intent, options.toBundle());
                        } else {
                            mContext.startActivity(intent);
                        }
                        break;
                    case 1:
                        Intent intent1 = new Intent(mContext, SeminarDetailsActivity.class);
                        intent1.putExtra("KEY_ITEM", item);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        String transitionName1 = mContext.getString(R.string.product_icon_trans_name);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options =
                                    ActivityOptions.makeSceneTransitionAnimation(((Activity) mContext),
                                            image, transitionName1);
                            mContext.startActivity(intent1, options.toBundle());
                        } else {
                            mContext.startActivity(intent1);
                        }
                        break;
                    default:
                        Log.d("ProductEventAdapter", "onClick :default");
                }
            }
        }
    }
}
