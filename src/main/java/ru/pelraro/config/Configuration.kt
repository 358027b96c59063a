/*
 * The immutable result of ConfigParser: login patterns, two-step and code auth switches, and
 * sticker packs.
 */
package ru.pelraro.config

import ru.pelraro.mailapp.entities.stickers.StickerPack

data class Configuration(
    val loginPattern: String,
    val strictLoginPattern: String,
    val twoStepAuth: TwoStepAuth,
    val isCodeAuthEnabled: Boolean,
    val stickerPacks: List<StickerPack>
) {
    data class TwoStepAuth(val isEnabled: Boolean)
}
