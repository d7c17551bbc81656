/*
 * Turns presses on an on-screen braille keyboard into text. Dot keys OR their bits into the shared
 * static dt. getDt looks that cell up in dtoa, and addBrlBuf appends the character to strBrlBuf;
 * delBrlBuf and clrBrlBuf undo that state. getBrlCode and getSignCode match a braille string
 * against sorted tables: phonetic syllables that readPhnTbl loads from a file, or built-in
 * punctuation pairs. Either one clears the buffer on a match, and isBrlkey also speaks each key's
 * label through myTts. All state is static, so every caller shares one cell and one buffer.
 */
package com.googlecode.obnezo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

public class myBrl {	// class for Braille keyboard
	
	/**
	 * Negative key codes, kept apart from the character codes that key2str speaks; isBrlkey gives
	 * each one a spoken label.
	 */
	public final static int BRAILLE_NOUSE1 = -330;
	public final static int BRAILLE_NOUSE2 = -331;
	public final static int BRAILLE_TW = -320;
	public final static int BRAILLE_ENG = -321;
	public final static int BRAILLE_UP = -310;
	public final static int BRAILLE_DOWN = -311;
	public final static int BRAILLE_LEFT = -312;
	public final static int BRAILLE_RIGHT = -313;
	public final static int BRAILLE_OK = -315;
	public final static int BRAILLE_DOT1 = -301;
	public final static int BRAILLE_DOT2 = -302;
	public final static int BRAILLE_DOT3 = -303;
	public final static int BRAILLE_DOT4 = -304;
	public final static int BRAILLE_DOT5 = -305;
	public final static int BRAILLE_DOT6 = -306;
	public final static int BRAILLE_DOT7 = -307;
	public final static int BRAILLE_CENTER = -314;
	public final static int BRAILLE_CLR = -316;
	
	/**
	 * Dots pressed for the current cell, with bit n-1 set for dot n. With dots 1 to 7 it ranges
	 * from 0 to 127, and 0 means no dot yet, which delBrlBuf checks.
	 */
	public static int dt = 0;
	
	public static void clrDt() { dt = 0; }
	
	public static void addDt(int key) {
		// OR rather than add, so pressing the same dot twice leaves dt unchanged.
		dt |= key;
	}
	
