package com.fr.stable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编码工具.
 */
public class CodeUtils {

	/**
	 * One to four hex digits per code, so every code is at most FFFF and becomes a single char.
	 */
	private static final Pattern CJK_CODE = Pattern.compile("\\[([0-9a-fA-F]{1,4}(?:,[0-9a-fA-F]{1,4})*)\\]");

	private static final String PASSWORD_PREFIX = "___";

	/**
	 * The web client sends text with every non-ASCII character as its hexadecimal code in square
	 * brackets, several codes joined by commas, e.g. "[5730,56fe]1" for "地图1". Other text stays.
	 */
	public static String cjkDecode(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = CJK_CODE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			StringBuffer chars = new StringBuffer();
			String[] codes = matcher.group(1).split(",");
			for (int i = 0; i < codes.length; i++) {
				chars.append((char) Integer.parseInt(codes[i], 16));
			}
			// quoteReplacement is needed because decoded text may hold '$' or '\', which
			// appendReplacement would otherwise read as group references.
			matcher.appendReplacement(sb, Matcher.quoteReplacement(chars.toString()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * The encoded form that passwordDecode reads back; an empty or null password stays as it is.
	 */
	public static String passwordEncode(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		StringBuffer sb = new StringBuffer(PASSWORD_PREFIX);
		for (int i = 0; i < text.length(); i++) {
			// Four lowercase hex digits per UTF-16 char, e.g. "ab" gives "___00610062".
			sb.append(String.format("%04x", (int) text.charAt(i)));
		}
		return sb.toString();
	}

	/**
	 * An encoded password is "___" followed by one four-digit hexadecimal code per character; any
	 * other text is taken as a plain password and returned as it is.
	 */
	public static String passwordDecode(String text) {
		// Only the exact encoded shape is decoded, so a plain password that merely starts with
		// "___" comes back unchanged.
		if (text == null || !text.startsWith(PASSWORD_PREFIX) || !text.substring(PASSWORD_PREFIX.length()).matches("([0-9a-fA-F]{4})+")) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		// The check above guarantees the length after the prefix is a multiple of four, so every
		// substring stays in range.
		for (int i = PASSWORD_PREFIX.length(); i < text.length(); i += 4) {
			sb.append((char) Integer.parseInt(text.substring(i, i + 4), 16));
		}
		return sb.toString();
	}
}
