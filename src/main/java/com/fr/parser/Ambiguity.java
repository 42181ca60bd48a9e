package com.fr.parser;

/**
 * A bare name in a formula; its text is the name.
 */
public class Ambiguity {

	private String name;

	/**
	 * Calculator makes one for a bare name that is not TRUE, FALSE or a cell.
	 */
	public Ambiguity(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
