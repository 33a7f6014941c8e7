/*
 * Runs a two-step student registration screen. The first card collects personal details and
 * gender. The second card collects a university, college, course and department, each picked from
 * a list the server sends, plus either a current semester or a passing year. Picking a university
 * requests its colleges, and picking a college requests both its courses and its departments;
 * onResponse routes each reply by request code into the list the matching picker reads. The
 * validators copy checked values into the shared mUser, which doRegisterUser then posts; the reply
 * either opens login or shows a warning.
 */
package in.cyvino.ait.view.app;

import android.animation.Animator;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import in.cyvino.ait.R;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.component.searchdialog.OnSearchItemSelected;
import in.cyvino.ait.component.searchdialog.SearchListItem;
import in.cyvino.ait.component.searchdialog.SearchableDialog;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.pojo.ItemUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the radio, click and network callback interfaces itself, so one onCheckedChanged, one
 * onClick and one onResponse serve every radio group, tappable view and request on the screen.
 */
public class RegisterActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, NetworkCallback {

    private static final String TAG = RegisterActivity.class.getSimpleName();
    /**
     * Holds this activity, assigned in setUpView, and is used as the context for device-id lookups
     * and toasts.
     */
    private RegisterActivity mContext;
    private CardView mCVFormOne, mCVFormSecond;
    private LinearLayout mLLContainerSem, mLLContainerYear;
    private RadioGroup mRGGenderGroup, mRGGradState;
    private Button mBttnNext, mBttnRegister, mBttnGoToLogin;
    private NetworkManager mNetworkManager;
    /**
     * Collects the form values: the radio listener and getCourseStatus write into it as choices
     * change, and the two validators fill the rest only when their checks pass; doRegisterUser
     * reads it.
     */
    private ItemUser mUser;
    //set views and their data type

