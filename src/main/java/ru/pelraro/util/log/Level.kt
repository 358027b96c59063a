/*
 * Lists log levels from least to most severe, and Log compares levels by this order.
 */
package ru.pelraro.util.log

enum class Level { V, D, I, W, E }
