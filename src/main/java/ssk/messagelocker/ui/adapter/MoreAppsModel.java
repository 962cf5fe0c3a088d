/*
 * Pairs an installed app's ApplicationInfo, which is fixed at construction, with a selection flag.
 * A list can flip the flag in place through setisSelected without rebuilding the model.
 */
package ssk.messagelocker.ui.adapter;

import android.content.pm.ApplicationInfo;

/** An app in the list of MoreAppsActivity, and whether it is locked. */
public class MoreAppsModel {
    private ApplicationInfo applicationInfo;
    /**
     * True marks the app as locked.
     */
    private boolean isSelected;

    public MoreAppsModel(ApplicationInfo applicationInfo, boolean isSelected) {
        this.applicationInfo = applicationInfo;
        this.isSelected = isSelected;
    }

    public ApplicationInfo getapplicationInfo() {
        return applicationInfo;
    }

    public boolean getisSelected() {
        return isSelected;
    }

    public void setisSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
