/*
 * Checks getWords against the real dictionary resource, using the form that myBrl.getBrlCode
 * produces: Zhuyin followed by one tone mark, with a space standing for the first tone.
 */
package com.googlecode.obnezo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZhuyinDictionaryTest {
    private final ZhuyinDictionary dictionary = new ZhuyinDictionary(RuntimeEnvironment.getApplication());

    @Test
    public void givesTheCharactersOfASyllableAndTone() {
        assertEquals("罷爸霸壩耙灞伯把", dictionary.getWords("ㄅㄚˋ"));
        assertEquals("媽嗎嬤摩螞", dictionary.getWords("ㄇㄚ "));
        assertEquals("嘛嗎媽嬤蟆麼", dictionary.getWords("ㄇㄚ˙"));
    }

    @Test
    public void givesNothingForUnknownSyllablesEmptyTonesOrNoToneMark() {
        // Each of these gives an empty result: a syllable with no entry, text with no Zhuyin, a
        // tone with no words, and no tone mark at all.
        assertEquals("", dictionary.getWords("ㄅㄦˋ"));
        assertEquals("", dictionary.getWords("abˋ"));
        assertEquals("", dictionary.getWords("ㄚˊ"));
        assertEquals("", dictionary.getWords("ㄅㄚ"));
    }
}
