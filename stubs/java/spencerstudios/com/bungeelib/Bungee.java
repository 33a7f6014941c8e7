/*
 * Stand-in for Bungee of the Bungee library (spencerstudios.com.bungeelib), which no registry
 * serves: activity transition animations. slideDown makes the incoming screen slide down from the
 * top while the outgoing one slides down out of view (anim resources in stubs/res/anim).
 */
package spencerstudios.com.bungeelib;

import android.app.Activity;
import android.content.Context;

import in.cyvino.ait.R;

public class Bungee {

    public static void slideDown(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.bungee_slide_down_enter,
                    R.anim.bungee_slide_down_exit);
        }
    }
}
