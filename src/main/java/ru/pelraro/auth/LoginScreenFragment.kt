/*
 * Drives sign-in from a login screen. Leaving the login field runs a lenient account-type check
 * that may call checkCodeAuth, and the sign-in button runs a strict check before calling the
 * sign-in service. After switchToCodeAuth, the same field's text is sent as a code instead of a
 * password. On success the account is stored as active and the hosting activity, as a Navigator,
 * shows the mailbox.
 */
package ru.pelraro.auth

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.restoreauth.RestoreAuthHelper
import ru.pelraro.ui.Navigator
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

/**
 * The login screen: a login field, a password field (the code field once switched to code auth)
 * and a sign-in button. Subclasses decide the account type of a login and the app's package.
 */
abstract class LoginScreenFragment : Fragment() {

    /**
     * Both fields stay null until onCreateView has run.
     */
    private var loginField: EditText? = null
    private var passwordField: EditText? = null
    /**
     * One-way: nothing here sets it back to false, so a screen stays in code mode once switched.
     */
    private var codeAuth = false
    /**
     * Set only after a successful sign-in; it then blocks canSwitchToCodeAuth.
     */
    private var loginFinished = false

    /**
     * Read live from the field; it is null before onCreateView.
     */
    val login: String?
        get() = loginField?.text?.toString()

    /**
     * Recomputed on each read; requireContext() throws while the fragment is detached.
     */
    val emailServiceType: EmailServiceType
        get() = EmailServiceType.of(requireContext(), login)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.login_screen, container, false) as ViewGroup
        val loginField = root.findViewById<EditText>(R.id.login)!!
        // Returning false leaves the action unconsumed, so the IME's default handling for NEXT,
        // moving focus on, can still run. Losing focus then calls onLoginEntered a second time for
        // the same login.
        loginField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                onLoginEntered()
            }
            false
        }
        loginField.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                onLoginEntered()
            }
        }
        root.findViewById<Button>(R.id.sign_in)!!.setOnClickListener { signIn() }
        this.loginField = loginField
        passwordField = root.findViewById(R.id.password)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has stored the fields, so onInitialize can fill loginField.
        onInitialize()
    }

    /**
     * Called once the screen's view exists: refills the login that an unfinished sign-in saved.
     */
    open fun onInitialize() {
        // Nothing is filled when no unfinished sign-in is saved, since load() then returns null.
        RestoreAuthHelper(requireContext()).load()?.login?.let { loginField?.setText(it) }
    }

    abstract fun resolveAccountType(login: String, strict: Boolean): Authenticator.Type

    abstract fun getAppPackageName(): String

    /**
     * Asks whether code auth may replace the password; the base screen never offers it.
     */
    open fun checkCodeAuth() {
    }

    fun isLoginFinished(): Boolean = loginFinished

    /**
     * True only before the first switch and before a successful sign-in.
     */
    fun canSwitchToCodeAuth(): Boolean = !codeAuth && !loginFinished

    fun switchToCodeAuth() {
        codeAuth = true
        // Clears the typed password so it is not sent as a code, and limits input to digits.
        passwordField?.apply {
            text.clear()
            setHint(R.string.code)
            inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    private fun onLoginEntered() {
        val login = login
        // Lenient check (strict = false): only a non-empty login resolved as DEFAULT asks about
        // code auth.
        if (!login.isNullOrEmpty() && resolveAccountType(login, false) == Authenticator.Type.DEFAULT) {
            checkCodeAuth()
        }
    }

    private fun signIn() {
        val login = login
        // Checks run in order, and the first failure puts its error on the login field. Only a
        // non-empty login that the strict check resolves as DEFAULT reaches startAuthService.
        when {
            login.isNullOrEmpty() -> loginField?.error = getString(R.string.error_empty_login)
            resolveAccountType(login, true) != Authenticator.Type.DEFAULT -> loginField?.error = getString(R.string.error_invalid_login)
            else -> startAuthService()
        }
    }

    /**
     * Signs in through the sign-in service with the login and the password or code; on success
     * adds the account, makes it active and has the activity show the mailbox.
     */
    open fun startAuthService() {
        val context = requireContext()
        // Non-null when reached through signIn, which rejects an empty login; a direct call with
        // no login text throws.
        val login = login!!
        val secret = passwordField?.text?.toString().orEmpty()
        // One field feeds both slots. With codeAuth false, its text goes as the password and the
        // code is null; with codeAuth true and "123456" typed, the password is null and the code
        // is "123456".
        val fullName = Locator.locate(context, SignInService::class.java)
            .signIn(login, secret.takeUnless { codeAuth }, secret.takeIf { codeAuth }, getAppPackageName())
        // Stopped on failure as well as success, since this comes before the result check.
        PerformanceMonitor.from(context).authTimer.stop()
        // A null result counts as failure: the error goes on the password field and loginFinished
        // stays false, so the user can try again.
        if (fullName == null) {
            passwordField?.error = getString(R.string.error_sign_in)
            return
        }
        loginFinished = true
        // addAccount also makes this login the active one before the mailbox is shown.
        CommonDataManager.from(context).addAccount(MailboxProfile(login, fullName))
        CastUtils.checkedCastTo(activity, Navigator::class.java).showMailbox()
    }
}
