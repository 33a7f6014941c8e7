/*
 * Reads the stored premium flag on each call and reports either premium or basic status through a
 * callback.
 */
package in.cyvino.ait.managers;

import android.content.Context;

public class PremiumManager {

    private final Context mContext;
    private final MyPreferenceManager myPref;

    public PremiumManager(Context mContext) {
        this.mContext = mContext;
        myPref = new MyPreferenceManager(mContext);
    }

    /**
     * Only a stored value of exactly 1 counts as premium; 0, an unset flag or any other number
     * goes to basicMember.
     */
    public void applyPremium(PremiumCallback callback){
            int isPremium = myPref.isPremiumMember();
        if(isPremium==1) {
           callback.premiumMember(isPremium);
        } else {
           callback.basicMember();
        }
    }

    public interface PremiumCallback{
        void premiumMember(int isPremium);

        void basicMember();
    }
}
