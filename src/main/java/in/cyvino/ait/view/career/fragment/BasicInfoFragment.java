/*
 * Lets the user edit the contact part of a resume: name, email, phone, birth date, gender, marital
 * status, address fields, religion, website, a profile picture and a signature. onCreateView reads
 * the stored ContactInformation through CVDatabaseManager and fills the views from it. It also
 * seeds the shared Const.tempCi working copy, or starts a blank one when nothing is stored. After
 * that, radio selections, the signature pad and cropped images write straight into Const.tempCi,
 * while each text field hands its changes to Const.setEdittextValidation through a CustomWatcher.
 * Images go through the cropper activity and come back in onActivityResult, where pickRequestCode
 * decides between picture and signature; both are kept as Base64 PNG strings.
 */
package in.cyvino.ait.view.career.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.theartofdev.edmodo.cropper.CropImage;

import in.cyvino.ait.R;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.managers.CVDatabaseManager;
import in.cyvino.ait.managers.PermissionManager;
import in.cyvino.ait.pojo.resume.ContactInformation;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Acts as its own click listener for the picture, signature and DOB views and as the change
 * listener for both radio groups, so onClick and onCheckedChanged each switch on view or button
 * ids.
 */
public class BasicInfoFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private Context mContext;
    private View mView;
    /**
     * Text inputs, each paired in onCreateView with the check icon of the matching name through
     * its own CustomWatcher.
     */
    private EditText mETName, mETEmail, mETPhone, mETDOB, mETAddress, mETCity, mETState, mETCountry, mETPincode,
            mETReligion, mETWebsite;
    /**
     * The same two views are passed to every CustomWatcher instead of one pair per field.
     */
    private TextView mETAlertTitle, mETAlertMessage;
    /**
     * Per-field check icons, plus the two tappable image views for the profile picture and the
     * signature.
     */
    private ImageView mIVNameCheck, mIVEmailCheck, mIVPhoneCheck, mIVDOBCheck, mIVAddressCheck, mIVCityCheck,
            mIVStateCheck, mIVCountryCheck, mIVPincodeCheck, mIVReligionCheck, mIVWebsiteCheck, mIVProfileImage,
            mIVSignature;
    private RadioGroup mRGGenderGroup, mRGMaritialGroup;
    private RadioButton mRBMaritialMarried, mRBMaritialSingle, mRBGenderMale, mRBGenderFemale;
    private CVDatabaseManager mCvDatabaseManager;
    private PermissionManager mPermissionManager;
    /**
     * The record as read from the database in onCreateView; null when nothing has been saved,
     * which sends loading to the branch that starts a blank Const.tempCi.
     */
    private ContactInformation mContactInformation;
    /**
     * Set only in the PICK_FROM_FILE branch of onActivityResult, from the returned intent's data
     * URI.
     */
    private Uri mImageCaptureUri;
    /**
     * The return-from-settings branch of onActivityResult checks the first entry, CAMERA.
     */
    String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code for a return from the app settings screen, matched first in onActivityResult.
     */
    private int REQUEST_PERMISSION_SETTING = 7122;
    /**
     * Request codes with distinct values so onActivityResult can tell the camera and file results
     * apart.
     */
    private static final int PICK_FROM_CAMERA = 7470;
    private static final int PICK_FROM_FILE = 7471;
    private static final int PICK_SIGNATURE_FROM_FILE = 7472;
    /**
     * Tells the shared crop result which target it belongs to: 0 for the profile picture, 1 for
     * the signature; other values are ignored. Both flows use the cropper's single request code,
     * so without this flag a signature crop would land in the picture. It keeps its last value
     * until reassigned, and its default of 0 means picture.
     */
    private int pickRequestCode = 0;

    public BasicInfoFragment() {
    }

    /**
     * Factory with no arguments; the fragment takes its state from the database and Const.tempCi,
     * not from a Bundle.
     */
    public static BasicInfoFragment getInstance() {
        return new BasicInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_basic_info, container, false);
        // The host activity serves as the context for the permission manager, database manager,
        // dialogs and toasts.
        mContext = getActivity();
        mPermissionManager = new PermissionManager(mContext);
        mETName = mView.findViewById(R.id.et_basic_name);
        mETEmail = mView.findViewById(R.id.et_basic_email);
        mETPhone = mView.findViewById(R.id.et_basic_phone);
        mETDOB = mView.findViewById(R.id.et_basic_dob);
        mRGGenderGroup = mView.findViewById(R.id.rg_basic_gender);
        mRBGenderMale = mView.findViewById(R.id.rb_basic_gender_male);
        mRBGenderFemale = mView.findViewById(R.id.rb_basic_gender_female);
        mRGMaritialGroup = mView.findViewById(R.id.rg_basic_maratial_status);
        mRBMaritialSingle = mView.findViewById(R.id.rb_basic_maratial_single);
        mRBMaritialMarried = mView.findViewById(R.id.rb_basic_maratial_married);
        mETAddress = mView.findViewById(R.id.et_basic_address);
        mETCity = mView.findViewById(R.id.et_basic_city);
        mETState = mView.findViewById(R.id.et_basic_state);
        mETCountry = mView.findViewById(R.id.et_basic_country);
        mETPincode = mView.findViewById(R.id.et_basic_pincode);
        mETReligion = mView.findViewById(R.id.et_basic_religion);
        mETWebsite = mView.findViewById(R.id.et_basic_url);
        mETAlertTitle = mView.findViewById(R.id.tv_basic_warning);
        mETAlertMessage = mView.findViewById(R.id.tv_basic_message);
        mIVProfileImage = mView.findViewById(R.id.iv_basic_profile_pic);
        mIVSignature = mView.findViewById(R.id.iv_basic_signature);
        mIVNameCheck = mView.findViewById(R.id.iv_check_basic_name);
        mIVEmailCheck = mView.findViewById(R.id.iv_check_basic_email);
        mIVPhoneCheck = mView.findViewById(R.id.iv_check_basic_phone);
        mIVDOBCheck = mView.findViewById(R.id.iv_check_basic_dob);
        mIVAddressCheck = mView.findViewById(R.id.iv_check_basic_address);
        mIVCityCheck = mView.findViewById(R.id.iv_check_basic_city);
        mIVStateCheck = mView.findViewById(R.id.iv_check_basic_state);
        mIVCountryCheck = mView.findViewById(R.id.iv_check_basic_country);
        mIVPincodeCheck = mView.findViewById(R.id.iv_check_basic_pincode);
        mIVReligionCheck = mView.findViewById(R.id.iv_check_basic_religion);
        mIVWebsiteCheck = mView.findViewById(R.id.iv_check_basic_url);

        // Each field gets its own watcher holding that field's icon. The setText calls during
        // loading below fire these watchers too, so stored values pass through
        // Const.setEdittextValidation as soon as they are shown.
        mETName.addTextChangedListener(new CustomWatcher(mETName, mIVNameCheck, mETAlertTitle, mETAlertMessage));
        mETEmail.addTextChangedListener(new CustomWatcher(mETEmail, mIVEmailCheck, mETAlertTitle, mETAlertMessage));
        mETPhone.addTextChangedListener(new CustomWatcher(mETPhone, mIVPhoneCheck, mETAlertTitle, mETAlertMessage));
        mETDOB.addTextChangedListener(new CustomWatcher(mETDOB, mIVDOBCheck, mETAlertTitle, mETAlertMessage));
        mETAddress.addTextChangedListener(new CustomWatcher(mETAddress, mIVAddressCheck, mETAlertTitle, mETAlertMessage));
        mETCity.addTextChangedListener(new CustomWatcher(mETCity, mIVCityCheck, mETAlertTitle, mETAlertMessage));
        mETState.addTextChangedListener(new CustomWatcher(mETState, mIVStateCheck, mETAlertTitle, mETAlertMessage));
        mETCountry.addTextChangedListener(new CustomWatcher(mETCountry, mIVCountryCheck, mETAlertTitle, mETAlertMessage));
        mETPincode.addTextChangedListener(new CustomWatcher(mETPincode, mIVPincodeCheck, mETAlertTitle, mETAlertMessage));
        mETReligion.addTextChangedListener(new CustomWatcher(mETReligion, mIVReligionCheck, mETAlertTitle, mETAlertMessage));
        mETWebsite.addTextChangedListener(new CustomWatcher(mETWebsite, mIVWebsiteCheck, mETAlertTitle, mETAlertMessage));

        // Taps on these three views and changes in both radio groups come back to this fragment's
        // onClick and onCheckedChanged.
        mIVProfileImage.setOnClickListener(this);
        mIVSignature.setOnClickListener(this);
        mETDOB.setOnClickListener(this);
        mRGMaritialGroup.setOnCheckedChangeListener(this);
        mRGGenderGroup.setOnCheckedChangeListener(this);


        mCvDatabaseManager = new CVDatabaseManager(mContext);
        // Loading sits in one try: any exception, such as an image string Base64.decode rejects,
        // is printed and the view is still returned with whatever fields were filled before it.
        try {
            mContactInformation = new ContactInformation();
            // Replaces the object made just above; the manager's result decides between the fill
            // branch and the blank-copy branch.
            mContactInformation = mCvDatabaseManager.getContactInformation();
            if (mContactInformation != null) {
                mETName.setText(mContactInformation.getName());
                // The name's watcher has made Const.tempCi; it takes the stored row's id so that
                // the save updates that row instead of adding another.
                Const.tempCi.setId(mContactInformation.getId());
                mETEmail.setText(mContactInformation.getEmail());
                mETPhone.setText(mContactInformation.getPhone());
                mETDOB.setText(mContactInformation.getDob());

                // Gender 0 selects male and any other value female. When the selection changes,
                // check() reports through onCheckedChanged, registered above, which writes the
                // same value into Const.tempCi.
                if (mContactInformation.getGender() == 0) {
                    mRGGenderGroup.check(R.id.rb_basic_gender_male);
                } else {
                    mRGGenderGroup.check(R.id.rb_basic_gender_female);
                }

                // Same scheme for marital status: 0 is single, anything else married.
                if (mContactInformation.getMaritalStatus() == 0){
                    mRGMaritialGroup.check(R.id.rb_basic_maratial_single);
                }else {
                    mRGMaritialGroup.check(R.id.rb_basic_maratial_married);
                }

                mETAddress.setText(mContactInformation.getAddress());
                mETCity.setText(mContactInformation.getCity());
                mETState.setText(mContactInformation.getState());
                mETCountry.setText(mContactInformation.getCountry());
                mETPincode.setText(mContactInformation.getPincode());
                mETReligion.setText(mContactInformation.getReligion());
                mETWebsite.setText(mContactInformation.getUrl());
                // The picture is stored as a Base64 string; a blank value leaves the image view
                // untouched.
                if (!mContactInformation.getPicture().equals("") && !mContactInformation.getPicture().isEmpty()) {
                    Bitmap pic = get64bitDecoded(mContactInformation.getPicture());
                    // Bounds of 120 wide by 160 high suit a portrait photo; the signature below
                    // uses 160 by 120. fitCenter scales the bitmap to fit inside those bounds
                    // while keeping its aspect ratio.
                    RequestOptions requestOptions = new RequestOptions().fitCenter().override(120, 160);
                    Glide.with(getActivity())
                            .asBitmap()
                            .apply(requestOptions)
                            .load(pic)
                            .into(mIVProfileImage);
                    // Copies the stored string into the working copy so Const.tempCi holds the
                    // picture even if the user picks no new one.
                    Const.tempCi.setPicture(mContactInformation.getPicture());
                }
                if (!mContactInformation.getSignature().equals("") && !mContactInformation.getSignature().isEmpty()) {
                    Bitmap signature = get64bitDecoded(mContactInformation.getSignature());
                    RequestOptions requestOptions = new RequestOptions().fitCenter().override(160, 120);
                    Glide.with(getActivity())
                            .asBitmap()
                            .apply(requestOptions)
                            .load(signature)
                            .into(mIVSignature);
                    // Same for the signature, so an unchanged signature stays in the working copy.
                    Const.tempCi.setSignature(mContactInformation.getSignature());
                }
            } else {
                // No stored record: start a fresh working copy and leave every view in its layout
                // state.
                Const.tempCi = new ContactInformation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Offers birth dates from 45 years ago up to 12 years ago, opening on the latest. For example,
     * if today is 10 June in year Y, the range runs from 10 June Y-45 to 10 June Y-12.
     */
    private void showDOBPicker() {
        final Calendar c = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                // DatePicker months are zero-based, so March arrives as 2 and is passed on as 3.
                updateDob(selectedDay, selectedMonth + 1, selectedYear);
            }

        };
        Calendar currentCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        // currentCalendar becomes the minimum date and maxCalendar both the maximum and the
        // initial date shown.
        currentCalendar.add(Calendar.YEAR, -45);
        maxCalendar.add(Calendar.YEAR, -12);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), datePickerListener, maxCalendar.get(Calendar.YEAR),
                maxCalendar.get(Calendar.MONTH), maxCalendar.get(Calendar.DATE));
        datePickerDialog.getDatePicker().setMinDate(currentCalendar.getTimeInMillis());
        datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Formats the picked date as dd/MM/yyyy with two-digit day and month, so day 5, month 3, year
     * 2001 gives "05/03/2001". It then puts the text into the DOB field, which fires that field's
     * watcher.
     */
    private void updateDob(int updatedDay, int updatedMonth, int updatedYear) {
        Calendar dob = Calendar.getInstance();
        dob.set(updatedYear, updatedMonth, updatedDay);
        Calendar today = Calendar.getInstance();
        String updatedDate = updatedDay < 10 ? "0" + updatedDay : String.valueOf(updatedDay);
        updatedDate += "/";
        updatedDate += updatedMonth < 10 ? "0" + updatedMonth : String.valueOf(updatedMonth);
        updatedDate += "/";
        updatedDate += String.valueOf(updatedYear);
        int age = getAge(dob.getTime(), today.getTime());
        mETDOB.setText(updatedDate);
    }

    /**
     * Counts completed years by turning both dates into yyyyMMdd integers and dividing the
     * difference by 10000; the month-day part only carries a year over once the birthday is
     * reached. Born 20010315: on 20240314 the difference is 229999, giving 22; on 20240315 it is
     * 230000, giving 23.
     */
    public static int getAge(Date dateOfBirth, Date today) {
        int age = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        int dateOfBirthInt = Integer.parseInt(formatter.format(dateOfBirth));
        int todayInt = Integer.parseInt(formatter.format(today));
        age = (todayInt - dateOfBirthInt) / 10000;
        return age;
    }

    @Override
    public void onClick(View v) {
        // Switches on the tapped view's id. The profile picture goes straight to the cropper,
        // while the signature first offers drawing or a device image.
        switch (v.getId()) {
            case R.id.et_basic_dob:
                showDOBPicker();
                break;
            case R.id.iv_basic_profile_pic:
                // Starting with the fragment delivers the crop result to this fragment's
                // onActivityResult under the cropper's request code. Setting pickRequestCode after
                // start is enough because that result only arrives later.
                CropImage.activity()
                        .start(getActivity(), BasicInfoFragment.this);
                pickRequestCode = 0;
                break;
            case R.id.iv_basic_signature:
                showDialogSignature();
                break;
        }
    }

    /**
     * Offers camera capture or a device image for the profile picture. The camera path uses
     * PICK_FROM_CAMERA. The device path goes through the cropper without touching pickRequestCode,
     * so its result goes to whichever target that flag last named.
     */
    private void showDialogProfile() {

        final String[] items = new String[]{"From Camera", "From Device"};
        ArrayAdapter<String> adapters = new ArrayAdapter<String>(mContext,
                android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select Image");
        builder.setAdapter(adapters, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {


                    Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(imageCapture, PICK_FROM_CAMERA);
                    dialog.cancel();
                } else {

                    CropImage.activity()
                            .start(getActivity(), BasicInfoFragment.this);
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Offers drawing a signature on a pad or cropping an image from the device.
     */
    private void showDialogSignature() {

        final String[] items = new String[]{"Sign Now", "From Device"};
        ArrayAdapter<String> adapters = new ArrayAdapter<String>(mContext, android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select Signature");
        builder.setAdapter(adapters, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    showSignatureAlert();
                    dialog.cancel();
                } else {
                    CropImage.activity()
                            .start(getActivity(), BasicInfoFragment.this);
                    // Marks the coming crop result as the signature; see pickRequestCode.
                    pickRequestCode = 1;
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a SignaturePad in a dialog. Save and Clear are enabled once a stroke is made and
     * disabled again after clearing, so their state follows whether the pad holds a drawing.
     */
    private void showSignatureAlert() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_resume_signature_pick, null);
        alert.setTitle("Make Signature");
        final SignaturePad mSignaturePad = dialogView.findViewById(R.id.signature_pad);
        final Button mClearButton = dialogView.findViewById(R.id.clear_button);
        final Button mSaveButton = dialogView.findViewById(R.id.save_button);
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {

            }

            @Override
            public void onSigned() {
                mSaveButton.setEnabled(true);
                mClearButton.setEnabled(true);
            }

            @Override
            public void onClear() {
                mSaveButton.setEnabled(false);
                mClearButton.setEnabled(false);
            }
        });
        // The dialog is created before the button listeners so Save can dismiss it; its view is
        // attached just before showing.
        final AlertDialog mAlertDialog = alert.create();
        mClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignaturePad.clear();
            }
        });
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save shows the drawn bitmap at once and stores it in the same Base64 PNG form as
                // cropped images.
                Bitmap bitmap = mSignaturePad.getSignatureBitmap();
                mIVSignature.setImageBitmap(bitmap);
                Const.tempCi.setSignature(get64bitEncoded(bitmap));
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.setView(dialogView);
        mAlertDialog.show();
    }

    /**
     * Both radio groups share this callback, and resource ids are unique across them, so one
     * switch covers both. The 0 and 1 values match those read back in onCreateView.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_basic_gender_female:
                Const.tempCi.setGender(1);
                break;
            case R.id.rb_basic_gender_male:
                Const.tempCi.setGender(0);
                break;
            case R.id.rb_basic_maratial_married:
                Const.tempCi.setMaritalStatus(1);
                break;
            case R.id.rb_basic_maratial_single:
                Const.tempCi.setMaritalStatus(0);
                break;
        }
    }

    /**
     * Compresses losslessly to PNG, where the quality argument has no effect, and Base64-encodes
     * the bytes; DEFAULT inserts line breaks into the output.
     */
    public static String get64bitEncoded(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] byteArray = baos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Same PNG bytes as get64bitEncoded, without the Base64 step.
     */
    public static byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Gives the same string as get64bitEncoded, built through getByteArray.
     */
    public static String get64bitEncodedType2(Bitmap bitmap) {
        byte[] byteArray = getByteArray(bitmap);
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    // Drops an optional data-URI prefix (up to the first comma) before decoding.
    public static Bitmap get64bitDecoded(String temp) throws IllegalArgumentException {
        byte[] decodedString;
        // With no comma, indexOf returns -1 and substring(0) keeps the whole string;
        // "data:image/png;base64,AAAA" becomes "AAAA".
        String code = temp.substring(temp.indexOf(",") + 1);
        decodedString = Base64.decode(code, Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not an image it can decode, rather than
        // throwing.
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results and the cropper's error are handled. Cancelled pickers leave
        // Const.tempCi unchanged.
        if (resultCode == Activity.RESULT_OK || resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            if (requestCode == REQUEST_PERMISSION_SETTING) {
                ActivityCompat.checkSelfPermission(getActivity(), permissions[0]);
            } else if (requestCode == PICK_FROM_FILE) {
                mImageCaptureUri = data.getData();
                String path = "";

                if (path == null) {
                    String selectedImagePath = null;
                    selectedImagePath = mImageCaptureUri.getPath();
                    if (selectedImagePath != null) {
                        path = selectedImagePath;
                    }
                    else {
                        selectedImagePath = mImageCaptureUri.getPath();
                        if (selectedImagePath != null) {
                            path = selectedImagePath;
                        }

                    }
                }
                if (path != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                }
            } else if (requestCode == PICK_FROM_CAMERA) {
                // Without an output URI, the camera intent returns a small bitmap under the "data"
                // extra.
                Bundle extras = data.getExtras();
                Bitmap imageBitmap = (Bitmap) extras.get("data");
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // pickRequestCode routes the image: 0 to the picture, 1 to the signature.
                    if (pickRequestCode == 0) {
                        try {
                            // Reads the cropped file back as a bitmap. An unreadable URI lands in
                            // the catch, which shows a toast and leaves Const.tempCi as it was.
                            Bitmap bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), resultUri);
                            RequestOptions requestOptions = new RequestOptions().fitCenter().override(120, 120);
                            Glide.with(getActivity())
                                    .asBitmap()
                                    .apply(requestOptions)
                                    .load(bm)
                                    .into(mIVProfileImage);
                            // Stored in the same Base64 PNG form that get64bitDecoded reads when
                            // onCreateView loads a record.
                            Const.tempCi.setPicture(get64bitEncoded(bm));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Couldn't get image", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (pickRequestCode == 1){
                        try {
                            Bitmap bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), resultUri);
                            // Unlike the 160 by 120 bound used when loading, cropped signatures
                            // are fitted into 120 by 120.
                            RequestOptions requestOptions = new RequestOptions().fitCenter().override(120, 120);
                            Glide.with(getActivity())
                                    .asBitmap()
                                    .apply(requestOptions)
                                    .load(bm)
                                    .into(mIVSignature);
                            Const.tempCi.setSignature(get64bitEncoded(bm));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Couldn't get image", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(mContext, "Couldn't get image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Ties one EditText to its check icon and the two shared alert views. On every text change,
     * typed or set in code, it passes all four to Const.setEdittextValidation.
     */
    public class CustomWatcher implements TextWatcher {
        EditText edt;
        ImageView img;
        TextView tv1, tv2;

        public CustomWatcher(EditText edt, ImageView img, TextView tv1, TextView tv2) {
            this.edt = edt;
            this.img = img;
            this.tv1 = tv1;
            this.tv2 = tv2;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Const.setEdittextValidation(edt, img, tv1, tv2);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
