/*
 * Speaks labels for keyboard input through one shared Android TextToSpeech engine. On its first
 * call, ttsInit builds the engine from the static context and loads a key-to-phrase table from a
 * file; ttsInitListener sets the language once the engine reports ready. key2str chooses what to
 * say for a key code by trying function keys, the loaded table and braille keys in turn, then
 * falls back to letters, digits and other characters. ttsSay speaks the result, and does nothing
 * until ttsInit has run.
 */
package com.googlecode.obnezo;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class myTts {
	
	/**
	 * Must hold a usable Context before ttsInit runs, because the engine is built from it.
	 */
	static Context context = null;
	static TextToSpeech tts = null;
	
	public static TextToSpeech.OnInitListener ttsInitListener = new TextToSpeech.OnInitListener() {
		// status is not checked; the language changes only when it is fully available, and
		// otherwise the engine default stays.
		public void onInit(int status) {
			Locale loc = new Locale("us", "", "");
			if(tts.isLanguageAvailable(loc) == TextToSpeech.LANG_AVAILABLE) {
				tts.setLanguage(loc);
			}
			
			tts.setOnUtteranceCompletedListener(ttsUtteranceCompletedListener);//register tts completion listener
		}
	};
	
	static TextToSpeech.OnUtteranceCompletedListener ttsUtteranceCompletedListener = new TextToSpeech.OnUtteranceCompletedListener() {
		public void onUtteranceCompleted(String utteranceId) {
		}
	};

	/**
	 * Upper bound on table lines; any lines past it are ignored.
	 */
	static int PNTTBLLEN = 280;
	static int pntNum = 0;
	static String []strPnt = new String[PNTTBLLEN];

	/**
	 * Each line has its key character at index 0 and the text to speak from index 2. pnt2str
	 * skips a line shorter than two characters.
	 */
	static void loadPnt() {
		String s1;
		String strFileName = "/sdcard/bmp/chpnt.man";
		try (FileReader tableFileReader = new FileReader(strFileName);
				BufferedReader myBuffer = new BufferedReader(tableFileReader)) {

			int i=0;
			for (i=0; i < PNTTBLLEN; i++) {
				s1 = myBuffer.readLine();
				if (s1 == null) break;
				strPnt[i] = s1;
			}
			// If the read fails, pntNum stays 0 and pnt2str matches nothing.
			pntNum = i;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void ttsInit() {
		// The null check makes this run once, and the table loads only together with the engine.
		if (tts == null) {
			tts = new TextToSpeech(context, ttsInitListener);
			loadPnt();
		}
	}
	
	static int nKeycode = 0;
	static String strVoiceInput = new String();
	/**
	 * The first handler that returns true wins. Enter (10) is taken by funckey2str before the
	 * table, and a table line for a letter overrides the plain letter speech. Codes below 32, and
	 * codes from 32 to 126 that are neither letters nor digits and not claimed above, are silent.
	 */
	public static void key2str(int key) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");// set date format
		Date currentTime = new Date(System.currentTimeMillis());//get system time
		String mm = sdf.format(currentTime);
		// The tag carries the current HH:mm time, so it changes every minute.
		Log.d("Alex.myTts" + mm, "key2str=" + key + (char)key + "\n");
		if (funckey2str(key)) return;
		if (pnt2str(key)) return;
		if (brlkey2str(key)) return;
		if (key < 32) return;
		if (key >= 'a' && key <= 'z') {
			ttsSay("" + (char)key);
			return;
		}
		if (key >= 'A' && key <= 'Z') {
			ttsSay("大寫" + (char)key);
			return;
		}
		if (key >= '0' && key <= '9') {
			ttsSay("數字" + (char)key);
			return;
		}
		if (key > 126) {
			ttsSay("" + (char)key);
			return;
		}
	}
	
	public static boolean pnt2str(int key) {
		for (int i=0; i < pntNum; i++) {
			// A line of exactly two characters still matches. substring(2) is then empty and
			// ttsSay says nothing, yet true is returned and key2str stops. Only the first matching
			// line is used.
			if (strPnt[i].length() < 2 || key != strPnt[i].charAt(0)) {
				continue;
			}
			
			ttsSay(strPnt[i].substring(2));
			return true;
		}
		
		return false;
	}
	
	public static boolean funckey2str(int key) {
		if (key==Keyboard.KEYCODE_DELETE) ttsSay("Delete");
		else if (key==Keyboard.KEYCODE_SHIFT) ttsSay("Shift");
		else if (key==10) ttsSay("Enter");
		else if (key==BrailleIME.KEY_VOICE) ttsSay("語音輸入");
		else if (key==-200) ttsSay("注音");
		else if (key==-201) ttsSay("英文");
		else if (key==-202) ttsSay("電話");
		else if (key==Keyboard.KEYCODE_MODE_CHANGE) ttsSay("123");
		else if (key==-100) ttsSay("說");
		else return false;
		
		return true;
	}
	
	public static boolean brlkey2str(int key) {
		// Passing false leaves the braille state unchanged, so only the label is spoken.
		return myBrl.isBrlkey(key, false);
	}
	
	public static void ttsSay(String s) {
		// Does nothing before ttsInit or for empty text. QUEUE_FLUSH drops whatever is still being
		// spoken, so fast typing hears only the latest key.
		if (tts == null || s == null || s.length() <= 0) return;
		
		tts.speak(s, TextToSpeech.QUEUE_FLUSH, null);
	}
	
}
