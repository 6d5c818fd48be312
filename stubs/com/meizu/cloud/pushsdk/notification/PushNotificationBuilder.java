// Stand-in for the Meizu push SDK's notification builder settings.
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    /**
     * Empty in this stub, so the icon is ignored; in the Meizu SDK this sets the notification's
     * status-bar icon.
     */
    public void setmStatusbarIcon(int icon) {
    }
}
