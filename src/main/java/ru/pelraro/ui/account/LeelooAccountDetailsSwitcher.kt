/*
 * Alternates between two TextViews: setAccount writes into the hidden one and flips to it, and
 * skips the flip when the text is unchanged.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.ViewSwitcher

/**
 * Shows the full name and login of an account, fading from the account shown before.
 */
class LeelooAccountDetailsSwitcher(context: Context, attrs: AttributeSet?) : ViewSwitcher(context, attrs) {

    init {
        setFactory { TextView(context) }
    }

    fun setAccount(login: String, fullName: String) {
        val text = "$fullName\n$login"
        // With two children, 1 - displayedChild is the hidden one: 0 gives 1 and 1 gives 0.
        if ((currentView as TextView).text.toString() != text) {
            (getChildAt(1 - displayedChild) as TextView).text = text
            showNext()
        }
    }
}