	// dot pattern (bit n = dot n+1) to character
	public static char []dtoa = {
	      ' ', 'a', '1', 'b','\'','k','2', 'l',	//0-7
	      '`', 'c', 'i', 'f', '/', 'm', 's', 'p',	//8-15
	      '"', 'e', '3', 'h', '9', 'o', '6', 'r',	//16-23
	      '~', 'd', 'j', 'g', '>', 'n', 't', 'q',	//24-31
	      ',', '*', '5', '<', '-', 'u', '8', 'v',	//32-39
	      '.', '%', '{', '$', '+', 'x', '!', '&',	//40-47
	      ';', ':', '4', '|', '0', 'z', '7', '(',	//48-55
	      '_', '?', 'w', '}', '#', 'y', ')', '=',	//56-63
	      (char)0xA0,	//64 空白
	      (char)0x41,	//65 
	      (char)0xB1,	//66 
	      (char)0x42,	//67 
	      (char)0xA7,	//68 
	      (char)0x4B,	//69 
	      (char)0xB2,	//70 
	      (char)0x4C,	//71 
	      (char)0x40,	//72 
	      (char)0x43,	//73 
	      (char)0x49,	//74 
	      (char)0x46,	//75 
	      (char)0xAF,	//76 
	      (char)0x4D,	//77 
	      (char)0x53,	//78 
	      (char)0x50,	//79 
	      (char)0xA2,	//80
	      (char)0x45,	//81
	      (char)0xB3,	//82
	      (char)0x48,	//83
	      (char)0xB9,	//84
	      (char)0x4F,	//85
	      (char)0xB6,	//86
	      (char)0x52,	//87
	      (char)0x5E,	//88
	      (char)0x44,	//89
	      (char)0x4A,	//90
	      (char)0x47,	//91
	      (char)0xBE,	//92
	      (char)0x4E,	//93
	      (char)0x54,	//94
	      (char)0x51,	//95
	      (char)0xAC,	//96
	      (char)0xAA,	//97
	      (char)0xB5,	//98
	      (char)0xBC,	//99
	      (char)0xAD,	//100
	      (char)0x55,	//101
	      (char)0xB8,	//102
	      (char)0x56,	//103
	      (char)0xAE,	//104
	      (char)0xA5,	//105
	      (char)0x5B,	//106
	      (char)0xA4,	//107
	      (char)0xAB,	//108
	      (char)0x58,	//109
	      (char)0xA1,	//110
	      (char)0xA6,	//111
	      (char)0xBB,	//112
	      (char)0xBA,	//113
	      (char)0xB4,	//114
	      (char)0x5C,	//115
	      (char)0xB0,	//116
	      (char)0x5A,	//117
	      (char)0xB7,	//118
	      (char)0xA8,	//119
	      (char)0x7F,	//120
	      (char)0xBF,	//121
	      (char)0x57,	//122
	      (char)0x5D,	//123
	      (char)0xA3,	//124
	      (char)0x59,	//125
	      (char)0xA9,	//126
	      (char)0xBD,	//127
	      (char)0xE0,	//128
	      (char)0x81,	//129
	      (char)0xF1,	//130
	      (char)0x82,	//131
	      (char)0xE7,	//132
	      (char)0x8B,	//133
	      (char)0xF2,	//134
	      (char)0x8C,	//135
	      (char)0x80,	//136
	      (char)0x83,	//137
	      (char)0x89,	//138
	      (char)0x86,	//139
	      (char)0xEF,	//140
	      (char)0x8D,	//141
	      (char)0x93,	//142
	      (char)0x90,	//143
	      (char)0xE2,	//144
	      (char)0x85,	//145
	      (char)0xF3,	//146
	      (char)0x88,	//147
	      (char)0xF9,	//148
	      (char)0x8F,	//149
	      (char)0xF6,	//150
	      (char)0x92,	//151
	      (char)0x9E,	//152
	      (char)0x84,	//153
	      (char)0x8A,	//154
	      (char)0x87,	//155
	      (char)0xFE,	//156
	      (char)0x8E,	//157
	      (char)0x94,	//158
	      (char)0x91,	//159
	      (char)0xEC,	//160
	      (char)0xEA,	//161
	      (char)0xF5,	//162
	      (char)0xFC,	//163
	      (char)0xED,	//164
	      (char)0x95,	//165
	      (char)0xF8,	//166
	      (char)0x96,	//167
	      (char)0xEE,	//168
	      (char)0xE5,	//169
	      (char)0x9B,	//170
	      (char)0xE4,	//171
	      (char)0xEB,	//172
	      (char)0x98,	//173
	      (char)0xE1,	//174
	      (char)0xE6,	//175
	      (char)0xFB,	//176
	      (char)0xFA,	//177
	      (char)0xF4,	//178
	      (char)0x9C,	//179
	      (char)0xF0,	//180
	      (char)0x9A,	//181
	      (char)0xF7,	//182
	      (char)0xE8,	//183
	      (char)0x9F,	//184
	      (char)0xFF,	//185
	      (char)0x97,	//186
	      (char)0x9D,	//187
	      (char)0xE3,	//188
	      (char)0x99,	//189
	      (char)0xE9,	//190
	      (char)0xFD,	//191
	      (char)0xC0,	//192
	      (char)0x01,	//193
	      (char)0xD1,	//194
	      (char)0x02,	//195
	      (char)0xC7,	//196
	      (char)0x0B,	//197
	      (char)0xD2,	//198
	      (char)0x0C,	//199
	      (char)0x00,	//200
	      (char)0x03,	//201
	      (char)0x09,	//202
	      (char)0x06,	//203
	      (char)0xCF,	//204
	      (char)0x0D,	//205
	      (char)0x13,	//206
	      (char)0x10,	//207
	      (char)0xC2,	//208
	      (char)0x05,	//209
	      (char)0xD3,	//210
	      (char)0x08,	//211
	      (char)0xD9,	//212
	      (char)0x0F,	//213
	      (char)0xD6,	//214
	      (char)0x12,	//215
	      (char)0x1E,	//216
	      (char)0x04,	//217
	      (char)0x0A,	//218
	      (char)0x07,	//219
	      (char)0xDE,	//220
	      (char)0x0E,	//221
	      (char)0x14,	//222
	      (char)0x11,	//223
	      (char)0xCC,	//224
	      (char)0xCA,	//225
	      (char)0xD5,	//226
	      (char)0xDC,	//227
	      (char)0xCD,	//228
	      (char)0x15,	//229
	      (char)0xD8,	//230
	      (char)0x16,	//231
	      (char)0xCE,	//232
	      (char)0xC5,	//233
	      (char)0x1B,	//234
	      (char)0xC4,	//235
	      (char)0xCB,	//236
	      (char)0x18,	//237
	      (char)0xC1,	//238
	      (char)0xC6,	//239
	      (char)0xDB,	//240
	      (char)0xDA,	//241
	      (char)0xD4,	//242
	      (char)0x1C,	//243
	      (char)0xD0,	//244
	      (char)0x1A,	//245
	      (char)0xD7,	//246
	      (char)0xC8,	//247
	      (char)0x1F,	//248
	      (char)0xDF,	//249
	      (char)0x17,	//250
	      (char)0x1D,	//251
	      (char)0xC3,	//252
	      (char)0x19,	//253
	      (char)0xC9,	//254
	      (char)0xDD,	//255
	    };
	
