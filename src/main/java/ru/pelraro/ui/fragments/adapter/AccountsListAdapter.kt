/*
 * Holds the accounts that a list shows while subclasses build the views. The item count follows
 * items and stays 0 until setAccounts is first called.
 */
package ru.pelraro.ui.fragments.adapter

import android.support.v7.widget.RecyclerView

/**
 * A list of account items; items stays null until the first accounts arrive.
 */
abstract class AccountsListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<AccountItem>? = null
        private set

    open fun setAccounts(accounts: List<AccountItem>) {
        items = accounts
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
