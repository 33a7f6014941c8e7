/*
 * Hosts the resume editor as eight tabbed section pages in a ViewPager. A floating button opens
 * the add dialog of whichever section is showing. Section fragments report edited text through
 * listener callbacks, and the activity forwards that text to the fragment references the
 * SectionsPagerAdapter keeps. Edits live in the static holders Const.tempCi, tempDe and tempCo.
 * saveData writes them through CVDatabaseManager, from the save menu item or on back, and then
 * finishes; onDestroy nulls all three so the next session starts empty.
 */
package in.cyvino.ait.view.career;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.CareerObjective;
import in.cyvino.ait.pojo.resume.Declaration;
import in.cyvino.ait.view.career.fragment.BasicInfoFragment;
import in.cyvino.ait.view.career.fragment.CareerObjFragment;
import in.cyvino.ait.view.career.fragment.DeclarationFragment;
import in.cyvino.ait.view.career.fragment.EducationFragment;
import in.cyvino.ait.view.career.fragment.ExtraInfoFragment;
import in.cyvino.ait.view.career.fragment.ProjectsFragment;
import in.cyvino.ait.view.career.fragment.ReferencesFragment;
import in.cyvino.ait.view.career.fragment.WorkExperienceFragment;

public class CreateProfileActivity extends AppCompatActivity implements
        CareerObjFragment.DialogActionListener, CareerObjFragment.updateObj, DeclarationFragment.updateDeclaration {

    /*
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections. We use a
     * {@link FragmentPagerAdapter} derivative, which will keep every
     * loaded fragment in memory. If this becomes too memory intensive, it
     * may be best to switch to a
     * {@link android.support.v4.app.FragmentStatePagerAdapter}.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    /**
     * Tab titles in page order. SectionsPagerAdapter.getPageTitle indexes this array by position,
     * so its eight entries must stay aligned with the cases in getItem.
     */
    private CharSequence[] titlesArray = {"Basic Information","Career Objective","Education Qualification","Work Experience","Projects","Other","References","Declaration"};

    /**
     * The {@link ViewPager} that will host the section contents.
     */
    private ViewPager mViewPager;
    private TabLayout mTableLayout;
    private FloatingActionButton mFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mViewPager = findViewById(R.id.container);
        mTableLayout = findViewById(R.id.tl_tab_resume_sections);
        mFab = findViewById(R.id.fab);

        // Set up the ViewPager with the sections adapter.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), this,titlesArray,8);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // All eight section pages stay alive: a rebuilt Basic info page would reset Const.tempCi.
        mViewPager.setOffscreenPageLimit(titlesArray.length - 1);
        // setupWithViewPager builds one tab per adapter page and takes each tab label from
        // getPageTitle.
        mTableLayout.setupWithViewPager(mViewPager);
        // Page 0 is Basic information, which has no add dialog, so the button starts hidden when
        // the pager is on it; onPageSelected keeps the button in step after that.
        if(mViewPager.getCurrentItem()==0){
            mFab.hide();
        }

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter maps the current page to its fragment's openDialog. Pages 0 and 5 do
                // nothing there, which matches the pages where the button is hidden.
                mSectionsPagerAdapter.onFloatingButtonClicked(mViewPager.getCurrentItem());
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Visibility follows onFloatingButtonClicked. The button is hidden on page 0
                // (Basic information) and page 5 (Other), which have no add dialog, and shown on
                // the other six pages.
                if (position == 0) {
                    mFab.hide();
                } else if (position == 1) {
                    mFab.show();
                } else if (position == 2) {
                    mFab.show();
                } else if (position == 3) {
                    mFab.show();
                } else if (position == 4) {
                    mFab.show();
                } else if (position == 5) {
                    mFab.hide();
                } else if (position == 6) {
                    mFab.show();
                } else if (position == 7) {
                    mFab.show();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first; saveData then persists the holders and calls finish.
        super.onBackPressed();
        saveData();
    }

    /**
     * Persists the three in-memory holders. Const.tempCi must be non-null here, because its id is
     * read without a check. An id of -1 marks contact information that is not stored yet, so it is
     * inserted and the returned row id is written back; the next save then updates that row
     * instead of inserting a second one.
     */
    public void saveData() {
        CVDatabaseManager manager = new CVDatabaseManager(CreateProfileActivity.this);
        // For Contact Info
        if (Const.tempCi.getId() == -1) {
            long id = manager.addContactInformation(Const.tempCi);
            Const.tempCi.setId(id);
        } else {
            manager.updateContactInformation(Const.tempCi);
        }
        // For Declaration
        Declaration savedDeclaration = null;
        // Only one declaration row is kept. If one is stored, its id is copied into tempDe so that
        // updateDeclaration targets that row; for example, a stored row with id 3 gives tempDe id
        // 3 before the update. When tempDe is null, nothing is written.
        if (Const.tempDe != null) {
            savedDeclaration = manager.getDeclaration();
            if (savedDeclaration == null) {
                long id = manager.addDeclaration(Const.tempDe);
                Const.tempDe.setId(id);
            } else {
                Const.tempDe.setId(savedDeclaration.getId());
                manager.updateDeclaration(Const.tempDe);
            }
        } else {
            savedDeclaration = manager.getDeclaration();
        }

        // For CareerObjective
        CareerObjective savedCareerObjective = null;
        // Follows the same single-row rule as the declaration: insert when none is stored,
        // otherwise reuse the stored id and update. Nothing is written when tempCo is null.
        if (Const .tempCo!= null) {
            savedCareerObjective = manager.getCareerObjective();
            if (savedCareerObjective == null) {
                long id = manager.addCareerObjective(Const.tempCo);
                Const.tempCo.setId(id);
            } else {
                Const.tempCo.setId(savedCareerObjective.getId());
                manager.updateCareerObjective(Const.tempCo);
            }
        } else {
            savedCareerObjective = manager.getCareerObjective();
        }
        Toast.makeText(CreateProfileActivity.this, "Data Saved", Toast.LENGTH_SHORT).show();
        // The editor closes after every save, whether the save came from the menu or from back.
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Saving from the menu also finishes the activity; the item is still passed to super
        // afterwards.
        if (id == R.id.action_save) {
            saveData();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onObjUpdate(String s) {
        // Called by CareerObjFragment with the chosen text. The adapter writes it into that
        // fragment's edit field, so careerObjFragment must already be set by getItem or
        // instantiateItem.
        mSectionsPagerAdapter.onCareerObjFragETChanged(s);
    }

    @Override
    public void onDeclaration(String s) {
        // Same path for DeclarationFragment: the text is written into its mETDeclaration field.
        mSectionsPagerAdapter.onDeclarationFragETChanged(s);
    }

    @Override
    public void onSaveClicked() {
    }

    @Override
    protected void onDestroy() {
        // Clearing the static holders here keeps a later editor session from seeing this session's
        // edits. Any saveData call must happen before this point, since saveData reads tempCi.
        super.onDestroy();
        Const.tempCi = null;
        Const.tempDe = null;
        Const.tempCo = null;
    }

    /**
     * Builds the section pages and keeps references to the six fragments that have an add dialog,
     * so the activity can reach them by position for button clicks and text callbacks. Basic
     * information and Other are returned without being stored, because nothing in this adapter
     * calls into them.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        CareerObjFragment careerObjFragment;
        DeclarationFragment declarationFragment;
        EducationFragment educationFragment;
        ProjectsFragment projectsFragment;
        ReferencesFragment referencesFragment;
        WorkExperienceFragment workExperienceFragment;
        private final CharSequence[] titles;
        int totaltabs;
        Context mContext;

        public SectionsPagerAdapter(FragmentManager fm, Context context, CharSequence[] mTitles, int mTotalTabs) {
            super(fm);
            this.titles = mTitles;
            this.totaltabs = mTotalTabs;
            this.mContext = context;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions follow titlesArray. Any position outside 0 to 7 falls back to a Basic
            // information page, although getCount keeps the pager within that range.
            switch (position) {
                case 0:
                    return BasicInfoFragment.getInstance();

                case 1:
                    careerObjFragment = CareerObjFragment.getInstance();
                    return careerObjFragment;

                case 2:
                    educationFragment = EducationFragment.getInstance();
                    return educationFragment;

                case 3:
                    workExperienceFragment = WorkExperienceFragment.getInstance();
                    return workExperienceFragment;

                case 4:
                    projectsFragment = ProjectsFragment.getInstance();
                    return projectsFragment;

                case 5:
                    return ExtraInfoFragment.getInstance();

                case 6:
                    referencesFragment = ReferencesFragment.getInstance();
                    return referencesFragment;

                case 7:
                    declarationFragment = DeclarationFragment.getInstance();
                    return declarationFragment;


                default:
                    return BasicInfoFragment.getInstance();
            }
        }

        // A recreated activity gets its pages back from the fragment manager without getItem,
        // so the section fields are also set from the page each position hands back.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            if (page instanceof CareerObjFragment) {
                careerObjFragment = (CareerObjFragment) page;
            } else if (page instanceof EducationFragment) {
                educationFragment = (EducationFragment) page;
            } else if (page instanceof WorkExperienceFragment) {
                workExperienceFragment = (WorkExperienceFragment) page;
            } else if (page instanceof ProjectsFragment) {
                projectsFragment = (ProjectsFragment) page;
            } else if (page instanceof ReferencesFragment) {
                referencesFragment = (ReferencesFragment) page;
            } else if (page instanceof DeclarationFragment) {
                declarationFragment = (DeclarationFragment) page;
            }
            return page;
        }

        @Override
        public int getCount() {
            // Eight pages, one for each entry in titlesArray.
            return 8;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes the titles array directly, so position must be below its length of eight.
            return titles[position];
        }

        /**
         * Dispatches a button click, by page position, to that section's openDialog and passes the
         * activity as the context. Pages 0 and 5 have no branch, so a click there is ignored. Each
         * referenced field stays null until its page has gone through getItem or instantiateItem.
         */
        public void onFloatingButtonClicked(int position) {
            if (position == 1) {
                careerObjFragment.openDialog(mContext);
            } else if (position == 2) {
                educationFragment.openDialog(mContext);
            } else if (position == 3) {
                workExperienceFragment.openDialog(mContext);
            } else if (position == 4) {
                projectsFragment.openDialog(mContext);
            } else if (position == 6) {
                referencesFragment.openDialog(mContext);
            } else if (position == 7) {
                declarationFragment.openDialog(mContext);
            }
        }

        void onCareerObjFragETChanged(String s) {
            // Replaces the whole text of the career objective field with s.
            careerObjFragment.mETCareerObj.setText(s);
        }

        void onDeclarationFragETChanged(String s) {
            declarationFragment.mETDeclaration.setText(s);
        }


    }

    /**
     * A simple page that shows its section number in a formatted label. newInstance stores the
     * number in the argument bundle, which the fragment keeps when it is recreated, and
     * onCreateView reads it back.
     */
    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_create_profile, container, false);
            TextView textView = rootView.findViewById(R.id.section_label);
            // getArguments is read without a null check, so this fragment must be created through
            // newInstance.
            textView.setText(getString(R.string.section_format, getArguments().getInt(ARG_SECTION_NUMBER)));
            return rootView;
        }
    }

}
