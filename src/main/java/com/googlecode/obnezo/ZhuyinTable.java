/*
 * Static, stateless helpers: stripTones splits off the trailing tone mark, then getSyllablesIndex
 * numbers the syllable and getTones numbers the mark.
 */
package com.googlecode.obnezo;

/**
 * Zhuyin syllables and tone marks. A syllable is an optional consonant, an optional medial and an
 * optional rhyme, in that order, and its number is made of the three parts' positions.
 */
public class ZhuyinTable {
    /**
     * The parts have 21, 3 and 13 letters. Each part adds its position plus one, or 0 when it is
     * absent, in radices 22, 4 and 14, so the numbers run from 1 to 1231.
     */
    private static final String[] PARTS = {
        "ㄅㄆㄇㄈㄉㄊㄋㄌㄍㄎㄏㄐㄑㄒㄓㄔㄕㄖㄗㄘㄙ", "ㄧㄨㄩ", "ㄚㄛㄜㄝㄞㄟㄠㄡㄢㄣㄤㄥㄦ" };

    /**
     * Tone marks in tone order, as myBrl.getBrlCode appends them: the first tone is a space and
     * the neutral tone comes last.
     */
    private static final String TONES = " ˊˇˋ˙";

    public static int getTonesCount() {
        return TONES.length();
    }

    /**
     * Splits the syllable from the tone mark that ends the text, or returns null when the text
     * ends in no tone mark.
     */
    public static String[] stripTones(String text) {
        // Empty text gives end -1, and so null.
        int end = text.length() - 1;
        if (end < 0 || TONES.indexOf(text.charAt(end)) < 0)
            return null;
        return new String[] { text.substring(0, end), text.substring(end) };
    }

    /**
     * Returns the syllable's number, or -1 when it is no Zhuyin syllable.
     */
    public static int getSyllablesIndex(String syllable) {
        int index = 0, at = 0;
        for (String part : PARTS) {
            // Each part takes at most one character, and a missing part adds 0.
            int found = at < syllable.length() ? part.indexOf(syllable.charAt(at)) : -1;
            if (found >= 0)
                at++;
            // For ㄅㄚ: ㄅ gives 1, no medial gives 1*4+0 = 4, and ㄚ gives 4*14+1 = 57.
            index = index * (part.length() + 1) + found + 1;
        }
        // Rejects text where nothing matched, such as ab, and text with leftovers, such as ㄚㄅ,
        // where ㄅ is never reached after the rhyme.
        return index > 0 && at == syllable.length() ? index : -1;
    }

    /**
     * Returns the tone of a tone mark, from 0 (first tone) to getTonesCount() - 1 (neutral).
     */
    public static int getTones(char mark) {
        return TONES.indexOf(mark);
    }
}
