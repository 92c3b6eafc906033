package com.elmerio.host

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.descendants
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elmerio.controller.activities.TestActivity
import com.elmerio.mokabalalwancom.R
import com.google.android.gms.maps.FakeMap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storeserver.StoreServer
import java.io.File
import java.time.Duration

/**
 * Does the host's part for tests and for `run`: starts the stand-in store server, starts the app at
 * TestActivity, types the server's URL, and follows each activity the app starts.
 */
class AppHost(val server: StoreServer = StoreServer()) {
    init {
        // Retrofit hands replies to the main thread only on Android's VM (as on a device); tell it that is where it runs
        System.setProperty("java.vm.name", "Dalvik")
        // the device's map service: answers the app's own getMapAsync calls
        FakeMap.install()
    }
    val baseUrl: String = server.start()
    var activity: Activity? = null
        private set
    /** Every activity the app started, in order. */
    val started = ArrayList<Class<out Activity>>()
    /** Every activity built, so stop() can end them (their EventBus and receiver registrations go with them). */
    private val controllers = ArrayList<org.robolectric.android.controller.ActivityController<out Activity>>()
    /** Called each time an activity is shown (TestActivity, then each one the app starts). */
    var onActivity: (() -> Unit)? = null

    /** TestActivity -> types the base URL -> taps select -> follows what the app starts. */
    fun launch(url: String = baseUrl, waitMs: Long = 4000): Activity {
        val test = Robolectric.buildActivity(TestActivity::class.java).also { controllers += it }.setup().get()
        activity = test
        onActivity?.invoke()
        test.findViewById<EditText>(R.id.et_base_url).setText(url)
        test.findViewById<Button>(R.id.btn_select_base_url).performClick()
        settle(waitMs)
        return activity!!
    }

    /** What each frame is drawn on: one bitmap the window's size, made again when that size changes. */
    private var frame = Canvas()

