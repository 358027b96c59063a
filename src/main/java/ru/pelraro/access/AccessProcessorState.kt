/*
 * A memberless type; MainActivity implements it so it can be passed to the account switcher's
 * constructor.
 */
package ru.pelraro.access

interface AccessProcessorState
