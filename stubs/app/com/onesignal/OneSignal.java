// Stand-in for com.onesignal:OneSignal 3.x (com.onesignal.OneSignal), not usable here (pre-AndroidX, unserved range).
// Only the members the app calls. No push service: the handlers are kept so a test can deliver a
// notification the way the SDK does (deliverNotificationReceived / deliverNotificationOpened), and
// idsAvailable hands the app a device id as the SDK does.
package com.onesignal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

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

  /** The device's id with the push service, one per install; there is no push token here, so registrationId is null. */
  static String userId;

  /** Hands the device id to the handler on the main thread, as the SDK does once the device is registered. */
  public static void idsAvailable(final IdsAvailableHandler handler) {
    // A new id per process start, since nothing here stores it; the SDK keeps its id across
    // launches.
    if (userId == null) userId = UUID.randomUUID().toString();
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        handler.idsAvailable(userId, null);
      }
    });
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