    /**
     * Runs the main looper for [ms] while background work answers, starting each activity the app asks for.
     * The looper's clock moves on with the wall clock, so the app's delays and animations run.
     */
    fun settle(ms: Long = 1500) {
        var last = System.currentTimeMillis()
        var left = ms
        while (left > 0) {
            Thread.sleep(20)
            val now = System.currentTimeMillis()
            // at most 50 ms a step and [ms] in all, so one slow frame does not carry the clock past an app's delay
            val step = minOf(now - last, 50L, left)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            left -= step
            last = now
            // a frame the window's size is drawn, as on a device: views that scroll, slide or run a transition move on while drawn
            activity?.window?.decorView?.takeIf { it.width > 0 && it.height > 0 }?.let { root ->
                if (frame.width != root.width || frame.height != root.height)
                    frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
                root.draw(frame)
            }
            follow()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A signed-in customer (user 1 of the server's data), as a sign-in leaves the app: a token and its time in the prefs. */
    fun signIn() {
        server.data.getAsJsonObject("tokens").addProperty("test-token", 1)
        RuntimeEnvironment.getApplication().getSharedPreferences("elmerio", 0).edit().putString("token", "test-token")
            .putLong("token_time", System.currentTimeMillis()).commit()
    }

    /** Settles until [done] holds (the machine may be slow), at most [ms]. */
    fun until(ms: Long = 20000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (!done() && System.currentTimeMillis() < end) settle(250)
        return done()
    }

    /** Each activity started for a result, and the one that started it. */
    private val callers = HashMap<Activity, Activity>()

    private fun follow() {
        val current = activity ?: return
        val next: Intent = shadowOf(current).nextStartedActivity
            ?: shadowOf(current.application).nextStartedActivity ?: return comeBack(current)
        val forResult = generateSequence { shadowOf(current).nextStartedActivityForResult }.any { it.intent === next && it.requestCode >= 0 }
        // the system's permission question: the user declines
        if (next.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
            val asked = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: emptyArray()
            shadowOf(current).receiveResult(next, Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { PackageManager.PERMISSION_DENIED }))
        }
        // an intent for the system (a browser) opens no screen of the app
        if (next.component != null) open(next).also { if (forResult) callers[it] = current }
    }

    /** Once the shown activity has closed, the one below it comes back, as the system shows it. */
    private fun comeBack(closed: Activity) {
        if (!closed.isFinishing) return
        val below = controllers.lastOrNull { !it.get().isFinishing } ?: return
        val shown = controllers.single { it.get() === closed }
        controllers -= shown
        runCatching { shown.pause().stop().destroy() }
        activity = below.restart().get()
        // the system hands the result of one started for a result to the one that started it, before it resumes
        callers.remove(closed)?.takeIf { !it.isFinishing }?.let { shadowOf(it).receiveResult(closed.intent, shadowOf(closed).resultCode, shadowOf(closed).resultIntent) }
        below.resume()
        onActivity?.invoke()
    }

    /**
     * Starts the activity [intent] names, as the system does for the app's own starts and for a link from outside;
     * the activity shown before it stops. One opened over another is no task root, so Back closes it.
     */
    fun open(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        started += cls
        val over = activity?.isFinishing == false
        val below = controllers.lastOrNull { it.get() === activity }?.pause()
        activity = Robolectric.buildActivity(cls, intent).also { controllers += it; shadowOf(it.get()).setIsTaskRoot(!over) }.setup().get()
        below?.stop()
        onActivity?.invoke()
        return activity!!
    }

    /** The system builds the shown activity anew with its saved state, as when the screen turns. */
    fun recreate() {
        activity = controllers.single { it.get() === activity }.recreate().get()
        onActivity?.invoke()
        settle()
    }

    fun stop() {
        close()
        server.stop()
    }

    /** Ends every activity, as when the user closes the app; the process and the server stay. */
    fun close() {
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        controllers.clear()
        callers.clear()
        activity = null
    }

    /** Visible views of the current screen: id name and text. */
    fun visibleViews(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = ((v as? TextView)?.text ?: v.contentDescription)?.toString()?.takeIf { it.isNotBlank() }
            if (id != null || text != null) out += listOfNotNull(id, text?.let { "\"$it\"" }).joinToString(" ")
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows().asReversed().forEach { walk(it) }
        return out
    }

    /** The shown windows, topmost first: the latest popup window (a spinner's list), the latest dialog, the activity's. */
    private fun windows() = listOfNotNull(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView?.rootView,
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity?.window?.decorView)

    fun fragments(): List<String> {
        val out = ArrayList<String>()
        fun walk(f: Fragment, depth: Int) {
            if (!f.isAdded || f.isHidden) return
            out += "  ".repeat(depth) + f.javaClass.name
            f.childFragmentManager.fragments.forEach { walk(it, depth + 1) }
        }
        (activity as? FragmentActivity)?.supportFragmentManager?.fragments?.forEach { walk(it, 0) }
        return out
    }

    /** Whether a fragment of [cls] is shown (added and not hidden), at any depth. */
    fun shows(cls: Class<out Fragment>) = fragments().any { it.trim() == cls.name }

    /** Every added fragment of [cls], at any depth, in the order the fragment managers hold them. */
    fun <T : Fragment> fragmentsOf(cls: Class<T>): List<T> {
        fun walk(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk((activity as FragmentActivity).supportFragmentManager.fragments).filter { it.isAdded }.filterIsInstance(cls)
    }

    /** The first added fragment of [cls], at any depth, or null. */
    fun <T : Fragment> fragment(cls: Class<T>): T? = fragmentsOf(cls).firstOrNull()

    /** The text of the visible view [key] names, or null. */
    fun text(key: String) = (find(key) as? TextView)?.text?.toString()

    /** The message of the last toast the app showed (its toasts carry it in tv_message). */
    fun lastToast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

    fun describe(): String = buildString {
        appendLine("activity: ${activity?.javaClass?.name}")
        fragments().forEach { appendLine("fragment: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { appendLine("dialog: ${it.javaClass.name}") }
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.let { appendLine("popup: ${it.javaClass.name}") }
        visibleViews().forEach { appendLine("  view: $it") }
    }

    /** Finds a visible view by id name, its visible text or its content description. */
    fun find(key: String): View? {
        var found: View? = null
        fun walk(v: View) {
            if (found != null || v.visibility != View.VISIBLE) return
            val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
            if (id == key || (v as? TextView)?.text?.toString() == key || v.contentDescription?.toString() == key) { found = v; return }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        windows().forEach { walk(it) }
        return found
    }

    fun tap(key: String) {
        val v = find(key) ?: error("no visible view '$key'")
        // a finger on the view's centre lands on the topmost view there that takes touches (one drawn over it may);
        // a view its list or scroll view clips is first brought into sight there, as the user scrolls to it
        val at = IntArray(2).also { v.getLocationInWindow(it) }.let { (x, y) -> Pair(x + v.width / 2, y + v.height / 2) }
        fun View.has(p: Pair<Int, Int>) = IntArray(2).also { getLocationInWindow(it) }.let { (x, y) -> p.first in x until x + width && p.second in y until y + height }
        val scope = generateSequence(v.parent as? View) { it.parent as? View }.firstOrNull { !it.has(at) } ?: v.rootView
        var hit: View? = null
        fun walk(w: View) {
            if (w.visibility != View.VISIBLE || (w !== scope && !w.has(at))) return
            if (w.isClickable) hit = w
            if (w is ViewGroup) for (i in 0 until w.childCount) walk(w.getChildAt(i))
        }
        walk(scope)
        val target = hit ?: generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v
        // a row of a list (a spinner's popup list) is picked by its list; a disabled view takes no tap
        val row = generateSequence(v) { it.parent as? View }.firstOrNull { it.parent === target }
        if (target.isEnabled) (target as? AbsListView)?.takeIf { row != null }?.let { it.performItemClick(row, it.getPositionForView(row), 0) } ?: target.performClick()
        settle()
    }

    /** A finger put down and lifted on the view [key] names at [fraction] of its width, at half its height. */
    fun touch(key: String, fraction: Float) {
        val v = find(key) ?: error("no visible view '$key'")
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.width * fraction, v.height / 2f, 0))
        settle()
    }

    /** Writes [text] into the field [key] names, or into the first field inside the view it names. */
    fun type(key: String, text: String) {
        val v = find(key)
        (v as? EditText ?: (v as? ViewGroup)?.descendants?.firstOrNull { it is EditText } as? EditText ?: error("no visible field '$key'")).setText(text)
        settle(300)
    }

    fun back() {
        activity?.onBackPressed()
        settle()
    }

    fun shot(name: String): File {
        val root = activity!!.window.decorView.rootView
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/$name.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return out
    }
}
