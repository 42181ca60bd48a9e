package com.fr.data.condition;

/**
 * XMLA条件树上一个字段的条件.
 */
public class XMLATreeNodeField {

	/**
	 * Kept as given and not copied, so later changes to the arrays show through the getters.
	 */
	private Object firstEditValue;
	private Integer firstCompare;
	private Object[] editValues;
	private Integer[] compares;

	/**
	 * @param firstEditValue 字段, "表名.字段名"
	 * @param firstCompare 条件的比较方式
	 * @param editValues 条件的值, 区间时为[下界, 上界]
	 * @param compares 每个值的比较方式 (5 表示闭区间的界)
	 */
	public XMLATreeNodeField(Object firstEditValue, Integer firstCompare, Object[] editValues, Integer[] compares) {
		this.firstEditValue = firstEditValue;
		this.firstCompare = firstCompare;
		this.editValues = editValues;
		this.compares = compares;
	}

	/**
	 * Always true for a field condition.
	 */
	public boolean isNode() {
		return true;
	}

	public Object getFirstEditValue() {
		return firstEditValue;
	}

	public Integer getFirstCompare() {
		return firstCompare;
	}

	public Object[] getEditValues() {
		return editValues;
	}

	public Integer[] getCompares() {
		return compares;
	}
}
