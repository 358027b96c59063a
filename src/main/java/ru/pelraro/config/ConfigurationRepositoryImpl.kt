package ru.pelraro.config

import android.content.Context
import com.my.mail.R
import org.json.JSONObject
import ru.pelraro.mailapp.MailApp
import ru.pelraro.utils.Locator

class ConfigurationRepositoryImpl(override val configuration: Configuration) : ConfigurationRepository {

    companion object {
        @JvmStatic
        fun from(context: Context?): ConfigurationRepositoryImpl =
            Locator.locate(context!!, ConfigurationRepositoryImpl::class.java)

        /**
         * Parses the configuration file that ships with the app (res/raw/configuration.json).
         */
        @JvmStatic
        fun load(app: MailApp): ConfigurationRepositoryImpl {
            val text = app.resources.openRawResource(R.raw.configuration).bufferedReader().use { it.readText() }
            return ConfigurationRepositoryImpl(ConfigParser(app).parse(JSONObject(text)).configuration)
        }
    }
}
