/*
 * A form editor whose web control type is togglebutton; all else comes from FieldEditor.
 */
package com.fr.form.ui;

/**
 * 开关按钮.
 */
public class ToggleButton extends FieldEditor {

	public String getXType() {
		return "togglebutton";
	}
}
