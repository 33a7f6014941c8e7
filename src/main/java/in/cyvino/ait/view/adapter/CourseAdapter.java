/*
 * Binds a list of CoursePojo entries into a RecyclerView of course cards that show a name, a
 * description, a rating score and an image decoded from a Base64 string. onCreateViewHolder
 * inflates holder_courses, and MyViewHolder looks up its views once and wires the card click.
 * onBindViewHolder then fills those views for each position. Clicks go to the
 * MyAdapterClickListner given at construction, together with the image view and the holder's
 * current adapter position.
 */
package in.cyvino.ait.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.cyvino.ait.R;
import in.cyvino.ait.component.GlideApp;
import in.cyvino.ait.component.MyAdapterClickListner;
import in.cyvino.ait.component.rating.CustomRatingBar;
import in.cyvino.ait.pojo.CoursePojo;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<CoursePojo> mCoursePojosList;
    private final MyAdapterClickListner mMyAdapterClickListner;

    public CourseAdapter(Context context, List<CoursePojo> coursePojoList,MyAdapterClickListner myAdapterClickListner) {
        this.mContext = context;
        this.mCoursePojosList = coursePojoList;
        this.mMyAdapterClickListner = myAdapterClickListner;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.holder_courses, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_course_name.setText(mCoursePojosList.get(position).getName());
        holder.tv_course_description.setText(mCoursePojosList.get(position).getDiscription());
        holder.course_review.setScore(Float.valueOf(mCoursePojosList.get(position).getRatings()));

        String  img = mCoursePojosList.get(position).getImage();
        // Clearing the ImageView when there is no image matters because holders are recycled.
        // Without it, a row with no image would keep showing the bitmap from the item it last
        // displayed.
        if(img != null) {
            // The string is decoded into a Bitmap on the calling thread before Glide receives it.
            // Glide shows the ait_icon placeholder until the bitmap is set.
            GlideApp.with(mContext).asBitmap().load(decodeBitmap(img)).placeholder(R.drawable.ait_icon).into(holder.course_image);
        } else {
            GlideApp.with(mContext).clear(holder.course_image);
        }
    }

    @Override
    public int getItemCount() {
        return mCoursePojosList.size();
    }

    /**
     * Decodes standard Base64 text into bytes and then into a Bitmap. BitmapFactory returns null
     * when the bytes are not an image format it supports.
     */
    private Bitmap decodeBitmap(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_course_name,tv_course_description;

        ImageView course_image;

        CustomRatingBar course_review;

        RelativeLayout course_item_container;

        public MyViewHolder(View view) {
            super(view);
            tv_course_name = view.findViewById(R.id.tv_course_name);
            tv_course_description = view.findViewById(R.id.tv_course_description);
            course_image = view.findViewById(R.id.course_image);
            course_review = view.findViewById(R.id.course_review);

            course_item_container = view.findViewById(R.id.course_item_container);

            // The listener is attached once per holder, not on every bind. It reads
            // getAdapterPosition() at click time so it reports the row the holder currently shows.
            course_item_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mMyAdapterClickListner.clicked(course_image,getAdapterPosition());
                }
            });
        }
    }
}
