/*
 * Shows an animated GIF loaded from the app's bundled assets, with a placeholder image while it
 * loads, and a button that always answers with a toast saying no exams are scheduled.
 */
package in.cyvino.ait.view.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.component.GlideApp;

public class SortFragment extends Fragment {

    private View mView;
    private ImageView imageView;
    private Button etrBtn;

    public SortFragment() {
    }

    public static SortFragment getInstance() {
        return new SortFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_sort, container, false);

        imageView = mView.findViewById(R.id.imageview);
        etrBtn = mView.findViewById(R.id.button);
        // Glide loads the asset as an animated GIF rather than a still image, shows the
        // placeholder drawable until it is ready, and scales it to fit inside the view.
        GlideApp
                .with(this)
                .asGif()
                .placeholder(R.drawable.img_placeholder)
                .load("file:///android_asset/small.gif")
                .fitCenter()
                .into(imageView);

        etrBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button makes no request; it always shows this fixed message.
                Toast.makeText(getContext(), "No Exams scheduled for this winter, Try later", Toast.LENGTH_SHORT).show();
            }
        });
        return mView;
    }
}
