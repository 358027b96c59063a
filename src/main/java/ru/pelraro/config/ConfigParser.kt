/*
 * Builds a Configuration from a JSON root. Settings come from an optional "config" object, with a
 * default for each absent key, and sticker packs come from an optional "stickers" array. parse()
 * replaces configuration and returns the parser for chaining; a malformed pack throws and leaves
 * configuration as it was.
 */
package ru.pelraro.config

import org.json.JSONObject
import ru.pelraro.mailapp.MailApp
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.mailapp.entities.stickers.StickerPack

/**
 * Reads a configuration document: the optional settings of "config" and the packs of "stickers".
 */
class ConfigParser(app: MailApp) {

    /**
     * Unset until parse() succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configuration: Configuration
        private set

    fun parse(root: JSONObject): ConfigParser {
        val config = root.optJSONObject("config") ?: JSONObject()
        val stickers = root.optJSONArray("stickers")
        // A missing array gives an empty range, so stickers!! is reached only when the array
        // exists.
        val packs = (0 until (stickers?.length() ?: 0)).map { parsePack(stickers!!.getJSONObject(it)) }
        // Two-step auth is false when "twoStepAuth" or its "enabled" flag is absent.
        configuration = Configuration(
            config.optString("loginPattern", DEFAULT_LOGIN_PATTERN),
            config.optString("strictLoginPattern", DEFAULT_STRICT_LOGIN_PATTERN),
            Configuration.TwoStepAuth(config.optJSONObject("twoStepAuth")?.optBoolean("enabled") ?: false),
            config.optBoolean("codeAuthEnabled", false),
            packs
        )
        return this
    }

    private fun parsePack(pack: JSONObject): StickerPack {
        // Keys are checked in the order stickers, name, thumbnailUrl, then each sticker's
        // imageUrl; the first missing one aborts the whole parse.
        val stickers = pack.getJSONArray(required(pack, "stickers"))
        return StickerPack(
            pack.getString(required(pack, "name")),
            pack.getString(required(pack, "thumbnailUrl")),
            (0 until stickers.length()).map { stickers.getJSONObject(it).let { sticker -> sticker.getString(required(sticker, "imageUrl")) } }
        )
    }

    /**
     * Returns the field name itself so it can be used inline as the key; throws
     * RequiredFieldException when the key is absent or holds JSON null.
     */
    private fun required(obj: JSONObject, field: String): String {
        if (!obj.has(field) || obj.isNull(field)) {
            throw RequiredFieldException(field)
        }
        return field
    }

    companion object {
        private const val DEFAULT_LOGIN_PATTERN = ".+"
        private const val DEFAULT_STRICT_LOGIN_PATTERN = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+"
    }
}
