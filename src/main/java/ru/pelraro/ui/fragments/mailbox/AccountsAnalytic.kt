/*
 * Writes a debug line each time an account is selected, naming the activity's class and the drawer
 * state it is passed. @LogConfig sends this under the tag AccountsAnalytic, which
 * AccountSwitcherTest reads back.
 */
package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AccountsAnalytic")
class AccountsAnalytic(private val activity: Activity) {

    fun logAccountSelected(drawerState: Int) {
        log.d("account selected in ${activity.javaClass.simpleName}, drawer state $drawerState")
    }

    companion object {
        private val log: Log = Log.getLog(AccountsAnalytic::class.java)
    }
}
