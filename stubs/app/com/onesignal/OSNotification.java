// Stand-in for com.onesignal.OSNotification (OneSignal 3.x): only the payload field the app reads.
package com.onesignal;

public class OSNotification {
  public OSNotificationPayload payload;

  public OSNotification() {
  }

  public OSNotification(OSNotificationPayload payload) {
    this.payload = payload;
  }
}
