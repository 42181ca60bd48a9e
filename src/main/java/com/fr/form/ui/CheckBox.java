/*
 * Check box widget whose toImage draws a checked or an unchecked picture, chosen from the cell
 * value.
 */
package com.fr.form.ui;

import com.fr.base.BaseUtils;
import com.fr.base.GraphHelper;
import com.fr.base.Style;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.SwingConstants;

/**
 * 多选框。
 */
public class CheckBox extends ToggleButton {
	public final static Image CHECK_ON = BaseUtils.readImage("/com/fr/web/images/checkon.gif");
	public final static Image CHECK_OFF = BaseUtils.readImage("/com/fr/web/images/checkoff.gif");

	public final static int IMAGE_WIDTH = 13;

	public CheckBox() {

	}

	public String getXType() {
		return "checkbox";
	}

	public boolean equals(Object obj) {
		return super.equals(obj)
				&& ( obj instanceof CheckBox );
	}

	public void toImage (Object value, Rectangle rectangle, Graphics g4Rozeport, Style style) {
		Image result =  checkValue(value) ? CHECK_ON : CHECK_OFF;

		GraphHelper.paintImageMoved(g4Rozeport,getPreferedWidth(BaseUtils.getAlignment4Horizontal(style),rectangle),rectangle.height,result,1);
	}

	private int getPreferedWidth(int alignment, Rectangle rectangle) {
		// The result becomes the width argument of GraphHelper.paintImageMoved. Center alignment
		// uses the cell width, right alignment in a 100-wide cell gives (100-13)*2 = 174, and any
		// other alignment gives 26.
		switch(alignment){
			case SwingConstants.CENTER:
				return rectangle.width;
			case SwingConstants.RIGHT:
				return (rectangle.width - IMAGE_WIDTH) * 2;
			default:
				return 2 * IMAGE_WIDTH;
		}
	}

	private boolean checkValue (Object value) {
		// Only a non-null value whose text is "true", in any letter case, counts as checked, so
		// Boolean.TRUE and "TRUE" check the box while "1" or "yes" do not.
		return value != null && Boolean.valueOf(value.toString()).booleanValue();
	}
}