	/**
	 * Indexes dtoa directly with dt, so dt must stay within 0 to 255. For example, dots 1 and 2
	 * give dt = 3 and dtoa[3] = 'b', while no dots give dtoa[0] = ' '.
	 */
	public static char getDt() {
		return dtoa[dt];
	}
	
	/**
	 * Returns true for every braille key code, whether or not it changes state, and false for any
	 * other code so the caller can try other handlers. Only the seven dot keys touch dt, and only
	 * when bAdd is true; myTts.brlkey2str passes false, so that path only speaks.
	 */
	public static boolean isBrlkey(int keyCode, boolean bAdd) {
		switch(keyCode) {
		case BRAILLE_TW:
			myTts.ttsSay("中文點字");
			break;
		case BRAILLE_ENG:
			myTts.ttsSay("英數點字");
			break;
		case BRAILLE_UP:
			myTts.ttsSay("上");
			break;
		case BRAILLE_DOWN:
			myTts.ttsSay("下");
			break;
		case BRAILLE_LEFT:
			myTts.ttsSay("向左");
			break;
		case BRAILLE_RIGHT:
			myTts.ttsSay("向右");
			break;
		case BRAILLE_OK:
			myTts.ttsSay("確定");
			break;
		case BRAILLE_CLR:
			myTts.ttsSay("清除");
			break;
		case BRAILLE_CENTER:
			myTts.ttsSay("選字");
			break;
		case BRAILLE_DOT1:
			myTts.ttsSay("第1點");
			// Dot n sets bit n-1, giving 1, 2, 4 and so on up to 64 for dot 7, so dots 1, 3 and 4
			// give 1|4|8 = 13.
			if (bAdd) addDt(1);
			break;
		case BRAILLE_DOT2:
			if (bAdd) addDt(2);
			myTts.ttsSay("第2點");
			break;
		case BRAILLE_DOT3:
			if (bAdd) addDt(4);
			myTts.ttsSay("第3點");
			break;
		case BRAILLE_DOT4:
			if (bAdd) addDt(8);
			myTts.ttsSay("第4點");
			break;
		case BRAILLE_DOT5:
			if (bAdd) addDt(16);
			myTts.ttsSay("第5點");
			break;
		case BRAILLE_DOT6:
			if (bAdd) addDt(32);
			myTts.ttsSay("第6點");
			break;
		case BRAILLE_DOT7:
			if (bAdd) addDt(64);
			myTts.ttsSay("第7點");
			break;
		case BRAILLE_NOUSE1:
			myTts.ttsSay("保留1");
			break;
		case BRAILLE_NOUSE2:
			myTts.ttsSay("保留2");
			break;

		default:
			return false;
		}

		return true;
	}
	
	/**
	 * Fixed record count; getBrlCode refuses to search until phnNum reaches exactly this many
	 * loaded records.
	 */
	public static int arylen = 411;
	static int phnNum = 0;
	/**
	 * Parallel arrays indexed by record: braille key, phonetic text and tone bits. strBrl must be
	 * in ascending String order for the binarySearch in getBrlCode.
	 */
	public static String []strBrl = new String[arylen];
	public static String []strPhn = new String[arylen];
	public static char []chrTune = new char[arylen];
	/**
	 * Holds the characters of finished cells appended by addBrlBuf; clrBrlBuf empties it,
	 * including after each successful lookup.
	 */
	public static String strBrlBuf = new String();
	
	public static boolean readPhnTbl() {
		// A positive phnNum means the file was already read, so later calls return at once; only
		// the first load resets the buffer.
		if (phnNum > 0) return true; else clrBrlBuf();	// 已讀取檔案

		String s1;
		String strFileName = "/sdcard/bmp/phn.tbl";
		try (FileReader tableFileReader = new FileReader(strFileName);
				BufferedReader myBuffer = new BufferedReader(tableFileReader)) {

			int i=0;
			// Each record is three lines: braille key, phonetic text and tone digits. The loop
			// stops at end of file before a record's first line, or after arylen records.
			for (i=0; i < arylen; i++) {
				s1 = myBuffer.readLine();
				if (s1 == null) break;
				strBrl[i] = s1;
				s1 = myBuffer.readLine();
				strPhn[i] = s1;
				s1 = myBuffer.readLine();
				chrTune[i] = 0;
				// Each digit d sets bit d-1, so a line "13" gives bits 0 and 2, a value of 5.
				for (int j=0; j < s1.length(); j++) chrTune[i] |= (1 << (s1.charAt(j)-'1'));
			}
			// Number of records read; a short file leaves it under arylen, and getBrlCode then
			// returns null.
			phnNum = i;
		} catch (IOException e) {
			e.printStackTrace();
			// phnNum stays 0 here, so the next call tries the file again.
			return false;
		}
		return true;
	}
	
