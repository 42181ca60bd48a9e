/*
 * Evaluates formula text with a recursive-descent parser created fresh for each call, so a name
 * space may evaluate another formula during a lookup. Names go to the stacked name spaces, and the
 * first non-null answer is the value. The same parser given a collection list only records sheet
 * references and computes nothing. Attributes form a key-value store shared by callers and name
 * spaces.
 */
package com.fr.script;

import com.fr.base.Utils;
import com.fr.parser.Ambiguity;
import com.fr.parser.SheetIntervalLiteral;
import com.fr.stable.ColumnRow;
import com.fr.stable.FormulaProvider;
import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.ColumnRowRange;
import com.fr.stable.script.NameSpace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Evaluates formulas: numbers, "strings", TRUE/FALSE, + - * / (and unary minus), & (joins text),
 * = <> < > <= >=, parentheses, an optional leading "=", and names. Names ($name, bare names,
 * cells such as A1, sheet cells such as Sheet1!A1) are asked of the name spaces, newest first.
 */
public class Calculator implements CalculatorProvider {

	/**
	 * Keys are arbitrary objects: class objects for the report and data source, and formula
	 * objects as in-progress marks.
	 */
	private Map<Object, Object> attributes = new HashMap<Object, Object>();
	private LinkedList<NameSpace> nameSpaces = new LinkedList<NameSpace>();

	public static Calculator createCalculator() {
		return new Calculator();
	}

