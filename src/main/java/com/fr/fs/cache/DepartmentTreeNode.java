/*
 * A node of the department tree that DepartmentCache builds, with package-level parent and
 * children links set only through add. It renders itself and its subtree as nested JSON under
 * ChildNodes, and finds the topmost departments below it that a custom role manages, querying
 * FR_CUSTOMROLE_DEPARTMENT once and passing the id set down the recursion.
 */
package com.fr.fs.cache;

import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.Department;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.util.*;

public class DepartmentTreeNode {

	final Department department;

	DepartmentTreeNode parent;

	final List<DepartmentTreeNode> children = new ArrayList<DepartmentTreeNode>();

	DepartmentTreeNode(Department department) {
		this.department = department;
	}

	void add(DepartmentTreeNode child) {
		// Setting the parent here is what lets paths and createJSONConfigIncludeParent climb the
		// tree.
		child.parent = this;
		children.add(child);
	}

	public Department getDepartment() {
		return department;
	}

	public DepartmentTreeNode[] getNodes() {
		return children.toArray(new DepartmentTreeNode[children.size()]);
	}

	/**
	 * The topmost nodes below whose departments the role manages (managed: their ids, null: read).
	 */
	public DepartmentTreeNode[] getNodes(long customRoleID, Set<Long> managed) {
		// Only the outermost call queries; the recursion passes the filled set down, so the table
		// is read once per search.
		if (managed == null) {
			managed = new HashSet<Long>();
			for (Object[] row : FSConfig.getInstance().getControl().getDepartmentDAO()
					.query("SELECT departmentid FROM FR_CUSTOMROLE_DEPARTMENT WHERE customroleid = ?", customRoleID)) {
				managed.add((Long) row[0]);
			}
		}
		List<DepartmentTreeNode> nodes = new ArrayList<DepartmentTreeNode>();
		for (DepartmentTreeNode child : children) {
			// A managed child is taken whole and its subtree is not searched; otherwise the search
			// goes one level lower, so if only a grandchild is managed, that grandchild is
			// returned.
			if (managed.contains(child.department.getId())) {
				nodes.add(child);
			} else {
				nodes.addAll(Arrays.asList(child.getNodes(customRoleID, managed)));
			}
		}
		return nodes.toArray(new DepartmentTreeNode[nodes.size()]);
	}

	public JSONObject createJSONConfig() throws JSONException {
		JSONObject config = department.createJSONConfig();
		if (!children.isEmpty()) {
			JSONArray nodes = new JSONArray();
			for (DepartmentTreeNode child : children) {
				nodes.put(child.createJSONConfig());
			}
			config.put("ChildNodes", nodes);
		}
		return config;
	}

	/**
	 * This node's JSON inside those of its ancestors below top (null: the root).
	 */
	public JSONObject createJSONConfigIncludeParent(DepartmentTreeNode top) throws JSONException {
		JSONObject config = createJSONConfig();
		// Stops at top or at the root, whose parent is null, so the root is never wrapped and a
		// null top wraps every ancestor below it.
		for (DepartmentTreeNode node = parent; node != top && node.parent != null; node = node.parent) {
			// Each ancestor's own JSON wraps the result so far as its only child, leaving out its
			// other children.
			config = node.department.createJSONConfig().put("ChildNodes", new JSONArray().put(config));
		}
		return config;
	}
}
