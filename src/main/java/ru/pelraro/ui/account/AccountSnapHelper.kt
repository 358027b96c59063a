/*
 * Takes LinearSnapHelper's fling target and, for a row that does not loop, clamps it to the last
 * real account.
 */
package ru.pelraro.ui.account

import android.support.v7.widget.LinearSnapHelper
import android.support.v7.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.AccountsAdapter

/**
 * Snaps the avatar nearest the centre to the centre; a fling over a plain list stops at its last
 * account, before the stubs.
 */
class AccountSnapHelper(private val adapter: AccountsAdapter) : LinearSnapHelper() {

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        // For example, with 3 accounts padded to 5 slots, a target of 4 becomes 2. NO_POSITION and
        // looped rows pass through unchanged.
        return if (adapter.isLooped || position == RecyclerView.NO_POSITION) position else minOf(position, adapter.realItemCount - 1)
    }
}
