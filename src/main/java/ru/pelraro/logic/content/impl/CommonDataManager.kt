/*
 * Stores the accounts as a JSON array of login and fullName objects under one preferences key, and
 * the active login under another. Every read re-parses the stored text, so there is no cache to
 * keep in step.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import com.my.mail.R
import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.utils.Locator

/**
 * The app's feature switch and its signed-in accounts with the active login, kept in
 * SharedPreferences so they outlive the process.
 */
class CommonDataManager(context: Context) {

    private val preferences = context.getSharedPreferences("accounts", Context.MODE_PRIVATE)

    val accounts: List<MailboxProfile>
        get() {
            // The default "[]" makes an empty store read as an empty list.
            val array = JSONArray(preferences.getString(KEY_ACCOUNTS, "[]"))
            return (0 until array.length()).map {
                val account = array.getJSONObject(it)
                MailboxProfile(account.getString("login"), account.getString("fullName"))
            }
        }

    /**
     * Passing null to putString removes the key, so setting null clears the active login.
     */
    var activeLogin: String?
        get() = preferences.getString(KEY_ACTIVE, null)
        set(login) = preferences.edit().putString(KEY_ACTIVE, login).apply()

    /**
     * Null when no login is active or when no stored account has that login.
     */
    val activeProfile: MailboxProfile?
        get() = activeLogin.let { login -> accounts.find { it.login == login } }

    /**
     * Adds the account, or replaces the one with its login, and makes it active.
     */
    fun addAccount(profile: MailboxProfile) {
        // Dropping the old entry and appending moves a re-added login to the end: [a, b] plus a
        // gives [b, a].
        val array = JSONArray()
        (accounts.filter { it.login != profile.login } + profile).forEach {
            array.put(JSONObject().put("login", it.login).put("fullName", it.fullName))
        }
        // Both keys go in one edit, so the list and the active login change together.
        preferences.edit().putString(KEY_ACCOUNTS, array.toString()).putString(KEY_ACTIVE, profile.login).apply()
    }

    /**
     * The match is exact and case-sensitive on the enum name, for example "TWO_STEP_AUTH".
     */
    fun isFeatureAvailable(feature: MailFeature, context: Context): Boolean =
        feature.name in context.resources.getStringArray(R.array.available_features)

    companion object {
        private const val KEY_ACCOUNTS = "accounts"
        private const val KEY_ACTIVE = "active"

        @JvmStatic
        fun from(context: Context?): CommonDataManager = Locator.locate(context!!, CommonDataManager::class.java)
    }
}
