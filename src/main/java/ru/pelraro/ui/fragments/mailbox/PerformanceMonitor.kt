/*
 * Times app operations and writes each duration to the debug log under the tag PerformanceMonitor.
 * The app-wide monitor is reached through from(), which asks Locator for it. authTimer reports
 * under the name auth.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.SystemClock
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "PerformanceMonitor")
class PerformanceMonitor {

    val authTimer = Timer("auth")

    /**
     * Measures one operation at a time: stop() logs the time since start().
     */
    class Timer(private val name: String) {

        // -1 marks a timer that is not running. A stop() with no start() before it logs nothing,
        // and a second stop() after one start() logs only once.
        private var startedAt = -1L

        fun start() {
            // elapsedRealtime keeps counting through device sleep and ignores clock changes.
            // Calling start() while the timer runs restarts the measure.
            startedAt = SystemClock.elapsedRealtime()
        }

        fun stop() {
            if (startedAt >= 0) {
                // Example: started at 1000 and stopped at 1250, the timer logs "auth took 250 ms".
                log.d("$name took ${SystemClock.elapsedRealtime() - startedAt} ms")
                startedAt = -1L
            }
        }
    }

    companion object {
        private val log: Log = Log.getLog(PerformanceMonitor::class.java)

        @JvmStatic
        fun from(context: Context?): PerformanceMonitor = Locator.locate(context!!, PerformanceMonitor::class.java)
    }
}
