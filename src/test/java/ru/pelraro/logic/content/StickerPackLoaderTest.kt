/*
 * Checks the sticker packs and configuration the app ships with. It covers the pack count and
 * order, the parser's refusal of a pack or sticker that lacks a required field, and the shipped
 * flags and login patterns.
 */
package ru.pelraro.logic.content

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.app
import ru.pelraro.config.ConfigParser
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.mailapp.RequiredFieldException

@RunWith(RobolectricTestRunner::class)
class StickerPackLoaderTest {

    @Test
    fun loadsBundledPacks() {
        val packs = StickerPackLoader.loadStickerPacks(app)

        // These counts and first entries pin the shipped data, so changing the packs means
        // updating these expectations.
        assertEquals(8, packs.size)
        assertEquals("pack_5", packs[0].name)
        assertEquals("https://cdn.example/img/53/0D98B2.png", packs[0].thumbnailUrl)
        assertEquals(12, packs[0].stickerImageUrls.size)
        assertEquals("https://cdn.example/img/3A/28F1C0.png", packs[0].stickerImageUrls[0])
        assertEquals("agent_124", packs[7].name)
    }

    @Test
    fun packOrStickerWithoutRequiredFieldIsRefused() {
        // This pack has a name and an empty sticker list but no thumbnailUrl.
        val noThumbnail = """{"stickers": [{"name": "a", "stickers": []}]}"""
        // This pack is complete, but its only sticker is an empty object.
        val noImage = """{"stickers": [{"name": "a", "thumbnailUrl": "t", "stickers": [{}]}]}"""

        assertThrows(RequiredFieldException::class.java) { ConfigParser(app).parse(JSONObject(noThumbnail)) }
        assertThrows(RequiredFieldException::class.java) { ConfigParser(app).parse(JSONObject(noImage)) }
    }

    @Test
    fun repositoryReadsShippedConfiguration() {
        val configuration = ConfigurationRepository.from(app).configuration

        assertTrue(configuration.twoStepAuth.isEnabled)
        assertTrue(configuration.isCodeAuthEnabled)
        assertEquals("[^@\\s]+(@[^@\\s]*)?", configuration.loginPattern)
        assertEquals("[^@\\s]+@[^@\\s]+\\.[^@\\s]+", configuration.strictLoginPattern)
    }
}
