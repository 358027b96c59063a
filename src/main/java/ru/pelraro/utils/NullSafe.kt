/*
 * Runs the block with two or three arguments only when none of them is null, and otherwise returns
 * null.
 */
package ru.pelraro.utils

inline fun <T, P, R> letIfNotNull(first: T?, second: P?, block: (T, P) -> R): R? {
    return if (first != null && second != null) block(first, second) else null
}

inline fun <T, P, K, R> letIfAllNotNull(first: T?, second: P?, third: K?, block: (T, P, K) -> R): R? {
    return if (first != null && second != null && third != null) block(first, second, third) else null
}
