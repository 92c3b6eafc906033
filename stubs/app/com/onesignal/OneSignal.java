// Stand-in for com.onesignal:OneSignal 3.x (com.onesignal.OneSignal), not usable here (pre-AndroidX, unserved range).
// Only the members the app calls. No push service: the handlers are kept so a test can deliver a
// notification the way the SDK does (deliverNotificationReceived / deliverNotificationOpened).
package com.onesignal;

import android.content.Context;

public class OneSignal {

  public enum OSInFocusDisplayOption {
    None, InAppAlert, Notification
  }

  public interface NotificationOpenedHandler {
    void notificationOpened(OSNotificationOpenResult result);
  }

  public interface NotificationReceivedHandler {
    void notificationReceived(OSNotification notification);
  }

  public interface IdsAvailableHandler {
    void idsAvailable(String userId, String registrationId);
  }

  static Builder mInitBuilder;

  public static Builder startInit(Context context) {
    return new Builder(context);
  }

  /** No push registration here: there is no user id, so the handler is never called. */
  public static void idsAvailable(IdsAvailableHandler handler) {
  }

  /** Test hook: delivers a received notification to the registered handler, as the SDK does. */
  public static void deliverNotificationReceived(OSNotification notification) {
    if (mInitBuilder != null && mInitBuilder.mNotificationReceivedHandler != null) {
      mInitBuilder.mNotificationReceivedHandler.notificationReceived(notification);
    }
  }

  /** Test hook: delivers an opened notification to the registered handler, as the SDK does. */
  public static void deliverNotificationOpened(OSNotificationOpenResult result) {
    if (mInitBuilder != null && mInitBuilder.mNotificationOpenedHandler != null) {
      mInitBuilder.mNotificationOpenedHandler.notificationOpened(result);
    }
  }

  public static class Builder {
    Context mContext;
    OSInFocusDisplayOption mDisplayOption = OSInFocusDisplayOption.InAppAlert;
    boolean mUnsubscribeWhenNotificationsAreDisabled;
    NotificationReceivedHandler mNotificationReceivedHandler;
    NotificationOpenedHandler mNotificationOpenedHandler;

    Builder(Context context) {
      mContext = context;
    }

    public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
      mDisplayOption = displayOption;
      return this;
    }

    public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
      mUnsubscribeWhenNotificationsAreDisabled = set;
      return this;
    }

    public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
      mNotificationReceivedHandler = handler;
      return this;
    }

    public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
      mNotificationOpenedHandler = handler;
      return this;
    }

    public void init() {
      mInitBuilder = this;
    }
  }
}
