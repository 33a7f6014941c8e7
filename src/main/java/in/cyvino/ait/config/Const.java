/*
 * Shared storage paths, service endpoints, ready-made resume texts and static helpers for a resume
 * builder. The helpers read each resume section from CVDatabaseManager (getAllData,
 * checkProfileStatus) and turn it into either a JSON file on external storage (saveProfileJson,
 * which writes through createJsonFile) or indexed form parameters (getHashMap). Contact details
 * are checked by ciValidation, which returns an empty string on success. The remaining helpers
 * build dialogs and toasts, colour the status bar and format elapsed time. Every member is static,
 * so fields such as tempCi act as process-wide state: setEdittextValidation fills tempCi field by
 * field, and ciValidation then checks what has built up.
 */
package in.cyvino.ait.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.cyvino.ait.R;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.pojo.resume.AllData;
import in.cyvino.ait.pojo.resume.CareerObjective;
import in.cyvino.ait.pojo.resume.ContactInformation;
import in.cyvino.ait.pojo.resume.Declaration;
import in.cyvino.ait.pojo.resume.FlagCheckResumeFields;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import libs.mjn.prettydialog.PrettyDialog;
import libs.mjn.prettydialog.PrettyDialogCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so fields like tempCi, profileId and profileName behave as process-wide
 * variables that any screen can read or overwrite, and a value set on one screen is still there on
 * the next.
 */
public class Const {
    /**
     * Path below the external storage root. createJsonFile appends directory_resume_profile_temp
     * to it, which gives the Profile subfolder of /AIT/ResumeMaker/.
     */
    public static String directory_resume = "/AIT/ResumeMaker/";
    /**
     * Relative subfolder names with no leading slash, so each joins directly after
     * directory_resume, which already ends in a slash.
     */
    public static String directory_resume_image_temp = "ResumeTemp/";
    public static String directory_resume_profile_temp = "Profile/";

