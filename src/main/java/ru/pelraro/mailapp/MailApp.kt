/*
 * Builds one instance of each app-wide service in onCreate and keys each by its runtime class,
 * which locate() then looks up.
 */
package ru.pelraro.mailapp

import android.app.Application
import ru.pelraro.arbiter.Arbiter
import ru.pelraro.auth.SignInService
import ru.pelraro.config.ConfigurationRepositoryImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

/**
 * Creates the app-wide services once; Locator hands them out by class.
 */
class MailApp : Application() {

    internal val services = mutableMapOf<Class<*>, Any>()

    override fun onCreate() {
        super.onCreate()
        // ConfigurationRepositoryImpl.load parses resources here, so a bad configuration file
        // fails the app's start.
        listOf(
            Arbiter(),
            ConfigurationRepositoryImpl.load(this),
            CommonDataManager(this),
            PerformanceMonitor(),
            SignInService()
        ).forEach { services[it.javaClass] = it }
    }

    /**
     * Matches the exact class only. Asking for an interface or supertype of a registered service
     * throws IllegalArgumentException, as does any lookup before onCreate has run.
     */
    fun <T> locate(serviceClass: Class<T>): T =
        serviceClass.cast(services[serviceClass] ?: throw IllegalArgumentException("No service $serviceClass"))!!
}
