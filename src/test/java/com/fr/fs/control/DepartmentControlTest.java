/*
 * Tests DepartmentControl against a fresh environment folder per test, with control type 0 set
 * before each test. add returns the id that addDepartment writes back into the new Department.
 * manage links a department to custom role 2 by direct SQL. DepartmentCache.reInit reloads the
 * caches before some reads.
 */
package com.fr.fs.control;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.Department;
import com.fr.fs.cache.DepartmentCache;
import com.fr.fs.control.dao.DepartmentDAO;
import com.fr.general.GeneralContext;
import com.fr.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

public class DepartmentControlTest {

	@Rule
	public TemporaryFolder env = new TemporaryFolder();

	/**
	 * A shared singleton. Only the environment path and the control type are reset before each
	 * test.
	 */
	private DepartmentControl control = DepartmentControl.getInstance();

	private DepartmentDAO dao;

	@Before
	public void setUp() {
		GeneralContext.setEnvPath(env.getRoot().getPath());
		FSConfig.getInstance().getControl().setControlType(0);
		dao = FSConfig.getInstance().getControl().getDepartmentDAO();
	}

	private long add(long pid, String name) throws Exception {
		// The id -1 is replaced by the id addDepartment assigns.
		Department department = new Department(-1, pid, name);
		control.addDepartment(department);
		return department.getId();
	}

	private void manage(long departmentId) throws Exception {
		dao.insert("INSERT INTO FR_CUSTOMROLE_DEPARTMENT (customroleid, departmentid) VALUES (2, ?)", departmentId);
	}

	private String name(JSONArray array, int i) throws Exception {
		return array.getJSONObject(i).getString("name");
	}

	@Test
	public void addsUniqueAmongSiblingsWithAllStaffRole() throws Exception {
		Department sales = new Department(-1, 0, "Sales");
		assertTrue(control.addDepartment(sales));
		Department again = new Department(-1, 0, "Sales");
		// A duplicate name under the same parent returns false but still fills in the existing
		// department's id.
		assertFalse(control.addDepartment(again));
		assertEquals(sales.getId(), again.getId());
		// The same name under another parent is allowed, and the new id is larger.
		long sub = add(sales.getId(), "Sales");
		assertTrue(sub > sales.getId());
		DepartmentCache.reInit();
		assertArrayEquals(new Long[]{sub}, control.getDpidsByPid(sales.getId()));

		manage(sales.getId());
		// Role 2 now manages Sales, which gives one entry carrying the fixed post name.
		JSONArray roles = UserControl.getInstance().getAllDepAndCRoleInfo(2);
		assertEquals(1, roles.length());
		assertEquals("全体员工", roles.getJSONObject(0).getString("postname"));
	}

	@Test
	public void renamesUnlessASiblingHasTheName() throws Exception {
		long a = add(0, "A");
		add(0, "B");
		assertTrue(control.updateDepartmentName(a, "C"));
		// Renaming to a sibling's name is refused, so the name stays C.
		assertFalse(control.updateDepartmentName(a, "B"));
		DepartmentCache.reInit();
		assertEquals("C", control.getDepartment(a).getName());
	}

	@Test
	public void listsUsersAndPosts() throws Exception {
		long department = add(0, "D");
		String post = "INSERT INTO FR_POST (postname) VALUES (?)";
		String user = "INSERT INTO FR_USER (username, realname) VALUES (?, ?)";
		String relation = "INSERT INTO FR_USER_DEPARTMENT_POST (userid, departmentid, postid) VALUES (?, ?, ?)";
		// insert returns the generated id. ann's relation uses a manager post created inline, and
		// bob gets clerk.
		long clerk = dao.insert(post, "clerk");
		dao.insert(relation, dao.insert(user, "ann", "Ann"), department, dao.insert(post, "manager"));
		long bob = dao.insert(user, "bob", "Bob");
		dao.insert(relation, bob, department, clerk);

		JSONArray all = control.getUserAndPostsInfo(department);
		assertEquals(2, all.length());
		// Users come back in insertion order, ann then bob.
		assertEquals("ann", all.getJSONObject(0).getString("username"));
		assertEquals("manager", all.getJSONObject(0).getString("postname"));
		assertEquals("bob", all.getJSONObject(1).getString("username"));
		JSONArray clerks = control.getUserInfoByDepartAndPost(department, clerk);
		assertEquals(1, clerks.length());
		// userid is returned as a string.
		assertEquals(String.valueOf(bob), clerks.getJSONObject(0).getString("userid"));
		assertEquals("Bob", clerks.getJSONObject(0).getString("realname"));
	}

	@Test
	public void showsNameAndPathOfGrandchild() throws Exception {
		long a = add(0, "A");
		long b = add(a, "B");
		long c = add(b, "C");
		// The default separator is "/"; the second call passes its own.
		assertEquals("A/B/C", control.getDepartmentShowName(c));
		assertEquals("A-B-C", control.getDepartmentShowName(c, "-"));
		assertArrayEquals(new Long[]{a, b, c}, control.getDepartmentIDPath(c));
	}

	@Test
	public void givesTheTreeACustomRoleManages() throws Exception {
		long a = add(0, "A");
		manage(add(a, "A1"));
		add(a, "A2");
		manage(add(0, "B"));

		// Role 1 with true gives two entries: the first has two child nodes, and the second has
		// the fixed name.
		JSONArray all = control.getDepartmentInfoPrivilege(1, true);
		assertEquals(2, all.length());
		assertEquals(2, all.getJSONObject(0).getJSONArray("ChildNodes").length());
		assertEquals("全体部门", name(all, 1));

		// Under role 2's root, only the managed branches appear: A with only A1 (A2 is left out)
		// and B.
		JSONArray managed = control.getDepartmentInfoPrivilege(2, false).getJSONObject(0).getJSONArray("ChildNodes");
		assertEquals(2, managed.length());
		JSONArray underA = managed.getJSONObject(0).getJSONArray("ChildNodes");
		assertEquals(1, underA.length());
		assertEquals("A1", name(underA, 0));
		assertEquals("B", name(managed, 1));

		// Control type 1 gives a flat list, in which only B appears.
		FSConfig.getInstance().getControl().setControlType(1);
		JSONArray flat = control.getDepartmentInfoPrivilege(2, false);
		assertEquals(1, flat.length());
		assertEquals("B", name(flat, 0));
	}

	@Test
	public void deletesFromTheCaches() throws Exception {
		long a = add(0, "A");
		long b = add(a, "B");
		// Deleting A also removes child B and clears the root's child list. A second delete
		// returns false.
		assertTrue(control.deleteDepartment(a));
		assertNull(control.getDepartment(b));
		assertEquals(0, control.getDpidsByPid(0).length);
		assertFalse(control.deleteDepartment(a));
	}
}
