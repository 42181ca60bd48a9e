/*
 * Marker interface with no methods of its own.
 */
package com.fr.report.block;

public interface ResultBlock {
}
