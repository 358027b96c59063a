/*
 * An account as CommonDataManager stores it: a login and a full name.
 */
package ru.pelraro.data.entities

data class MailboxProfile(val login: String, val fullName: String)
