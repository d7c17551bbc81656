/*
 * Drives myBrl's static cell state directly. Dot keys build a cell letter, addBrlBuf then clrDt
 * move it into strBrlBuf, getBrlCode or getSignCode convert the buffer and empty it on success,
 * and delBrlBuf undoes input. setUp reloads the table and empties the buffer because that state
 * survives between tests.
 */
package com.googlecode.obnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class myBrlTest {

	@Before
	public void setUp() {
		myBrl.readPhnTbl();
		myBrl.clrBrlBuf();
	}

	/** Enters one cell with the dot keys, as the keyboard does. */
	private static void cell(int... dots) {
		for (int dot : dots) assertTrue(myBrl.isBrlkey(-300 - dot, true));
		myBrl.addBrlBuf();
		myBrl.clrDt();
	}

	@Test
	public void dotKeysMakeTheCellsLetter() {
		// With false, dot 2 does not change the cell, which stays a; with true, dots 2 and 1 give
		// b.
		myBrl.isBrlkey(myBrl.BRAILLE_DOT1, true);
		myBrl.isBrlkey(myBrl.BRAILLE_DOT2, false);
		assertEquals('a', myBrl.getDt());
		myBrl.isBrlkey(myBrl.BRAILLE_DOT2, true);
		myBrl.isBrlkey(myBrl.BRAILLE_DOT1, true);
		assertEquals('b', myBrl.getDt());
		assertFalse(myBrl.isBrlkey('b', true));
	}

	@Test
	public void cellsAndToneGiveZhuyin() {
		cell(1, 3, 5);
		cell(3, 4, 5);
		cell(5);
		// Three cells give three buffer letters, which map to ㄅㄚˋ.
		assertEquals("o>\"", myBrl.strBrlBuf);
		assertEquals("ㄅㄚˋ", myBrl.getBrlCode(myBrl.strBrlBuf));
		assertEquals("", myBrl.strBrlBuf);

		cell(1, 6);
		cell(3);
		// Cell 3 is the first tone, shown as a trailing space.
		assertEquals("ㄧ ", myBrl.getBrlCode(myBrl.strBrlBuf));
		assertEquals("", myBrl.strBrlBuf);
	}

	@Test
	public void unknownKeysAndAMissingTableGiveNull() {
		assertNull(myBrl.getBrlCode("zz'"));
		assertNull(myBrl.getBrlCode("o>"));
		// With phnNum at 0 even a known key gives null; readPhnTbl reloads all 411 entries.
		myBrl.phnNum = 0;
		assertNull(myBrl.getBrlCode("o>\""));
		assertTrue(myBrl.readPhnTbl());
		assertEquals(411, myBrl.phnNum);
		assertEquals("ㄅㄚˋ", myBrl.getBrlCode("o>\""));
	}

	@Test
	public void twoCellsGiveASign() {
		cell(3, 6);
		cell();
		assertEquals("。", myBrl.getSignCode(myBrl.strBrlBuf));
		assertEquals("", myBrl.strBrlBuf);
		assertNull(myBrl.getSignCode("-"));
	}

	@Test
	public void deleteClearsTheCellThenTheBuffer() {
		cell(1);
		myBrl.isBrlkey(myBrl.BRAILLE_DOT2, true);
		// Delete first clears the pending dots and keeps the buffer, then clears the buffer; with
		// nothing left it returns false.
		assertTrue(myBrl.delBrlBuf());
		assertEquals(0, myBrl.dt);
		assertEquals("a", myBrl.strBrlBuf);
		assertTrue(myBrl.delBrlBuf());
		assertEquals("", myBrl.strBrlBuf);
		assertFalse(myBrl.delBrlBuf());
	}
}
