/*
 * Reports network connectivity in two ways: a static isConnected() that any code can poll, and
 * onReceive, which runs when a broadcast arrives and forwards the current state to the listener
 * held by MainApplication. Both paths end in the private isConnected(Context), which reads the
 * active network from ConnectivityManager. The listener is looked up on each broadcast, so
 * changing it in MainApplication takes effect at the next one.
 */
package in.cyvino.ait.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import in.cyvino.ait.config.MainApplication;

/**
 * Answers whether the device is online, and tells the listener stored in MainApplication when a
 * connectivity broadcast arrives.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public ConnectivityReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent arg1) {
        // The intent is ignored and the state is read again from the system, so any broadcast this
        // receiver gets leads to a fresh check.
        boolean isConnected = isConnected(context);
        MainApplication application = MainApplication.getInstance();
        // A broadcast that comes before the application is set up, or while no listener is set, is
        // dropped without error.
        if (application != null && application.getConnectivityListener() != null) {
            application.getConnectivityListener().onNetworkConnectionChanged(isConnected);
        }
    }

    /**
     * Uses the application context; false when the application has not started yet.
     */
    public static boolean isConnected() {
        MainApplication application = MainApplication.getInstance();
        if (application == null) {
            return false;
        }
        return isConnected(application.getApplicationContext());
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting already counts as
        // online.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
