/*
 * Declares one operation: building a DataModel with a given Calculator.
 */
package com.fr.data;

import com.fr.general.data.DataModel;
import com.fr.script.Calculator;

public interface TableData {

	DataModel createDataModel(Calculator calculator);
}