    /**
     * Unlike directory_resume, this path has no leading slash, so a caller joining it to a storage
     * root has to supply the separator.
     */
    public static String directory_pdf = "AIT//ResumeMaker/Pdf/";
    /**
     * Static holder for contact details being edited. setEdittextValidation creates tempCi on
     * first use and writes each typed field into it, and because it is static it outlives any
     * single screen.
     */
    public static ContactInformation tempCi = null;
    public static CareerObjective tempCo = null;
    public static Declaration tempDe = null;
    /**
     * Service addresses. apiCreateResume and apiImageUrl end in a slash, while the other two are
     * full script addresses.
     */
    public static String apiGetResumeList = "https://cvmaker-api.example/resumemaker/api/api.php";
    public static String apiCreateResume = "https://cvmaker-api.example/resumemaker/resume/";
    public static String apiImageUrl = "https://cvmaker-api.example/resumemaker/api/";
    public static String apiUrlImage = "https://cvmaker-api.example/resumemaker/img.php";
    public static String Warning_msg = "Please fill all the details";
    /**
     * Month names indexed from 0: index 0 is January and index 11 is December.
     */
    public static String[] arrMonth = new String[]{"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};
    public static String[] arrDurationOfProject = new String[]{"Day", "Month", "Year"};
    public static String[] arrMaritalStatus = new String[]{"Unmarried", "Married"};
    /**
     * Four ready-made career objective texts a user can pick from.
     */
    public static String[] fresherCareerObj = new String[]{
            "To upgrade my working limits, proficient abilities, business efficiencies and to serve my association in most ideal route with sheer assurance and responsibility.",
            "To make commitment to the association to the best of my capacity and to grow new aptitudes and offer my insight while communicating with others and accomplish new stature.",
            "To achieve the most astounding echelons in an association with diligent work, devotion and steady undertaking to perform better and give what comes about.",
            "To be an expert and to use my aptitude and learning to fulfill the prerequisite of the association in client benefit"};

    /**
     * Ready-made declaration texts. The first entry is blank and the four texts sit at indexes 1
     * to 4.
     */
    public static String[] DeclarationArray = new String[]{"",
            "I therefore proclaim that the above-referred data is consistent with the best of my insight and conviction. If given a possibility, I can substantiate myself.",
            "I do therefore proclaim that the above-given articulations are valid and right to the best of my knowledge.",
            "I thusly announce that all the above actualities are consistent with best of my insight.",
            "I therefore guarantee that the above data is valid and right to the best of my insight and conviction."};
    /**
     * Action and image key names, kept as shared constants so that every caller uses the same
     * spelling.
     */
    public static String ActionResumeList = "resumelist";
    public static String ActionCreateResume = "createresume";
    public static String imgProfile = "imgProfile";
    public static String imgSign = "imgSign";
    /**
     * Static selection state that starts at -1 with an empty profileName, and keeps its value
     * across screens within the process.
     */
    public static long profileId = -1;
    public static String profileName = "";
    public static String shareText = "Download 'Make AIT CV Maker' from Google Play";
    /**
     * Returns 0, 1 or 2 from the database contents. The required part is: contact information
     * present and passing ciValidation, a career objective, at least one education entry, a
     * declaration and at least one language. Returns 0 when that holds and the optional group
     * below also holds, and 1 when it holds but the group does not. Returns 2 when any required
     * part is missing.
     */
    public static int checkProfileStatus(Context activity) {

        // Each condition calls the getters afresh instead of storing results in locals, so a
        // single status check queries the manager many times.
        CVDatabaseManager dbManager = new CVDatabaseManager(activity);

        // In the optional group, && binds tighter than ||, so the group reads as work or projects
        // or skills or achievements or (hobbies and references). For example, hobbies with no
        // references do not satisfy it on their own.
        if (dbManager.getContactInformation() != null && Const.ciValidation(dbManager.getContactInformation()).equals("") &&
                dbManager.getCareerObjective() != null &&
                dbManager.getEducationDetails() != null && dbManager.getEducationDetails().size() > 0 &&
                dbManager.getDeclaration() != null && dbManager.getLanguages() != null &&
                dbManager.getLanguages().size() > 0 && ((dbManager.getWorkExperience() != null && dbManager.getWorkExperience().size() > 0) ||
                (dbManager.getProjectDescription() != null && dbManager.getProjectDescription().size() > 0) ||
                (dbManager.getSkills() != null && dbManager.getSkills().size() > 0) ||
                (dbManager.getAchievements() != null && dbManager.getAchievements().size() > 0) ||
                (dbManager.getHobby() != null && dbManager.getHobby().size() > 0) &&
                        dbManager.getReferences() != null && dbManager.getReferences().size() > 0)) {
            return 0; // completed
        } else if (dbManager.getContactInformation() != null && Const.ciValidation(dbManager.getContactInformation()).equals("") &&
                dbManager.getCareerObjective() != null &&
                dbManager.getEducationDetails() != null && dbManager.getEducationDetails().size() > 0 &&
                dbManager.getDeclaration() != null && dbManager.getLanguages() != null &&
                dbManager.getLanguages().size() > 0 && (dbManager.getWorkExperience() == null || dbManager.getWorkExperience().size() <= 0) &&
                (dbManager.getProjectDescription() == null || dbManager.getProjectDescription().size() <= 0) &&
                (dbManager.getSkills() == null || dbManager.getSkills().size() <= 0) &&
                (dbManager.getAchievements() == null || dbManager.getAchievements().size() <= 0) &&
                (dbManager.getHobby() == null || dbManager.getHobby().size() <= 0 ||
                dbManager.getReferences() == null || dbManager.getReferences().size() <= 0)) {

            // This condition is the exact negation of the optional group above, joined to the same
            // required part. So once the required sections are complete the method always returns
            // 0 or 1, and 2 can only mean a required section is missing or invalid.
            return 1; // half completed
        } else {
            return 2; // not completed
        }
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver and returns it as a
     * string.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Colours the status bar with R.color.colorStatusBar on API 21 and later; on older versions it
     * does nothing.
     */
    public static void getStatusbar(Activity act) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = act.getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the translucent-status flag is off, so both flag changes must come before it.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(act, R.color.colorStatusBar));
        }

    }

    /**
     * Null gives false. Otherwise the whole sequence must match Android's EMAIL_ADDRESS pattern,
     * so leading or trailing spaces make it fail, which is why setEdittextValidation trims the
     * text before calling this.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Only configures a builder: the caller must call show() or create(). Either listener may be
     * null, and the button still dismisses the dialog because AlertDialog buttons dismiss by
     * default.
     */
    public static AlertDialog.Builder getAlertDialog(Context context, String title, String message, String yesText, String noText,
                                                     DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(yesText, positiveListener);
        alertDialog.setNegativeButton(noText, negativeListener);
        return alertDialog;
    }


    /**
     * Checks name, phone, email and date of birth, in that order, and collects one message per
     * empty field. flag records whether an earlier message exists so a newline can be put in front
     * of the next one. Returns an empty string when all four are filled. It expects ci and these
     * four getters to be non-null, because isEmpty is called on each value directly.
     */
    public static String ciValidation(ContactInformation ci) {
        int flag = 0;
        StringBuilder builder = new StringBuilder();
        if (ci.getName().isEmpty() || ci.getName().equals("")) {
            builder.append("Name field can't be empty");
            flag = 1;
        }
        if (ci.getPhone().isEmpty() || ci.getPhone().equals("")) {
            if (flag == 1) {
                builder.append("\n");
            }
            builder.append("Phone field can't be empty");
            flag = 1;
        }

        if (ci.getEmail().isEmpty() || ci.getEmail().equals("")) {
            if (flag == 1) {
                builder.append("\n");
            }
            // When an earlier field failed, the newline added above plus this message's own
            // leading newline leave a blank line. For example, an empty name and email give "Name
            // field can't be empty\n\nEmail field can't be empty". If email is the first failure,
            // the result starts with a newline.
            builder.append("\nEmail field can't be empty");
            flag = 1;
        }
        if (ci.getDob().isEmpty() || ci.getDob().equals("")) {
            if (flag == 1) {
                builder.append("\n");
            }
            builder.append("\nDate of Birth field can't be empty");
            flag = 1;
        }
        // An empty string is the success value that checkProfileStatus and setEdittextValidation
        // test with equals("").
        if (flag == 1) {
            return builder.toString();
        } else {
            return "";
        }
    }


    /**
     * Writes msg as the entire content of fileName inside the Profile folder on external storage,
     * replacing any earlier file, and returns that File. FileWriter encodes the text with the
     * platform default charset. An IOException is printed and null is returned.
     */
    public static File createJsonFile(Context context, String fileName, String msg) {
        File folder = new File(Environment.getExternalStorageDirectory()
                + Const.directory_resume + Const.directory_resume_profile_temp);
        // The result of mkdirs is not checked, so if the folder cannot be created the failure only
        // appears later, as the IOException from FileWriter.
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        File file = new File(Environment.getExternalStorageDirectory()
                + Const.directory_resume + Const.directory_resume_profile_temp, fileName);

        BufferedWriter bufferedWriter;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file));
            bufferedWriter.write(msg);
            bufferedWriter.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Shows a dialog titled "Warning" immediately. The OK listener does nothing itself, and
     * pressing OK still closes the dialog the way every AlertDialog button does.
     */
    public static void dialogWarning(Context activity, String error) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle("Warning");
        alert.setMessage(error);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }

    /**
     * PrettyDialog with a red info icon whose OK button finishes the given activity, so closing
     * this warning also leaves that screen. fancyDialogWarningg keeps the screen open and only
     * closes the dialog.
     */
    public static void fancyDialogWarning(Activity activity, String title, String message) {
        final PrettyDialog prettyDialog = new PrettyDialog(activity);
        prettyDialog
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.drawable.pdlg_icon_info)
                .setIconTint(R.color.pdlg_color_red)
                .setAnimationEnabled(true)
                .addButton(
                        "OK",     // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_red,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                // The anonymous callback captures activity, so the parameter must
                                // stay effectively final for this to compile.
                                activity.finish();
                            }
                        }
                )
                .show();
    }

    /**
     * Same look as fancyDialogWarning, but it accepts any Context and its OK button only dismisses
     * the dialog. prettyDialog is final so the callback can reach it.
     */
    public static void fancyDialogWarningg(Context activity, String title, String message) {
        final PrettyDialog prettyDialog = new PrettyDialog(activity);
        prettyDialog
                .setTitle(title)
                .setMessage(message)
                .setIcon(R.drawable.pdlg_icon_info)
                .setIconTint(R.color.pdlg_color_red)
                .setAnimationEnabled(true)
                .addButton(
                        "OK",     // button text
                        R.color.pdlg_color_white,  // button text color
                        R.color.pdlg_color_red,  // button background color
                        new PrettyDialogCallback() {  // button OnClick listener
                            @Override
                            public void onClick() {
                                prettyDialog.dismiss();
                            }
                        }
                )
                .show();
    }

    /**
     * Copies every resume section from CVDatabaseManager into one AllData, setting a section only
     * when its getter returns non-null, so a missing section keeps whatever AllData starts with.
     * Each getter runs twice, once for the test and once for the value. If anything throws,
     * copying stops and the partly filled object is returned, so callers cannot tell a failure
     * from missing data.
     */
    public static AllData getAllData(Activity activity) {
        AllData allData = new AllData();
        try {
            CVDatabaseManager dbManager = new CVDatabaseManager(activity);
            if (dbManager.getContactInformation() != null) {
                allData.setContactInformation(dbManager.getContactInformation());
            }
            if (dbManager.getCareerObjective() != null) {
                allData.setCareerObjective(dbManager.getCareerObjective());
            }
            if (dbManager.getEducationDetails() != null) {
                allData.setArrEducationQualification(dbManager.getEducationDetails());
            }
            if (dbManager.getWorkExperience() != null) {
                allData.setArrWorkExperience(dbManager.getWorkExperience());
            }
            if (dbManager.getProjectDescription() != null) {
                allData.setArrProjectDescription(dbManager.getProjectDescription());
            }
            if (dbManager.getSkills() != null) {
                allData.setArrSkillData(dbManager.getSkills());
            }
            if (dbManager.getAchievements() != null) {
                allData.setArrAchievementsData(dbManager.getAchievements());
            }
            if (dbManager.getHobby() != null) {
                allData.setArrHobbyData(dbManager.getHobby());
            }
            if (dbManager.getLanguages() != null) {
                allData.setArrLanguageData(dbManager.getLanguages());
            }
            if (dbManager.getReferences() != null) {
                allData.setArrReference(dbManager.getReferences());
            }
            if (dbManager.getDeclaration() != null) {
                allData.setDeclatation(dbManager.getDeclaration());
            }
            return allData;
        } catch (Exception e) {
            e.printStackTrace();
            return allData;
        }
    }

    /**
     * Turns data into one JSON object with a key per section, writes it through createJsonFile
     * under fileName and returns the JSON text. Single-object sections are added when non-null,
     * and list sections only when non-empty, so an empty list leaves its key out. JSONExceptions
     * from most sections reach the caller, but the Reference section handles its own errors
     * differently, as noted there.
     */
    public static String saveProfileJson(Activity activity, AllData data, String fileName) throws JSONException {
        String profileJson;
        JSONObject profiles = new JSONObject();

        //put Contatc information detail in json
        if (data.getContactInformation() != null) {
            JSONObject CI = new JSONObject();
            // With Android's org.json, put with a null value removes the key instead of storing
            // null, so a null contact field is absent from the output rather than written as null.
            CI.put("name", data.getContactInformation().getName());
            CI.put("phone", data.getContactInformation().getPhone());
            CI.put("email", data.getContactInformation().getEmail());
            CI.put("address", data.getContactInformation().getAddress());
            CI.put("pincode",data.getContactInformation().getPincode());
            CI.put("city", data.getContactInformation().getCity());
            CI.put("state", data.getContactInformation().getState());
            CI.put("country", data.getContactInformation().getCountry());
            CI.put("gender", data.getContactInformation().getGender());
            // Integer.valueOf makes marital_status a JSON number rather than text.
            CI.put("marital_status", Integer.valueOf(data.getContactInformation().getMaritalStatus()));
            CI.put("dob", data.getContactInformation().getDob());
            CI.put("religion",data.getContactInformation().getReligion());
            CI.put("url", data.getContactInformation().getUrl());
            // Picture and signature are always written as empty strings, so no image data goes
            // into this file.
            CI.put("picture", "");
            CI.put("signature", "");
            profiles.put("ContactInformation", CI);
        }

        //put Career Objective detail in json
        if (data.getCareerObjective() != null) {
            JSONObject CO_Info = new JSONObject();
            CO_Info.put("career_obj_info", data.getCareerObjective().getCareer_obj_info());
            profiles.put("CareerObjective", CO_Info);
        }

        //put EducationQualification detail in json
        if (data.getArrEducationQualification() != null && data.getArrEducationQualification().size() > 0) {
            JSONArray arrEducationQualification = new JSONArray();
            for (int i = 0; i < data.getArrEducationQualification().size(); i++) {
                JSONObject edu = new JSONObject();
                edu.put("institute", data.getArrEducationQualification().get(i).getInstitute());
                edu.put("qualification", data.getArrEducationQualification().get(i).getQualification());
                edu.put("university", data.getArrEducationQualification().get(i).getUniversity());
                edu.put("passing_year", data.getArrEducationQualification().get(i).getPassing_year());
                edu.put("percentage", data.getArrEducationQualification().get(i).getPercentage());
                edu.put("percentage_flag", data.getArrEducationQualification().get(i).getPercentage_flag());
                edu.put("passing_year_flag", data.getArrEducationQualification().get(i).getPassing_year_flag());
                arrEducationQualification.put(edu);
            }
            profiles.put("EducationQualification", arrEducationQualification);
        }

        if (data.getArrWorkExperience() != null && data.getArrWorkExperience().size() > 0) {
            JSONArray arrWorkExperience = new JSONArray();
            for (int i = 0; i < data.getArrWorkExperience().size(); i++) {
                JSONObject wexp = new JSONObject();
                wexp.put("company_name", data.getArrWorkExperience().get(i).getCompany_name());
                wexp.put("job_title", data.getArrWorkExperience().get(i).getJob_title());
                wexp.put("job_description", data.getArrWorkExperience().get(i).getJob_description());
                wexp.put("from_year", data.getArrWorkExperience().get(i).getFrom_year());
                wexp.put("to_year", data.getArrWorkExperience().get(i).getTo_year());
                // The key is spelled still_work__flag with two underscores, the same as in
                // getHashMap, and anything reading this JSON must use that exact spelling.
                wexp.put("still_work__flag", data.getArrWorkExperience().get(i).getStill_work_flag());
                arrWorkExperience.put(wexp);
            }
            profiles.put("WorkExperience", arrWorkExperience);
        }

        //put ProjectDescription detail in json
        if (data.getArrProjectDescription() != null && data.getArrProjectDescription().size() > 0) {
            JSONArray arrProjectDescription = new JSONArray();
            for (int i = 0; i < data.getArrProjectDescription().size(); i++) {
                JSONObject pro = new JSONObject();
                pro.put("project_name", data.getArrProjectDescription().get(i).getProject_name());
                pro.put("project_detail", data.getArrProjectDescription().get(i).getProject_detail());
                pro.put("role", data.getArrProjectDescription().get(i).getRole());
                pro.put("project_duration", data.getArrProjectDescription().get(i).getProject_duration());
                pro.put("team_member", data.getArrProjectDescription().get(i).getTeam_member());
                arrProjectDescription.put(pro);
            }
            profiles.put("ProjectDescription", arrProjectDescription);
        }

        //put Skills detail in json
        if (data.getArrSkillData() != null && data.getArrSkillData().size() > 0) {
            JSONArray arrSkill = new JSONArray();
            for (int i = 0; i < data.getArrSkillData().size(); i++) {
                JSONObject skill = new JSONObject();
                skill.put("skill_title", data.getArrSkillData().get(i).getSkill_title());
                // This key, skill_detaile, differs from skill_detail in getHashMap, so the file
                // and the form parameters name this field differently.
                skill.put("skill_detaile", data.getArrSkillData().get(i).getSkill_detaile());
                arrSkill.put(skill);
            }
            profiles.put("Skill", arrSkill);
        }

        //put Achievements detail in json
        if (data.getArrAchievementsData() != null && data.getArrAchievementsData().size() > 0) {
            JSONArray arrAchievements = new JSONArray();
            for (int i = 0; i < data.getArrAchievementsData().size(); i++) {
                JSONObject achievements = new JSONObject();
                achievements.put("achievement_title", data.getArrAchievementsData().get(i).getAchievement_title());
                achievements.put("achievement_detail", data.getArrAchievementsData().get(i).getAchievement_detail());
                arrAchievements.put(achievements);
            }
            profiles.put("Achievements", arrAchievements);
        }

        //put Hobby detail in json
        if (data.getArrHobbyData() != null && data.getArrHobbyData().size() > 0) {
            JSONArray arrHobby = new JSONArray();
            for (int i = 0; i < data.getArrHobbyData().size(); i++) {
                JSONObject hObj = new JSONObject();
                hObj.put("hobby", data.getArrHobbyData().get(i).getHobby());
                arrHobby.put(hObj);
            }
            profiles.put("Hobby", arrHobby);
        }

        //put Language detail in json
        if (data.getArrLanguageData() != null && data.getArrLanguageData().size() > 0) {
            JSONArray arrLanguage = new JSONArray();
            for (int i = 0; i < data.getArrLanguageData().size(); i++) {
                JSONObject lObj = new JSONObject();
                lObj.put("language", data.getArrLanguageData().get(i).getLanguage());
                arrLanguage.put(lObj);
            }
            profiles.put("Languages", arrLanguage);
        }

        //put Reference detail in json
        try {
            // Unlike the other sections, any exception here is caught. The method then returns
            // null before createJsonFile is reached, so no file is written.
            if (data.getArrReference() != null && data.getArrReference().size() > 0) {
                JSONArray arrReference = new JSONArray();
                for (int i = 0; i < data.getArrReference().size(); i++) {
                    JSONObject ref = new JSONObject();
                    ref.put("refer_name", data.getArrReference().get(i).getRefer_name());
                    ref.put("refer_designation", data.getArrReference().get(i).getRefer_designation());
                    ref.put("refer_organization", data.getArrReference().get(i).getRefer_organization());
                    ref.put("refer_email", data.getArrReference().get(i).getRefer_email());
                    ref.put("refer_phone", data.getArrReference().get(i).getRefer_phone());
                    arrReference.put(ref);
                }
                profiles.put("Reference", arrReference);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        //put Declatation detail in json
        if (data.getDeclatation() != null) {
            JSONObject DeclatationObj = new JSONObject();
            DeclatationObj.put("declaration", data.getDeclatation().getDeclaration());
            // Declatation is the key spelling stored in the file, and readers must match it.
            profiles.put("Declatation", DeclatationObj);
        }

        profileJson = profiles.toString();
        // The returned File is not examined, so the JSON string is returned whether or not the
        // write succeeded.
        Const.createJsonFile(activity.getApplicationContext(), fileName, profileJson);
        return profileJson;

    }

    /**
     * Reads the file with one read into a buffer sized by available() and decodes it with the
     * platform default charset. contents is only assigned after the read, so if opening or reading
     * throws, the exception is printed and an empty string is returned.
     */
    public static String readFile(Activity activity, File file) {
        String contents = "";
        FileInputStream is = null;
        byte[] buffer;
        try {

            is = new FileInputStream(file);
            int size = is.available();
            buffer = new byte[size];
            is.read(buffer);
            is.close();
            contents = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return contents;
    }

    /**
     * Creates the temppath directory if it is missing, then writes bitmap as a JPEG to the file at
     * printpath, overwriting it. Errors are printed or swallowed and never reported to the caller.
     */
    public static void saveTepImage(Bitmap bitmap, String temppath, String printpath) {
        FileOutputStream out = null;
        File f = new File(temppath);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
        File file = new File(printpath);
        try {
            // If opening the stream fails, the error is swallowed here and out stays null, so
            // nothing is written and the compress step below ends in the second catch.
            out = new FileOutputStream(file);
        } catch (Exception e) {
        }
        try {
            // Quality 90 is on JPEG's 0 to 100 scale, where higher keeps more detail and makes a
            // larger file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds form parameters from data. It covers the contact fields, career objective, list
     * sections under bracketed index keys, and declaration. Contact information, career objective,
     * education, languages and declaration are included whenever present, while the other list
     * sections also need their switch in flag. Null sections are skipped rather than sent empty.
     */
    public static HashMap<String, String> getHashMap(String noDate, FlagCheckResumeFields flag, AllData data) {
        HashMap<String, String> params = new HashMap<String, String>();
        // noDate is passed through unchanged under the key random.
        params.put("random", noDate);
        if (data.getContactInformation() != null) {
            params.put("name", data.getContactInformation().getName());
            params.put("email", data.getContactInformation().getEmail());
            params.put("phone", data.getContactInformation().getPhone());
            params.put("address", data.getContactInformation().getAddress());
            params.put("dob", data.getContactInformation().getDob());
            params.put("marital_status", String.valueOf(data.getContactInformation().getMaritalStatus()));
            params.put("city", data.getContactInformation().getCity());
            params.put("state", data.getContactInformation().getState());
            params.put("country", data.getContactInformation().getCountry());
            params.put("pincode", data.getContactInformation().getPincode());
            // Gender 0 becomes Male, and every other value, including unexpected ones, becomes
            // Female.
            if (data.getContactInformation().getGender() == 0) {
                params.put("gender", "Male");
            } else {
                params.put("gender", "Female");
            }
        }
        if (data.getCareerObjective() != null) {
            params.put("career_obj_info", data.getCareerObjective().getCareer_obj_info());
        }
        if (data.getArrEducationQualification() != null) {
            for (int i = 0; i < data.getArrEducationQualification().size(); i++) {
                // Index keys such as institute[0] and institute[1] keep each entry's fields
                // grouped by position. For example, two education entries produce 14 keys, seven
                // for each entry.
                params.put("institute[" + i + "]", data.getArrEducationQualification().get(i).getInstitute());
                params.put("qualification[" + i + "]", data.getArrEducationQualification().get(i).getQualification());
                params.put("university[" + i + "]", data.getArrEducationQualification().get(i).getUniversity());
                params.put("percentage_flag[" + i + "]", String.valueOf(data.getArrEducationQualification().get(i).getPercentage_flag()));
                params.put("percentage[" + i + "]", data.getArrEducationQualification().get(i).getPercentage());
                params.put("passing_year_flag[" + i + "]", String.valueOf(data.getArrEducationQualification().get(i).getPassing_year_flag()));
                params.put("passing_year[" + i + "]", data.getArrEducationQualification().get(i).getPassing_year());
            }
        }
        // Work experience, projects, skills, achievements, hobbies and references are sent only
        // when the matching FlagCheckResumeFields switch is on, even if the data exists.
        if (data.getArrWorkExperience() != null && flag.isWork_experience()) {
            for (int i = 0; i < data.getArrWorkExperience().size(); i++) {
                params.put("company_name[" + i + "]", data.getArrWorkExperience().get(i).getCompany_name());
                params.put("job_title[" + i + "]", data.getArrWorkExperience().get(i).getJob_title());
                params.put("job_description[" + i + "]", data.getArrWorkExperience().get(i).getJob_description());
                params.put("still_work__flag[" + i + "]", String.valueOf(data.getArrWorkExperience().get(i).getStill_work_flag()));
                params.put("from_year[" + i + "]", data.getArrWorkExperience().get(i).getFrom_year());
                params.put("to_year[" + i + "]", data.getArrWorkExperience().get(i).getTo_year());
            }
        }
        if (data.getArrProjectDescription() != null && flag.isProjects()) {
            for (int i = 0; i < data.getArrProjectDescription().size(); i++) {
                params.put("project_name[" + i + "]", data.getArrProjectDescription().get(i).getProject_name());
                params.put("project_detail[" + i + "]", data.getArrProjectDescription().get(i).getProject_detail());
                params.put("role[" + i + "]", data.getArrProjectDescription().get(i).getRole());
                params.put("project_duration[" + i + "]", data.getArrProjectDescription().get(i).getProject_duration());
                params.put("team_member[" + i + "]", data.getArrProjectDescription().get(i).getTeam_member());
            }
        }

        if (data.getArrSkillData() != null && flag.isSkills()) {
            for (int i = 0; i < data.getArrSkillData().size(); i++) {
                params.put("skill_title[" + i + "]", data.getArrSkillData().get(i).getSkill_title());
                params.put("skill_detail[" + i + "]", data.getArrSkillData().get(i).getSkill_detaile());
            }
        }

        if (data.getArrAchievementsData() != null && flag.isAchievements()) {
            for (int i = 0; i < data.getArrAchievementsData().size(); i++) {
                params.put("achievement_title[" + i + "]", data.getArrAchievementsData().get(i).getAchievement_title());
                params.put("achievement_detail[" + i + "]", data.getArrAchievementsData().get(i).getAchievement_detail());
            }
        }
        if (data.getArrHobbyData() != null && flag.isHobby()) {
            for (int i = 0; i < data.getArrHobbyData().size(); i++) {
                params.put("hobby[" + i + "]", data.getArrHobbyData().get(i).getHobby());
            }
        }
        if (data.getArrLanguageData() != null) {
            for (int i = 0; i < data.getArrLanguageData().size(); i++) {
                params.put("language[" + i + "]", data.getArrLanguageData().get(i).getLanguage());
            }
        }
        if (data.getArrReference() != null && flag.isReferences()) {
            for (int i = 0; i < data.getArrReference().size(); i++) {
                params.put("refer_name[" + i + "]", data.getArrReference().get(i).getRefer_name());
                params.put("refer_designation[" + i + "]", data.getArrReference().get(i).getRefer_designation());
                params.put("refer_organization[" + i + "]", data.getArrReference().get(i).getRefer_organization());
                params.put("refer_email[" + i + "]", data.getArrReference().get(i).getRefer_email());
                params.put("refer_phone[" + i + "]", data.getArrReference().get(i).getRefer_phone());
            }
        }
        if (data.getDeclatation() != null) {
            params.put("declaration", data.getDeclatation().getDeclaration());
        }

        return params;
    }

    /**
     * Parses strDate1, and strDate2 unless isMillis is set, with the pattern dateformate. It then
     * describes the gap in the largest whole unit that is at least one, such as "3 days ago".
     */
    public static String getPastDuration(String strDate1, String strDate2, String dateformate, boolean isMillis) {
        SimpleDateFormat format = new SimpleDateFormat(dateformate);
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = format.parse(strDate1);
            // When isMillis is true, the comparison is with the current time and strDate2 is
            // ignored.
            if (isMillis)
                date2 = Calendar.getInstance().getTime();
            else {
                date2 = format.parse(strDate2);
            }
        } catch (ParseException e) {
            // A parse failure is only printed, so the date stays null and the subtraction below
            // throws NullPointerException; both strings must therefore match dateformate.
            e.printStackTrace();
        }

        // Worked example: a gap of 90,061,000 ms gives 1 second, 1 minute, 25 total hours, 1 day
        // and 0 years, so the result is "1 day ago". A gap of 3,000,000 ms gives 0 hours and 50
        // minutes, so the result is "50 minutes ago".
        long different = date2.getTime() - date1.getTime();
        long elapsedSeconds = different / 1000 % 60;
        long elapsedMinutes = different / 60000 % 60;
        // total hours; days and years are derived from it
        long elapsedHours = different / 3600000;
        long elapsedDays = elapsedHours / 24;
        // Years are whole 365-day blocks, and leap days are not counted.
        long elapsedYears = elapsedDays / 365;

        // The first unit above zero wins and the smaller units are dropped. If date1 is later than
        // date2 the difference is negative, no test passes, and the seconds remainder, zero or
        // negative, is returned.
        if (elapsedYears > 0) {
            return elapsedYears + (elapsedYears == 1 ? " year ago" : " years ago");
        }
        if (elapsedDays > 0) {
            return elapsedDays + (elapsedDays == 1 ? " day ago" : " days ago");
        }
        if (elapsedHours > 0) {
            return elapsedHours + (elapsedHours == 1 ? " hour ago" : " hours ago");
        }
        if (elapsedMinutes > 0) {
            return elapsedMinutes + (elapsedMinutes == 1 ? " minute ago" : " minutes ago");
        }
        return elapsedSeconds + (elapsedSeconds == 1 ? " second ago" : " seconds ago");
    }

    /**
     * Shows a custom dialog built from R.layout.alert_dialog that cannot be cancelled with back or
     * an outside tap. Both of its buttons simply dismiss it.
     */
    public static void ShowDialogBox(Context context, final String gradientColor,
                                     String detailMessage, String title) {


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView message = dialog.findViewById(R.id.message);
        TextView text = dialog.findViewById(R.id.title);
        // The view with id negative is used as ok_btn and the view with id positive as cancel_btn.
        // The other overloads keep the same mapping.
        Button ok_btn = dialog.findViewById(R.id.negative);
        Button cancel_btn = dialog.findViewById(R.id.positive);
        RelativeLayout titleBar = dialog
                .findViewById(R.id.title_bar);
        // This overload and two others parse the colour with Integer.parseInt, so gradientColor
        // must be a decimal ARGB integer: for example "-16776961" is 0xFF0000FF, opaque blue. A
        // hex string like "#44CE4F" would throw NumberFormatException.
        titleBar.setBackgroundColor(Integer.parseInt(gradientColor));
        message.setText(detailMessage);
        text.setText(title);

        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Builds the same non-cancellable dialog with a "Dismiss" button and an optional action button
     * labelled btnText. It returns the dialog without showing it, so the caller must call show().
     */
    public static Dialog ShowDialogBox(Context context, final String gradientColor,
                                       String detailMessage, String title, String btnText,
                                       View.OnClickListener btnClickListener) {


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView message = dialog.findViewById(R.id.message);
        TextView text = dialog.findViewById(R.id.title);
        Button ok_btn = dialog.findViewById(R.id.negative);
        Button cancel_btn = dialog.findViewById(R.id.positive);
        RelativeLayout titleBar = dialog
                .findViewById(R.id.title_bar);
        if (btnClickListener == null) {
            // INVISIBLE hides the action button but keeps its space in the layout. Disabling it as
            // well means it cannot be clicked.
            cancel_btn.setVisibility(View.INVISIBLE);
            cancel_btn.setEnabled(false);
        }
        // This overload alone uses Color.parseColor, so gradientColor must be a colour string such
        // as "#44CE4F", not a decimal integer.
        titleBar.setBackgroundColor(Color.parseColor(gradientColor));
        message.setText(detailMessage);
        text.setText(title);
        ok_btn.setText("Dismiss");

        cancel_btn.setText(btnText);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The listener is attached as given, so pressing the button does not dismiss the dialog;
        // since the dialog is not cancellable, the listener should dismiss the returned dialog
        // itself.
        cancel_btn.setOnClickListener(btnClickListener);
        return dialog;

    }

    /**
     * Two-button version where the caller supplies both listeners. Neither button dismisses the
     * dialog by itself, and the dialog is returned unshown, so the caller keeps the reference,
     * shows it and dismisses it from its listeners.
     */
    public static Dialog ShowDialogBox(Context context, final String gradientColor,
                                       String detailMessage, String title, String btnOkText,
                                       String btnCancelText,
                                       View.OnClickListener btnOkClickListener,
                                       View.OnClickListener btnCancelClickListener
    ) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView message = dialog.findViewById(R.id.message);
        TextView text = dialog.findViewById(R.id.title);
        Button ok_btn = dialog.findViewById(R.id.negative);
        Button cancel_btn = dialog.findViewById(R.id.positive);
        RelativeLayout titleBar = dialog
                .findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Integer.parseInt(gradientColor));
        message.setText(detailMessage);
        text.setText(title);
        // The cancel text and listener go on the view with id negative, and the OK text and
        // listener go on the view with id positive.
        ok_btn.setText(btnCancelText);

        cancel_btn.setText(btnOkText);
        ok_btn.setOnClickListener(btnCancelClickListener);
        cancel_btn.setOnClickListener(btnOkClickListener);
        return dialog;
    }

    /**
     * Single-button dialog that is shown immediately; only btnClickListener runs when the button
     * is pressed.
     */
    public static void ShowAlertDialogBox(Context context, final String gradientColor,
                                          String detailMessage, String title, String btnText,
                                          View.OnClickListener btnClickListener
    ) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_dialog);
        TextView message = dialog.findViewById(R.id.message);
        TextView text = dialog.findViewById(R.id.title);
        Button ok_btn = dialog.findViewById(R.id.negative);
        Button cancel_btn = dialog.findViewById(R.id.positive);

        RelativeLayout titleBar = dialog
                .findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Integer.parseInt(gradientColor));
        message.setText(detailMessage);
        text.setText(title);
        ok_btn.setText(btnText);

        // GONE removes the second button from the layout entirely, unlike the INVISIBLE used in
        // the two-button overload.
        cancel_btn.setVisibility(View.GONE);

        ok_btn.setOnClickListener(btnClickListener);

        dialog.show();
    }


    /**
     * Shows message as a short Toast immediately.
     */
    public static void ShowAlertToast(Context context, String message,
                                      int duration) {


        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();

    }

    /**
     * Wrapper around ShowAlertToast with a fixed message. The four methods below follow the same
     * pattern, each with its own text.
     */
    public static void ShowSlowNetworkToast(Context context,
                                            int duration) {
        String message = "Too slow network, Motivate your network by saying, Come on..!";
        ShowAlertToast(context, message, duration);

    }

    public static void ShowNetworkLostToast(Context context,
                                            int duration) {
        String message = "We are sorry. You just lost your network somewhere here. ";
        ShowAlertToast(context, message, duration);
    }

    public static void ShowNoNetworkToast(Context context,
                                          int duration) {
        String message = "Oops !! you are trying to swim without water. Go check your network connectivity. ";
        ShowAlertToast(context, message, duration);
    }

    public static void ShowServerErrorToast(Context context,
                                            int duration) {
        String message = "Its high time for you to have a tea and when you get back, things will look good. We are working on it. ";
        ShowAlertToast(context, message, duration);
    }

    public static void ShowSuccessToast(Context context,
                                        int duration) {
        String message = "As we expected, you have done it all correctly. Congrats !! ";
        ShowAlertToast(context, message, duration);
    }

    /**
     * Runs when a contact field changes. When both iv and et are given, it sets the tick or cross
     * icon for et, then copies et's trimmed text into the shared tempCi by matching et's id. It
     * then validates all of tempCi and shows the result in text and cicompleted. If iv or et is
     * null, only the validation and display step runs.
     */
    public static void setEdittextValidation(EditText et, ImageView iv,
                                             TextView text, TextView cicompleted) {
        if (iv != null) {
            if (et != null) {
                String str = et.getText().toString().trim();
                if (str.length() > 0) {
                    // The email field gets a tick only for a valid address. Any other field gets a
                    // tick for any non-empty text, and an empty field gets a cross.
                    if (et.getId() == R.id.et_basic_email) {
                        boolean isMatch = Const.isValidEmail(str);
                        if (isMatch) {
                            iv.setImageResource(R.drawable.ic_correct_checked);
                        } else {
                            iv.setImageResource(R.drawable.ic_wrong_unchecked);
                        }
                    } else {
                        iv.setImageResource(R.drawable.ic_correct_checked);
                    }

                } else {
                    iv.setImageResource(R.drawable.ic_wrong_unchecked);
                }
                // Created on first use, so details typed into several fields build up in one
                // shared object across calls.
                if (Const.tempCi == null) {
                    Const.tempCi = new ContactInformation();
                }
                // An id not listed here only updates the icon and stores nothing.
                if (et.getId() == R.id.et_basic_name) {
                    Const.tempCi.setName(str);
                } else if (et.getId() == R.id.et_basic_email) {
                    Const.tempCi.setEmail(str);
                } else if (et.getId() == R.id.et_basic_phone) {
                    Const.tempCi.setPhone(str);
                } else if (et.getId() == R.id.et_basic_address) {
                    Const.tempCi.setAddress(str);
                } else if (et.getId() == R.id.et_basic_dob) {
                    Const.tempCi.setDob(str);
                } else if (et.getId() == R.id.et_basic_religion) {
                    Const.tempCi.setReligion(str);
                } else if (et.getId() == R.id.et_basic_city) {
                    Const.tempCi.setCity(str);
                } else if (et.getId() == R.id.et_basic_state) {
                    Const.tempCi.setState(str);
                } else if (et.getId() == R.id.et_basic_country) {
                    Const.tempCi.setCountry(str);
                } else if (et.getId() == R.id.et_basic_pincode) {
                    Const.tempCi.setPincode(str);
                } else if (et.getId() == R.id.et_basic_url) {
                    Const.tempCi.setUrl(str);
                }
            }
        }
        // Validation runs on the accumulated tempCi, so the message reflects every field entered
        // so far, not just et. For example, with only the date of birth missing, cicompleted shows
        // "\nDate of Birth field can't be empty", starting with a line break.
        String msgError = Const.ciValidation(tempCi);
        if (msgError.equals("")) {
            // cicompleted carries the outcome in both branches: green text when complete, red
            // errors otherwise. text is an extra red label shown only while something is missing.
            text.setVisibility(View.GONE);
            cicompleted.setVisibility(View.VISIBLE);
            cicompleted.setTextColor(Color.parseColor("#44CE4F"));
            cicompleted.setText("Your contact information completed");
        } else {
            text.setVisibility(View.VISIBLE);
            cicompleted.setVisibility(View.VISIBLE);
            text.setTextColor(Color.parseColor("#ff0900"));
            cicompleted.setTextColor(Color.parseColor("#ff0900"));
            cicompleted.setText(msgError);
        }
    }

}
