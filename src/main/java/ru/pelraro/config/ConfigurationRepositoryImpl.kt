/*
 * Wraps an already parsed Configuration; load() builds one from the bundled raw resource.
 */
package ru.pelraro.config

import com.my.mail.R
import org.json.JSONObject
import ru.pelraro.mailapp.MailApp

class ConfigurationRepositoryImpl(override val configuration: Configuration) : ConfigurationRepository {

    companion object {
        /**
         * Parses the configuration file that ships with the app (res/raw/configuration.json).
         */
        @JvmStatic
        fun load(app: MailApp): ConfigurationRepositoryImpl {
            // Reads the whole resource as UTF-8 text, and use closes the stream even when reading
            // fails.
            val text = app.resources.openRawResource(R.raw.configuration).bufferedReader().use { it.readText() }
            // JSON errors and missing-field errors propagate; since MailApp.onCreate calls load(),
            // they stop the app from starting.
            return ConfigurationRepositoryImpl(ConfigParser(app).parse(JSONObject(text)).configuration)
        }
    }
}
