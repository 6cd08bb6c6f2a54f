package jet.server.schedule;

import jet.server.api.ResultFiles;

import java.util.Vector;

public class JRResultFiles implements ResultFiles {

	/** The suffixes of the files that hold a whole result: report result, data result, web sheet. */
	public static final String[] suffixs = { ".rst", ".rsd", ".wst" };

	/** The result file's name without suffix. */
	private String result;

	private Vector resultFileNames = new Vector();

	private long resultFormats;

	private long viewedBits;

	private long plsFormats;

	private long secFormats;

	private String reportName;

	private String reportDisplayName;

	/** One result file: the name without suffix and the suffix with its dot (".rst", ".rsd", ".wst"). */
	public JRResultFiles(String result, String suffix) {
		this.result = result;
		resultFileNames.addElement(result + suffix);
	}

	/** One result file with the viewed, PLS and security constraint bits of its sheet. */
	public JRResultFiles(String result, String suffix, long viewedBits, long plsFormats, long secFormats) {
		this(result, suffix);
		this.viewedBits = viewedBits;
		this.plsFormats = plsFormats;
		this.secFormats = secFormats;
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
		this.reportName = key;
	}

	public void setReportDisplayName(String displayName) {
		this.reportDisplayName = displayName;
	}

	public Vector getResultFileNames() {
		return resultFileNames;
	}

	/** The format bits of the result's files; 0 for one file given by its name and suffix. */
	public long getResultFormats() {
		return resultFormats;
	}

	public void setFormatViewed(Object object) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean hasRsdFile() {
		return hasFile(".rsd");
	}

	public boolean hasWstFile() {
		return hasFile(".wst");
	}

	private boolean hasFile(String suffix) {
		for (int i = 0; i < resultFileNames.size(); i++) {
			if (((String) resultFileNames.elementAt(i)).endsWith(suffix))
				return true;
		}
		return false;
	}

	/** The data result file beside the result: its name with ".rsd". */
	public String getRsdFileName() {
		return result + ".rsd";
	}
}
