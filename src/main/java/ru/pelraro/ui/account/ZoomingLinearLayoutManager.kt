/*
 * Rescales every child after each layout pass and each horizontal scroll, and reports the centred
 * child to its listener when scrolling stops. Centre distance runs from each child's decorated
 * midpoint to the middle of the layout manager's width.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import kotlin.math.abs
import kotlin.math.min

/**
 * Shrinks avatars by their distance from the list's centre; when a scroll settles it reports the
 * centred child (by its index on screen) unless that child is a stub.
 */
class ZoomingLinearLayoutManager(
    private val listener: Listener,
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val adapter: AccountsAdapter
) : LinearLayoutManager(context, orientation, reverseLayout) {

    interface Listener {
        fun onAccountClicked(i: Int)
        fun onAccountCentered(i: Int, centerView: View)
    }

    /**
     * The adapter position of the child nearest the centre, 0 while there is none.
     */
    val centerPosition: Int
        get() = centerChildIndex()?.let { getPosition(getChildAt(it)!!) } ?: 0

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // super runs first so the children are in their final places before they are scaled.
        super.onLayoutChildren(recycler, state)
        zoom()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        zoom()
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val i = centerChildIndex() ?: return
            val items = adapter.items ?: return
            val child = getChildAt(i)!!
            // Adapter positions wrap by the item count: in a looped row of 6, position 1,000,003
            // maps to item 1.
            if (!items[getPosition(child) % items.size].isStub) {
                // Both callbacks get i, the child's on-screen index, not its adapter position.
                listener.onAccountClicked(i)
                listener.onAccountCentered(i, child)
            }
        }
    }

    private fun distanceFromCenter(child: View) = abs((getDecoratedLeft(child) + getDecoratedRight(child)) / 2f - width / 2f)

    /**
     * Null when no children are laid out; a tie goes to the lowest index.
     */
    private fun centerChildIndex(): Int? = (0 until childCount).minByOrNull { distanceFromCenter(getChildAt(it)!!) }

    private fun zoom() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)!!
            // Scale falls linearly from 1 at the centre to 0.6 at half the width or beyond; with a
            // width of 1000, a child 250 away gets 1 - 0.4 × 0.5 = 0.8.
            val scale = 1f - MAX_SHRINK * min(1f, distanceFromCenter(child) / (width / 2f))
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    companion object {
        private const val MAX_SHRINK = 0.4f
    }
}
