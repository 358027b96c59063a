/*
 * Closes the navigation drawer; MainActivity closes its start-side DrawerLayout.
 */
package ru.pelraro.ui

interface NavDrawerResolver {
    fun closeDrawer()
}
