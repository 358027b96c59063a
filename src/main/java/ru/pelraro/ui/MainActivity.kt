/*
 * Chooses the first screen from the stored accounts and owns the mailbox layout, which it inflates
 * once and then reuses. showMailbox() clears any login screen, rebuilds the drawer fragment and
 * refreshes the title. An account picked through AccountSelectionListener becomes active, and the
 * title follows it.
 */
package ru.pelraro.ui

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.access.AccessProcessorState
import ru.pelraro.access.Lifecycle
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.ErrorDelegate
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.account.label.LabelPresenter
import ru.pelraro.ui.auth.MailLoginFragment
import ru.pelraro.ui.bottomdrawer.BottomDrawerFragment
import ru.pelraro.ui.fragments.mailbox.MailboxPresenterFactory

/**
 * The launcher: the login screen while no account is signed in, else the mailbox, whose navigation
 * drawer holds the account switcher.
 */
class MainActivity : FragmentActivity(), NavDrawerResolver, AccountSelectionListener, Navigator,
    LabelPresenter.AccountLabelView, Lifecycle, AccessProcessorState, ErrorDelegate, DesignManager {

    /**
     * Non-null once the mailbox layout exists; showMailbox uses it as the guard against inflating
     * that layout twice.
     */
    private var labelPresenter: AccountLabelPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main)
        if (CommonDataManager.from(this).accounts.isEmpty()) {
            // commitNow adds the login screen synchronously, before onCreate returns.
            supportFragmentManager.beginTransaction().add(R.id.content, MailLoginFragment()).commitNow()
        } else {
            showMailbox()
        }
    }

    /**
     * Opens the login screen over the mailbox; back returns to the mailbox.
     */
    private fun addAccount() {
        // Uses a plain commit, so the screen appears asynchronously; showMailbox later pops this
        // entry.
        supportFragmentManager.beginTransaction().add(R.id.content, MailLoginFragment()).addToBackStack(null).commit()
    }

    override fun showMailbox() {
        // Pops every back-stack entry at once (null with INCLUSIVE means all), so a login screen
        // opened through addAccount is gone before the lookup below.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = supportFragmentManager.beginTransaction()
        // Removes whatever fragment still fills R.id.content, such as the first-run login screen,
        // which was never on the back stack.
        supportFragmentManager.findFragmentById(R.id.content)?.let { transaction.remove(it) }
        if (labelPresenter == null) {
            val content = findViewById<ViewGroup>(R.id.content)!!
            val mailbox = layoutInflater.inflate(R.layout.mailbox, content, false)
            // Index 0 puts the mailbox under any fragment view added to content later, so a login
            // screen opened over it draws on top.
            content.addView(mailbox, 0)
            mailbox.findViewById<View>(R.id.add_account)!!.setOnClickListener { addAccount() }
            labelPresenter = AccountLabelPresenter(this, MailboxPresenterFactory(this), this, this, this)
        }
        // The drawer fragment is replaced on every call and committed synchronously, before the
        // label refresh below.
        transaction.replace(R.id.drawer_container, BottomDrawerFragment()).commitNow()
        labelPresenter!!.refresh()
    }

    override fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer)!!.closeDrawer(GravityCompat.START)
    }

    override fun onAccountSelected(profile: MailboxProfile) {
        // The login is stored first because refresh() reads the active profile from the store.
        CommonDataManager.from(this).activeLogin = profile.login
        labelPresenter?.refresh()
    }

    override fun onLabelChanged(login: String, label: String?, folder: String?) {
        findViewById<TextView>(R.id.title)!!.text = getString(R.string.mailbox_title, label, folder)
    }
}
