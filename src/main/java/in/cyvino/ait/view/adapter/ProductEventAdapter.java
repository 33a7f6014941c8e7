/*
 * Lists products as cards. Each card shows the name, an IEEE or Non IEEE label, an image decoded
 * from a Base64 string, and a tag for items whose type is 1. A tap first records a view through
 * DatabaseManager. For type 1 items it then asks PremiumManager whether the user is a premium or
 * basic member; other items skip that check. The answer goes into the holder's error flag, and
 * openItem reads that flag to choose between PrePaymentActivity and a detail screen picked by the
 * item's code. Every path sets error right before calling openItem, so a value left over from an
 * earlier click never decides the next one.
 */
package in.cyvino.ait.view.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class ProductEventAdapter extends RecyclerView.Adapter<ProductEventAdapter.MyViewHolder> {

    public static String MyPREFERENCES = "MyPrefs";
    public SharedPreferences sharedPreferences;

    private Context mContext;
    private List<ItemProduct> itemProducts;
    /**
     * Created once with the adapter and used on each click to record a view of the tapped item.
     */
    private DatabaseManager dbm;

    public ProductEventAdapter(Context mContext, List<ItemProduct> itemProducts) {
        this.mContext = mContext;
        this.itemProducts = itemProducts;
        dbm = new DatabaseManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_card_list, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(itemProducts.get(position).getName());
        // Only the exact string "true" gives the IEEE label. "TRUE", "false" or any other text
        // shows Non IEEE.
        if(itemProducts.get(position).getEEEOrNot().equals("true")) {
            holder.eeOrNot.setText("IEEE");
        } else {
            holder.eeOrNot.setText("Non IEEE");
        }

        String imageEncoded = itemProducts.get(position).getImage();
        // When the image string is null, no load is started for this row and the image is cleared.
        if(imageEncoded != null) {
            // decodeBitmap runs here during binding, on the main thread. Both the Base64 decode
            // and the bitmap decode finish before Glide receives the finished Bitmap.
            GlideApp.with(mContext)
                    .asBitmap()
                    .load(decodeBitmap(imageEncoded))
                    .placeholder(R.drawable.img_placeholder)
                    .into(holder.image);
        } else {
            GlideApp.with(mContext).clear(holder.image);
        }

        // Visibility is set in both branches so a recycled card does not keep the tag from the
        // item it showed before.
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
         * Set on each click, right before openItem runs. true sends openItem to
         * PrePaymentActivity; false lets it open a detail screen.
         */
        boolean error = false;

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
            // The view is counted before any membership check, so a basic member's tap on a type 1
            // item is still recorded.
            dbm.addProductViewCount(item);

            if (item.getType() == 1) {
                PremiumManager pm = new PremiumManager(mContext);
                // Both callbacks end in openItem with the same item. PremiumManager decides
                // whether they run at once or later. The item is captured as final, so a later
                // callback still opens the product that was tapped.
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
            // Only basicMember sets this to true, so only a basic member tapping a type 1 item
            // reaches PrePaymentActivity instead of the details.
            if (error) {
                Intent intent = new Intent(mContext, PrePaymentActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                // Code 0 opens ProjectDetailsActivity and code 1 opens SeminarDetailsActivity. Any
                // other code only writes a debug log, and no screen opens.
                switch (item.getCode()) {
                    case 0:
                        Intent intent = new Intent(mContext, ProjectDetailsActivity.class);
                        // The whole ItemProduct is passed under KEY_ITEM. putExtra accepts it only
                        // as a Serializable or Parcelable, and the detail activity reads it back
                        // by this key.
                        intent.putExtra("KEY_ITEM", item);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        String transitionName = mContext.getString(R.string.product_icon_trans_name);
                        // Shared-element transitions exist from Lollipop on. On those versions,
                        // the row image is linked to the target screen by the
                        // product_icon_trans_name string so it animates across, and this path
                        // needs mContext to be an Activity for the cast. Older versions start the
                        // screen without animation.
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
                        // Same transition rule as code 0: the row image is shared with
                        // SeminarDetailsActivity under the same transition name.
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

    // Decodes a Base64-encoded image string into a Bitmap.
    private Bitmap decodeBitmap(String encodedString) {
        // Base64.DEFAULT uses the standard alphabet and accepts line breaks. Malformed input makes
        // decode throw IllegalArgumentException. Bytes that do not form an image make
        // decodeByteArray return null.
        byte[] imageAsBytes = Base64.decode(encodedString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }
}
