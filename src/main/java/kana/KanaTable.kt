package kana

import java.text.Normalizer

/**
 * Full-width katakana and marks to their half-width spelling, as the centre takes kana names
 * ("ガ" to "ｶﾞ", "ー" to "ｰ"), built from the half-width block.
 */
object KanaTable {
    val table: Map<String, String> = HashMap<String, String>().apply {
        for (c in '\uFF61'..'\uFF9F') {
            put(Normalizer.normalize(c.toString(), Normalizer.Form.NFKC), c.toString())
            for (mark in listOf("\uFF9E", "\uFF9F")) {
                val full = Normalizer.normalize(c + mark, Normalizer.Form.NFKC)
                if (full.length == 1) put(full, c + mark)
            }
        }
    }
}
