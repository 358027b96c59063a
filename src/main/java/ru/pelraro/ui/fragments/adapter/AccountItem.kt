package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailboxProfile

/**
 * An avatar of the switcher; a stub fills a short row and stands for no account.
 */
data class AccountItem(val login: String, val fullName: String, val isStub: Boolean, val profile: MailboxProfile?)
