/*
 * Runs the user provider against emptied user, group and mapping tables. Users are created from an
 * object or from separate values, then updated, placed in groups and deleted. Group lookups are
 * checked for a refused name, wildcard search, ordering and paging. Ids set on created objects, or
 * read back through getUserDetails, feed the mapping calls.
 */
package com.telrinia.cma.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.telrinia.cma.InvalidUserGroupException;
import com.telrinia.cma.TestSupport;
import com.telrinia.cma.domain.TelriniaUser;
import com.telrinia.cma.domain.UserGroup;
import com.telrinia.cma.domain.UserGroupMapping;
import com.telrinia.cma.service.UserProvider;
import com.telrinia.cma.util.Condition;
import com.telrinia.cma.util.UserGroupCondition;

/**
 * UserProvider from the factory on the local database: users, user groups and the users in each group.
 */
public class UserProviderTest {

	private UserProvider provider;

	@Before
	public void setUp() throws Exception {
		TestSupport.clean("users", "user_groups", "user_group_mappings");
		provider = TestSupport.factory().getUserProvider();
	}

	private static UserGroup group(String name) {
		UserGroup g = new UserGroup();
		g.setName(name);
		g.setRegion("USA");
		g.setSource("TC");
		return g;
	}

	private static UserGroupMapping mapping(int userId, int groupId) {
		UserGroupMapping m = new UserGroupMapping();
		m.setUserId(userId);
		m.setGroupId(groupId);
		return m;
	}

	@Test
	public void usersGroupsAndTheirMappings() throws Exception {
		TelriniaUser ann = new TelriniaUser();
		ann.setUserId("ann");
		ann.setPassword(new byte[] {1, 2, 3});
		ann.setEmailId("ann@example.com");
		ann.setRegion("USA");
		ann.setSource("TC");
		provider.createUser(ann);
		// This form takes user id, source, region, password bytes and email in that order and
		// returns no object, so bob is read back to learn his id.
		provider.createUser("bob", "TC", "USA", new byte[] {9}, "bob@example.com");
		TelriniaUser bob = provider.getUserDetails("bob");
		assertEquals("bob@example.com", bob.getEmailId());
		// The password bytes come back unchanged, compared element by element.
		assertArrayEquals(new byte[] {1, 2, 3}, provider.getUserDetails("ann").getPassword());

		ann.setEmailId("ann@corp.example.com");
		provider.updateUser(ann);
		assertEquals("ann@corp.example.com", provider.getUserDetails("ann").getEmailId());

		UserGroup sales = group("sales");
		provider.createUserGroup(sales);
		UserGroup ops = group("ops");
		provider.createUserGroup(ops);
		sales.setRegion("EU");
		provider.updateUserGroup(sales);
		assertEquals("EU", provider.getUserGroup(sales.getId()).getRegion());

		// ann is mapped alone, and bob is mapped to both groups in one batch call.
		provider.createUserGroupMapping(mapping(ann.getId(), sales.getId()));
		provider.createUserGroupMappings(Arrays.asList(mapping(bob.getId(), sales.getId()), mapping(bob.getId(), ops.getId())));
		List<String> members = new ArrayList<String>();
		for (TelriniaUser u : provider.getUsersForGroup(sales.getId())) {
			members.add(u.getUserId());
		}
		// sales lists ann, then bob.
		assertEquals(Arrays.asList("ann", "bob"), members);
		List<UserGroup> ofBob = provider.getGroupsForUser(bob.getId());
		// bob's groups come back with ops first although sales was created and mapped first, so
		// the expected order is by name, not by id or mapping order.
		assertEquals(Arrays.asList("ops", "sales"), Arrays.asList(ofBob.get(0).getName(), ofBob.get(1).getName()));
		assertEquals(ops.getId(), provider.getUserGroupMapping(bob.getId(), ops.getId()).getGroupId());
		// A user and group with no mapping between them give null.
		assertNull(provider.getUserGroupMapping(ann.getId(), ops.getId()));

		// Mappings are deleted by user id and group id, and sales keeps only ann.
		provider.deleteUserGroupMapping(bob.getId(), sales.getId());
		assertEquals(1, provider.getUsersForGroup(sales.getId()).size());
		provider.deleteUserGroup(ops.getId());
		assertNull(provider.getUserGroup(ops.getId()));
		// Users are deleted by their user id string, after which the lookup gives null.
		provider.deleteUser("ann");
		assertNull(provider.getUserDetails("ann"));
	}

	@Test
	public void groupWithoutNameIsRefused() throws Exception {
		try {
			// An empty name must be refused with this exact message.
			provider.createUserGroup(group(""));
			fail();
		} catch (InvalidUserGroupException e) {
			assertEquals("User group: the name is not set.", e.getMessage());
		}
		// A condition with nothing set lists every group, so the empty result shows the refused
		// group was not stored.
		assertTrue(provider.getUserGroups(new UserGroupCondition()).isEmpty());
	}

	@Test
	public void groupsByWildcardOrderAndPage() throws Exception {
		for (String name : new String[] {"sales-east", "ops", "sales-west", "sales-north"}) {
			provider.createUserGroup(group(name));
		}
		UserGroupCondition c = new UserGroupCondition();
		// With back wildcard search, the name sales matches sales-east, sales-west and sales-north
		// but not ops. Descending by name gives west, north, east, and a page of two records keeps
		// the first two.
		c.setName("sales");
		c.setWildcardBackSearch(true);
		c.setOrderBy(Condition.OrderBy.NAME);
		c.setDirection(Condition.Direction.DESC);
		c.setNoOfRecords(2);
		List<UserGroup> page = provider.getUserGroups(c);
		assertEquals(Arrays.asList("sales-west", "sales-north"), Arrays.asList(page.get(0).getName(), page.get(1).getName()));
	}
}
