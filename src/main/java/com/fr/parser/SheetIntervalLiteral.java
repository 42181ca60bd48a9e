package com.fr.parser;

import com.fr.stable.script.ColumnRowRange;

/**
 * A reference to a cell of another sheet, such as Sheet1!A1 or 'Sheet 1'!A1.
 */
public class SheetIntervalLiteral {

	private String sheetName;
	private ColumnRowRange range;

	public SheetIntervalLiteral(String sheetName, ColumnRowRange range) {
		this.sheetName = sheetName;
		this.range = range;
	}

	public String getSheetName() {
		return sheetName;
	}

	public ColumnRowRange getColumnRowRange() {
		return range;
	}

	public String toString() {
		// Quoted unless it is letters, digits and underscores only, with inner quotes doubled:
		// it's gives 'it''s'!A1.
		String name = sheetName.matches("[\\p{L}\\d_]+") ? sheetName : "'" + sheetName.replace("'", "''") + "'";
		return name + "!" + range;
	}
}
