package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.my.mail.R

/**
 * Spaces the avatars of the accounts list evenly.
 */
class AccountsItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val spacing = context.resources.getDimensionPixelSize(R.dimen.account_avatar_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, 0, spacing, 0)
    }
}
