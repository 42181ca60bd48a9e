package com.fr.general;

/**
 * 受许可控制的功能. 这里无法得到或校验许可, 所以许可从不可用, 每个功能都不受支持.
 */
public class VT4FR {

	public static final VT4FR BS_DESIGNER = new VT4FR("BS_DESIGNER");
	public static final VT4FR DATA_ANALYSIS = new VT4FR("DATA_ANALYSIS");
	public static final VT4FR INTERACTIVE_CHART = new VT4FR("INTERACTIVE_CHART");

	private final String name;

	/**
	 * Private, so these three constants are the only features; they compare by identity.
	 */
	private VT4FR(String name) {
		this.name = name;
	}

	/**
	 * No licence can be verified here, so no bytes make one available.
	 */
	public static boolean isLicAvailable(byte[] licence) {
		return false;
	}

	/**
	 * Whether the licence enables this feature: never, as no licence is available.
	 */
	public boolean support() {
		return isLicAvailable(null);
	}

	public String toString() {
		return name;
	}
}
