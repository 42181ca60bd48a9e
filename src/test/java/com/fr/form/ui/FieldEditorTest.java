/*
 * Checks that a dependence name space resolves formula names from a JSON object, and how
 * FieldEditor.toJSONString renders numbers, dates and strings with embedded formulas.
 */
package com.fr.form.ui;

import com.fr.general.FArray;
import com.fr.script.Calculator;
import com.fr.stable.UtilEvalError;
import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.*;

public class FieldEditorTest {

	@Test
	public void dependenceNameSpaceGivesArraysAndUpperCaseOrDollarKeys() throws Exception {
		Calculator c = Calculator.createCalculator();
		// Name a finds key A, and b finds $B. The array becomes an FArray of two elements. b + 1
		// gives 3, while key c is never found.
		c.pushNameSpace(new FieldEditor.DependenceNameSpace("{\"A\":[1,\"x\"],\"$B\":2,\"c\":3}"));
		FArray a = (FArray) c.eval("a");
		assertEquals(2, a.length());
		assertEquals("x", a.elementAt(1));
		assertEquals(3, c.eval("b + 1"));
		try {
			c.eval("c");
			fail();
		} catch (UtilEvalError e) {
			// lower-case keys never match
		}
	}

	@Test
	public void toJSONString() throws Exception {
		// Dates are written as yyyy-MM-dd HH:mm:ss. A ${...} part is evaluated, so x${1+1} becomes
		// x2.
		assertEquals("1.5", FieldEditor.toJSONString(1.5));
		assertEquals("2020-01-02 03:04:05", FieldEditor.toJSONString(new GregorianCalendar(2020, Calendar.JANUARY, 2, 3, 4, 5).getTime()));
		assertEquals("x2", FieldEditor.toJSONString("x${1+1}"));
	}
}
