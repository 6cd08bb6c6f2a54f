package jet.report;

import java.util.Vector;
import jet.controls.JetObject;
import jet.controls.JetProperty;

/**
 * A link property: a link to another report (types 0 and 2, whose value is a SubReportLinks) or
 * to a URL built from a column (other types).
 */
public class JetLink extends JetProperty {

	public JetLink() {
	}

	public JetLink(JetObject owner, String name) {
		super(owner, name);
	}

	public int getPropType() {
		return 16;
	}

	public boolean linkReport() {
		return getLink() != null;
	}

	public boolean isEmpty() {
		return getNormalObject() == null;
	}

	public int getLinkType() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getReportName() {
		SubReportLinks l = getLink();
		return l == null ? null : l.rptName;
	}

	public SubReportLinks getValue() {
		return getLink();
	}

	public String getColumnName() {
		throw new UnsupportedOperationException("not written yet");
	}

	public SubReportLinks getLink() {
		Object v = getNormalObject();
		return v instanceof SubReportLinks ? (SubReportLinks) v : null;
	}


	public Object getURLPrefix() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Object getURLPostfix() {
		throw new UnsupportedOperationException("not written yet");
	}


	public static String getString(JetRptSubLink subLink) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getString(String rptName, Vector links) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static String getString(int linkType, SubReportLinks links) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setURLColumnName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public void setURLBlColumnName(String arg0) {
		throw new UnsupportedOperationException("not written yet");
	}

	public boolean isFiltered() {
		throw new UnsupportedOperationException("not written yet");
	}

	public String getBLColumnName() {
		throw new UnsupportedOperationException("not written yet");
	}
}
