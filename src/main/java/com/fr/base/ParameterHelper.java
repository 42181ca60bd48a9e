package com.fr.base;

import com.fr.stable.ParameterProvider;

public class ParameterHelper {

	/**
	 * Replaces each ${name} in the text by the text of that parameter's value. Unknown names stay.
	 */
	public static String analyze4Templatee(String template, ParameterProvider[] params) {
		for (int i = 0; i < params.length; i++) {
			// Replacements run in array order, so a value that contains a later parameter's
			// ${name} gets replaced as well.
			template = template.replace("${" + params[i].getName() + "}", Utils.objectToString(params[i].getValue()));
		}
		return template;
	}
}
