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

	/** Separates the parts of the text form of a link. */
	private static final String SEP = "\u0007";

	/** Separates the parts of the text form of a sub link. */
	private static final String SUB_SEP = "\u0001";

	/** True for a link to another report (types 0 and 2). */
	public boolean linkReport() {
		int t = getLinkType();
		return !isEmpty() && (t == 0 || t == 2);
	}

	public boolean isEmpty() {
		return getNormalObject() == null;
	}

	/** The kind of link: 0 and 2 link to a report, the others to a URL. */
	public int getLinkType() {
		SubReportLinks l = getLink();
		return l == null ? 0 : l.linkType;
	}

	/** The full name of the report linked to (see JetRptField.parseRptName), or null. */
	public String getReportName() {
		SubReportLinks l = getLink();
		return l == null ? null : l.rptName;
	}

	public SubReportLinks getValue() {
		return getLink();
	}

	public SubReportLinks getLink() {
		Object v = getNormalObject();
		return v instanceof SubReportLinks ? (SubReportLinks) v : null;
	}

	/** The column whose value makes the URL of a URL link. */
	public String getColumnName() {
		SubReportLinks l = getLink();
		return l == null ? null : l.urlColumnName;
	}

	public String getBLColumnName() {
		SubReportLinks l = getLink();
		return l == null ? null : l.urlBlColumnName;
	}

	public String getURLPrefix() {
		SubReportLinks l = getLink();
		return l == null ? null : l.urlPrefix;
	}

	public String getURLPostfix() {
		SubReportLinks l = getLink();
		return l == null ? null : l.urlPostfix;
	}

	public void setURLColumnName(String name) {
		urlLink().urlColumnName = name;
	}

	public void setURLBlColumnName(String name) {
		urlLink().urlBlColumnName = name;
	}

	private SubReportLinks urlLink() {
		SubReportLinks l = getLink();
		if (l == null) {
			l = new SubReportLinks();
			l.linkType = 1;
			setObject(l);
		}
		return l;
	}

	public boolean isFiltered() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The text form of the link (see getString(int, SubReportLinks)); empty when there is none. */
	public String toString() {
		SubReportLinks l = getLink();
		return l == null ? "" : getString(l.linkType, l);
	}

	/** A link read from its text form; an empty text is no link. */
	protected Object parse(String text) {
		if (text == null || text.length() == 0)
			return null;
		String[] p = text.split(SEP, -1);
		SubReportLinks l = new SubReportLinks();
		try {
			l.linkType = Integer.parseInt(p[0]);
		} catch (NumberFormatException e) {
			l.linkType = 0;
		}
		l.rptName = part(p, 1);
		l.urlPrefix = part(p, 2);
		l.urlColumnName = part(p, 3);
		l.urlPostfix = part(p, 4);
		l.urlBlColumnName = part(p, 5);
		for (int i = 6; i < p.length; i++)
			l.links.add(parseSubLink(p[i]));
		return l;
	}

	private static String part(String[] p, int i) {
		return i < p.length && p[i].length() > 0 ? p[i] : null;
	}

	private static JetRptSubLink parseSubLink(String text) {
		String[] q = text.split(SUB_SEP, -1);
		JetRptSubLink sub = q.length > 5 && "P".equals(q[5]) ? new JetRptParamLink() : new JetRptSubLink();
		sub.mainColumn.set(part(q, 0));
		sub.operator.set(part(q, 1));
		sub.subColumn.set(part(q, 2));
		sub.blMainColumn.set(part(q, 3));
		sub.blSubColumn.set(part(q, 4));
		return sub;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	/** The text form of a sub link: its columns, operator and business view columns. */
	public static String getString(JetRptSubLink subLink) {
		return text(subLink.mainColumn.get()) + SUB_SEP + text(subLink.operator.get()) + SUB_SEP
				+ text(subLink.subColumn.get()) + SUB_SEP + text(subLink.blMainColumn.get()) + SUB_SEP
				+ text(subLink.blSubColumn.get()) + SUB_SEP + (subLink instanceof JetRptParamLink ? "P" : "");
	}

	/** The text form of a link of type 0 to the report rptName with the given sub links. */
	public static String getString(String rptName, Vector links) {
		SubReportLinks l = new SubReportLinks();
		l.rptName = rptName;
		if (links != null)
			l.links = links;
		return getString(0, l);
	}

	/**
	 * The text form of a link: its type, the report, the URL prefix, column, postfix and business
	 * view column, then each sub link, all separated by a BEL character.
	 */
	public static String getString(int linkType, SubReportLinks links) {
		StringBuilder b = new StringBuilder();
		b.append(linkType).append(SEP).append(text(links.rptName)).append(SEP).append(text(links.urlPrefix))
				.append(SEP).append(text(links.urlColumnName)).append(SEP).append(text(links.urlPostfix))
				.append(SEP).append(text(links.urlBlColumnName));
		for (Object o : links.links)
			if (o instanceof JetRptSubLink)
				b.append(SEP).append(getString((JetRptSubLink) o));
		return b.toString();
	}
}
