/*
 * Stand-in for PaperOnboardingPage of the paper-onboarding library (com.ramotion.paperonboarding),
 * which is served only on AndroidX. One onboarding page: title, description, background colour,
 * a large content icon and a small bottom-bar icon (both drawable resource ids).
 */
package com.ramotion.paperonboarding;

import java.io.Serializable;

public class PaperOnboardingPage implements Serializable {

    private final String titleText;
    private final String descriptionText;
    private final int bgColor;
    private final int contentIconRes;
    private final int bottomBarIconRes;

    public PaperOnboardingPage(String titleText, String descriptionText, int bgColor,
                               int contentIconRes, int bottomBarIconRes) {
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.bgColor = bgColor;
        this.contentIconRes = contentIconRes;
        this.bottomBarIconRes = bottomBarIconRes;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getContentIconRes() {
        return contentIconRes;
    }

    public int getBottomBarIconRes() {
        return bottomBarIconRes;
    }
}
