package com.fr.base;

import com.fr.stable.FormulaProvider;

/**
 * A value that is a formula; its text is evaluated by a Calculator.
 */
public class Formula implements FormulaProvider {

	/**
	 * Kept as given with no parsing here. A null content makes toString return null.
	 */
	private String content;

	public Formula(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public String toString() {
		return content;
	}
}
