/*
 * Reads a serialized char[][] once, at construction, and hands it to subclasses, which turn a
 * syllable into its words in getWords.
 */
package com.googlecode.obnezo;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ObjectInputStream;

/**
 * Words per syllable, loaded from a raw resource that holds one serialized char[][].
 */
public abstract class WordDictionary {
    private char[][] dictionary;

    public WordDictionary(Context context, int resId, int approxSize) {
        // approxSize only sizes the read buffer, and the stream is closed whether or not the read
        // succeeds.
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(
                context.getResources().openRawResource(resId), approxSize))) {
            dictionary = (char[][]) in.readObject();
        } catch (Exception e) {
            // The dictionary stays null when the resource can't be read.
            e.printStackTrace();
        }
    }

    protected char[][] dictionary() {
        return dictionary;
    }

    public abstract String getWords(CharSequence syllable);
}
