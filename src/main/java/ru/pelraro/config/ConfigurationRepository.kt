package ru.pelraro.config

import android.content.Context

interface ConfigurationRepository {

    val configuration: Configuration

    companion object {
        @JvmStatic
        fun from(context: Context?): ConfigurationRepository = ConfigurationRepositoryImpl.from(context)
    }
}
