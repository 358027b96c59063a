/*
 * Customises a shared login screen for this app: it applies a login theme, optionally adds a
 * toolbar, picks account types from configured login patterns, and starts a code-auth check. If
 * the screen pauses before login finishes, the entered login is saved through RestoreAuthHelper.
 * Configuration is read from ConfigurationRepository on each call and not cached.
 */
package ru.pelraro.ui.auth

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.view.ContextThemeWrapper
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.arbiter.Arbiter
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.CodeAuthChecker
import ru.pelraro.auth.DelegateServiceChecker
import ru.pelraro.auth.LoginScreenFragment
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.restoreauth.LoginParams
import ru.pelraro.logic.navigation.restoreauth.RestoreAuthHelper
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.util.RestoreAuthSupport
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "MailLoginScreenFragment")
open class MailLoginFragment : LoginScreenFragment(), CodeAuthChecker.Listener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Cloning the inflater with a theme wrapper gives every view inflated by the base class
        // the login theme without changing the activity's theme.
        val clonedInflater = inflater.cloneInContext(ContextThemeWrapper(activity, R.style.MailRuLogin_Theme))
        val root = super.onCreateView(clonedInflater, container, savedInstanceState)
        val context = context!!
        if (isTwoStepAuthEnabled(context)) {
            // The toolbar is added only when two-step auth is available and enabled; it goes in as
            // the first child of root, which must be a ViewGroup, and its navigation button acts
            // as Back.
            val toolbar = Toolbar(context)
            toolbar.title = getString(R.string.add_your_email)
            toolbar.setBackgroundColor(Color.TRANSPARENT)
            toolbar.setTitleTextColor(Color.WHITE)
            toolbar.setNavigationOnClickListener { activity!!.onBackPressed() }
            (root as ViewGroup).addView(toolbar, 0)
        }
        return root
    }

    /**
     * Resumes the Arbiter from the application context, and silently skips it when the activity or
     * its application context is null.
     */
    override fun onInitialize() {
        super.onInitialize()
        activity?.apply {
            applicationContext?.apply {
                Locator.locate(this, Arbiter::class.java).resume()
            }
        }
    }

    /**
     * strict selects strictLoginPattern, otherwise loginPattern is used; null is passed as the
     * second argument.
     */
    override fun resolveAccountType(login: String, strict: Boolean): Authenticator.Type {
        val configuration = ConfigurationRepository.from(context).configuration
        val pattern = if (strict) {
            configuration.strictLoginPattern
        } else {
            configuration.loginPattern
        }
        return Authenticator.getAccountType(login, null, pattern)
    }

    override fun onPause() {
        super.onPause()
        if (!isLoginFinished()) {
            // Returns early if the fragment is already detached and has no context.
            restoreAuthIfNeeded(context ?: return)
        }
    }

    override fun startAuthService() {
        PerformanceMonitor.from(context).authTimer.start()
        super.startAuthService()
    }

    /**
     * Saves only when restore auth is supported, the service is a mail domain and the login is
     * non-empty; the saved type is always DEFAULT, whatever resolveAccountType would return.
     */
    protected open fun restoreAuthIfNeeded(context: Context) {
        val delegateService = DelegateServiceChecker.isAvailable(context, "com.my.mail")

        if (RestoreAuthSupport.isSupported() && emailServiceType.isMailDomain) {
            val currentLogin = login
            if (currentLogin != null && !currentLogin.isEmpty()) {
                RestoreAuthHelper(context).save(
                    LoginParams(
                        login,
                        emailServiceType,
                        Authenticator.Type.DEFAULT,
                        delegateService
                    )
                )
            }
        }
    }

    override fun getAppPackageName(): String {
        return "com.my.mail"
    }

    /**
     * Both the feature flag and the configuration switch must be on.
     */
    private fun isTwoStepAuthEnabled(context: Context): Boolean {
        return if (CommonDataManager.from(context).isFeatureAvailable(MailFeature.TWO_STEP_AUTH, context)) {
            ConfigurationRepository.from(context).configuration.twoStepAuth.isEnabled
        } else {
            false
        }
    }

    /**
     * Runs only when code auth is enabled in the configuration; a positive result comes back
     * through onCodeAuthAvailable.
     */
    override fun checkCodeAuth() {
        val configuration = ConfigurationRepository.from(context).configuration
        if (configuration.isCodeAuthEnabled) {
            CodeAuthChecker(context).check(login, this)
        }
    }

    /**
     * Availability alone does not switch; canSwitchToCodeAuth must also return true.
     */
    override fun onCodeAuthAvailable() {
        log.d("onCodeAuthAvailable")
        if (canSwitchToCodeAuth()) {
            switchToCodeAuth()
        }
    }

    companion object {
        private val log: Log = Log.getLog(MailLoginFragment::class.java)
    }
}
