/*
 * Shows the mailbox; LoginScreenFragment calls it through its activity after a sign-in.
 */
package ru.pelraro.ui

interface Navigator {
    fun showMailbox()
}
