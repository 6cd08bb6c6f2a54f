/*
 * Holds fields for a main engine, a sub engine, a communicator and table-of-contents nodes; its
 * one method, createJRObjectResult, returns null for any arguments.
 */
package jet.rptengine;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.DSContainable;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.exception.UserException;
import jet.report.JetRptSubReport;

class JSubReportCreater {
	final char DELIM = '\u0010';

	 
	private JReportEngine mainEngine;
	private JSubReportEngine subEngine;
	private int subIdx;
	private JCommunicator communicator;

	private Object parentPageBreaker = null; 
	private boolean bStopping = false;

	 

	TOCNode rootNode;
	TOCNode lastNode = null;
	int lastLevel = 0;
	 

	final JRObjectResult createJRObjectResult(JReportEngine mainEngine, JetRptSubReport rpt, JRecord record, Object parentPageBreaker, DSContainable parent) throws UserException {
		return null;
	}

}
