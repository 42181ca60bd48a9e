/*
 * Makes images with an alpha channel, so pixels left unpainted stay transparent.
 */
package com.fr.stable;

import java.awt.image.BufferedImage;

/**
 * 图片工具.
 */
public class CoreGraphHelper {

	/**
	 * A transparent ARGB image.
	 */
	public static BufferedImage createBufferedImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}
}
