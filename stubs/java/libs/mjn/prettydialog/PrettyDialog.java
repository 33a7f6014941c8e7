/*
 * Stand-in for PrettyDialog of the PrettyDialog library (libs.mjn.prettydialog), which no registry
 * serves. An AppCompatDialog whose views are built in code: a tinted icon over a title, a message
 * and a column of coloured buttons on a rounded white card, optionally popping in when shown.
 * Setters return the dialog so calls chain. A button runs its callback only; dismissing is up to
 * the callback. The default icon and colours are the app's pdlg_* resources.
 */
package libs.mjn.prettydialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.cyvino.ait.R;

/**
 * The constructor builds the whole card once, in the order icon, title, message and button column,
 * and sets it as the content view, so later setters only change those views. The title and the
 * message stay hidden until they get non-empty text. The pop-in in show() runs only if
 * setAnimationEnabled(true) was called first. All sizes are given in dp and rounded to pixels for
 * the screen's density.
 */
public class PrettyDialog extends AppCompatDialog {

    private final LinearLayout card;
    private final ImageView icon;
    private final TextView titleView;
    private final TextView messageView;
    private final LinearLayout buttons;
    private boolean animationEnabled;

    public PrettyDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(20);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(color(R.color.pdlg_color_white));
        cardBackground.setCornerRadius(dp(12));
        card.setBackground(cardBackground);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        card.addView(icon, new LinearLayout.LayoutParams(dp(56), dp(56)));
        setIcon(R.drawable.pdlg_icon_info);
        setIconTint(R.color.pdlg_color_red);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        card.addView(titleView, wideParams(dp(12)));

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(View.GONE);
        card.addView(messageView, wideParams(dp(8)));

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        card.addView(buttons, wideParams(dp(8)));

        setContentView(card);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public PrettyDialog setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public PrettyDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    /** A drawable resource for the icon; null hides the icon. */
    public PrettyDialog setIcon(Integer iconRes) {
        if (iconRes == null) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /** A colour resource the icon is tinted with; null shows it untinted. */
    public PrettyDialog setIconTint(Integer colorRes) {
        if (colorRes == null) {
            icon.clearColorFilter();
        } else {
            icon.setColorFilter(color(colorRes));
        }
        return this;
    }

    public PrettyDialog setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        return this;
    }

    /** Adds a button; null colours fall back to white text on red. */
    public PrettyDialog addButton(String text, Integer textColorRes, Integer backgroundColorRes,
                                  final PrettyDialogCallback callback) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color(textColorRes == null ? R.color.pdlg_color_white : textColorRes));
        GradientDrawable background = new GradientDrawable();
        background.setColor(color(backgroundColorRes == null ? R.color.pdlg_color_red : backgroundColorRes));
        background.setCornerRadius(dp(6));
        button.setBackground(background);
        button.setPadding(dp(12), dp(10), dp(12), dp(10));
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
        buttons.addView(button, wideParams(dp(8)));
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (animationEnabled) {
            card.setScaleX(0.8f);
            card.setScaleY(0.8f);
            card.setAlpha(0f);
            card.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
        }
    }

    private LinearLayout.LayoutParams wideParams(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics()));
    }
}
