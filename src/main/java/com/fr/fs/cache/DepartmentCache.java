/*
 * Caches the department tree from FR_DEPARTMENT in static state: an id-to-node map plus the root
 * node. nodes() builds the map lazily through reInit on first use; an environment change only
 * nulls the map, so the next access reloads. Every public method is synchronized on the class, and
 * lookups by parent, paths and display names all walk the DepartmentTreeNode links built here.
 * cache, cacheNewName and removeCache change memory only, never the table.
 */
package com.fr.fs.cache;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.Department;
import com.fr.general.ComparatorUtils;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;

import java.util.*;

/**
 * 部门树, 环境改变后重读. 根不在库里 (id 0, 名字为空), 顶层部门的pid为0.
 */
public class DepartmentCache {

	private static DepartmentTreeNode root;

	/**
	 * Volatile because the environment listener writes null without taking the class lock, and
	 * other threads must see that.
	 */
	private static volatile Map<Long, DepartmentTreeNode> nodes;

	static {
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			public void envChanged() {
				nodes = null;
			}
		});
	}

	private static Map<Long, DepartmentTreeNode> nodes() {
		if (nodes == null) {
			reInit();
		}
		return nodes;
	}

	public static synchronized void reInit() {
		List<Object[]> rows = FSConfig.getInstance().getControl().getDepartmentDAO().query("SELECT id, pid, name FROM FR_DEPARTMENT");
		root = new DepartmentTreeNode(new Department(0, -1, ""));
		nodes = new HashMap<Long, DepartmentTreeNode>();
		nodes.put(0L, root);
		// Two passes: every node exists before any linking, so a row listed before its parent
		// still finds it.
		for (Object[] row : rows) {
			nodes.put((Long) row[0], new DepartmentTreeNode(new Department((Long) row[0], (Long) row[1], (String) row[2])));
		}
		for (Object[] row : rows) {
			// A pid of 0 links the node under the root; a pid with no node leaves the department
			// in the map but outside the tree.
			DepartmentTreeNode parent = nodes.get(row[1]);
			if (parent != null) {
				parent.add(nodes.get(row[0]));
			}
		}
	}

	public static synchronized Department getDepartment(long id) {
		DepartmentTreeNode node = nodes().get(id);
		return node == null ? null : node.department;
	}

	public static synchronized Department getDepartmentByNameAndPid(String name, long pid) {
		// Gives the first child whose name matches; an unknown pid yields an empty list and so
		// null.
		for (DepartmentTreeNode child : children(pid)) {
			if (ComparatorUtils.equals(child.department.getName(), name)) {
				return child.department;
			}
		}
		return null;
	}

	public static synchronized Long[] getDpidsByPid(long pid) {
		return ids(children(pid));
	}

	private static List<DepartmentTreeNode> children(long pid) {
		DepartmentTreeNode parent = nodes().get(pid);
		return parent == null ? new LinkedList<DepartmentTreeNode>() : parent.children;
	}

	private static Long[] ids(List<DepartmentTreeNode> list) {
		Long[] ids = new Long[list.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = list.get(i).department.getId();
		}
		return ids;
	}

	public static synchronized void cacheNewName(long id, String newName) {
		// An id not in the cache throws NullPointerException.
		nodes().get(id).department.setName(newName);
	}

	public static synchronized void cache(Department department) {
		DepartmentTreeNode node = new DepartmentTreeNode(department);
		// The parent must already be cached; an unknown pid throws NullPointerException before the
		// new node reaches the map.
		nodes().get(department.getPid()).add(node);
		nodes.put(department.getId(), node);
	}

	/**
	 * The names below the root down to the department, joined by splitStr ("/" if null).
	 */
	public static synchronized String getShowDepartmentName(long id, String splitStr) {
		String name = null;
		for (DepartmentTreeNode node : path(id)) {
			// For the path A, B, C and a null splitStr the result is A/B/C; the root or an
			// uncached id gives an empty path and so null.
			name = name == null ? node.department.getName() : name + (splitStr == null ? "/" : splitStr) + node.department.getName();
		}
		return name;
	}

	public static synchronized Long[] getDepartmentPath(long id) {
		return ids(path(id));
	}

	private static List<DepartmentTreeNode> path(long id) {
		LinkedList<DepartmentTreeNode> path = new LinkedList<DepartmentTreeNode>();
		// Climbs parents up to but excluding the root, adding each node at the front so the list
		// runs top-down; a node outside the tree stops where parent is null.
		for (DepartmentTreeNode node = nodes().get(id); node != null && node != root; node = node.parent) {
			path.addFirst(node);
		}
		return path;
	}

	public static synchronized boolean removeCache(long id) {
		DepartmentTreeNode node = nodes().get(id);
		if (node == null) {
			return false;
		}
		if (node.parent != null) {
			// The root has no parent, so removing id 0 only drops it and its descendants from the
			// map.
			node.parent.children.remove(node);
		}
		drop(node);
		return true;
	}

	/**
	 * Removes the node and its whole subtree from the map; the subtree stays linked to the node,
	 * which its parent no longer lists.
	 */
	private static void drop(DepartmentTreeNode node) {
		nodes.remove(node.department.getId());
		for (DepartmentTreeNode child : node.children) {
			drop(child);
		}
	}

	public static synchronized DepartmentTreeNode getRootNode() {
		// Forces the lazy load so root is set before it is returned.
		nodes();
		return root;
	}
}
