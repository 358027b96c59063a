/*
 * A memberless type; MainActivity implements it and is passed in as the switcher's lifecycle.
 */
package ru.pelraro.access

interface Lifecycle
