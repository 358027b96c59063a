/*
 * Drives the drawer's account switcher. openDrawer stores a number of accounts with the first one
 * active, launches the app and opens the drawer at once. Each test then taps or scrolls the avatar
 * list and checks the active login, the details text, whether the drawer is open, and the list
 * adapter's items.
 */
package ru.pelraro.ui.account

import android.support.design.widget.BottomSheetBehavior
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import ru.pelraro.app
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.idle
import ru.pelraro.launch
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.AccountsAdapter

@RunWith(RobolectricTestRunner::class)
class AccountSwitcherTest {

    /**
     * openDrawer takes a prefix of this list, so the first login is always the active one.
     */
    private val logins = listOf("jane.doe@mail.example", "bob@inbox.example", "ann@mail.example", "tom@mail.example", "eve@mail.example")

    private fun openDrawer(accounts: Int): DrawerLayout {
        // Each profile's name is the login's part before '@', and the details view shows that name
        // above the login.
        logins.take(accounts).forEach { CommonDataManager.from(app).addAccount(MailboxProfile(it, it.substringBefore('@'))) }
        // Stored before launch, so the activity starts with these accounts and this active login.
        CommonDataManager.from(app).activeLogin = logins[0]
        val activity = launch().get()
        idle()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer)!!
        // Passing false opens the drawer without animation, so no frames are needed to finish
        // opening.
        drawer.openDrawer(GravityCompat.START, false)
        idle()
        return drawer
    }

    /**
     * Robolectric draws no frames: runs the one that moves the drawer to where it is sliding.
     */
    private fun DrawerLayout.settle() {
        idle()
        computeScroll()
        idle()
    }

    private fun DrawerLayout.accounts() = findViewById<RecyclerView>(R.id.accounts)!!

    private fun DrawerLayout.avatar(letter: String): View {
        val list = accounts()
        // Throws ClassCastException if a child is not a TextView, and NoSuchElementException if no
        // avatar shows the letter.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { (it as TextView).text == letter }
    }

    /**
     * The switcher's current view holds the active account's name and login on two lines.
     */
    private fun DrawerLayout.details() = (findViewById<LeelooAccountDetailsSwitcher>(R.id.switcher)!!.currentView as TextView).text.toString()

    @Test
    fun tapMakesAccountActiveAndClosesCollapsedDrawer() {
        val drawer = openDrawer(2)
        assertEquals("jane.doe\njane.doe@mail.example", drawer.details())

        drawer.avatar("B").performClick()
        drawer.settle()

        assertEquals("bob@inbox.example", CommonDataManager.from(app).activeLogin)
        assertEquals("bob\nbob@inbox.example", drawer.details())
        // The line comes from AccountsAnalytic under its @LogConfig tag. The value 4 is
        // BottomSheetBehavior.STATE_COLLAPSED, the state in which a tap also closes the drawer.
        assertTrue(ShadowLog.getLogsForTag("AccountsAnalytic").any { it.msg.endsWith("drawer state 4") })
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun scrollSettlingOnAvatarMakesItActive() {
        val drawer = openDrawer(2)

        // Scrolls by 64 px, and idle() runs the scroll to its end. The avatar the list comes to
        // rest on becomes active without a tap.
        drawer.accounts().smoothScrollBy(64, 0)
        idle()

        assertEquals("bob@inbox.example", CommonDataManager.from(app).activeLogin)
        assertEquals("bob\nbob@inbox.example", drawer.details())
    }

    @Test
    fun expandedDrawerStaysOpen() {
        val drawer = openDrawer(2)
        // Expanding the sheet before the tap is what keeps the drawer open after the account
        // changes.
        BottomSheetBehavior.from(drawer.findViewById<View>(R.id.sheet)).state = BottomSheetBehavior.STATE_EXPANDED
        idle()

        drawer.avatar("B").performClick()
        drawer.settle()

        assertEquals("bob@inbox.example", CommonDataManager.from(app).activeLogin)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun shortListEndsInStubsThatNothingSelects() {
        val list = openDrawer(2).accounts()
        val adapter = list.adapter as AccountsAdapter

        assertFalse(adapter.isLooped)
        // Two accounts give four items: the two real accounts first, then two stubs.
        assertEquals(listOf(false, false, true, true), adapter.items!!.map { it.isStub })
        // Child 1 is the second account and takes taps; child 2 is the first stub and has no click
        // listener.
        assertTrue(list.getChildAt(1).hasOnClickListeners())
        assertFalse(list.getChildAt(2).hasOnClickListeners())
    }

    @Test
    fun moreAccountsThanSlotsLoop() {
        val adapter = openDrawer(5).accounts().adapter as AccountsAdapter

        // With five accounts the adapter loops: it reports Int.MAX_VALUE items, while
        // realItemCount stays at the five accounts.
        assertTrue(adapter.isLooped)
        assertEquals(5, adapter.realItemCount)
        assertEquals(Int.MAX_VALUE, adapter.itemCount)
    }
}
