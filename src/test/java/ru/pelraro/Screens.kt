/*
 * Test helpers that start the app's launcher activity, drain the main looper and render a screen
 * as text lines. Tests call launch(), call idle() after each action, and compare screen() with the
 * lines they expect. Views are found by walking the live view tree, so only shown views count.
 */
package ru.pelraro

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ru.pelraro.mailapp.MailApp
import java.time.Duration

val app: MailApp
    get() = RuntimeEnvironment.getApplication() as MailApp

/**
 * Starts the manifest's launcher activity, as the device's launcher does.
 */
fun launch(): ActivityController<out Activity> {
    // Throws if the manifest declares no launcher activity.
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<out Activity>
    // setup() takes the activity through create, start, resume and visible, so its views are laid
    // out when this returns.
    return Robolectric.buildActivity(activityClass, intent).setup()
}

/**
 * Runs what the main thread has queued, animations included.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

/**
 * The lines of text that the activity's visible views show, top to bottom.
 */
fun screen(activity: Activity): List<String> = lines(activity.window.decorView)

/**
 * Visits views depth first in child order, and a hidden view drops its whole subtree. Toolbar and
 * EditText are tested before ViewGroup and TextView because a Toolbar is a ViewGroup and an
 * EditText is a TextView. As a result, the toolbar's own child views never add lines.
 */
private fun lines(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is Toolbar -> listOf("toolbar: ${view.title}")
    // An empty field shows its hint, and any error follows in brackets. For example, an empty
    // field hinted "Email" with the error "Enter your email" reads "field: Email (Enter your
    // email)".
    view is EditText -> listOf("field: ${view.text.ifEmpty { view.hint }}" + (view.error?.let { " ($it)" } ?: ""))
    // The lowercased class name is the prefix, so a Button labelled "Sign in" reads "button: Sign
    // in".
    view is TextView -> listOf("${view.javaClass.simpleName.lowercase()}: ${view.text}")
    view is ViewGroup -> (0 until view.childCount).flatMap { lines(view.getChildAt(it)) }
    else -> emptyList()
}
