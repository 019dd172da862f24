/*
 * Checks how GenericSqlMapDao.getParametersMap turns a Condition into the parameter map the SQL
 * maps read, with no database involved. Each test builds a Condition, converts it, and asserts
 * which keys are present, absent or rewritten.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import com.telrinia.cma.util.Condition;

/**
 * Condition settings reach the parameter map under the keys the SQL maps read.
 */
public class GenericSqlMapDaoTest {

	/**
	 * The DAO is constructed directly, with no database or factory behind it.
	 */
	private final GenericSqlMapDao dao = new GenericSqlMapDao();

	@Test
	public void idWinsOverNameAndTheOtherFilters() {
		Condition condition = new Condition(7);
		condition.setName("acme");
		condition.setSource("TC");
		HashMap map = dao.getParametersMap(condition);
		// An id condition drops name and sourceName even though both were set, yet deleteMarked is
		// still filled in with false.
		assertEquals(7, map.get("id"));
		assertFalse(map.containsKey("name"));
		assertFalse(map.containsKey("sourceName"));
		assertEquals(false, map.get("deleteMarked"));
	}

	@Test
	public void wildcardsAddPercentSigns() {
		Condition condition = new Condition("acme");
		condition.setWildcardFrontSearch(true);
		condition.setWildcardBackSearch(true);
		HashMap map = dao.getParametersMap(condition);
		// Both wildcard flags wrap the name, so "acme" becomes "%acme%" and wildCardSearch is
		// added as true. Without the flags the name passes unchanged and the flag key is absent.
		assertEquals("%acme%", map.get("name"));
		assertEquals(true, map.get("wildCardSearch"));

		map = dao.getParametersMap(new Condition("acme"));
		assertEquals("acme", map.get("name"));
		assertFalse(map.containsKey("wildCardSearch"));
	}

	@Test
	public void pagingOrderAndFilters() {
		Condition condition = new Condition();
		condition.setStartIndex(20);
		condition.setNoOfRecords(10);
		condition.setOrderBy(Condition.OrderBy.NAME);
		condition.setSource("TC");
		condition.setRegion("USA");
		condition.setOwnerId("advuser1");
		condition.setUnPublished(true);
		HashMap map = dao.getParametersMap(condition);
		assertEquals(20, map.get("startIndex"));
		assertEquals(10, map.get("noOfRecords"));
		assertEquals("NAME", map.get("orderBy"));
		// No direction was set, so it defaults to ASC, and orderBy holds the enum constant's name.
		assertEquals("ASC", map.get("direction"));
		assertEquals("TC", map.get("sourceName"));
		assertEquals("USA", map.get("regionName"));
		assertEquals("advuser1", map.get("ownerId"));
		assertEquals(true, map.get("unPublishedOnly"));
		assertFalse(map.containsKey("publishedOnly"));

		condition.setDirection(Condition.Direction.DESC);
		// A record count of zero turns paging off, so startIndex disappears even though the
		// condition still holds 20.
		condition.setNoOfRecords(0);
		map = dao.getParametersMap(condition);
		assertEquals("DESC", map.get("direction"));
		assertFalse(map.containsKey("startIndex"));
		// A null condition yields an empty map rather than an exception.
		assertTrue(dao.getParametersMap(null).isEmpty());
	}
}
