/*
 * Static helpers that fetch formula values from a report set engine's data set by mapping name.
 * The overloads that take an array return a Hashtable; the one that takes a single name returns a
 * List.
 */
package jet.rptservice.design.util;

import jet.rptservice.api.exception.JRScheduleException;
import jet.dataengine.api.DSException;
import java.util.List;

import java.util.Hashtable;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.rptservice.engine.JRptSetEngine;

public class GetValueTools {

	/** The values of the formulas named, by name; no names ask for none. */
	public static Hashtable getFormulaValueList(JRptSetEngine setEngine, DataSet dataSet, String[] fmlMappingNames, int arg3, int arg4) throws DSException {
		// An empty name array returns a new empty Hashtable at once; a null array throws
		// NullPointerException here.
		if (fmlMappingNames.length == 0)
			return new Hashtable();
		throw new UnsupportedOperationException("not written yet");
	}

	public static Hashtable getFormulaValueList(JRptSetEngine setEngine, JetRptDataSet dataSet, String[] fmlMappingNames, int arg3, int arg4) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Unlike the array overloads, this one also declares JRScheduleException.
	 */
	public static List getFormulaValueList(JRptSetEngine setEngine, DataSet dataSet, String fmlMappingName, int arg3, int arg4) throws DSException, JRScheduleException {
		throw new UnsupportedOperationException("not written yet");
	}

}
