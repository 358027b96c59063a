/*
 * Kept at run time so that Log.getLog can read it by reflection; otherwise every class would get
 * the default tag and level.
 */
package ru.pelraro.util.log

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LogConfig(val logLevel: Level, val logTag: String)
