/*
 * Turns braille keyboard codes into typed and spoken text, with the cell state held in static
 * fields of myBrl and myTts, so onCreate must load those before any key arrives. On the OK key the
 * buffered cells become either a sign or a syllable whose first dictionary candidate is typed. The
 * voice key opens a screen whose result onStartInputView types later.
 */
package com.googlecode.obnezo;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;

/**
 * The input method service: starts speech, the braille table and the dictionary, shows the
 * braille keyboard and turns its keys into committed text.
 */
public class BrailleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

	/**
	 * Kept apart from the dot keys, whose codes are -300 minus the dot number.
	 */
	static final int KEY_VOICE = -399;
	ZhuyinDictionary dictionary;

	@Override
	public void onCreate() {
		super.onCreate();
		myTts.context = this;
		myTts.ttsInit();
		// getBrlCode gives null until this table is loaded.
		myBrl.readPhnTbl();
		dictionary = new ZhuyinDictionary(this);
	}

	@Override
	public View onCreateInputView() {
		View input = getLayoutInflater().inflate(R.layout.input, null);
		KeyboardView keyboard = input.findViewById(R.id.keyboard);
		keyboard.setKeyboard(new Keyboard(this, R.xml.braille));
		keyboard.setOnKeyboardActionListener(this);
		return input;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// The voice screen keeps its result here; it is typed once the keyboard shows again.
		if (myTts.strVoiceInput.length() > 0) {
			getCurrentInputConnection().commitText(myTts.strVoiceInput, 1);
			myTts.strVoiceInput = "";
		}
	}

	public void onKey(int primaryCode, int[] keyCodes) {
		// Dot presses build the current cell, and only the other keys are spoken here.
		if (!myBrl.isBrlkey(primaryCode, true)) myTts.key2str(primaryCode);

		if (primaryCode == myBrl.BRAILLE_OK) {
			// The cell must join strBrlBuf before clrDt resets the dots, or the last cell would be
			// lost.
			myBrl.addBrlBuf();
			myBrl.clrDt();
			// A two-cell sign comes first; otherwise the buffer may hold a whole syllable.
			String s = myBrl.getSignCode(myBrl.strBrlBuf);
			if (s == null) {
				String syllable = myBrl.getBrlCode(myBrl.strBrlBuf);
				if (syllable != null) s = dictionary.getWords(syllable);
			}
			// getWords gives an empty string for unknown syllables; otherwise only the first
			// candidate is typed, so ㄅㄚˋ gives 罷.
			if (s != null && s.length() > 0) {
				getCurrentInputConnection().commitText(s.substring(0, 1), 1);
				myTts.key2str(s.charAt(0));
			}
		} else if (primaryCode == myBrl.BRAILLE_CLR) {
			myBrl.delBrlBuf();
		} else if (primaryCode == KEY_VOICE) {
			// NEW_TASK is required to start an activity from a service context.
			startActivity(new Intent(this, VoiceRecognitionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public void onPress(int primaryCode) {}
	public void onRelease(int primaryCode) {}
	public void onText(CharSequence text) {}
	public void swipeLeft() {}
	public void swipeRight() {}
	public void swipeDown() {}
	public void swipeUp() {}
}
