/*
 * Finds text and drill-down pages in a report reached through a communicator, and holds no state
 * of its own. findNext and findPrev take a search string, a starting page and whole-word and case
 * flags, and return a FindResult. getDrillDownPage is overloaded for JCommunicator and
 * PJFCommunicator. Each form takes subidx, page, record, template and branch indexes and returns a
 * DSPage. The longer forms add a drill section type with large and small group values, a
 * JRObjectResult, or both.
 */
package jet.datastream;

import jet.ie.PJFCommunicator;
import jet.rptengine.JCommunicator;

public class CommFinder {

	public FindResult findNext(JCommunicator comm, String findString, int begPage, boolean matchWholeWord, boolean matchCase) {
		throw new UnsupportedOperationException("not written yet");
	}

	public FindResult findPrev(JCommunicator comm, String findString, int begPage, boolean matchWholeWord, boolean matchCase) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Same indexes as the six-argument form, plus the JRObjectResult that the drill-down starts
	 * from.
	 */
	public DSPage getDrillDownPage(JCommunicator comm, int subidx, int pageIdx, int recordIdx, short templateIdx, int branchIdx, JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(PJFCommunicator comm, int subidx, int pageIdx, int recordIdx, short templateIdx, int branchIdx, JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(JCommunicator comm, int subidx, int pageIdx, int recordIdx, short templateIdx, int branchIdx) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(PJFCommunicator comm, int subidx, int pageIdx, int recordIdx, short templateIdx, int branchIdx) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * Adds drillSecType and the large and small group values to the six-argument form.
	 */
	public DSPage getDrillDownPage(JCommunicator comm, int subidx, int pageIdx, int recordIdx, short templateIdx, int branchIdx, int drillSecType, String largeGrpValue, String smallGrpValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(PJFCommunicator comm, int subidx, int pageIdx, int recordIdx, short templateIdx, int branchIdx, int drillSecType, String largeGrpValue, String smallGrpValue) {
		throw new UnsupportedOperationException("not written yet");
	}

	/**
	 * The widest form takes both the group values and a JRObjectResult, and only with a
	 * JCommunicator.
	 */
	public DSPage getDrillDownPage(JCommunicator comm, int subidx, int pageIdx, int recordIdx, short templateIdx, int branchIdx, int drillSecType, String largeGrpValue, String smallGrpValue, JRObjectResult obj) {
		throw new UnsupportedOperationException("not written yet");
	}

}
