/*
 * Exposes the parsed Configuration; from() fetches ConfigurationRepositoryImpl through Locator and
 * throws on a null context.
 */
package ru.pelraro.config

import android.content.Context
import ru.pelraro.utils.Locator

interface ConfigurationRepository {

    val configuration: Configuration

    companion object {
        @JvmStatic
        fun from(context: Context?): ConfigurationRepository =
            Locator.locate(context!!, ConfigurationRepositoryImpl::class.java)
    }
}
