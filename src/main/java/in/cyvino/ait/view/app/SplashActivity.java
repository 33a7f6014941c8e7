/*
 * Runs the launch screen. It animates the background, logo and caption, then, if the device is
 * online, waits two seconds and posts device details to the server to learn the latest app
 * version. The reply flows from onResponse through processJson into checkVersion. That method
 * first requires the camera, location and storage permissions, then either shows an update dialog
 * or routes onward to the intro, home, register or login screen, chosen from stored preferences,
 * and the splash closes. The delay runnable and its handler are dropped in onPause and re-posted
 * in onResume; on Android N and later a connectivity receiver is registered for the resumed
 * period.
 */
package in.cyvino.ait.view.app;

import android.Manifest;
import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import in.cyvino.ait.R;
import in.cyvino.ait.component.ConnectivityReceiver;
import in.cyvino.ait.component.NetworkCallback;
import in.cyvino.ait.config.Const;
import in.cyvino.ait.config.MainApplication;
import in.cyvino.ait.managers.MyPreferenceManager;
import in.cyvino.ait.managers.NetworkManager;
import in.cyvino.ait.managers.PermissionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements PermissionManager.PermissionCallback, ConnectivityReceiver.ConnectivityReceiverListener, NetworkCallback {

    /**
     * Milliseconds the splash waits after a connectivity check before asking the server for the
     * version; the wait restarts in full after each pause and resume.
     */
    private static final long SPLASH_DELAY = 2000;
    private static final String TAG_UPDATE_CHECK = "tag_update_check";
    /**
     * Request code handed to the network manager for the version check; onResponse does not
     * compare it, so every reply reaching this activity is parsed as the version check.
     */
    private static final int REQUEST_UPDATE_CHECK = 1110;
    private Handler mHandler;
    /**
     * Pending splash-delay task; it is non-null from addDelayHandler until it runs, which lets
     * onResume tell whether the delay still has to be re-posted.
     */
    private Runnable mRunnable;
    private Context mContext;
    private ImageView mBackground, mLogo, mCaption;
    private MyPreferenceManager mPreferanceManager;
    private PermissionManager mPermissionManager;
    /**
     * Every one of these must be granted before the version result is acted on; otherwise a
     * permission request is made instead.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String TAG = SplashActivity.class.getSimpleName();
    private ConnectivityReceiver mConnectionBroadcast;
    /**
     * Set when an offline notice is shown and cleared on each resume, so the connected snackbar
     * with its reload action appears only after a lost connection seen since the last resume.
     */
    private boolean isShowSnack;

    @Override
    protected void onResume() {
        super.onResume();
        registerConnectionChange();
        isShowSnack = false;
        // The listener is attached on every resume so connectivity changes reported through the
        // application object reach this screen.
        MainApplication.getInstance().setConnectivityListener(this);
        // On the first resume the handler from setUpView still exists, so nothing is re-posted.
        // After onPause has nulled it, a new handler is made and an unfinished delay restarts from
        // the full two seconds.
        if (mHandler == null) {
            mHandler = new Handler();
            if (mRunnable != null) mHandler.postDelayed(mRunnable, SPLASH_DELAY);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending task here stops the version check and navigation from firing while
        // the screen is hidden.
        removeDelayHandler();
        unRegisterConnectionChange();
    }

    private void registerConnectionChange() {
        // The receiver is registered in code only on API 24 and later; unRegisterConnectionChange
        // uses the same check so register and unregister stay paired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mConnectionBroadcast = new ConnectivityReceiver();
            registerReceiver(mConnectionBroadcast, intentFilter);
        }
    }

    private void unRegisterConnectionChange() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterReceiver(mConnectionBroadcast);
            mConnectionBroadcast = null;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        showSnack(isConnected);
    }

    /**
     * Offline always shows a short notice and arms isShowSnack. Online shows the reconnect
     * snackbar only when armed, and its RELOAD action re-runs startProcess to start the delay
     * again.
     */
    private void showSnack(boolean isConnected) {
        if (isConnected) {
            if (isShowSnack) {
                Snackbar.make(findViewById(R.id.parent_container), "Good! Connected to Internet", Snackbar.LENGTH_LONG).setAction("RELOAD", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startProcess();
                    }
                }).show();
            }
        } else {
            isShowSnack = true;
            Snackbar.make(findViewById(R.id.parent_container), "Sorry! Not connected to internet", Snackbar.LENGTH_LONG).show();
        }
    }

    private void addDelayHandler() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before continuing so a later onResume does not post this
                // already-finished task again.
                mRunnable = null;
                contineAfterDelay();
            }
        };
        mHandler.postDelayed(mRunnable, SPLASH_DELAY);
    }

    private void removeDelayHandler() {
        if (mHandler != null) {
            // The handler is nulled so onResume knows to create one and re-post any delay that had
            // not yet run.
            mHandler.removeCallbacks(mRunnable);
            mHandler = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Lets the layout draw behind the status bar while keeping stable insets.
        getWindow()
                .getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setUpView();
        // Order matters: setUpView creates the handler that addDelayHandler posts to.
        startProcess();
    }

    private void setUpView() {
        mContext = this;
        mHandler = new Handler();
        mPreferanceManager = new MyPreferenceManager(mContext);
        mPermissionManager = new PermissionManager(mContext);
        mBackground = findViewById(R.id.iv_background);
        mLogo = findViewById(R.id.iv_logo);
        mCaption = findViewById(R.id.iv_caption);
        // The background slides up over 700 ms after a 100 ms delay; it becomes visible as it
        // starts and reveals the logo when it ends, about 800 ms in.
        YoYo.with(Techniques.SlideInUp).duration(700).repeat(0).delay(100).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLogo.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(findViewById(R.id.iv_background));
        // The logo fade-in is scheduled at 700 ms for 800 ms, and the caption is revealed when it
        // finishes, about 1500 ms in, when the caption's own animation is also scheduled to start.
        YoYo.with(Techniques.FadeIn).duration(800).repeat(0).delay(700).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCaption.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(findViewById(R.id.iv_logo));
        YoYo.with(Techniques.StandUp).duration(700).repeat(0).delay(1500).withListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).playOn(findViewById(R.id.iv_caption));
    }

    private void startProcess() {
        // Online starts the two-second delay; offline only shows the notice, and the flow resumes
        // when the user taps RELOAD after reconnecting.
        if (ConnectivityReceiver.isConnected()) {
            addDelayHandler();
        } else {
            showSnack(false);
        }
    }

    private void contineAfterDelay() {
        checkForUpdate();
    }

    //Check for update on server
    private void checkForUpdate() {
        String path = "https://203.0.113.10:8081/device_setting";
        String deviceId = Const.getDeviceId(this);
        String device = Build.MANUFACTURER + " " + Build.MODEL;
        NetworkManager networkManager = new NetworkManager(this);
        MyPreferenceManager preferenceManager = new MyPreferenceManager(this);
        preferenceManager.getUserProfile().getCourseId();
        // Posts the device id, stored notification token, manufacturer plus model, and OS name;
        // the reply arrives asynchronously in onResponse through the NetworkCallback implemented
        // here.
        Map<String, String> params = new HashMap<>();
        params.put("device_id", deviceId);
        params.put("notf_id", preferenceManager.getUserNotificationTocken());
        params.put("device", device);
        params.put("device_os", "Android");
        networkManager.doPost(params, path, TAG_UPDATE_CHECK, REQUEST_UPDATE_CHECK, this);
    }


    /**
     * Permissions gate everything after the version check. If any listed one is missing, a request
     * is made, and the granted path calls checkForUpdate again, fetching the version anew. With
     * permissions present, a server version above the installed one opens the update dialog,
     * forced or not; otherwise routing continues directly.
     */
    private void checkVersion(int serverVersion, boolean isForcedUpdate, String updateFeatures) {
        mPermissionManager.setRequiredPermissions(permissions);
        if (mPermissionManager.isPermissionAvailable()) {
            if (isNewVersion(serverVersion) && isForcedUpdate){
                showVersionUpdate(isForcedUpdate, updateFeatures);
            } else if (isNewVersion(serverVersion) && !isForcedUpdate){
                showVersionUpdate(isForcedUpdate, updateFeatures);
            }else {
                proccedAfterVersionCheck();
            }
        } else {
            mPermissionManager.makePermissionRequest(this);
        }
    }

    private void showVersionUpdate(boolean isForcedUpdate, String updateFeatures) {
        DialogInterface.OnClickListener proceedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                proccedAfterVersionCheck();
            }
        };
        DialogInterface.OnClickListener updateListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final String appPackageName = getPackageName();
                try {
                    // Opens the store app through the market scheme; if no activity handles it,
                    // the web page for the same package id is opened instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    startActivity(intent);
                }
            }
        };
        DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };
        // Forced offers Update or Cancel, and Cancel finishes the activity. Optional offers
        // Continue, which routes onward, or Update, which opens the store. Neither dialog can be
        // dismissed with back or an outside tap.
        if (isForcedUpdate) {
            //update only
            AlertDialog.Builder builder = Const.getAlertDialog(this, "New Version Available", updateFeatures, "Update", "Cancel", updateListener, exitListener);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            //proceed or update
            AlertDialog.Builder builder = Const.getAlertDialog(this, "New Version Available", updateFeatures, "Continue", "Update", proceedListener, updateListener);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    private void proccedAfterVersionCheck() {
        // Priority: a first launch goes to the intro; otherwise a logged-in user goes home;
        // otherwise the register-first flag picks registration over login.
        if (isFirstOpen()) {
            //send to intro activity
            gotToIntroScreen();
        } else {
            //send to login or home screen
            if (isLogin()) {
                goToHomeScreen();
            } else {
                if (isRegisterFirst()) {
                    //send to register screen
                    goToRegisterScreen();
                } else {
                    //send to login screen
                    goToLoginScreen();
                }
            }
        }
    }

    private void goToHomeScreen() {
        // Each destination finishes the splash so back does not return to it.
        startActivity(new Intent(this, AppHomeActivity.class));
        finish();
    }

    private void goToRegisterScreen() {
        startActivity(new Intent(this, MainRegisterActivity.class));
        finish();
    }

    private void goToLoginScreen() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void gotToIntroScreen() {
        startActivity(new Intent(this, AppIntroActivity.class));
        finish();
    }

    @Override
    public void onGrandPermission() {
        Toast.makeText(this, "Granted", Toast.LENGTH_SHORT).show();
        // Restarts from the network request, because the earlier version values were only passed
        // as arguments to checkVersion and are not kept.
        checkForUpdate();
    }

    @Override
    public void onDenyPermission() {
        Toast.makeText(this, "Denied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onJsonResponse(int what, String response, int requestCode) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to the permission manager with this activity as its PermissionCallback.
        mPermissionManager.onPermissionResult(grantResults, this, true);
    }

    /**
     * Compares integer version codes: server 12 against installed 11 gives true. If the installed
     * code could not be read it is -1, so any server value of 0 or more counts as newer.
     */
    public boolean isNewVersion(int serverVersion) {
        int currentVersion = getVersion();
        return currentVersion < serverVersion;
    }

    public boolean isFirstOpen() {
        return mPreferanceManager.isFirstLaunch();
    }

    public boolean isLogin() {
        return mPreferanceManager.isLogin();
    }

    public boolean isRegisterFirst() {
        return mPreferanceManager.isRegisterFirst();
    }

    @Override
    public void onResponse(int status_code, String resultJson, int requestCode) {
        // A non-OK status only shows a toast; nothing here retries or navigates.
        if (status_code == NetworkManager.STATUS_OK) {
            processJson(resultJson);
        } else {
            Toast.makeText(this, "Network Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The comparison uses versionCode, not versionName; the result is -1 if the package lookup
     * fails.
     */
    public int getVersion() {
        int v = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            v = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return v;
    }

    //Extracting data from string and processing
    private void processJson(String text) {
        // A null reply is only logged, leaving the splash on screen.
        if (text == null) {
            Log.d(TAG, "processJson: Cant check updates");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(text);
                // A false or missing status leads to no further step.
                if (jsonObject.optBoolean("status")) {
                    //array
                    JSONArray data = jsonObject.optJSONArray("data");
                    // Takes the first element of data, or an empty object when the array or its
                    // first element is absent, so the lookups below fall back to their defaults.
                    JSONObject jsonObject1 = data != null && data.optJSONObject(0) != null ? data.optJSONObject(0) : new JSONObject();
                    // optDouble yields NaN when the field is missing, and casting NaN to int gives
                    // 0, so a missing version is not newer than any readable installed code. A
                    // value such as 12.7 truncates to 12.
                    double latestVersion = jsonObject1.optDouble("app_current_version");
                    String update_features = jsonObject1.optString("app_version_feature");
                    boolean isForcedUpdate = jsonObject1.optBoolean("app_forced_update");
                    checkVersion((int) latestVersion, isForcedUpdate, update_features);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Network Not Available", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
