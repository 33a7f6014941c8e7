/*
 * Hosts the tabbed home screen. A bottom navigation bar swaps fragments into one container and
 * changes the action bar's title and colors for each tab. The news fragment goes into the
 * container at creation. After that, every tab tap runs through onNavigationItemSelected, which
 * sets the colors first and then calls loadFragment to replace the container's content. The isExit
 * flag links tab selection to back handling: it stays true only on the home tab.
 */
package in.cyvino.ait.view.app;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import in.cyvino.ait.R;
import in.cyvino.ait.pojo.ItemNews;
import in.cyvino.ait.view.app.fragment.ForumFragment;
import in.cyvino.ait.view.app.fragment.MoreFragment;
import in.cyvino.ait.view.app.fragment.NewsFragment;
import in.cyvino.ait.view.app.fragment.ResumeFragment;
import in.cyvino.ait.view.app.fragment.SortFragment;

import java.util.ArrayList;

public class AppHomeActivity extends AppCompatActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener {

    private BottomNavigationViewEx mBottomNavigation;
    private android.support.v7.app.ActionBar mActionBar;
    private static RecyclerView mrecyclerView;
    private static ArrayList<ItemNews> mdata;
    private static RecyclerView.Adapter madapter;
    private RecyclerView.LayoutManager mlayoutManager;

    private Object mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_home);

        setUpView();
        startProcess();
    }

    private void setUpView() {
        mContext = this;

        mActionBar = getSupportActionBar();
        mActionBar.setTitle("Home");
        mBottomNavigation = findViewById(R.id.bnve);
        mBottomNavigation.enableAnimation(true);
        mBottomNavigation.enableShiftingMode(false);
        mBottomNavigation.enableItemShiftingMode(false);

        mBottomNavigation.setOnNavigationItemSelectedListener(this);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        NewsFragment fragment = NewsFragment.getInstance();
        // The news fragment is added only when the container is empty. After a configuration
        // change the fragment manager restores the previous fragment itself, and a second add
        // would stack another one on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) trans.add(R.id.fl_container,fragment);
        trans.commit();
    }

    boolean isExit = true;
    @Override
    public void onBackPressed() {
        // On the home tab, back closes the activity; on any other tab it moves the selection to
        // the first item instead.
        if (isExit)
            super.onBackPressed();
        else
            mBottomNavigation.setCurrentItem(0);
    }

    private void startProcess() {
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_item_sort:
                // The sort tab gets a black action bar and status bar; every other tab falls to
                // the default branch and gets the primary colors.
                mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().
                        getColor(android.R.color.black)));
                mActionBar.setDisplayShowTitleEnabled(false);
                mActionBar.setDisplayShowTitleEnabled(true);

                // setStatusBarColor exists only from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                // must be set for the window to paint that color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(this.getResources().getColor(android.R.color.black));
                }
                break;
            default:
                mActionBar.setBackgroundDrawable(new ColorDrawable(getResources().
                        getColor(R.color.colorPrimary)));
                mActionBar.setDisplayShowTitleEnabled(false);
                mActionBar.setDisplayShowTitleEnabled(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimaryDark));
                }
        }

        switch (item.getItemId()) {
            case R.id.action_item_home:
                loadFragment(NewsFragment.getInstance());
                mActionBar.setTitle("Home");
                // Each case sets isExit after loadFragment, because loadFragment itself sets it to
                // true. Choosing More, for example, ends with isExit false, so back returns to
                // Home instead of closing.
                isExit = true;
                break;

            case R.id.action_item_more:
                loadFragment(MoreFragment.getInstance());
                mActionBar.setTitle("More");
                isExit = false;
                break;

            case R.id.action_item_sort:
                loadFragment(SortFragment.getInstance());
                mActionBar.setTitle("SORT");
                isExit = false;
                break;

            case R.id.action_item_forum:
                loadFragment(ForumFragment.getInstance());
                mActionBar.setTitle("Forum");
                isExit = false;
                break;

            case R.id.action_item_career:
                loadFragment(ResumeFragment.getInstance());
                mActionBar.setTitle("Career");
                isExit = false;
                break;

        }
        // Returning true shows the tapped item as selected, even for an id no case matches; such
        // an item keeps the current fragment and title but gets the default colors.
        return true;
    }

    private void loadFragment(Fragment frg) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // replace drops whatever fragment the container holds, and the transaction is not added to
        // the back stack, so back never steps through earlier tabs.
        trans.replace(R.id.fl_container, frg);
        trans.commit();
        isExit = true;
    }
}
