/*
 * Tests SheetSequenceExecuter: a referenced sheet runs first, sheet names can be formulas, formula
 * cells are ordered and a circular one gives null, sheets hidden from the current roles are left
 * out, and data columns expand. salesBook sets up an in-memory HSQL table through datasource.xml.
 * run executes a book with the parameter ds set to sales.
 */
package com.fr.report.core.sheet;

import com.fr.base.Formula;
import com.fr.file.DatasourceManager;
import com.fr.general.GeneralContext;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.ResultWorkBook;
import com.fr.privilege.PrivilegeManager;
import com.fr.report.elementcase.ResultElementCase;
import com.fr.report.worksheet.DSColumn;
import com.fr.report.worksheet.FormSheet;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.Actor;
import com.fr.stable.FormActor;
import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.util.Collections;

import static org.junit.Assert.*;

public class SheetSequenceExecuterTest {

	/**
	 * Sales by region: a header, REGION grouping PRODUCT (data set named by formula), a footer. The
	 * connection and data set come from datasource.xml, written back and read again.
	 */
	public static WorkBook salesBook() throws Exception {
		// A fixed relative folder whose datasource.xml is overwritten on every call.
		File env = new File("target/sheet-env");
		env.mkdirs();
		FileWriter xml = new FileWriter(new File(env, "datasource.xml"));
		xml.write("<DatasourceManager><Connection name='hsql'><JDBC driver='org.hsqldb.jdbc.JDBCDriver' url='jdbc:hsqldb:mem:sheets'"
				+ " user='SA' password=''/></Connection><TableData name='sales' connection='hsql'>SELECT * FROM SALES</TableData></DatasourceManager>");
		xml.close();
		GeneralContext.setEnvPath(env.getPath());
		// The first setEnvPath loads the file, writeXMLFile saves the manager's state, and the
		// second setEnvPath reloads what was saved.
		DatasourceManager.getInstance().writeXMLFile();
		GeneralContext.setEnvPath(env.getPath());
		Connection c = DatasourceManager.getInstance().getConnection("hsql").createConnection();
		// The in-memory database lives as long as the JVM, so the table is dropped before it is
		// created again.
		c.createStatement().execute("DROP TABLE SALES IF EXISTS");
		c.createStatement().execute("CREATE TABLE SALES (REGION VARCHAR(9), PRODUCT VARCHAR(20))");
		c.createStatement().execute("INSERT INTO SALES VALUES ('East', 'Tea'), ('West', 'Fish & Chips'), ('East', 'Rice')");
		c.close();
		WorkSheet sheet = new WorkSheet();
		sheet.setCellValue(0, 0, "Region");
		// setCellValue takes column then row: REGION at column 0 row 1, PRODUCT at column 1 row 1.
		// The data set name =$ds resolves to sales.
		sheet.setCellValue(0, 1, new DSColumn("=$ds", "REGION"));
		sheet.setCellValue(1, 1, new DSColumn("=$ds", "PRODUCT"));
		sheet.setCellValue(0, 2, "End");
		WorkBook book = new WorkBook();
		book.addReport("Sales", sheet);
		return book;
	}

	public static ResultWorkBook run(WorkBook book, Actor actor) {
		return new SheetSequenceExecuter(book, Collections.singletonMap("ds", "sales")).execute(actor);
	}

	private static String cell(ResultWorkBook book, int report, int column, int row) {
		// String.valueOf turns an empty cell into the text null.
		return String.valueOf(((ResultElementCase) book.getReport(report)).getCellValue(column, row));
	}

	@Test
	public void aReferencedSheetRunsFirstAndAFormulaNameTakesTheCellValue() {
		WorkBook book = new WorkBook();
		WorkSheet first = new WorkSheet();
		// Sheet2's A1 gives sales, so this cell becomes sales!. The first sheet's formula name =A1
		// then takes that same value.
		first.setCellValue(0, 0, new Formula("=Sheet2!A1 & \"!\""));
		WorkSheet second = new WorkSheet();
		second.setCellValue(0, 0, new Formula("=$ds"));
		book.addReport("=A1", first);
		book.addReport("Sheet2", second);
		ResultWorkBook result = run(book, new FormActor());
		assertEquals("sales!", cell(result, 0, 0, 0));
		assertEquals("sales!", result.getReportName(0));
	}

	@Test
	public void aFormulaTakesTheValueOfAFormulaCellEvaluatedAfterItAndACircularOneFails() {
		WorkBook book = new WorkBook();
		WorkSheet sheet = new WorkSheet();
		// B1 = 6, so A1 = 7 and A2 = 14. C1 refers to itself and ends up null.
		sheet.setCellValue(0, 0, new Formula("=B1+1"));
		sheet.setCellValue(1, 0, new Formula("=2*3"));
		sheet.setCellValue(0, 1, new Formula("=A1*2"));
		sheet.setCellValue(2, 0, new Formula("=C1+1"));
		book.addReport("Sheet1", sheet);
		ResultWorkBook result = run(book, new FormActor());
		assertEquals("7", cell(result, 0, 0, 0));
		assertEquals("14", cell(result, 0, 0, 1));
		assertEquals("null", cell(result, 0, 2, 0));
	}

	@Test
	public void aSheetHiddenFromTheCurrentRolesIsLeftOut() {
		WorkBook book = new WorkBook();
		FormSheet form = new FormSheet();
		form.setCellValue(0, 0, "shown");
		form.getWorkSheetPrivilegeControl().addInvisibleRole("guest");
		book.addReport("Form", form);
		// guest is among the current roles, so the form is left out. finally clears the roles so
		// the rerun shows it.
		PrivilegeManager.setCurrentRoles(new String[]{"boss", "guest"});
		try {
			assertNull(run(book, new FormActor()).getReport(0));
		} finally {
			PrivilegeManager.setCurrentRoles(null);
		}
		assertEquals("shown", cell(run(book, new FormActor()), 0, 0, 0));
	}

	@Test
	public void dataColumnsExpandOneRowPerRecordGroupedByTheirLeftParent() throws Exception {
		ResultWorkBook result = run(salesBook(), new FormActor());
		StringBuffer grid = new StringBuffer();
		for (int row = 0; row < 6; row++) {
			grid.append(cell(result, 0, 0, row)).append(',').append(cell(result, 0, 1, row)).append(';');
		}
		// Row 0 is the header. East groups Tea and Rice and shows its name once. West follows, End
		// is pushed down to row 4, and row 5 is empty.
		assertEquals("Region,null;East,Tea;null,Rice;West,Fish & Chips;End,null;null,null;", grid.toString());
	}
}
