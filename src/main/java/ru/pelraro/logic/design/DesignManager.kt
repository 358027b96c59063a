/*
 * A memberless type; MainActivity implements it and is passed on to the account switcher.
 */
package ru.pelraro.logic.design

interface DesignManager
