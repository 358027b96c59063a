/*
 * Queues closures in arrival order while paused and drains them first-in first-out on resume();
 * after that, execute() runs each one at once on the calling thread.
 */
package ru.pelraro.arbiter

/**
 * Runs commands in order; while it is paused (as it is from the app's start until resume()),
 * commands wait and resume() runs them.
 */
class Arbiter {

    private val waiting = ArrayDeque<() -> Unit>()
    private var paused = true

    fun execute(command: () -> Unit) {
        if (paused) {
            waiting.addLast(command)
        } else {
            command()
        }
    }

    fun resume() {
        // Cleared before draining, so a command that calls execute() while it is being drained
        // runs at once, ahead of those still queued.
        paused = false
        while (waiting.isNotEmpty()) {
            waiting.removeFirst()()
        }
    }
}
