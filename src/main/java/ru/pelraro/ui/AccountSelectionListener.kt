/*
 * Receives the profile the user picked in the switcher; MainActivity makes it active.
 */
package ru.pelraro.ui

import ru.pelraro.data.entities.MailboxProfile

interface AccountSelectionListener {
    fun onAccountSelected(profile: MailboxProfile)
}
