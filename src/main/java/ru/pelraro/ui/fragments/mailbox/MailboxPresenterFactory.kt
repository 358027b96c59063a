/*
 * Builds the presenters for the mailbox's account views. Each presenter gets its view plus the
 * data manager that CommonDataManager.from returns for the factory's context, so one factory
 * serves every call made with that context.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.access.AccessProcessorState
import ru.pelraro.access.Lifecycle
import ru.pelraro.logic.content.ErrorDelegate
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.account.AccountsPresenter
import ru.pelraro.ui.account.BaseAccountSwitcherView
import ru.pelraro.ui.account.label.ActiveAccountLabelPresenter
import ru.pelraro.ui.account.label.LabelPresenter

/**
 * Creates the mailbox's presenters over the app's CommonDataManager.
 */
class MailboxPresenterFactory(private val context: Context) {

    fun createAccountsPresenter(view: BaseAccountSwitcherView) = AccountsPresenter(view, CommonDataManager.from(context))

    /**
     * Always returns an ActiveAccountLabelPresenter built over the view, the data manager and the
     * context.
     */
    fun createAccountLabelPresenter(view: LabelPresenter.AccountLabelView, lifecycle: Lifecycle,
                                    accessProcessorState: AccessProcessorState, errorDelegate: ErrorDelegate): LabelPresenter =
        ActiveAccountLabelPresenter(view, CommonDataManager.from(context), context)
}
