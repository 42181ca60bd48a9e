/*
 * Checks that Calculator parses and evaluates formula text, throwing UtilEvalError on bad input,
 * and resolves names through a stack of pushed name spaces. The Answer stub records every name it
 * is asked, so tests can see which objects are handed over for sheet references, cell references
 * and $parameters. The parameter test pushes a map-backed name space, then a second one, and
 * expects the newer one to win when a stored Formula is evaluated.
 */
package com.fr.script;

import com.fr.base.Formula;
import com.fr.base.Parameter;
import com.fr.base.TemplateUtils;
import com.fr.parser.SheetIntervalLiteral;
import com.fr.report.core.reserve.ExecuteParameterMapNameSpace;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.AbstractNameSpace;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.ColumnRowRange;
import com.fr.stable.script.NameSpace;
import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

public class CalculatorTest {

	/** Answers every name with the given value and records the names it was asked. */
	private static class Answer extends AbstractNameSpace {
		Object value;
		List<Object> asked = new ArrayList<Object>();

		Answer(Object value) {
			this.value = value;
		}

		public Object getVariable(Object name, CalculatorProvider calculator) {
			asked.add(name);
			return value;
		}
	}

	@Test
	public void evaluatesArithmeticJoinAndComparison() throws UtilEvalError {
		Calculator c = Calculator.createCalculator();
		// The leading "=" is optional: 1+2*3 gives 7 by precedence, and -7/2 gives -3.5 rather
		// than a truncated integer.
		assertEquals(7, c.eval("=1+2*3"));
		assertEquals(-3.5, c.eval("-7/2"));
		// The & operator joins text with a number: "a" & 3 gives "a3".
		assertEquals("a3", c.eval("\"a\"&(1+2)"));
		assertEquals(Boolean.TRUE, c.eval("2*3>=6"));
		assertEquals(Boolean.TRUE, c.eval("\"b\"<>\"a\""));
		assertEquals(Boolean.FALSE, c.eval("false"));
		try {
			// Unlike &, + on text and a number is expected to throw rather than join.
			c.eval("\"x\"+1");
			fail();
		} catch (UtilEvalError expected) {
		}
		try {
			c.eval("(1+2");
			fail();
		} catch (UtilEvalError expected) {
		}
	}

	@Test
	public void asksNewestNameSpaceFirst() throws UtilEvalError {
		Calculator c = Calculator.createCalculator();
		try {
			// With no name space pushed, an unknown name fails, and the message must name it.
			c.eval("price*2");
			fail();
		} catch (UtilEvalError e) {
			assertTrue(e.getMessage().contains("price"));
		}
		c.pushNameSpace(new Answer(null));
		c.pushNameSpace(new Answer(5));
		NameSpace newest = new Answer(10);
		c.pushNameSpace(newest);
		// The newest space answers first: 10*2 gives 20. Once it is removed, the Answer(5) below
		// answers, so 5*2 gives 10, and the null-valued one is never reached.
		assertEquals(20, c.eval("price*2"));
		assertTrue(c.removeNameSpace(newest));
		assertEquals(10, c.eval("price*2"));
	}

	@Test
	public void handsReferencesToNameSpaces() throws UtilEvalError {
		Calculator c = Calculator.createCalculator();
		Answer answer = new Answer("v");
		c.pushNameSpace(answer);
		// Each reference asks the one name space, in order of appearance, for a total of "v" three
		// times.
		assertEquals("vvv", c.eval("Sheet1!A1&b2&$p"));
		SheetIntervalLiteral sheet = (SheetIntervalLiteral)answer.asked.get(0);
		assertEquals("Sheet1", sheet.getSheetName());
		assertEquals("Sheet1!A1", sheet.toString());
		ColumnRowRange cell = (ColumnRowRange)answer.asked.get(1);
		// Cell b2 arrives as zero-based column 1 and row 1.
		assertEquals(1, cell.getColumnRow().getColumn());
		assertEquals(1, cell.getColumnRow().getRow());
		assertEquals("$p", answer.asked.get(2));

		// Only sheet-qualified references are collected, in order; x is skipped, and the quoted
		// name loses its quotes.
		List found = c.getSheetIntervalLiterals("=x+'Sheet 1'!C3*Sheet2!A1");
		assertEquals(2, found.size());
		assertEquals("Sheet 1", ((SheetIntervalLiteral)found.get(0)).getSheetName());
		assertEquals("Sheet2", ((SheetIntervalLiteral)found.get(1)).getSheetName());
	}

	@Test
	public void resolvesParameters() throws Exception {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("a", 2);
		// The key is percent-encoded, and the test expects it to match the same name written as
		// plain characters after $.
		params.put("%E5%9C%B0%E5%8C%BA", "north");
		params.put("f", new Formula("=$a*10"));
		Calculator c = Calculator.createCalculator();
		c.pushNameSpace(ExecuteParameterMapNameSpace.create(params));
		assertEquals(2, c.eval("$a"));
		assertEquals("north", c.eval("$\u5730\u533a"));
		// A Formula value is evaluated on lookup: $a*10 is 20, and adding 1 gives 21.
		assertEquals(21, c.eval("f+1"));
		// The newer space's a=3 is seen by the stored formula, so f gives 3*10=30.
		c.pushNameSpace(ExecuteParameterMapNameSpace.create(new Parameter[]{new Parameter("a", 3)}));
		assertEquals(30, c.eval(new Formula("f")));

		// ${...} is replaced by the evaluated expression.
		assertEquals("x=3", TemplateUtils.render("x=${1+2}"));
	}
}