	/**
	 * Two-stage delete: the first call drops the dots of the cell being typed, and a later call,
	 * with dt at 0, empties the whole buffer. It returns false only when both are already empty,
	 * so the caller can tell that nothing was removed.
	 */
	public static boolean delBrlBuf() {
		if (dt != 0 ) {
			clrDt();
			myTts.ttsSay("清除此方點字");
		} else
			if (strBrlBuf.length() >0) {
				clrBrlBuf();
				myTts.ttsSay("清除全部");
			} else {
				return false;
			}

		return true;
	}
	
	public static void addBrlBuf() {
		// dt is not reset here; it must be cleared before the next cell, or its dots carry over.
		strBrlBuf += getDt();
	}
	
	public static void clrBrlBuf() {
		strBrlBuf = "";
		clrDt();
	}
	
	/**
	 * Maps the braille characters used as tone marks to tone symbols. The apostrophe yields a
	 * space, and any other character yields char 0, which getBrlCode treats as no tone.
	 */
	public static char isTune(char ch) {
		if (ch=='"') return 'ˋ';
		if (ch=='\'') return ' ';
		if (ch=='1') return 'ˊ';
		if (ch=='`') return 'ˇ';
		if (ch=='a') return '˙';
		return 0;
	}
	
	/**
	 * Splits strReq into a syllable key and a tone mark found at index 1, or else at index 2, so
	 * keys are one or two characters long. For example, "ab'" has no tone at index 1, finds the
	 * apostrophe at index 2, looks up "ab" and returns its phonetic text plus a space. Returns
	 * null if neither place holds a tone mark, if the key is not in strBrl, or if the table is not
	 * fully loaded.
	 */
	public static String getBrlCode(String strReq) {
		String s0;
		
	//	check phn.tbl
		if (phnNum < arylen) {
			 return null;
		}
		char ch = 0;
		int i = 1;
		// Short-circuit: for a one-character string the charAt(1) call is skipped, and the length
		// check below returns null.
		if ((strReq.length() < 2) || ((ch = isTune(strReq.charAt(i))) == 0)) {
			if (strReq.length() < 3) return null;
			i++;
			ch = isTune(strReq.charAt(i));
			if (ch == 0) return null;
		}
		
		String key = strReq.substring(0, i);
		
		// A hit clears strBrlBuf and dt, so the caller must take the result before more cells are
		// typed.
		int find = Arrays.binarySearch(strBrl, key);
		if( find >= 0 ) {
			s0 = strPhn[find] + ch;
			clrBrlBuf();
		} else {
			return null;
		}
		
		return s0;
	}
	
	/**
	 * Equals the number of entries in strBrlSign and in chSign.
	 */
	public static int MAX_SIGN=17;
	/**
	 * Two-character braille keys in ascending String order, which the binarySearch in getSignCode
	 * relies on. Each entry pairs by index with chSign, so the two arrays must change together.
	 */
	public static String []strBrlSign = {
		  "\"\"",
		  "\"1",
		  "& ",
		  ", ",	// 頓號
		  "- ",
		  "-2",
		  "00",
		  "2 ",
		  "33",
		  "88",
		  "; ",
		  ";-",
		  "l ",
		  "n ",
		  "o ",
		  "y ",
		  "{ ",
	};
	
	/**
	 * Punctuation returned for the strBrlSign key at the same index; for example, "- " at index 4
	 * gives '。'.
	 */
	public static char []chSign = {
		  '…',
		  '－',
		  '〔',
		  '、',	// 頓號
		  '。',	// 。
		  '」',	// 」
		  '』',	// 』
		  '，',
		  '：',
		  '『',	// 『
		  '；',
		  '「',	// 「
		  '！',
		  '？',
		  '）',
		  '〕',
		  '（',
	};
	
	/**
	 * Only an exact two-character string can match. On a hit it clears the buffer and returns the
	 * punctuation as a one-character String; otherwise it returns null.
	 */
	public static String getSignCode(String strReq) {
		if (strReq.length() != 2) return null; 

		String key = strReq.substring(0,2);
		
		int find = Arrays.binarySearch(strBrlSign, key);
		if( find >= 0 ) {
			clrBrlBuf();
			return"" + chSign[find];
		} else {
			return null;
		}
		
	}

}