    private EditText mETFirstName, mETLastName, mETMobile, mETEmail, mETDOB, mETCity, mETState;
    private EditText mETUniversity, mETCollege, mETCourse, mETDepartment, mETSemester, mETGradYear;
    private boolean formValidated;
    private static final String TAG_REGISTER = "tag_register";
    /**
     * Request code handed to doPost and compared in onResponse to tell the registration reply
     * apart from the list replies.
     */
    private static final int REQUEST_REGISTER = 1105;
    private ProgressDialog mProgressWindow;
    private MyPreferenceManager prefer;
    /**
     * Stored user profile; its id is sent as the "id" field of the registration request.
     */
    private ItemUser itemUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUpView, because every findViewById there looks up a
        // view in this layout.
        setContentView(R.layout.activity_register);
        setUpView();
        startProcess();
    }

    private void setUpView() {
        mContext = this;
        mUser = new ItemUser();
        prefer = new MyPreferenceManager(this);
        itemUser = new ItemUser();
        // Replaces the ItemUser created on the line above with whatever profile the preference
        // manager returns.
        itemUser = prefer.getUserProfile();

        //get views reference
        mETFirstName = findViewById(R.id.et_reg_first_name);
        mETLastName = findViewById(R.id.et_reg_last_name);
        mETMobile = findViewById(R.id.et_reg_mobile_number);
        mETEmail = findViewById(R.id.et_reg_email);
        mETDOB = findViewById(R.id.et_reg_dob);
        mETCity = findViewById(R.id.et_reg_city);
        mETState = findViewById(R.id.et_reg_state);

        mETUniversity = findViewById(R.id.et_reg_university);
        mETCollege = findViewById(R.id.et_reg_college);
        mETCourse = findViewById(R.id.et_reg_course);
        mETDepartment = findViewById(R.id.et_reg_department);
        mETSemester = findViewById(R.id.et_reg_semester);
        mETGradYear = findViewById(R.id.et_reg_grad_year);

        mRGGenderGroup = findViewById(R.id.rg_reg_gender);
        mRGGradState = findViewById(R.id.rg_reg_grad_state);


        mBttnNext = findViewById(R.id.bttn_reg_next_page);
        mBttnRegister = findViewById(R.id.bttn_reg_register);
        mBttnGoToLogin = findViewById(R.id.bttn_reg_to_login);

        mLLContainerSem = findViewById(R.id.ll_reg_container_semester);
        mLLContainerYear = findViewById(R.id.ll_reg_container_grad_year);

        mCVFormOne = findViewById(R.id.cv_reg_container_first);
        mCVFormSecond = findViewById(R.id.cv_reg_container_second);

        //set listeners
        mBttnNext.setOnClickListener(this);
        mBttnRegister.setOnClickListener(this);
        mBttnGoToLogin.setOnClickListener(this);
        // The picker fields get click listeners so that a tap opens a picker dialog; onClick
        // chooses the dialog by view id.
        mETGradYear.setOnClickListener(this);
        mETUniversity.setOnClickListener(this);
        mETCollege.setOnClickListener(this);
        mETCourse.setOnClickListener(this);
        mETDepartment.setOnClickListener(this);
        mETSemester.setOnClickListener(this);
        mETGradYear.setOnClickListener(this);
        mETDOB.setOnClickListener(this);
        mRGGenderGroup.setOnCheckedChangeListener(this);
        mRGGradState.setOnCheckedChangeListener(this);

        // Creates the progress dialog here, before startProcess runs, because loadUniversity shows
        // it straight away.
        progressConfigurations();
    }

    private void startProcess() {
        // Fetches the university list at start-up so it can be ready before the user reaches the
        // second card; the Next button fetches it again.
        loadUniversity();
    }


    private void progressConfigurations() {
        mProgressWindow = new ProgressDialog(this);
        // Not cancelable, so the back key cannot close it; it goes away only through hideProgress,
        // which runs on every network reply and on pause.
        mProgressWindow.setCancelable(false);
        mProgressWindow.setMessage("Loading...");
    }

    public void showProgress() {
        mProgressWindow.show();
    }

    public void hideProgress() {
        mProgressWindow.dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both radio groups share this listener, and each button has its own id, so a single
        // switch on the checked id covers gender and course status. Gender is stored here as
        // "Female"/1 or "Male"/0; isFormOneValidated later overwrites it with the lowercase text
        // from getGender.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rb_reg_female:
                mUser.setGender("Female");
                mUser.setGenderVal(1);
                break;
            case R.id.rb_reg_male:
                mUser.setGender("Male");
                mUser.setGenderVal(0);
                break;
            case R.id.rb_reg_pursuing:
                // Choosing "pursuing" swaps the passing-year row for the semester row; choosing
                // "graduate" does the reverse.
                setSemester();
                break;
            case R.id.rb_reg_graduate:
                setGradYear();
                break;
        }
    }


    /**
     * Runs only while the semester row is hidden, so tapping an already checked option replays
     * nothing. It fades out the passing-year row and, once that fade ends, removes the row from
     * layout and fades the semester row in. The two rows are therefore never both visible.
     */
    private void setSemester() {
        if (mLLContainerSem.getVisibility() == View.GONE) {
            YoYo.with(Techniques.FadeOut).duration(300).
                    withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mLLContainerYear.setVisibility(View.GONE);
                            showSemester();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).playOn(findViewById(R.id.ll_reg_container_grad_year));
        }
    }

    /**
     * Mirror of setSemester: fades out the semester row, removes it from layout when the fade
     * ends, then fades the passing-year row in. It is skipped when that row is already visible.
     */
    private void setGradYear() {
        if (mLLContainerYear.getVisibility() == View.GONE) {
            YoYo.with(Techniques.FadeOut).duration(300).
                    withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mLLContainerSem.setVisibility(View.GONE);
                            showGradYear();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).playOn(findViewById(R.id.ll_reg_container_semester));
        }
    }


    /**
     * The row is made visible when the fade-in starts; a view that is GONE would not show the
     * animation at all.
     */
    private void showSemester() {
        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mLLContainerSem.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .playOn(findViewById(R.id.ll_reg_container_semester));
    }


    private void showGradYear() {
        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        mLLContainerYear.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .playOn(findViewById(R.id.ll_reg_container_grad_year));
    }


    @Override
    public void onClick(View view) {
        // Dispatches every click registered in setUpView by view id.
        switch (view.getId()) {
            case R.id.et_reg_grad_year:
                showYearPicker();
                break;
            case R.id.et_reg_semester:
                showSemesterPicker();
                break;
            case R.id.et_reg_university:
                // The searchable picker opens only once its list has arrived and is non-empty;
                // before that, a tap does nothing.
                if (isUniversityLoaded()) {
                    showUniversity();
                }
                break;
            case R.id.et_reg_college:
                if (isCollegeLoaded()) {
                    showCollege();
                }
                break;
            case R.id.et_reg_course:
                if (isCourseLoaded()) {
                    showCourse();
                }
                break;
            case R.id.et_reg_department:
                if (isDepartmentLoaded()) {
                    showDepartment();
                }
                break;
            case R.id.et_reg_dob:
                showDOBPicker();
                break;
            case R.id.bttn_reg_next_page:
                if (isFormOneValidated()) {
                    // The second card slides in, and the university list is requested again so the
                    // picker has fresh data.
                    setFormTwo();
                    loadUniversity();
                }
                break;
            case R.id.bttn_reg_register:

                if (isFormTwoValidated()) {

                    doRegisterUser();
                }


                break;
            case R.id.bttn_reg_to_login:
                goToLogin();
                break;
        }
    }


    /* going to the login activity */
    private void goToLogin() {
        // Login is opened with an empty "KEY_1". After a successful registration,
        // processRegisterRequest passes the mobile number under the same key instead. finish()
        // keeps this screen off the back stack.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("KEY_1", "");
        startActivity(intent);
        finish();
    }

    /**
     * Builds the registration parameters from mUser, which both validators must already have
     * filled, and from the stored profile. The parameters are then posted.
     */
    private void doRegisterUser() {

        Map<String, String> map;
        map = new HashMap<>();

        map.put("deviceId", Const.getDeviceId(mContext));
        map.put("fname", mUser.getfName());
        map.put("lname", mUser.getlName());
        map.put("mobile", mUser.getPhone());
        map.put("email", mUser.getMail());
        map.put("dob", mUser.getDob());
        map.put("gender", String.valueOf(mUser.getGenderVal()));
        map.put("city", mUser.getCity());
        map.put("state", mUser.getState());

        // The id comes from the stored profile, not from anything entered on this screen.
        map.put("id", itemUser.getuId());

        map.put("ongoing", String.valueOf(mUser.getCourseStateVal()));
        map.put("university", String.valueOf(mUser.getUniversityId()));
        map.put("college", String.valueOf(mUser.getCollegeId()));
        map.put("course", String.valueOf(mUser.getCourseId()));


        // "semoryear" carries the semester when the status value is 1 (pursuing) or the passing
        // year when it is 0 (graduate). "sem" and "year" are also sent, and isFormTwoValidated has
        // set the unused one of them to "".
        if (mUser.getCourseStateVal() == 1) {
            map.put("semoryear", mUser.getSemester());
        } else if (mUser.getCourseStateVal() == 0) {
            map.put("semoryear", mUser.getPassingYear());
        }

        map.put("sem", mUser.getSemester());
        map.put("year", mUser.getPassingYear());


        JSONObject jsonObject;
        jsonObject = new JSONObject(map);

        NetworkManager networkManager = new NetworkManager(this);
        // Posts the parameters; the reply comes back to onResponse with REQUEST_REGISTER and goes
        // to processRegisterRequest.
        networkManager.doPost(map,
                "https://203.0.113.10:8081/register",
                TAG_REGISTER,
                REQUEST_REGISTER,
                this);
        // Shown after dispatch and hidden in onResponse when any reply arrives.
        showProgress();
    }


    private static final String TAG_UNIVERSITY = "tag_university";
    private static final int REQUEST_UNIVERSITY = 1101;
    /**
     * Each list reply replaces the whole list object rather than adding to it, so the picker
     * always shows the most recent reply.
     */
    private List<SearchListItem> universityListItems = new ArrayList<>();
    private SearchListItem mUniversityObj;

    /**
     * Posts to the university endpoint with null as the parameter map; the map holding the device
     * id is built but not passed.
     */
    private void loadUniversity() {
        NetworkManager networkManager = new NetworkManager(this);
        Map<String, String> map;

        map = new HashMap<>();
        map.put("deviceId", Const.getDeviceId(mContext));

        networkManager.doPost(null,
                "http://203.0.113.10:8081/university",
                TAG_UNIVERSITY,
                REQUEST_UNIVERSITY,
                this);
        showProgress();
    }


    private List<SearchListItem> collegeListItems = new ArrayList<>();
    private SearchListItem mCollegeObj;

    private static final String TAG_COLLEGE = "tag_college";
    private static final int REQUEST_COLLEGE = 1102;

    /**
     * Requests the colleges of the chosen university, using the keys "device_id" and "university"
     * (the item id as a string). The reply fills collegeListItems.
     */
    private void loadCollege(SearchListItem obj) {
        NetworkManager networkManager = new NetworkManager(this);
        Map<String, String> map;

        map = new HashMap<>();
        map.put("device_id", Const.getDeviceId(mContext));
        map.put("university", String.valueOf(obj.getId()));
        Log.d(TAG, "onClick uni: " + obj.getId() + " : " + obj.getTitle());
        networkManager.doPost(map,
                "http://203.0.113.10:8081/college",
                TAG_COLLEGE,
                REQUEST_COLLEGE,
                this);
        showProgress();
    }


    private List<SearchListItem> courseListItems = new ArrayList<>();
    private SearchListItem mCourseObj;

    private static final String TAG_COURSE = "tag_COURSE";
    private static final int REQUEST_COURSE = 1103;

    /**
     * Requests the courses for the chosen college id. It shows no progress dialog, and it is sent
     * together with loadDepartment, so the two replies may arrive in either order.
     */
    private void loadCourse(SearchListItem obj) {
        NetworkManager networkManager = new NetworkManager(this);
        Map<String, String> map;

        map = new HashMap<>();
        map.put("college", String.valueOf(obj.getId()));

        networkManager.doPost(map,
                "http://203.0.113.10:8081/course",
                TAG_COURSE,
                REQUEST_COURSE,
                this);
    }


    private List<SearchListItem> departmentListItems = new ArrayList<>();
    private SearchListItem mDepartmentObj;

    private static final String TAG_DEPARTMENT = "tag_department";
    private static final int REQUEST_DEPARTMENT = 1104;

    /**
     * Requests the departments for the same college id as loadCourse, with the same parameter; the
     * reply fills departmentListItems.
     */
    private void loadDepartment(SearchListItem obj) {
        NetworkManager networkManager = new NetworkManager(this);
        Map<String, String> map;

        map = new HashMap<>();
        map.put("college", String.valueOf(obj.getId()));

        networkManager.doPost(map,
                "http://203.0.113.10:8081/department",
                TAG_DEPARTMENT,
                REQUEST_DEPARTMENT,
                this);
    }


    /**
     * Allows birth dates from 45 years ago up to 12 years ago, counted from today, and opens on
     * the latest allowed date. The listener adds 1 to the month because DatePicker months run from
     * 0 to 11.
     */
    private void showDOBPicker() {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                updateDob(day, month + 1, year);
            }
        };

        final Calendar cal = Calendar.getInstance();
        final Calendar minCal = Calendar.getInstance();
        final Calendar maxCal = Calendar.getInstance();
        minCal.add(Calendar.YEAR, -45);
        maxCal.add(Calendar.YEAR, -12);
        DatePickerDialog datePicker = new DatePickerDialog(this, onDateSetListener,
                maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DAY_OF_MONTH));
        datePicker.getDatePicker().setMinDate(minCal.getTimeInMillis());
        datePicker.getDatePicker().setMaxDate(maxCal.getTimeInMillis());
        datePicker.show();
    }

    /**
     * Writes the date as MM/dd/yyyy, with the day and month padded to two digits. For example, day
     * 5, month 3, year Y becomes "03/05/Y". It then shows the resulting age in a toast.
     */
    private void updateDob(int day, int month, int year) {
        Calendar selectedCalendar = Calendar.getInstance();
        // Subtracts 1 again because Calendar also counts months from 0.
        selectedCalendar.set(year, month - 1, day);
        Calendar currentCalendar = Calendar.getInstance();
        String dayStr = day < 10 ? "0" + day : String.valueOf(day);
        String monStr = month < 10 ? "0" + month : String.valueOf(month);
        String yearStr = String.valueOf(year);

        String selectedDate = monStr + "/" + dayStr + "/" + yearStr;

        int age = getAge(selectedCalendar.getTime(), currentCalendar.getTime());

        mETDOB.setText(selectedDate);

        Toast.makeText(mContext, "Selected Age " + age + " Years", Toast.LENGTH_LONG).show();
    }

    // whole years between the two dates, from their yyyyMMdd numbers
    public static int getAge(Date date1, Date date2) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        int d1 = Integer.parseInt(dateFormat.format(date1));
        int d2 = Integer.parseInt(dateFormat.format(date2));
        int age = (d2 - d1) / 10000;

        return age;
    }


    private void showYearPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Passing Year");

        View view = getLayoutInflater().inflate(R.layout.dialog_year_picker, null);
        final NumberPicker numberPicker = view.findViewById(R.id.np_year);
        // Lets the picker take focus before its own child views.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
        // Offers the years 1900 to 2099 and starts the wheel at 2018.
        numberPicker.setMinValue(1900);
        numberPicker.setMaxValue(2099);
        numberPicker.setValue(2018);

        builder.setView(view);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int selectedYear = numberPicker.getValue();
                // Only OK writes the choice into the field; CANCEL closes the dialog and leaves
                // the field as it was.
                mETGradYear.setText(String.valueOf(selectedYear));
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.show();
    }


    /**
     * Reuses the year-picker layout, with the range 1 to 8, starting at 1; the chosen number goes
     * into the semester field.
     */
    private void showSemesterPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Current Semester");

        View view = getLayoutInflater().inflate(R.layout.dialog_year_picker, null);
        final NumberPicker numberPicker = view.findViewById(R.id.np_year);
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BEFORE_DESCENDANTS);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(8);
        numberPicker.setValue(1);

        builder.setView(view);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int selectedSemester = numberPicker.getValue();
                mETSemester.setText(String.valueOf(selectedSemester));
            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        builder.show();
    }


    /**
     * A pick sets the field text, keeps the item so isFormTwoValidated can read its id, and
     * requests that university's colleges. College, course and department fields that were already
     * filled are not cleared here.
     */
    private void showUniversity() {
        SearchableDialog dialog = new SearchableDialog(this, universityListItems, "Select University");
        dialog.setOnItemSelected(new OnSearchItemSelected() {
            @Override
            public void onClick(int position, SearchListItem item) {
                mETUniversity.setText(item.getTitle());
                mUniversityObj = item;
                loadCollege(mUniversityObj);
            }
        });
        dialog.show();
    }

    private void showCollege() {
        SearchableDialog dialog = new SearchableDialog(this, collegeListItems, "Select College");
        dialog.setOnItemSelected(new OnSearchItemSelected() {
            @Override
            public void onClick(int position, SearchListItem item) {
                mETCollege.setText(item.getTitle());
                mCollegeObj = item;
                // Both the course and the department lists are requested with the id of the same
                // chosen college.
                loadCourse(mCollegeObj);
                loadDepartment(mCollegeObj);
            }
        });
        dialog.show();
    }


    private void showCourse() {
        SearchableDialog dialog = new SearchableDialog(this, courseListItems, "Select Course");
        dialog.setOnItemSelected(new OnSearchItemSelected() {
            @Override
            public void onClick(int position, SearchListItem item) {
                mETCourse.setText(item.getTitle());
                mCourseObj = item;
            }
        });
        dialog.show();
    }

    private void showDepartment() {
        SearchableDialog dialog = new SearchableDialog(this, departmentListItems, "Select Department");
        dialog.setOnItemSelected(new OnSearchItemSelected() {
            @Override
            public void onClick(int position, SearchListItem item) {
                mETDepartment.setText(item.getTitle());
                mDepartmentObj = item;
            }
        });
        dialog.show();
    }


    /**
     * Runs only while the second card is hidden. It slides the first card out to the left, removes
     * it from layout when the slide ends, then slides the second card in. There is no path back to
     * the first card.
     */
    private void setFormTwo() {
        if (mCVFormSecond.getVisibility() == View.GONE) {
            YoYo.with(Techniques.SlideOutLeft).duration(300).
                    withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mCVFormOne.setVisibility(View.GONE);
                            showFormTwo();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).playOn(findViewById(R.id.cv_reg_container_first));
        }
    }


    private void showFormTwo() {
        YoYo.with(Techniques.SlideInRight)
                .duration(300)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Made visible when the slide starts so that the slide-in animation can be
                        // seen.
                        mCVFormSecond.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .playOn(findViewById(R.id.cv_reg_container_second));
    }


    /**
     * Expects a body of the form {"data":[{"id":int,"name":string},...]}. A parse error is
     * printed, and the items read before it are returned, so a malformed body yields a shorter or
     * empty list instead of an exception.
     */
    private List<SearchListItem> getSearchListfromJson(String responseJson) {
        List<SearchListItem> searchListItems = new ArrayList<>();
        JSONArray json;

        try {
            json = new JSONObject(responseJson).getJSONArray("data");

            for (int i = 0; i < json.length(); i++) {

                JSONObject jsonObject = json.getJSONObject(i);
                int id = jsonObject.getInt("id");
                String name = jsonObject.getString("name");
                SearchListItem item = new SearchListItem(id, name);

                searchListItems.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return searchListItems;
    }


    /**
     * Runs every check rather than stopping at the first failure, marks each failing field, and
     * focuses the last failing one. Only when nothing failed are the values copied into mUser, so
     * mUser never holds half-checked personal data.
     */
    public boolean isFormOneValidated() {

        String fName = mETFirstName.getText().toString();
        String lName = mETLastName.getText().toString();
        String mob = mETMobile.getText().toString();
        String email = mETEmail.getText().toString();
        String dob = mETDOB.getText().toString();

        String city = mETCity.getText().toString();
        String state = mETState.getText().toString();

        // getCheckedRadioButtonId returns -1 when no gender is checked, which makes getGender
        // return null and getGenderVal return -1.
        int radioId = 0;
        radioId = mRGGenderGroup.getCheckedRadioButtonId();
        String gender = getGender(radioId);
        int genderValue = getGenderVal(radioId);

        boolean isErrorSet = false;
        View errorFiledView = null;

        //setting errors to null
        mETFirstName.setError(null);
        mETLastName.setError(null);
        mETMobile.setError(null);
        mETEmail.setError(null);
        mETDOB.setError(null);


        /* validate name field */
        if (!isDataValid(fName)) {
            mETFirstName.setError("Field can't be empty");
            errorFiledView = mETFirstName;
            isErrorSet = true;
        }

        /* validate last name field */
        if (!isDataValid(lName)) {
            mETLastName.setError("Field can't be empty");
            errorFiledView = mETLastName;
            isErrorSet = true;
        }

        /* validate mobile field */
        if (!isDataValid(mob)) {
            mETMobile.setError("Field can't be empty");
            errorFiledView = mETMobile;
            isErrorSet = true;
        }
        /* validate mobile field */
        if (!isMobileValidNumber(mob)) {
            mETMobile.setError("Enter valid number");
            errorFiledView = mETMobile;
            isErrorSet = true;
        }

        /* validate email field */
        if (!isDataValid(email)) {
            mETEmail.setError("Field can't be empty");
            errorFiledView = mETEmail;
            isErrorSet = true;
        }

        // As with mobile, an empty email also fails the pattern, and its message replaces the
        // empty-field one.
        if (!isValidEmail(email)) {
            mETEmail.setError("Enter valid email");
            errorFiledView = mETEmail;
            isErrorSet = true;
        }

        /* validate city field */
        if (!isDataValid(city)) {
            mETCity.setError("Field can't be empty");
            errorFiledView = mETCity;
            isErrorSet = true;
        }

        /* validate state field*/
        if (!isDataValid(state)) {
            mETState.setError("Field can't be empty");
            errorFiledView = mETState;
            isErrorSet = true;
        }

        // Gender has no text field to mark, so a warning dialog is shown and the radio group is
        // taken as the focus target.
        if (gender == null) {
            Const.dialogWarning(this, "Select Gender");
            errorFiledView = mRGGenderGroup;
            isErrorSet = true;
        }

        if (!isDataValid(dob)) {
            mETDOB.setError("Field can't be empty");
            errorFiledView = mETDOB;
            isErrorSet = true;
        }

        // errorFiledView holds the last failing check in order. If the first name and date of
        // birth are both empty, the date-of-birth field receives focus.
        if (isErrorSet) {
            errorFiledView.requestFocus();
            return false;

        } else {

            mUser.setfName(fName);
            mUser.setlName(lName);
            mUser.setPhone(mob);
            mUser.setMail(email);
            mUser.setDob(dob);
            mUser.setGender(gender);
            mUser.setGenderVal(genderValue);
            mUser.setCity(city);
            mUser.setState(state);

            return true;
        }

    }

    /**
     * Accepts an optional "+91" followed by an optional dash or space, then an optional "0", an
     * optional "91", and a digit 7, 8 or 9 followed by exactly nine more digits. A ten-digit
     * string starting with 9 matches, with or without a "+91 " or "0" in front; one starting with
     * 5 fails.
     */
    public boolean isMobileValidNumber(String number) {
        boolean check = false;

        Pattern regexMobile = Pattern.compile("^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$");
        Matcher matcher = regexMobile.matcher(number);
        if (matcher.matches()) {
            check = true;
        } else {
            check = false;
        }
        return check;
    }

    /**
     * This method is used to check email validation.
     *
     * @return true or false
     */
    public boolean isValidEmail(String email) {
        boolean check = false;

        // Needs one or more characters from the first class, then "@", then one or more labels
        // each ending in a dot, then a final label of at least two letters. The whole string must
        // match.
        String emailPattern = "^[(a-zA-Z-0-9-\\_\\+\\.)]+@([(a-z-A-z)]+\\.)+[(a-zA-z)]{2,}$";
        Pattern emailRegex = Pattern.compile(emailPattern);

        Matcher matcher = emailRegex.matcher(email);
        if (matcher.matches()) {
            check = true;
        } else {
            check = false;
        }

        return check;
    }

    /**
     * Same pattern as isFormOneValidated: every check runs, the last failing view gets focus, and
     * mUser is updated only when all checks pass.
     */
    public boolean isFormTwoValidated() {

        String university = mETUniversity.getText().toString();
        String college = mETCollege.getText().toString();
        String course = mETCourse.getText().toString();
        String department = mETDepartment.getText().toString();

        int courseStateGroupId = 0;
        courseStateGroupId = mRGGradState.getCheckedRadioButtonId();
        // getCourseStatus also writes the status into mUser as a side effect, even when validation
        // later fails.
        String courseState = getCourseStatus(courseStateGroupId);
        int courseStateValue = getCourseStatusValue(courseStateGroupId);

        String currentSemester = mETSemester.getText().toString();
        String gradYear = mETGradYear.getText().toString();


        boolean isErrorSet = false;
        View errorFiledView = null;


        //setting errors to null
        mETUniversity.setError(null);
        mETCollege.setError(null);
        mETCourse.setError(null);
        mETDepartment.setError(null);
        mETSemester.setError(null);
        mETGradYear.setError(null);

        /* validate university field */
        if (!isDataValid(university)) {
            mETUniversity.setError("Field can't be empty");
            errorFiledView = mETUniversity;
            isErrorSet = true;
        }

        /* validate college field */
        if (!isDataValid(college)) {
            mETCollege.setError("Field can't be empty");
            errorFiledView = mETCollege;
            isErrorSet = true;
        }

        /* validate course field */
        if (!isDataValid(course)) {
            mETCourse.setError("Field can't be empty");
            errorFiledView = mETCourse;
            isErrorSet = true;
        }

        if (courseState == null) {
            Const.dialogWarning(this, "Select Course Status");
            errorFiledView = mETDepartment;
            isErrorSet = true;

        } else {

            // Only the field that matches the chosen status is required: the semester when
            // pursuing, the passing year when graduated.
            if (courseState.equals("pursuing")) {

                if (!isDataValid(currentSemester)) {
                    mETSemester.setError("Field can't be empty");
                    errorFiledView = mETSemester;
                    isErrorSet = true;
                }
            }

            if (courseState.equals("graduate")) {

                if (!isDataValid(gradYear)) {
                    mETGradYear.setError("Field can't be empty");
                    errorFiledView = mETGradYear;
                    isErrorSet = true;
                }
            }
        }

        if (isErrorSet) {
            errorFiledView.requestFocus();
            return false;

        } else {

            Log.d(TAG, "isFormTwoValidated: obj" + mUser);
            mUser.setUniversity(university);
            // The ids come from the item objects kept by the picker callbacks. A field's text and
            // its id are therefore set by the same pick.
            mUser.setUniversityId(mUniversityObj.getId());

            mUser.setCollege(college);
            mUser.setCollegeId(mCollegeObj.getId());

            mUser.setCourse(course);
            mUser.setCourseId(mCourseObj.getId());
            mUser.setCourseState(courseState);
            mUser.setCourseStateVal(courseStateValue);


            // Clears whichever of the semester or passing year does not apply, so doRegisterUser
            // sends "" for it.
            if (courseStateGroupId == R.id.rb_reg_pursuing) {
                mUser.setSemester(currentSemester);
                mUser.setPassingYear("");
            } else {
                mUser.setPassingYear(gradYear);
                mUser.setSemester("");
            }

            return true;
        }
    }

    /**
     * Maps a radio id to "pursuing" or "graduate", writing both the text and the numeric value
     * into mUser as it does. Any other id, such as -1 when nothing is checked, returns null and
     * leaves mUser alone.
     */
    private String getCourseStatus(int id) {
        switch (id) {
            case R.id.rb_reg_pursuing:
                mUser.setCourseState("pursuing");
                mUser.setCourseStateVal(1);
                return "pursuing";
            case R.id.rb_reg_graduate:
                mUser.setCourseState("graduate");
                mUser.setCourseStateVal(0);
                return "graduate";
        }
        return null;
    }

    /**
     * Numeric form of the course status: 1 for pursuing, 0 for graduate, -1 when neither button is
     * checked.
     */
    private int getCourseStatusValue(int id) {
        switch (id) {
            case R.id.rb_reg_pursuing:
                return 1;
            case R.id.rb_reg_graduate:
                return 0;
        }
        return -1;
    }

    /**
     * Returns lowercase text, unlike the capitalized values that onCheckedChanged stores, and null
     * when no gender is checked.
     */
    private String getGender(int id) {
        switch (id) {
            case R.id.rb_reg_male:
                return "male";
            case R.id.rb_reg_female:
                return "female";
        }
        return null;
    }


    /**
     * 0 for male, 1 for female, -1 when no gender is checked; doRegisterUser sends this number as
     * "gender".
     */
    private int getGenderVal(int id) {
        switch (id) {
            case R.id.rb_reg_male:
                return 0;
            case R.id.rb_reg_female:
                return 1;
        }
        return -1;
    }


    /**
     * This method is used to validate input given by user
     *
     * @param data
     * @return boolean
     */
    public boolean isDataValid(String data) {
        // True for any non-empty string, including one made only of spaces, since no trimming is
        // done.
        if (!data.equals("") && !data.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * The four loaded checks gate the pickers in onClick; a list stays empty until a reply with at
     * least one parsable item arrives.
     */
    public boolean isUniversityLoaded() {
        if (universityListItems.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isCollegeLoaded() {
        if (collegeListItems.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isCourseLoaded() {
        if (courseListItems.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isDepartmentLoaded() {
        if (departmentListItems.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onResponse(int flag, String response, int requestCode) {
        // Hides the progress dialog for every reply, including course and department replies,
        // which never showed it. A second reply that arrives first can close the dialog for a
        // request that is still running.
        hideProgress();
        if (flag == NetworkManager.STATUS_OK) {

            if (requestCode == REQUEST_UNIVERSITY) {
                // An empty body leaves the current list unchanged, so the picker keeps showing the
                // earlier data.
                if (!response.equals("") && !response.isEmpty()) {
                    Log.d(TAG, "onResponseUni: " + response);
                    universityListItems = getSearchListfromJson(response);
                }
            }

            if (requestCode == REQUEST_COLLEGE) {
                if (!response.equals("") && !response.isEmpty()) {
                    Log.d(TAG, "onResponseCollege: " + response);
                    collegeListItems = getSearchListfromJson(response);
                }
            }

            if (requestCode == REQUEST_COURSE) {
                if (!response.equals("") && !response.isEmpty()) {
                    Log.d(TAG, "onResponseCourse: " + response);
                    courseListItems = getSearchListfromJson(response);
                }
            }

            if (requestCode == REQUEST_DEPARTMENT) {
                if (!response.equals("") && !response.isEmpty()) {
                    Log.d(TAG, "onResponseDepartment: " + response);
                    departmentListItems = getSearchListfromJson(response);
                }
            }

            if (requestCode == REQUEST_REGISTER) {
                if (!response.equals("") && !response.isEmpty()) {
                    Log.d(TAG, "onResponseRegister: " + response);
                    processRegisterRequest(response);
                }
            }

        } else if (flag == NetworkManager.STATUS_NETWORK_ERROR) {
            Toast.makeText(mContext, "Couldn't load data. The network got interrupted", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Reads {"status":boolean,"data":string}. optBoolean yields false when "status" is missing, so
     * such a reply takes the warning path and shows "data", which is "" when absent.
     */
    private void processRegisterRequest(String response) {
        JSONObject json;

        if (response == null) {
            return;
        }
        boolean status;
        String msg;
        try {
            json = new JSONObject(response);
            status = json.optBoolean("status");
            msg = json.optString("data");

            if (status) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                // Clears the register-first flag in preferences before leaving this screen.
                prefer.setRegisterFirst(false);

                Intent login = new Intent(this, LoginActivity.class);
                login.putExtra("KEY_1", mUser.getPhone());
                startActivity(login);
                // Opens login with the entered mobile number, and finishAffinity closes this
                // activity and those below it in the task.
                finishAffinity();

            } else {
                Const.dialogWarning(this, msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Const.dialogWarning(this, "Sorry ! Can't connect to server, try later");
        }
    }

    @Override
    public void onJsonResponse(int flag, String response, int requestCode) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog when the screen leaves the foreground. A request already sent
        // still completes later and reaches onResponse.
        hideProgress();
    }


    /**
     * Reads a [id, title] array under the tag and returns the element at index 1, or "" if there
     * is none. If the tag holds no array, it shows a toast and returns "".
     */
    private String getItemTitle(JSONObject json, String tag) {
        JSONArray jsonArray = json.optJSONArray(tag);
        if (jsonArray != null) {
            int id = jsonArray.optInt(0);
            String title = jsonArray.optString(1);

            title = jsonArray.optString(1);

            return title;
        }
        Toast.makeText(mContext, "Sorry, couldn't load data", Toast.LENGTH_SHORT).show();
        return "";
    }


    /**
     * Returns the first element of the [id, title] array under the tag, 0 if that element is not a
     * number, and -1 when there is no such array.
     */
    private int getItemId(JSONObject json, String tag) {
        JSONArray jsonArray = json.optJSONArray(tag);
        if (jsonArray != null) {
            return jsonArray.optInt(0);
        }
        return -1;
    }


}
