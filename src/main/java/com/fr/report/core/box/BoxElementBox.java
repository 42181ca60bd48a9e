package com.fr.report.core.box;

/**
 * An analysis cell's data column name and index, group column name, and parents' boxes (else
 * the root box, all null).
 */
public class BoxElementBox {

	private String colName;
	/**
	 * The column's index in the data model, as text, such as "2".
	 */
	private String colIndex;
	/**
	 * Set only for grouping levels; null on the last data column.
	 */
	private String groupColName;
	/**
	 * The box of the enclosing group, or the root. WorkSheetExecuter always passes the root as
	 * upLead.
	 */
	private BoxElementBox leftLead;
	private BoxElementBox upLead;

	public BoxElementBox(String colName, String colIndex, String groupColName, BoxElementBox leftLead, BoxElementBox upLead) {
		this.colName = colName;
		this.colIndex = colIndex;
		this.groupColName = groupColName;
		this.leftLead = leftLead;
		this.upLead = upLead;
	}

	public String getColName4ADHOC() {
		return colName;
	}

	public String getColIndex4ADHOC() {
		return colIndex;
	}

	public String getColName4ADHOCGroup() {
		return groupColName;
	}

	public BoxElementBox getLeftLeadBEB() {
		return leftLead;
	}

	public BoxElementBox getUpLeadBEB() {
		return upLead;
	}
}
