/*
 * A memberless type; MainActivity implements it and is passed on as the switcher's error delegate.
 */
package ru.pelraro.logic.content

interface ErrorDelegate
