package jet.datastream;

import jet.ie.PJFCommunicator;
import jet.rptengine.JCommunicator;

public class CommFinder {

	public FindResult findNext(JCommunicator arg0, String arg1, int arg2, boolean arg3, boolean arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public FindResult findPrev(JCommunicator arg0, String arg1, int arg2, boolean arg3, boolean arg4) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(JCommunicator arg0, int arg1, int arg2, int arg3, short arg4, int arg5, JRObjectResult arg6) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(PJFCommunicator arg0, int arg1, int arg2, int arg3, short arg4, int arg5, JRObjectResult arg6) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(JCommunicator arg0, int arg1, int arg2, int arg3, short arg4, int arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(PJFCommunicator arg0, int arg1, int arg2, int arg3, short arg4, int arg5) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(JCommunicator arg0, int arg1, int arg2, int arg3, short arg4, int arg5, int arg6, String arg7, String arg8) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(PJFCommunicator arg0, int arg1, int arg2, int arg3, short arg4, int arg5, int arg6, String arg7, String arg8) {
		throw new UnsupportedOperationException("not written yet");
	}

	public DSPage getDrillDownPage(JCommunicator arg0, int arg1, int arg2, int arg3, short arg4, int arg5, int arg6, String arg7, String arg8, JRObjectResult arg9) {
		throw new UnsupportedOperationException("not written yet");
	}

}
