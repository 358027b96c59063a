/*
 * One parsed sticker pack: its name, thumbnail URL and sticker image URLs.
 */
package ru.pelraro.mailapp.entities.stickers

data class StickerPack(val name: String, val thumbnailUrl: String, val stickerImageUrls: List<String>)
