/*
 * Prints the launcher activity's screen lines to standard output, one per line. It asserts
 * nothing, so it passes whatever the screen shows.
 */
package ru.pelraro

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The app's start under Robolectric (not a test: the README's start command runs it alone).
 * Launches the launcher activity and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        println(screen(launch().get()).joinToString("\n"))
    }
}
