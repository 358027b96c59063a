/*
 * Reports a package as present when PackageManager returns its info, and absent when it throws
 * NameNotFoundException; other failures propagate.
 */
package ru.pelraro.auth

import android.content.Context
import android.content.pm.PackageManager

object DelegateServiceChecker {

    /**
     * Whether the package is installed on the device.
     */
    @JvmStatic
    fun isAvailable(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
