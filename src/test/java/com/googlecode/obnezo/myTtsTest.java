/*
 * Checks what key2str speaks for each kind of key, read from Robolectric's shadow of the static
 * TTS engine, which setUp rebuilds with the application context.
 */
package com.googlecode.obnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class myTtsTest {

	@Before
	public void setUp() {
		myTts.tts = null;
		myTts.context = RuntimeEnvironment.getApplication();
		myTts.ttsInit();
		ShadowLooper.idleMainLooper();
	}

	private static String spoken(int key) {
		// Cleared first, so a null result means the key spoke nothing.
		shadowOf(myTts.tts).clearLastSpokenText();
		myTts.key2str(key);
		return shadowOf(myTts.tts).getLastSpokenText();
	}

	@Test
	public void speaksEachKindOfKey() {
		// Signs speak their names, capitals get 大寫, digits get 數字, dot keys get 第n點 and code 10
		// gives Enter; other letters and characters are spoken as themselves.
		assertEquals("句號", spoken('。'));
		assertEquals("大寫A", spoken('A'));
		assertEquals("b", spoken('b'));
		assertEquals("數字7", spoken('7'));
		assertEquals("Enter", spoken(10));
		assertEquals("第1點", spoken(myBrl.BRAILLE_DOT1));
		assertEquals("罷", spoken('罷'));
	}

	@Test
	public void unlistedKeysStaySilent() {
		myTts.strPnt[myTts.pntNum++] = "";	// a blank last line in the table
		assertNull(spoken(' '));
		assertNull(spoken(9));
	}
}
