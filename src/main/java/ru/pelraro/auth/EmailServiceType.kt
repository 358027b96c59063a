/*
 * Sorts a login into the mail domains or everything else, by the login's domain part.
 */
package ru.pelraro.auth

import android.content.Context
import com.my.mail.R

/**
 * The service an email belongs to: one of the mail service's own domains (R.array.mail_domains)
 * or any other.
 */
enum class EmailServiceType(val isMailDomain: Boolean) {
    MAIL(true),
    OTHER(false);

    companion object {
        @JvmStatic
        fun of(context: Context, login: String?): EmailServiceType {
            // Takes the text after the first '@' and lowercases it, so case never matters. A null
            // login gives a null domain, which no array entry equals, so the result is OTHER.
            val domain = login?.substringAfter('@', "")?.lowercase()
            return if (domain in context.resources.getStringArray(R.array.mail_domains)) MAIL else OTHER
        }
    }
}
