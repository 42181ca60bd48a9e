package com.fr.base;

/**
 * The sheet executer that data sets take their data through.
 */
public interface DataModelCreator {
}
