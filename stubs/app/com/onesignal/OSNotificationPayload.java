// Stand-in for com.onesignal.OSNotificationPayload (OneSignal 3.x): the title, body and additional data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
  public String notificationID;
  public String title;
  public String body;
  public JSONObject additionalData;
}
