/*
 * Drives the login screen through its real views. Each test starts from the launcher activity,
 * types into fields, clicks, and runs the main looper with idle() before checking titles, field
 * errors, hints and the accounts CommonDataManager holds. The expected full names, refusals and
 * code-auth offers match the rules of the SignInService in stubs.
 */
package ru.pelraro.auth

import android.app.Activity
import android.support.v7.widget.Toolbar
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.app
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.idle
import ru.pelraro.launch
import ru.pelraro.logic.content.impl.CommonDataManager

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Reassigned by leaveAndReopen. The activity property reads this controller on every use, so
     * the helpers always act on the current activity.
     */
    private var controller = launch()
    private val activity: Activity
        get() = controller.get()

    /**
     * Throws if the id is not in the layout now shown.
     */
    private fun field(id: Int) = activity.findViewById<EditText>(id)!!

    private fun signIn(login: String, password: String) {
        field(R.id.login).setText(login)
        field(R.id.password).setText(password)
        activity.findViewById<TextView>(R.id.sign_in)!!.performClick()
        // Without idle() here, the work queued by the click would not yet have run when the test
        // asserts.
        idle()
    }

    /**
     * Gives null when the shown layout has no title view.
     */
    private fun title() = activity.findViewById<TextView>(R.id.title)?.text?.toString()

    private fun leaveAndReopen() {
        // Walks the activity to the end of its life before a fresh launch, so only what the app
        // saved on the way out can reach the new login field.
        controller.pause().stop().destroy()
        controller = launch()
    }

    @Test
    fun signInShowsMailboxAndSecondAccountJoins() {
        signIn("jane.doe@mail.example", "secret1")
        // The title is the full name that sign-in returns, the login's name part capitalised word
        // by word, followed by " · Inbox".
        assertEquals("Jane Doe · Inbox", title())

        activity.findViewById<TextView>(R.id.add_account)!!.performClick()
        idle()
        // Assumes the toolbar is the first child of the login field's parent; if a layout moves
        // it, the cast throws ClassCastException.
        val toolbar = (field(R.id.login).parent as ViewGroup).getChildAt(0) as Toolbar
        assertEquals("Add your email", toolbar.title)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // The click on the toolbar's first ImageButton closes the add-account screen without
        // adding anyone, so the login field is gone.
        idle()
        assertNull(activity.findViewById(R.id.login))

        activity.findViewById<TextView>(R.id.add_account)!!.performClick()
        idle()
        signIn("bob@inbox.example", "secret2")
        val data = CommonDataManager.from(activity)
        // Accounts keep the order they were added in, and the newest sign-in becomes the active
        // login.
        assertEquals(listOf("jane.doe@mail.example", "bob@inbox.example"), data.accounts.map { it.login })
        assertEquals("bob@inbox.example", data.activeLogin)
        assertEquals("Bob · Inbox", title())
    }

    @Test
    fun refusedLoginsShowErrorsAndSignNothingIn() {
        signIn("", "secret1")
        // An empty login is refused before any sign-in, with the message shown on the login field.
        assertEquals("Enter your email", field(R.id.login).error)
        // "jane" passes the loose pattern but not the strict one that sign-in uses.
        signIn("jane", "secret1")
        assertEquals("This is not an email address", field(R.id.login).error)
        // The password "short" has 5 characters, one fewer than the sign-in rules need, so the
        // refusal shows on the password field.
        signIn("jane@mail.example", "short")
        assertEquals("Wrong email or password", field(R.id.password).error)
        // None of the three refused attempts stores an account.
        assertTrue(CommonDataManager.from(activity).accounts.isEmpty())
    }

    @Test
    fun leavingKeepsOnlyMailDomainLogins() {
        field(R.id.login).setText("jane@other.example")
        // A login on another domain is gone after the relaunch, while one on mail.example is put
        // back.
        leaveAndReopen()
        assertEquals("", field(R.id.login).text.toString())

        field(R.id.login).setText("jane@mail.example")
        leaveAndReopen()
        assertEquals("jane@mail.example", field(R.id.login).text.toString())
    }

    @Test
    fun codeAuthReplacesPasswordWhenOfferedAndEnabled() {
        field(R.id.login).setText("5550100@mail.example")
        // The editor's Next action is when the screen checks the login for code auth. This login's
        // part before '@' is all digits, so code auth is offered.
        field(R.id.login).onEditorAction(EditorInfo.IME_ACTION_NEXT)
        assertEquals("Code", field(R.id.password).hint)
        // "123456" passes as a six-digit code.
        signIn("5550100@mail.example", "123456")
        assertEquals("5550100@mail.example", CommonDataManager.from(activity).activeLogin)
    }

    @Test
    fun codeAuthStaysOffWhenConfigurationDisablesIt() {
        val configuration = ConfigurationRepository.from(app).configuration
        // Swaps in a configuration repository with code auth turned off before the Next action, so
        // the check reads the new setting.
        app.services[ConfigurationRepositoryImpl::class.java] = ConfigurationRepositoryImpl(configuration.copy(isCodeAuthEnabled = false))
        field(R.id.login).setText("5550100@mail.example")
        field(R.id.login).onEditorAction(EditorInfo.IME_ACTION_NEXT)
        // The hint stays "Password" even though the login's name part is all digits.
        assertEquals("Password", field(R.id.password).hint)
    }
}
