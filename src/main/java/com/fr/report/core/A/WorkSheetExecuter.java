/*
 * Turns one template sheet into result rows through two calls in order: execute4Expand lays out
 * values and cell boxes, and its start time goes to execute4ECReport, which evaluates formulas in
 * place and returns the report. Each template row starts at the current end of the rows list and
 * takes at least one result row, more when its data expansion writes more. The rows and boxes
 * lists grow together in resultRow, so one index addresses both.
 */
package com.fr.report.core.A;

import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.data.TableDataSource;
import com.fr.general.data.DataModel;
import com.fr.parser.SheetIntervalLiteral;
import com.fr.report.core.box.BoxElementBox;
import com.fr.report.core.namespace.SimpleCellValueNameSpace;
import com.fr.report.core.reserve.ExecuteParameterMapNameSpace;
import com.fr.report.core.sheet.SequenceExecuter;
import com.fr.report.core.sheet.SheetExecuter;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.report.FormECReport;
import com.fr.report.report.Report;
import com.fr.report.report.ResultECReport;
import com.fr.report.worksheet.AnalysisRWorkSheet;
import com.fr.report.worksheet.DSColumn;
import com.fr.report.worksheet.WorkSheet;
import com.fr.script.Calculator;
import com.fr.stable.Actor;
import com.fr.stable.AnalysisActor;
import com.fr.stable.ColumnRow;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one WorkSheet: data columns expand downwards, one row per record, each within its left
 * parent (the nearest data column to its left), which groups by value.
 */
public class WorkSheetExecuter extends SheetExecuter {

	private WorkSheet sheet;
	private SequenceExecuter owner;
	private List<Object[]> rows = new ArrayList<Object[]>();
	private List<BoxElementBox[]> boxes = new ArrayList<BoxElementBox[]>();
	/**
	 * Parent box with every field null, used as both parents of plain cells and as the up parent
	 * of data column boxes.
	 */
	private BoxElementBox root = new BoxElementBox(null, null, null, null, null);

	public WorkSheetExecuter(WorkSheet sheet, Map parameterMap, final SequenceExecuter owner, TableDataSource tds) {
		super(parameterMap);
		this.sheet = sheet;
		this.owner = owner;
		calculator = Calculator.createCalculator();
		calculator.setAttribute(TableDataSource.class, tds);
		calculator.pushNameSpace(ExecuteParameterMapNameSpace.create(this.parameterMap));
		calculator.pushNameSpace(SimpleCellValueNameSpace.getInstance());
		// Pushed last, so the calculator asks it first; it answers sheet references it can find
		// and returns null otherwise, letting the calculator move on to the cell and parameter
		// name spaces.
		calculator.pushNameSpace(new AbstractNameSpace() {
			public Object getVariable(Object name, CalculatorProvider c) {
				int index = owner != null && name instanceof SheetIntervalLiteral ? owner.getTargetIndexByTargetName(((SheetIntervalLiteral) name).getSheetName()) : -1;
				ResultElementCase result = index < 0 ? null : owner.getResultByIndex(index);
				ColumnRow cell = result == null ? null : ((SheetIntervalLiteral) name).getColumnRowRange().getColumnRow();
				return cell == null ? null : result.getCellValue(cell.getColumn(), cell.getRow());
			}
		});
	}

	public long execute4Expand(Actor type) {
		long start = System.currentTimeMillis();
		List literals = new ArrayList();
		for (int row = 0; row < sheet.getRowCount(); row++) {
			int top = rows.size();
			List<Integer> expanding = new ArrayList<Integer>();
			for (int column = 0; column < sheet.getColumnCount(); column++) {
				Object value = sheet.getCellValue(column, row);
				if (value instanceof DSColumn) {
					expanding.add(column);
				} else if (value != null) {
					resultRow(top)[column] = value;
					// boxes.get(top) relies on the resultRow call above having grown both lists
					// past top.
					boxes.get(top)[column] = new BoxElementBox(null, null, null, root, root);
					try {
						if (value instanceof Formula) {
							// Only collects sheet references for the owner; the formula itself
							// stays in the cell until execute4ECReport.
							literals.addAll(calculator.getSheetIntervalLiterals(((Formula) value).getContent()));
						}
					} catch (UtilEvalError e) {
						FRContext.getLogger().error(e.getMessage(), e);
					}
				}
			}
			// A template row with no content still yields one empty result row here.
			resultRow(top);
			if (!expanding.isEmpty()) {
				expand(row, expanding, 0, null, root, top);
			}
		}
		if (owner != null) {
			owner.checkTargetExecuteSequence(literals, this);
		}
		return start;
	}

	// Writes the records (null: all) from row at on; returns the row after them.
	private int expand(int row, List<Integer> expanding, int level, List<Integer> records, BoxElementBox leftLead, int at) {
		int column = expanding.get(level);
		DSColumn ds = (DSColumn) sheet.getCellValue(column, row);
		DataModel model = __us_name2ResultSet(ds.getDSName());
		if (records == null) {
			records = new ArrayList<Integer>();
			for (int i = 0; i < model.getRowCount(); i++) {
				records.add(i);
			}
		}
		int index = 0;
		while (!model.getColumnName(index).equals(ds.getColumnName())) {
			index++;
		}
		// Grouping happens at every level but the last; the last level keys by record index, so
		// each record gets its own row.
		boolean group = level < expanding.size() - 1;
		Map<Object, List<Integer>> groups = new LinkedHashMap<Object, List<Integer>>();
		for (Integer record : records) {
			Object key = group ? model.getValueAt(record, index) : record;
			if (!groups.containsKey(key)) {
				groups.put(key, new ArrayList<Integer>());
			}
			groups.get(key).add(record);
		}
		for (List<Integer> members : groups.values()) {
			BoxElementBox box = new BoxElementBox(ds.getColumnName(), String.valueOf(index), group ? ds.getColumnName() : null, leftLead, root);
			// Example with data columns region and name and records North/Ann, South/Bob,
			// North/Cid from row at: North groups records 0 and 2 and recurses to fill rows at and
			// at+1 with Ann and Cid, then South takes row at+2 with Bob.
			int end = group ? expand(row, expanding, level + 1, members, box, at) : at + 1;
			// Only the group's top row gets the value; the rows below keep null in this column but
			// point at the same box.
			resultRow(at)[column] = model.getValueAt(members.get(0), index);
			for (int i = at; i < end; i++) {
				boxes.get(i)[column] = box;
			}
			at = end;
		}
		return at;
	}

	private Object[] resultRow(int index) {
		while (rows.size() <= index) {
			rows.add(new Object[sheet.getColumnCount()]);
			boxes.add(new BoxElementBox[sheet.getColumnCount()]);
		}
		return rows.get(index);
	}

	public ResultECReport execute4ECReport(Actor type, long start_time) {
		FormECReport result = type instanceof AnalysisActor ? new AnalysisRWorkSheet(rows, boxes) : new FormECReport(rows);
		// Set before evaluating so SimpleCellValueNameSpace reads cells from this result; a
		// formula read before its turn is evaluated on demand, while one read after sees its
		// stored value.
		calculator.setAttribute(Report.class, result);
		for (Object[] values : rows) {
			for (int column = 0; column < values.length; column++) {
				try {
					if (values[column] instanceof Formula) {
						values[column] = calculator.eval((Formula) values[column]);
					}
				} catch (UtilEvalError e) {
					FRContext.getLogger().error(e.getMessage(), e);
					values[column] = null;
				}
			}
		}
		releaseTableData();
		return result;
	}
}
