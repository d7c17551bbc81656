/*
 * Drives the real service under Robolectric. Keys go through onKey, typed text is read back from
 * an EditText whose input connection the service was started on, and speech is read from the
 * shadow of the static TTS engine. The voice tests follow the round trip from the voice key to the
 * recognizer result and back to onStartInputView.
 */
package com.googlecode.obnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrailleIMETest {
	private BrailleIME ime;
	private EditText editor;
	private final EditorInfo info = new EditorInfo();

	@Before
	public void setUp() {
		// Static state in myTts and myBrl outlives each test, so it is reset before the service is
		// built.
		myTts.tts = null;
		myTts.strVoiceInput = "";
		myBrl.clrBrlBuf();
		ime = Robolectric.setupService(BrailleIME.class);
		// Runs the work that service creation queued on the main looper before the first key is
		// pressed.
		ShadowLooper.idleMainLooper();
		editor = new EditText(ime);
		((InputMethod) ime.onCreateInputMethodInterface()).startInput(editor.onCreateInputConnection(info), info);
	}

	private void press(int code) {
		ime.onKey(code, new int[] { code });
	}

	private void cell(int... dots) {
		// Dot n is key code -300 - n; with no dots only OK is pressed, which enters an empty cell.
		for (int dot : dots) press(-300 - dot);
		press(myBrl.BRAILLE_OK);
	}

	private String spoken() {
		return shadowOf(myTts.tts).getLastSpokenText();
	}

	@Test
	public void showsTheBrailleKeys() {
		KeyboardView view = (KeyboardView) ime.onCreateInputView();
		int[] codes = view.getKeyboard().getKeys().stream().mapToInt(k -> k.codes[0]).sorted().toArray();
		assertEquals("[-399, -316, -315, -306, -305, -304, -303, -302, -301]", Arrays.toString(codes));
	}

	@Test
	public void cellsOfACharacterCommitItsFirstCandidate() {
		// After two cells nothing is typed; the tone cell 5 completes ㄅㄚˋ, whose first candidate
		// is 罷.
		cell(1, 3, 5);
		cell(3, 4, 5);
		assertEquals("", editor.getText().toString());
		cell(5);
		assertEquals("罷", editor.getText().toString());
		assertEquals("罷", spoken());
	}

	@Test
	public void twoCellsCommitASign() {
		// Dots 3-6 followed by an empty cell form the full stop, which is spoken by its name.
		cell(3, 6);
		cell();
		assertEquals("。", editor.getText().toString());
		assertEquals("句號", spoken());
	}

	@Test
	public void clearKeyClearsTheDotsThenTheBuffer() {
		// The first clear drops only the pending dot 2 and keeps the finished cell a; the second
		// empties the buffer.
		cell(1);
		press(myBrl.BRAILLE_DOT2);
		press(myBrl.BRAILLE_CLR);
		assertEquals("清除此方點字", spoken());
		assertEquals("a", myBrl.strBrlBuf);
		press(myBrl.BRAILLE_CLR);
		assertEquals("清除全部", spoken());
		assertEquals("", myBrl.strBrlBuf);
	}

	/** Presses the voice key and answers the recognizer screen that it starts. */
	private void speak(int resultCode) {
		press(BrailleIME.KEY_VOICE);
		Intent started = shadowOf(ime.getApplication()).getNextStartedActivity();
		assertEquals(VoiceRecognitionActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// setup() runs the screen's lifecycle, which asks for a speech recognizer result.
		Activity screen = Robolectric.buildActivity(VoiceRecognitionActivity.class, started).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		Intent request = shadow.getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());
		Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("你好", "妳好")));
		shadow.receiveResult(request, resultCode, result);
		assertTrue(screen.isFinishing());
		// Simulates the keyboard showing again, which is when the stored voice text is typed.
		ime.onStartInputView(info, false);
	}

	@Test
	public void voiceInputIsSpokenThenCommittedOnce() {
		speak(Activity.RESULT_OK);
		assertEquals("你好", spoken());
		assertEquals("你好", editor.getText().toString());
		// A second showing types nothing more, because the stored text was cleared.
		ime.onStartInputView(info, false);
		assertEquals("你好", editor.getText().toString());
	}

	@Test
	public void cancelledVoiceInputGivesNothing() {
		// The last speech is 語音輸入 rather than a recognized phrase, and nothing is typed.
		speak(Activity.RESULT_CANCELED);
		assertEquals("語音輸入", spoken());
		assertEquals("", editor.getText().toString());
	}
}
