package jet.server.schedule;

import jet.server.api.ResultFiles;

import java.util.Vector;

public class JRResultFiles implements ResultFiles {

	/** The suffixes of the files that hold a whole result: report result, data result, web sheet. */
	public static final String[] suffixs = { ".rst", ".rsd", ".wst" };

	public JRResultFiles(String result, String suffix) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRResultFiles(String result, String string, long viewedBits, long plsFormats, long secFormats) {
		throw new UnsupportedOperationException("not written yet");
	}

	public JRResultFiles(String result, long resultFormats, long viewedBits, long plsFormats, long secFormats, int reportAmount) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static Object getFormat(int format) {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getFormatViewedStatus() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void removeFormat(int i) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setReportName(String key) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setReportDisplayName(String displayName) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Vector getResultFileNames() {
		throw new UnsupportedOperationException("not written yet");
	}

	public long getResultFormats() {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setFormatViewed(Object object) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasRsdFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasWstFile() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getRsdFileName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
