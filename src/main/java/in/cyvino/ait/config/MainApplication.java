package in.cyvino.ait.config;

import android.app.Application;

import in.cyvino.ait.component.ConnectivityReceiver;

/**
 * The app's Application class (named in the manifest). Gives static access to itself and holds
 * the screen that wants connectivity changes.
 */
public class MainApplication extends Application {

    private static MainApplication mInstance;
    private ConnectivityReceiver.ConnectivityReceiverListener mConnectivityListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized MainApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        mConnectivityListener = listener;
    }

    public ConnectivityReceiver.ConnectivityReceiverListener getConnectivityListener() {
        return mConnectivityListener;
    }
}
