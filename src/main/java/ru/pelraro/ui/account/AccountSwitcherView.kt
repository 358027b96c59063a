/*
 * Shows a horizontal strip of account avatars in a bottom drawer header, keeps the active account
 * centred, and shows the centred account's name in a fading switcher. The base class runs the
 * list; this subclass supplies the adapter, a zooming layout manager, a snap helper and the item
 * decoration, and reacts to account changes, clicks and centring callbacks. The scroll paths
 * record the login they target in activeLogin, and the two account-change paths skip a request for
 * the login already recorded. onHeaderCreated must run before any click or selection, because
 * viewSwitcher and accountsAnalytic are set only there.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SnapHelper
import android.view.View
import android.view.animation.AnimationUtils
import com.my.mail.R
import ru.pelraro.access.AccessProcessorState
import ru.pelraro.access.Lifecycle
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.ErrorDelegate
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.Navigator
import ru.pelraro.ui.bottomdrawer.BottomDrawerFragment
import ru.pelraro.ui.fragments.adapter.AccountItem
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import ru.pelraro.ui.fragments.adapter.AccountsItemDecoration
import ru.pelraro.ui.fragments.adapter.AccountsListAdapter
import ru.pelraro.ui.fragments.mailbox.AccountsAnalytic
import ru.pelraro.ui.fragments.mailbox.MailboxPresenterFactory
import ru.pelraro.utils.CastUtils

class AccountSwitcherView(context: Context,
                          private val fragment: BottomDrawerFragment,
                          activity: FragmentActivity,
                          presenterFactory: MailboxPresenterFactory,
                          lifecycle: Lifecycle,
                          accessProcessorState: AccessProcessorState,
                          accountSelectionListener: AccountSelectionListener,
                          errorDelegate: ErrorDelegate,
                          navigator: Navigator,
                          navDrawerResolver: NavDrawerResolver,
                          designManager: DesignManager
) :
    BaseAccountSwitcherView(context, fragment, activity, presenterFactory, lifecycle, accessProcessorState, accountSelectionListener, errorDelegate, navigator, navDrawerResolver),
    ZoomingLinearLayoutManager.Listener,
    AccountsAdapter.Listener {

    /**
     * Both are assigned in onHeaderCreated; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewSwitcher: LeelooAccountDetailsSwitcher
    private lateinit var accountsAnalytic: AccountsAnalytic

    /**
     * Used to offset scrolls so the avatar's centre, not its left edge, lands at the middle of the
     * list.
     */
    private val avatarSize = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)
    /**
     * Login of the account last scrolled to, used to skip repeat scrolls to the same account.
     */
    private var activeLogin = ""

    /**
     * Taken from the activity, not from the constructor argument of the same name.
     */
    private var navDrawerResolver: NavDrawerResolver = CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java)

    private val itemDecoration: RecyclerView.ItemDecoration = AccountsItemDecoration(context)
    val accountsAdapter = AccountsAdapter(context, designManager, this, this)
    val zoomLayoutManager = ZoomingLinearLayoutManager(this, context, RecyclerView.HORIZONTAL, false, accountsAdapter)
    override fun getAdapter(): AccountsListAdapter {
        return accountsAdapter
    }

    override fun getLayoutManager(): LinearLayoutManager {
        return zoomLayoutManager
    }

    override fun initViews() {
        initRecyclerView()
        initAccountsList()
    }

    override fun getItemDecoration() = itemDecoration

    override fun onHeaderAttached(header: View) {
        super.onHeaderAttached(header)
        // Stops the strip from dispatching nested scrolls to its parents, such as the bottom sheet
        // behaviour.
        recyclerView.isNestedScrollingEnabled = false
    }

    override fun createSnapHelper(): SnapHelper {
        return AccountSnapHelper(accountsAdapter)
    }

    /**
     * Re-centres the strip on the new active login once the base class has applied the new list.
     */
    override fun onAccountsChanged(accounts: List<AccountItem>, activeLogin: String) {
        super.onAccountsChanged(accounts, activeLogin)
        scrollToAccount(activeLogin)
    }

    override fun onHeaderCreated(header: View) {
        super.onHeaderCreated(header)
        accountsAnalytic = AccountsAnalytic(activity)
        viewSwitcher = header.findViewById(R.id.switcher)
        viewSwitcher.inAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
        viewSwitcher.outAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
    }

    /**
     * A looped adapter exposes many virtual copies of each account, so the target must be worked
     * out near the current centre; otherwise the plain index is used.
     */
    private fun scrollToAccount(login: String) {
        if (accountsAdapter.isLooped) {
            smoothScrollToAccount(login)
        } else {
            scrollToAccountDirect(login)
        }
    }

    /**
     * Scrolls only if the login changed, exists in the list and the list is idle; activeLogin
     * changes only when a scroll is posted, so a skipped request can be retried. Offset example:
     * width 1080, avatarSize 120 gives 480, which puts the avatar's centre at 540.
     */
    private fun scrollToAccountDirect(login: String) {
        if (login != activeLogin) {
            val i = accountsAdapter.accounts.indexOfFirst { it.login == login }
            if (i != -1 && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                activeLogin = login
                zoomLayoutManager.postOnAnimation {
                    zoomLayoutManager.scrollToPositionWithOffset(i, zoomLayoutManager.width / 2 - avatarSize / 2)
                }
            }
        }
    }

    /**
     * Picks the copy of index i in the same loop cycle as the current centre and jumps to it with
     * the same centring offset. activeLogin is recorded before the already-centred check, so that
     * case also counts as done.
     */
    private fun smoothScrollToAccount(login: String) {
        if (login != activeLogin) {
            // Rounds position down to the start of its loop cycle, then adds the index. Example:
            // realItemCount 5, position 1003, i 2 gives 1000 + 2 = 1002.
            fun computeCenteredPosition(position: Int, i: Int) = position / accountsAdapter.realItemCount * accountsAdapter.realItemCount + i

            val i = accountsAdapter.accounts.indexOfFirst { it.login == login }
            if (i != -1 && recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                activeLogin = login
                var centerPosition = zoomLayoutManager.centerPosition
                var targetPosition = computeCenteredPosition(centerPosition, i)
                // too close to the start of the looped list: jump back to its middle
                if (targetPosition < Int.MAX_VALUE / 8) {
                    centerPosition = Int.MAX_VALUE / 2
                    targetPosition = computeCenteredPosition(centerPosition, i)
                }
                // Skips only when already centred on the target, unless the centre is exactly
                // Int.MAX_VALUE / 2, as it always is after the reset above.
                if (centerPosition == targetPosition && centerPosition != Int.MAX_VALUE / 2) return
                zoomLayoutManager.postOnAnimation {
                    zoomLayoutManager.scrollToPositionWithOffset(targetPosition, zoomLayoutManager.width / 2 - avatarSize / 2)
                }
            }
        }
    }

    /**
     * currentState must be non-null here, because the !! throws otherwise; the strip scrolls to
     * the tapped view before the base class handles the selection.
     */
    override fun onAccountSelected(profile: MailboxProfile?, view: View?) {
        accountsAnalytic.logAccountSelected(fragment.currentState!!)
        scrollToProfile(profile, view)
        super.onAccountSelected(profile, view)

        // The drawer closes only when it is collapsed.
        fragment.currentState?.takeIf { it == BottomSheetBehavior.STATE_COLLAPSED }?.apply { navDrawerResolver.closeDrawer() }
    }

    /**
     * Scrolls by the distance from the view's centre to the list's centre. Example: x 700, view
     * width 120, list width 1080 gives 700 + 60 - 540 = 220 px to the right.
     */
    private fun scrollToProfile(profile: MailboxProfile?, view: View?) {
        val i = accountsAdapter.items!!.indexOfFirst { it.login == profile?.login }
        if (i != -1 && view != null) {
            activeLogin = profile!!.login
            recyclerView.smoothScrollBy((view.x + view.width / 2 - zoomLayoutManager.width / 2).toInt(), 0)
        }
    }

    /**
     * A click only updates the name shown in the switcher; selection happens when the item is
     * centred.
     */
    override fun onAccountClicked(i: Int) {
        forAccountAt(i) {
            showAccount(it.login, it.fullName)
        }
    }

    /**
     * Calls the base onAccountSelected directly, so centring does not log analytics, scroll again
     * or close the drawer the way the override above does.
     */
    override fun onAccountCentered(i: Int, centerView: View) {
        forAccountAt(i) {
            if (!it.isStub) {
                super.onAccountSelected(it.profile, centerView)
            }
        }
    }

    /**
     * i is a child index in the layout manager, not an adapter position. The child's adapter
     * position is reduced modulo the list size to undo looping: position 1002 with 5 items gives
     * item 2. Negative positions and stub items never reach block.
     */
    private fun forAccountAt(i: Int, block: (AccountItem) -> Unit) {
        val list = accountsAdapter.items
        if (list != null) {
            val layoutParams = zoomLayoutManager.getChildAt(i)?.layoutParams as RecyclerView.LayoutParams
            val position = layoutParams.viewAdapterPosition
            if (position >= 0) {
                val account = list[position % list.size]
                if (!account.isStub) {
                    block(account)
                }
            }
        }
    }

    /**
     * Needs viewSwitcher, so it must not run before onHeaderCreated.
     */
    override fun showAccount(login: String, fullName: String) {
        viewSwitcher.setAccount(login, fullName)
    }
}
