/*
 * Wraps one XMLATreeNodeField, set at construction and only read afterwards.
 */
package com.fr.data.condition;

/**
 * 条件列表中连入的一个字段条件.
 */
public class XMLAJoinField {

	private XMLATreeNodeField field;

	public XMLAJoinField(XMLATreeNodeField field) {
		this.field = field;
	}

	public XMLATreeNodeField getField() {
		return field;
	}
}
