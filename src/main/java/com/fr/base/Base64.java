/*
 * Encodes an image as base64 text of its bytes in the given ImageIO format, using the JDK encoder.
 */
package com.fr.base;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 图片的Base64编码.
 */
public class Base64 {

	/**
	 * The base64 text of the image encoded in the given format, without a "data:" prefix.
	 */
	public static String encode(Image image, String format) {
		BufferedImage buffered;
		if (image instanceof BufferedImage) {
			buffered = (BufferedImage) image;
		} else {
			// An image that is not already a BufferedImage is first drawn into an ARGB buffer of
			// its own size, because ImageIO writes buffered images.
			buffered = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			buffered.getGraphics().drawImage(image, 0, 0, null);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(buffered, format, out);
		} catch (IOException e) {
			// A write failure is rethrown unchecked, so callers need no IOException handling.
			throw new RuntimeException(e);
		}
		return java.util.Base64.getEncoder().encodeToString(out.toByteArray());
	}
}
