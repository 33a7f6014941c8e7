package in.cyvino.ait.managers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks and requests a set of runtime permissions. The activity passes its
 * onRequestPermissionsResult grant results to onPermissionResult, which reports the outcome.
 */
public class PermissionManager {

    public static final int PERMISSION_REQUEST_CODE = 101;

    private final Context mContext;
    private String[] mPermissions = new String[0];

    public PermissionManager(Context context) {
        mContext = context;
    }

    public void setRequiredPermissions(String[] permissions) {
        mPermissions = permissions != null ? permissions : new String[0];
    }

    /**
     * True when every required permission is granted.
     */
    public boolean isPermissionAvailable() {
        return getMissingPermissions().length == 0;
    }

    /**
     * Requests the required permissions that are not granted yet, with PERMISSION_REQUEST_CODE.
     */
    public void makePermissionRequest(Activity activity) {
        String[] missing = getMissingPermissions();
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Calls onGrandPermission when every result is granted, otherwise onDenyPermission (also for
     * an empty result, which means the request was cancelled). The outcome does not depend on the
     * boolean; it is kept for the callers' form.
     */
    public void onPermissionResult(int[] grantResults, PermissionCallback callback, boolean isMandatory) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.onGrandPermission();
        } else {
            callback.onDenyPermission();
        }
    }

    private String[] getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[0]);
    }

    public interface PermissionCallback {
        void onGrandPermission();

        void onDenyPermission();
    }
}