	public void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}

	public Object getAttribute(Object key) {
		return attributes.get(key);
	}

	public void pushNameSpace(NameSpace nameSpace) {
		nameSpaces.addFirst(nameSpace);
	}

	public boolean removeNameSpace(NameSpace nameSpace) {
		return nameSpaces.remove(nameSpace);
	}

	public Object eval(String expression) throws UtilEvalError {
		return new Parser(expression, null).parse();
	}

	public Object evalValue(String expression) throws UtilEvalError {
		return eval(expression);
	}

	public Object eval(FormulaProvider formula) throws UtilEvalError {
		return eval(formula.getContent());
	}

	/**
	 * The SheetIntervalLiterals of the expression, in order. Nothing is evaluated.
	 */
	public List getSheetIntervalLiterals(String expression) throws UtilEvalError {
		// Syntax errors are still thrown, but no name space is asked and no arithmetic runs.
		List<Object> found = new ArrayList<Object>();
		new Parser(expression, found).parse();
		return found;
	}

	/**
	 * Precedence from lowest: comparison, &, + and -, * and /, unary sign, primary; so "1+2*3=7"
	 * computes 2*3, then 1+6, then compares 7 with 7 and gives TRUE.
	 */
	private class Parser {
		private String text;
		private int pos;
		// When not null, names are only collected here and nothing is computed.
		private List<Object> found;

		Parser(String text, List<Object> found) {
			this.text = text.trim();
			this.found = found;
			if (this.text.startsWith("=")) {
				pos = 1;
			}
		}

		Object parse() throws UtilEvalError {
			Object value = comparison();
			if (peek() != 0) {
				throw error();
			}
			return value;
		}

		private Object comparison() throws UtilEvalError {
			Object left = join();
			for (String op; (op = operator()) != null; ) {
				left = compare(op, left, join());
			}
			return left;
		}

		private String operator() {
			char c = peek();
			if (c != '=' && c != '<' && c != '>') {
				return null;
			}
			// Only <=, >= and <> are two-character; the second character is read without skipping
			// blanks, so "< =" fails on the "=" operand.
			char d = ++pos < text.length() ? text.charAt(pos) : 0;
			if (d == '=' && c != '=' || d == '>' && c == '<') {
				pos++;
				return "" + c + d;
			}
			return "" + c;
		}

		private Object join() throws UtilEvalError {
			Object left = additive();
			while (accept('&')) {
				Object right = additive();
				// In collect mode the right side is still parsed for names, but no text is built.
				left = found != null ? null : Utils.objectToString(left) + Utils.objectToString(right);
			}
			return left;
		}

		private Object additive() throws UtilEvalError {
			Object left = multiplicative();
			for (char c; (c = peek()) == '+' || c == '-'; ) {
				pos++;
				left = arithmetic(c, left, multiplicative());
			}
			return left;
		}

		private Object multiplicative() throws UtilEvalError {
			Object left = unary();
			for (char c; (c = peek()) == '*' || c == '/'; ) {
				pos++;
				left = arithmetic(c, left, unary());
			}
			return left;
		}

		private Object unary() throws UtilEvalError {
			if (accept('-')) {
				// Minus is 0 minus the operand, since number turns null into 0; it binds tighter
				// than *, so "-2*3" is (-2)*3 and "--2" is 2.
				return arithmetic('-', null, unary());
			}
			accept('+');
			return primary();
		}

		private Object primary() throws UtilEvalError {
			char c = peek();
			if (accept('(')) {
				Object value = comparison();
				if (!accept(')')) {
					throw error();
				}
				return value;
			}
			if (c == '"') {
				return quoted('"');
			}
			if (c == '\'') {
				return sheetCell(quoted('\''));
			}
			if (c >= '0' && c <= '9' || c == '.') {
				int start = pos;
				while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
					pos++;
				}
				String number = text.substring(start, pos);
				try {
					// Integer only without a dot and under ten characters: "123456789" is Integer,
					// "1234567890" and ".5" are Double, and "1.2.3" is a syntax error.
					return number.indexOf('.') < 0 && number.length() < 10 ? (Object)Integer.valueOf(number) : Double.valueOf(number);
				} catch (NumberFormatException e) {
					throw error();
				}
			}
			// A $ name is looked up as the string "$" plus the identifier, so "$TRUE" is a name,
			// not a Boolean.
			boolean dollar = accept('$');
			String name = identifier();
			if (dollar) {
				return resolve("$" + name);
			}
			if (name.equalsIgnoreCase("TRUE") || name.equalsIgnoreCase("FALSE")) {
				return Boolean.valueOf(name);
			}
			// The ! must follow the name directly; a blank before it makes "Sheet1 !A1" fail.
			if (pos < text.length() && text.charAt(pos) == '!') {
				return sheetCell(name);
			}
			ColumnRowRange cell = cell(name);
			return resolve(cell != null ? cell : new Ambiguity(name));
		}

		private Object sheetCell(String sheetName) throws UtilEvalError {
			// A cell name must follow the ! at once, so "Sheet1! A1" is a syntax error, while a
			// quoted name may have blanks before the !.
			ColumnRowRange cell = accept('!') ? cell(identifier()) : null;
			if (cell == null) {
				throw error();
			}
			return resolve(new SheetIntervalLiteral(sheetName, cell));
		}

		private ColumnRowRange cell(String name) {
			ColumnRow columnRow = ColumnRow.valueOf(name);
			return columnRow == null ? null : new ColumnRowRange(columnRow);
		}

		private String identifier() throws UtilEvalError {
			int start = pos;
			// Non-Latin letters count; an empty match is how an unexpected character at an operand
			// position is reported.
			while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
				pos++;
			}
			if (start == pos) {
				throw error();
			}
			return text.substring(start, pos);
		}

		/** Text between quotes; a doubled quote stands for one. */
		private String quoted(char quote) throws UtilEvalError {
			StringBuilder sb = new StringBuilder();
			// pos starts on the opening quote; a quote followed by another appends one quote and
			// the loop skips the second, so "a""b" gives a"b.
			while (++pos < text.length()) {
				char c = text.charAt(pos);
				if (c == quote && (++pos >= text.length() || text.charAt(pos) != quote)) {
					return sb.toString();
				}
				sb.append(c);
			}
			throw error();
		}

		private Object resolve(Object name) throws UtilEvalError {
			if (found != null) {
				if (name instanceof SheetIntervalLiteral) {
					found.add(name);
				}
				return null;
			}
			for (NameSpace nameSpace : nameSpaces) {
				Object value = nameSpace.getVariable(name, Calculator.this);
				// A null answer means not known, so no name space can give null as a value.
				if (value != null) {
					return value;
				}
			}
			throw new UtilEvalError("Unknown name " + name + " in formula: " + text);
		}

		private Object arithmetic(char op, Object left, Object right) throws UtilEvalError {
			if (found != null) {
				return null;
			}
			Number a = number(left), b = number(right);
			// Two Integers are combined in long, so int overflow cannot happen here; a result
			// outside int falls to double, e.g. 2000000000+2000000000 gives 4.0E9.
			if (a instanceof Integer && b instanceof Integer) {
				long x = a.longValue(), y = b.longValue();
				// Division stays Integer only when exact: 6/3 gives 2, while 7/2 gets
				// Long.MAX_VALUE, fails the int check and becomes 3.5; 1/0 gives Infinity.
				long v = op == '+' ? x + y : op == '-' ? x - y : op == '*' ? x * y : y != 0 && x % y == 0 ? x / y : Long.MAX_VALUE;
				if (v == (int)v) {
					return Integer.valueOf((int)v);
				}
			}
			double x = a.doubleValue(), y = b.doubleValue();
			return op == '+' ? x + y : op == '-' ? x - y : op == '*' ? x * y : x / y;
		}

		private Number number(Object value) throws UtilEvalError {
			if (value == null) {
				return Integer.valueOf(0);
			}
			if (value instanceof Number) {
				return (Number)value;
			}
			String s = value.toString().trim();
			try {
				// Text is trimmed; up to nine digits with an optional minus gives Integer, the
				// rest goes to Double.valueOf, so "1e3" is 1000.0 and "abc" or a Boolean's "true"
				// fails.
				return s.matches("-?\\d{1,9}") ? (Number)Integer.valueOf(s) : Double.valueOf(s);
			} catch (NumberFormatException e) {
				throw new UtilEvalError("Not a number: " + value + " in formula: " + text);
			}
		}

		private Object compare(String op, Object left, Object right) {
			if (found != null) {
				return null;
			}
			// Two Numbers compare numerically, so 1 = 1.0 is TRUE; any other pair compares the
			// Utils.objectToString texts with String.compareTo.
			int c = left instanceof Number && right instanceof Number
					? Double.compare(((Number)left).doubleValue(), ((Number)right).doubleValue())
					: Utils.objectToString(left).compareTo(Utils.objectToString(right));
			boolean result = op.equals("=") ? c == 0 : op.equals("<>") ? c != 0 : op.equals("<") ? c < 0
					: op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
			return Boolean.valueOf(result);
		}

		private boolean accept(char c) {
			if (peek() == c) {
				pos++;
				return true;
			}
			return false;
		}

		/** The next character after blanks, or 0 at the end. */
		private char peek() {
			while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			return pos < text.length() ? text.charAt(pos) : 0;
		}

		private UtilEvalError error() {
			return new UtilEvalError("Syntax error at " + pos + " in formula: " + text);
		}
	}
}
