/*
 * Chooses between a looping row and a padded row when accounts are set, and binds each position by
 * wrapping it into the padded list. A click reports the profile to its Listener and the avatar's
 * on-screen index to the zoom listener, the same kind of index ZoomingLinearLayoutManager passes
 * when a scroll settles.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.ui.account.ZoomingLinearLayoutManager

/**
 * Round avatars with the login's first letter, all at the active size (the layout manager shrinks
 * those away from the centre). More accounts than the row's slots loop without end; fewer are
 * followed by stubs up to the slots.
 */
class AccountsAdapter(
    private val context: Context,
    designManager: DesignManager,
    private val listener: Listener,
    private val zoomListener: ZoomingLinearLayoutManager.Listener
) : AccountsListAdapter() {

    interface Listener {
        fun onAccountSelected(profile: MailboxProfile?, view: View?)
    }

    /**
     * The number of avatars the row is sized for, read once from resources.
     */
    private val slots = context.resources.getInteger(R.integer.account_switcher_slots)

    var accounts: List<AccountItem> = emptyList()
        private set

    var isLooped = false
        private set

    /**
     * Counts real accounts only, without stubs; AccountSnapHelper clamps fling targets to this.
     */
    val realItemCount: Int
        get() = accounts.size

    override fun setAccounts(accounts: List<AccountItem>) {
        this.accounts = accounts
        isLooped = accounts.size > slots
        // With 5 slots, 3 accounts get 2 stubs, 5 accounts get none and do not loop, and 7
        // accounts loop with no stubs.
        val stubs = List(if (isLooped) 0 else slots - accounts.size) { AccountItem("", "", true, null) }
        super.setAccounts(accounts + stubs)
    }

    /**
     * A looped row reports Int.MAX_VALUE positions, and binding wraps each one into the list.
     */
    override fun getItemCount(): Int = if (isLooped) Int.MAX_VALUE else super.getItemCount()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.account_avatar, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = items!!
        val item = list[position % list.size]
        val avatar = holder.itemView as TextView
        // Shows the login's first character, in upper case.
        avatar.text = item.login.take(1).uppercase()
        avatar.setBackgroundResource(if (item.isStub) R.drawable.avatar_stub else R.drawable.avatar)
        // Passing null for stubs also clears any listener left on a recycled holder, so a stub
        // never reacts to clicks.
        avatar.setOnClickListener(if (item.isStub) null else View.OnClickListener { view ->
            listener.onAccountSelected(item.profile, view)
            zoomListener.onAccountClicked((view.parent as ViewGroup).indexOfChild(view))
        })
    }
}
