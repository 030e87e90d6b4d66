/*
 * Checks that Global.setScore keeps a level's score only when strictly higher, and reports whether
 * it did.
 */
package com.game.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GlobalTest {
	@Test
	public void setScoreKeepsOnlyAStrictlyBetterScore() {
		// A fresh array, since Global is shared.
		Global.m_score = new int[20];
		assertTrue(Global.setScore(3, 500));
		assertFalse(Global.setScore(3, 500));
		assertFalse(Global.setScore(3, 499));
		assertEquals(500, Global.getScore(3));
		assertTrue(Global.setScore(3, 501));
		assertEquals(501, Global.getScore(3));
	}
}
