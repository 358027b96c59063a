/*
 * Adapts a factory-built account label presenter to root: it passes itself to that presenter as
 * the view and forwards each onLabelChanged call to root unchanged, while refresh just delegates.
 */
package ru.pelraro.ui.account.label

import ru.pelraro.access.AccessProcessorState
import ru.pelraro.access.Lifecycle
import ru.pelraro.logic.content.ErrorDelegate
import ru.pelraro.ui.fragments.mailbox.MailboxPresenterFactory

class AccountLabelPresenter(
    private val root: LabelPresenter.AccountLabelView,
    presenterFactory: MailboxPresenterFactory,
    lifecycle: Lifecycle,
    accessProcessorState: AccessProcessorState,
    errorDelegate: ErrorDelegate
) : LabelPresenter.AccountLabelView {
    /**
     * Created during construction with this as its view, so label changes can reach root from then
     * on.
     */
    private val presenter = presenterFactory.createAccountLabelPresenter(this, lifecycle, accessProcessorState, errorDelegate)
    fun refresh() {
        presenter.refresh()
    }

    override fun onLabelChanged(login: String, label: String?, folder: String?) {
        root.onLabelChanged(login, label, folder)
    }
}
