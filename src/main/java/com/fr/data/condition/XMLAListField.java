/*
 * A tree-node field that reports itself as not a node: it passes null for every superclass
 * argument and instead collects join fields in order, read back by index.
 */
package com.fr.data.condition;

import java.util.ArrayList;
import java.util.List;

/**
 * 连在一起的多个字段条件.
 */
public class XMLAListField extends XMLATreeNodeField {

	private List<XMLAJoinField> joinFields = new ArrayList<XMLAJoinField>();

	public XMLAListField() {
		super(null, null, null, null);
	}

	public void addJoinField(XMLAJoinField joinField) {
		joinFields.add(joinField);
	}

	public boolean isNode() {
		return false;
	}

	public int getJoinFieldCount() {
		return joinFields.size();
	}

	public XMLAJoinField getJoinField(int index) {
		return joinFields.get(index);
	}
}
