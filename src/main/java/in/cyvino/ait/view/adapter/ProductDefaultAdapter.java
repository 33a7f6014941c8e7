/*
 * Shows books as grid cells. Each cell has the item's title, a fixed background drawable as its
 * image, and a premium tag that appears only when the item reports isPremium. A tap on a cell goes
 * to the MyAdapterClickListner given at construction, together with the holder's current adapter
 * position, so the caller decides what a tap does.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.GlideApp;
import in.cyvino.ait.component.MyAdapterClickListner;
import in.cyvino.ait.managers.DatabaseManager;
import in.cyvino.ait.pojo.ItemDefaultBooks;

import java.util.List;

public class ProductDefaultAdapter extends RecyclerView.Adapter<ProductDefaultAdapter.MyViewHolder> {

    public static String MyPREFERENCES = "MyPrefs";
    public SharedPreferences sharedPreferences;

    private Context mContext;
    private List<ItemDefaultBooks> itemProducts;
    private DatabaseManager dbm;
    private final MyAdapterClickListner myClickListner;

    public ProductDefaultAdapter(Context mContext,
                                 List<ItemDefaultBooks> itemProducts,
                                 MyAdapterClickListner myClickListner) {
        this.mContext = mContext;
        this.itemProducts = itemProducts;
        this.myClickListner = myClickListner;
        // One DatabaseManager is built per adapter from the same context that Glide uses.
        dbm = new DatabaseManager(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_product_default_grid, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.title.setText(itemProducts.get(position).getTitle());

        // Every row gets the same drawable, not an image from the item. asBitmap makes Glide
        // decode it as a bitmap, and the placeholder shows until that finishes.
        GlideApp.with(mContext)
                .asBitmap()
                .load(R.drawable.img_bg_login)
                .placeholder(R.drawable.img_placeholder)
                .into(holder.image);

        // Both branches set visibility because holders are reused. Without the GONE branch, a
        // recycled cell would keep the tag from an earlier premium item.
        if (itemProducts.get(position).isPremium()) {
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
        private final ImageView image;
        private final ImageView imageTag;
        private final RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_product_list_item_title);
            image = itemView.findViewById(R.id.iv_product_list_item_image);
            imageTag = itemView.findViewById(R.id.iv_product_list_item_premium_tag);
            container = itemView.findViewById(R.id.rl_product_list_card_item);
            // Only the container is clickable. Its listener is the holder, which forwards each tap
            // to myClickListner.
            container.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            ItemDefaultBooks item = itemProducts.get(getAdapterPosition());
            // The position is read at click time, so after inserts or removals it gives the row's
            // current place. It is NO_POSITION (-1) if the row is being removed.
            myClickListner.clicked(v, getAdapterPosition());
        }
    }
}
