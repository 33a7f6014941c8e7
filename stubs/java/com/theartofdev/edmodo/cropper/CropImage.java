/*
 * Stand-in for CropImage of the Android-Image-Cropper library (com.theartofdev.edmodo.cropper),
 * which no registry serves. activity() builds the request that starts CropImageActivity for a
 * result under CROP_IMAGE_ACTIVITY_REQUEST_CODE; getActivityResult reads that activity's answer:
 * the Uri of the picked image, or the error that stopped it. The stand-in lets the user pick an
 * image and returns it as it is, without cropping.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 7203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 7204;

    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";
    static final String EXTRA_RESULT_ERROR = "com.theartofdev.edmodo.cropper.RESULT_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The answer carried by CropImageActivity's result intent; empty when there is no intent. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return new ActivityResult(null, null);
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        Exception error = (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR);
        return new ActivityResult(uri, error);
    }

    public static final class ActivityBuilder {

        private ActivityBuilder() {
        }

        private Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class);
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        /** The result goes to the fragment's onActivityResult. */
        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
