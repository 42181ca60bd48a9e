package com.fr.stable;

/**
 * 单元格位置, 列和行都从0开始: "B3"是第1列第2行.
 */
public class ColumnRow {

	private final int column;
	private final int row;

	private ColumnRow(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public static ColumnRow valueOf(int column, int row) {
		return new ColumnRow(column, row);
	}

	/**
	 * Parses a cell name such as "B3" or "aa10"; text that is not letters followed by a row number
	 * from 1 gives null.
	 */
	public static ColumnRow valueOf(String cellName) {
		// Row 0 and forms such as "B03" or "3B" are refused here, before any parsing.
		if (cellName == null || !cellName.matches("[A-Za-z]+[1-9][0-9]*")) {
			return null;
		}
		int column = 0;
		int i = 0;
		for (; Character.isLetter(cellName.charAt(i)); i++) {
			// Letters count from 1, with no zero digit: "aa" gives 1 * 26 + 1 = 27, column 26
			// after the minus one below.
			column = column * 26 + (Character.toUpperCase(cellName.charAt(i)) - 'A' + 1);
		}
		return new ColumnRow(column - 1, Integer.parseInt(cellName.substring(i)) - 1);
	}

	public int getColumn() {
		return column;
	}

	public int getRow() {
		return row;
	}

	public boolean equals(Object obj) {
		return obj instanceof ColumnRow && ((ColumnRow) obj).column == column && ((ColumnRow) obj).row == row;
	}

	public int hashCode() {
		// Equal cells give equal hashes, as equals requires.
		return column * 31 + row;
	}

	public String toString() {
		StringBuffer name = new StringBuffer();
		// The inverse of valueOf: column 26 gives c = 27, then 'A' and c = 1, then 'A' again, so
		// "AA". The minus one handles the missing zero digit.
		for (int c = column + 1; c > 0; c = (c - 1) / 26) {
			name.insert(0, (char) ('A' + (c - 1) % 26));
		}
		return name.append(row + 1).toString();
	}
}
