/*
 * Looks up the words stored for one Zhuyin syllable: it splits off the tone, maps the bare
 * syllable to a row of the dictionary the superclass loads, and returns the part of that row
 * holding words for that tone, or an empty string when any step finds nothing.
 */
package com.googlecode.obnezo;

import android.content.Context;

public class ZhuyinDictionary extends WordDictionary {
    private static final int APPROX_DICTIONARY_SIZE = 65536;
    private static final int TONES_COUNT = ZhuyinTable.getTonesCount();

    public ZhuyinDictionary(Context context) {
        super(context, R.raw.dict_zhuyin, APPROX_DICTIONARY_SIZE);
    }

    @Override
    public String getWords(CharSequence syllable) {
        int index = -1;
        String[] pair = ZhuyinTable.stripTones(syllable.toString());
        if (pair != null) {
            index = ZhuyinTable.getSyllablesIndex(pair[0]);
        }
        if (index < 0)
            return "";

        char[][] dict = dictionary();
        char[] words = dict != null ? dict[index] : null;
        if (words == null)
            return "";

        // The first TONES_COUNT entries hold the word count per tone; words follow.
        int tone = ZhuyinTable.getTones(pair[1].charAt(0));
        int count = words[tone];
        if (count == 0)
            return "";

        int offset = TONES_COUNT;
        // Each earlier tone's words are skipped; with counts 2 and 3 for tones 0 and 1, tone 1
        // starts at TONES_COUNT + 2 and spans 3 characters.
        for (int i = 0; i < tone; i++)
            offset += words[i];
        return String.copyValueOf(words, offset, count);
    }
}
