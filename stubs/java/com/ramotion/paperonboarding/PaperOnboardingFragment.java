/*
 * Stand-in for PaperOnboardingFragment of the paper-onboarding library (com.ramotion.paperonboarding),
 * whose only served build is on AndroidX and cannot go into a support FragmentTransaction.
 * A support Fragment, views built in code: a ViewPager with one page per PaperOnboardingPage
 * (content icon, title and description on the page's background colour), swiped or tapped to go
 * to the next page, over a row of the pages' bottom icons in which the current one stands out.
 */
package com.ramotion.paperonboarding;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Builds the onboarding screen entirely in code from the pages that onCreate reads out of the
 * arguments, so the fragment must come from newInstance; without arguments the list stays empty
 * and the pager and icon row show nothing. onCreateView lays a ViewPager over the whole root and,
 * on top of it, a bottom row with one icon for each page. A swipe, a tap on a page (which goes to
 * the next page, if there is one) or a tap on an icon all change the pager's page, and its
 * page-change listener then calls markBottomIcon. That method dims every other icon to 45% alpha
 * and scales the current one to 1.25.
 */
public class PaperOnboardingFragment extends Fragment {

    private static final String ARG_PAGES = "paper_onboarding_pages";

    private ArrayList<PaperOnboardingPage> pages = new ArrayList<>();
    private ViewPager pager;
    private LinearLayout bottomBar;

    public static PaperOnboardingFragment newInstance(ArrayList<PaperOnboardingPage> pages) {
        PaperOnboardingFragment fragment = new PaperOnboardingFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PAGES, pages);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.getSerializable(ARG_PAGES) != null) {
            pages = (ArrayList<PaperOnboardingPage>) args.getSerializable(ARG_PAGES);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);

        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagesAdapter());
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER);
        int iconSize = dp(context, 28);
        int gap = dp(context, 8);
        for (int i = 0; i < pages.size(); i++) {
            final int index = i;
            ImageView icon = new ImageView(context);
            icon.setImageResource(pages.get(i).getBottomBarIconRes());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index, true);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            lp.setMargins(gap, 0, gap, 0);
            bottomBar.addView(icon, lp);
        }
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        barParams.bottomMargin = dp(context, 16);
        root.addView(bottomBar, barParams);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markBottomIcon(position);
            }
        });
        markBottomIcon(pager.getCurrentItem());
        return root;
    }

    private void markBottomIcon(int position) {
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            View icon = bottomBar.getChildAt(i);
            boolean current = i == position;
            icon.setAlpha(current ? 1f : 0.45f);
            icon.setScaleX(current ? 1.25f : 1f);
            icon.setScaleY(current ? 1.25f : 1f);
        }
    }

    private static int dp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Context context = container.getContext();
            PaperOnboardingPage page = pages.get(position);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setBackgroundColor(page.getBgColor());
            int side = dp(context, 32);
            content.setPadding(side, dp(context, 48), side, dp(context, 72));

            ImageView icon = new ImageView(context);
            icon.setImageResource(page.getContentIconRes());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            content.addView(icon, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

            TextView title = new TextView(context);
            title.setText(page.getTitleText());
            title.setTextColor(Color.WHITE);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
            title.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp(context, 24);
            content.addView(title, titleParams);

            TextView description = new TextView(context);
            description.setText(page.getDescriptionText());
            description.setTextColor(Color.WHITE);
            description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            description.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descriptionParams.topMargin = dp(context, 12);
            content.addView(description, descriptionParams);

            // A tap moves on to the next page.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position + 1 < getCount()) {
                        pager.setCurrentItem(position + 1, true);
                    }
                }
            });

            container.addView(content);
            return content;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
