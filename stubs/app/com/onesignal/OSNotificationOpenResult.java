// Stand-in for com.onesignal.OSNotificationOpenResult (OneSignal 3.x): the opened notification.
package com.onesignal;

public class OSNotificationOpenResult {
  public OSNotification notification;

  public OSNotificationOpenResult() {
  }

  public OSNotificationOpenResult(OSNotification notification) {
    this.notification = notification;
  }
}
