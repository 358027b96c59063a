/*
 * Checks that the mailbox title names the active account, falls back to the login when the name is
 * empty, and changes as soon as another account is selected.
 */
package ru.pelraro.ui.account.label

import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.app
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.launch
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.AccountSelectionListener

@RunWith(RobolectricTestRunner::class)
class AccountLabelTest {

    @Test
    fun mailboxTitleFollowsActiveAccount() {
        val data = CommonDataManager.from(app)
        data.addAccount(MailboxProfile("jane@mail.example", "Jane"))
        // This account's name is empty, so the title shows its login instead.
        data.addAccount(MailboxProfile("bob@mail.example", ""))
        val activity = launch().get()
        val title = activity.findViewById<TextView>(R.id.title)!!
        // No active login is set here, and the account added last is the one shown.
        assertEquals("bob@mail.example · Inbox", title.text.toString())

        (activity as AccountSelectionListener).onAccountSelected(data.accounts[0])

        // No idle() runs between the call and this check, so the title changes within
        // onAccountSelected itself.
        assertEquals("Jane · Inbox", title.text.toString())
    }
}
