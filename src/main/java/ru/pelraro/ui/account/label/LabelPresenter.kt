/*
 * Refreshes an account label, and declares the view that receives the new text.
 */
package ru.pelraro.ui.account.label

interface LabelPresenter {

    fun refresh()

    interface AccountLabelView {
        fun onLabelChanged(login: String, label: String?, folder: String?)
    }
}
