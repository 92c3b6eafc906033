package com.elmerio

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.webkit.WebView
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.AppCenterService
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.onesignal.OneSignal
import app.auth2.NotificationReceiver
import g.injection.BaseAppApplication
import com.elmerio.mokabalalwancom.R
import io.sentry.android.core.SentryAndroid
import io.sentry.android.fragment.FragmentLifecycleIntegration

/**
 * Application entry point that starts push, AppCenter and Sentry once per process, including any
 * secondary process the app runs in.
 */
class AppConfige : BaseAppApplication() {

    override fun onCreate() {
        super.onCreate()
        // Initialize OneSignal with NotificationReceiver
        val notificationReceiver = NotificationReceiver(applicationContext)
        initializeOneSignal(notificationReceiver)
        // Initialize AppCenter
        initializeAppCenter()
        // Initialize Sentry with lifecycle options
        initializeSentry()
        // On Android 9 or higher, give secondary processes their own WebView data directory
        initWebViewDirectory()
    }
    
    private fun initWebViewDirectory() {
        // setDataDirectorySuffix exists only from API 28, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Get the name of the current process
            val processName = getCurrentProcessName()

            // The process named "com.elmerio.automation_app" keeps the default WebView directory;
            // every other process gets a suffix, because Android 9 and later forbid two processes
            // from sharing one WebView data directory.
            if (processName != null && "com.elmerio.automation_app" != processName) {
                // Not the main process, so use a WebView data directory based on the process name
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }
    
    /**
     * Returns null when no running process matches this pid, and then the WebView suffix is not
     * set.
     */
    private fun getCurrentProcessName(): String? {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        for (processInfo in runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }
    
    private fun initializeOneSignal(notificationReceiver: NotificationReceiver) {
        // Both handlers go to the same receiver, so it gets received and opened callbacks alike.
        val builder = OneSignal.startInit(this)
        builder.inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
        builder.unsubscribeWhenNotificationsAreDisabled(true)
        builder.setNotificationReceivedHandler(notificationReceiver)
        builder.setNotificationOpenedHandler(notificationReceiver)
        builder.init()
    }
    
    private fun initializeAppCenter() {
        val _appCenterKey = getString(R.string.app_center)
        val services = arrayOf<Class<out AppCenterService>>(Analytics::class.java, Crashes::class.java)
        // The key is read from a string resource, and only Analytics and Crashes are started.
        AppCenter.start(this, _appCenterKey, *services)
    }
    
    private fun initializeSentry() {
        SentryAndroid.init(this) { options ->
            options.addIntegration(
                // Fragment lifecycle integration with breadcrumbs and tracing enabled
                FragmentLifecycleIntegration(this, true, true)
            )
        }
    }
}
