/*
 * Reads the accounts and the active login from CommonDataManager at once, but delivers them to the
 * view by posting to the main looper.
 */
package ru.pelraro.ui.account

import android.os.Handler
import android.os.Looper
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.AccountItem

/**
 * Loads the signed-in accounts into the switcher, with the active login; the answer comes on a
 * later turn of the main thread, once the switcher is fully set up.
 */
class AccountsPresenter(private val view: BaseAccountSwitcherView, private val dataManager: CommonDataManager) {

    fun load() {
        // Every item is a real account (isStub false) that carries its profile, so selecting it
        // yields that profile.
        val accounts = dataManager.accounts.map { AccountItem(it.login, it.fullName, false, it) }
        val activeLogin = dataManager.activeLogin.orEmpty()
        Handler(Looper.getMainLooper()).post { view.onAccountsChanged(accounts, activeLogin) }
    }
}
