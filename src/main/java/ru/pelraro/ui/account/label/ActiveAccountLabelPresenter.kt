/*
 * Reads the active profile on each refresh; when there is none it calls nothing, and the title
 * stays as it was.
 */
package ru.pelraro.ui.account.label

import android.content.Context
import com.my.mail.R
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Labels the active account: its full name, else its login, in the folder the mailbox shows.
 */
class ActiveAccountLabelPresenter(
    private val view: LabelPresenter.AccountLabelView,
    private val dataManager: CommonDataManager,
    private val context: Context
) : LabelPresenter {

    override fun refresh() {
        val profile = dataManager.activeProfile ?: return
        // An empty full name falls back to the login; the folder is always the inbox string.
        view.onLabelChanged(profile.login, profile.fullName.ifEmpty { profile.login }, context.getString(R.string.folder_inbox))
    }
}
