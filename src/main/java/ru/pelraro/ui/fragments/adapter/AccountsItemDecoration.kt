/*
 * Sets the horizontal gaps around the avatars in the accounts list. Each item gets the spacing on
 * both sides, so neighbouring avatars stand two spacings apart. The first and last items get the
 * edge width on their outer side instead.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.my.mail.R

/**
 * Spaces the avatars evenly; the first and the last item get half the list's width beside them,
 * so that every avatar of a plain list can be scrolled to the centre.
 */
class AccountsItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(R.dimen.account_avatar_spacing)
    private val avatarSize = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Integer arithmetic: a list 1080 px wide with 160 px avatars gives (1080 - 160) / 2 = 460
        // px. When the list has a single item, that item gets 460 px on both sides.
        val edge = (parent.width - avatarSize) / 2
        outRect.set(if (position == 0) edge else spacing, 0, if (position == state.itemCount - 1) edge else spacing, 0)
    }
}
