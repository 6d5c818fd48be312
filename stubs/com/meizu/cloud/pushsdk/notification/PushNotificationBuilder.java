// Stand-in for the Meizu push SDK's notification builder settings.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int mStatusbarIcon;

    public void setmStatusbarIcon(int icon) {
        this.mStatusbarIcon = icon;
    }
}
