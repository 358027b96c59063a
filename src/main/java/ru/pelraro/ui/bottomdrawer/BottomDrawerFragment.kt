/*
 * Creates a new bottom sheet, header and account switcher each time its view is built, with the
 * MainActivity host filling every role the switcher takes. The switcher's header setup runs at
 * once and its attach hook runs whenever the header joins a window. currentState reads the sheet's
 * behavior until the view is destroyed.
 */
package ru.pelraro.ui.bottomdrawer

import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.ui.MainActivity
import ru.pelraro.ui.account.AccountSwitcherView
import ru.pelraro.ui.fragments.mailbox.MailboxPresenterFactory

/**
 * The drawer: a bottom sheet whose header holds the account switcher.
 */
class BottomDrawerFragment : Fragment() {

    private var behavior: BottomSheetBehavior<View>? = null

    /**
     * The bottom sheet's state (BottomSheetBehavior.STATE_*), null while there is no view.
     */
    val currentState: Int?
        get() = behavior?.state

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.bottom_drawer, container, false)
        val sheet = root.findViewById<ViewGroup>(R.id.sheet)!!
        // BottomSheetBehavior.from throws IllegalArgumentException unless the sheet's layout
        // params carry a BottomSheetBehavior, so the layout must supply one.
        behavior = BottomSheetBehavior.from(sheet)
        val header = inflater.inflate(R.layout.drawer_header, sheet, false)
        sheet.addView(header)
        // Throws ClassCastException when any other activity hosts this fragment.
        val activity = activity as MainActivity
        val switcher = AccountSwitcherView(activity, this, activity, MailboxPresenterFactory(activity), activity, activity,
            activity, activity, activity, activity, activity)
        switcher.onHeaderCreated(header)
        // Fires on every attach, not just the first, so onHeaderAttached can run more than once
        // for one header.
        header.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = switcher.onHeaderAttached(view)
            override fun onViewDetachedFromWindow(view: View) {}
        })
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the behavior along with the old view, so currentState reads null until
        // onCreateView runs again.
        behavior = null
    }
}
