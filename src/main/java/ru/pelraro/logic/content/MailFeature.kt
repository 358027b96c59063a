/*
 * Lists switchable features; CommonDataManager matches each constant's name against a string
 * array.
 */
package ru.pelraro.logic.content

/**
 * Features the app switches on or off by name in R.array.available_features.
 */
enum class MailFeature {
    TWO_STEP_AUTH
}
