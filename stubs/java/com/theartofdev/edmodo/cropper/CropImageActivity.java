/*
 * Stand-in for CropImageActivity of the Android-Image-Cropper library
 * (com.theartofdev.edmodo.cropper), which no registry serves. Opens the system's image picker
 * (ACTION_GET_CONTENT, image/*) and returns the picked image's Uri as it is, without cropping:
 * RESULT_OK with the Uri, RESULT_CANCELED when the user backs out, or
 * CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error when no image can be picked.
 * It sets no content view of its own (a translucent theme in the manifest keeps it unseen).
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After the screen is rebuilt the picker is still open; its answer comes to onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            finishWithError(new Exception("No app to pick an image with", e));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            finishWithError(new Exception("The picker returned no image"));
            return;
        }
        // The Uri goes back as data too, so that the read grant passes on to the caller.
        Intent result = new Intent();
        result.setData(uri);
        result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        result.putExtra(CropImage.EXTRA_RESULT_URI, uri);
        setResult(RESULT_OK, result);
        finish();
    }

    private void finishWithError(Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
