/*
 * Exercises the singleton EduCardAction store directly. addEduCard replaces the row with the same
 * idNumber and user, and getEduCards filters by the user argument. updateEduCard changes name,
 * gender and state of a matching row, keeps its card number and adds nothing when no row matches.
 */
package com.renrentong;

import static org.junit.Assert.*;

import com.ixnonix.action.EduCardAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The local card store, one row per idNumber and user. */
@RunWith(RobolectricTestRunner.class)
public class EduCardActionTest {
	private final EduCardAction cards = EduCardAction.getInstance();

	@Test
	public void addUpsertsAndListsPerUser() {
		cards.addEduCard("Wang", "0", "id1", "1", "0", "4", "JYK1", "2001");
		// Same idNumber id1 and same user 4, so this call replaces the first row: only Wang2 with
		// JYK2 and state 3 remains.
		cards.addEduCard("Wang2", "1", "id1", "3", "0", "4", "JYK2", "2001");
		cards.addEduCard("Zhang", "1", "id2", "3", "1", "1", "JYK3", "3001");
		List<Map<String, String>> mine = cards.getEduCards("4");
		assertEquals(1, mine.size());
		assertEquals("Wang2", mine.get(0).get("name"));
		assertEquals("JYK2", mine.get(0).get("eduCard"));
		assertEquals("3", mine.get(0).get("state"));
		assertEquals("id2", cards.getEduCards("1").get(0).get("idNumber"));
		assertEquals(0, cards.getEduCards("9").size());
	}

	@Test
	public void updateKeepsCardAndNeverInserts() {
		cards.addEduCard("Chen", "0", "id3", "1", "1", "1", "JYK4", "3002");
		cards.updateEduCard("Chen2", "1", "id3", "3", "1", "1", "3002");
		// id1 exists only for user 4, so this update for user 1 matches nothing and must not
		// create a row.
		cards.updateEduCard("Nobody", "0", "id1", "3", "0", "1", "2001");
		List<Map<String, String>> mine = cards.getEduCards("1");
		assertEquals(1, mine.size());
		assertEquals("Chen2", mine.get(0).get("name"));
		assertEquals("1", mine.get(0).get("gender"));
		assertEquals("JYK4", mine.get(0).get("eduCard"));
	}
}
