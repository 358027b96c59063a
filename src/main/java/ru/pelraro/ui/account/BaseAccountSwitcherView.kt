/*
 * Sets up the account list in a header and relays its results and picks. onHeaderCreated binds
 * recyclerView and calls the subclass's initViews, which is expected to call initRecyclerView and
 * initAccountsList. The accounts then arrive in onAccountsChanged, which fills the adapter and
 * shows the active account, and a pick goes to the AccountSelectionListener.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.view.View
import com.my.mail.R
import ru.pelraro.access.AccessProcessorState
import ru.pelraro.access.Lifecycle
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.ErrorDelegate
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.Navigator
import ru.pelraro.ui.fragments.adapter.AccountItem
import ru.pelraro.ui.fragments.adapter.AccountsListAdapter
import ru.pelraro.ui.fragments.mailbox.MailboxPresenterFactory

/**
 * The accounts list of the drawer's header. The subclass gives the list's parts and shows an
 * account; nothing of the subclass is called before onHeaderCreated.
 */
abstract class BaseAccountSwitcherView(
    protected val context: Context,
    fragment: Fragment,
    protected val activity: FragmentActivity,
    private val presenterFactory: MailboxPresenterFactory,
    lifecycle: Lifecycle,
    accessProcessorState: AccessProcessorState,
    private val accountSelectionListener: AccountSelectionListener,
    errorDelegate: ErrorDelegate,
    navigator: Navigator,
    navDrawerResolver: NavDrawerResolver
) {

    /**
     * Bound in onHeaderCreated before initViews; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var recyclerView: RecyclerView

    /**
     * onAccountsChanged calls this again, so it must return the adapter already attached to the
     * list, not a fresh one.
     */
    abstract fun getAdapter(): AccountsListAdapter

    abstract fun getLayoutManager(): LinearLayoutManager

    abstract fun initViews()

    abstract fun getItemDecoration(): RecyclerView.ItemDecoration

    abstract fun createSnapHelper(): SnapHelper

    abstract fun showAccount(login: String, fullName: String)

    open fun onHeaderCreated(header: View) {
        recyclerView = header.findViewById(R.id.accounts)!!
        initViews()
    }

    /**
     * Called once the header is attached to the window; the subclass tunes its list there.
     */
    open fun onHeaderAttached(header: View) {
    }

    protected fun initRecyclerView() {
        recyclerView.layoutManager = getLayoutManager()
        recyclerView.adapter = getAdapter()
        recyclerView.addItemDecoration(getItemDecoration())
        // Creates a new snap helper on each call; attaching one to a list that already has a fling
        // listener throws IllegalStateException, so this runs once per list.
        createSnapHelper().attachToRecyclerView(recyclerView)
    }

    protected fun initAccountsList() {
        // The accounts come back through onAccountsChanged, not from this call.
        presenterFactory.createAccountsPresenter(this).load()
    }

    open fun onAccountsChanged(accounts: List<AccountItem>, activeLogin: String) {
        getAdapter().setAccounts(accounts)
        // When no account has the active login, showAccount is skipped and whatever was shown
        // stays.
        accounts.find { it.login == activeLogin }?.let { showAccount(it.login, it.fullName) }
    }

    open fun onAccountSelected(profile: MailboxProfile?, view: View?) {
        // A null profile, which is what a stub carries, selects nothing.
        profile?.let { accountSelectionListener.onAccountSelected(it) }
    }
}
