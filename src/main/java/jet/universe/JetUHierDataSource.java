package jet.universe;

import java.util.Vector;

import jet.controls.JetString;

import jet.xml.model.ElementNode;

/**
 * A hierarchical data source: a class that gives a tree of data.
 */
public class JetUHierDataSource extends JetUHDSTable {

	public JetUHierDataSource() {
		super();
	}

	public JetUHierDataSource(String strName, String strClassPath, String strParameter) {
		super(strName, "");
		throw new UnsupportedOperationException("not written yet");
	}

	public JetUHierDataSource(ElementNode node, String uri) {
		super();
		throw new UnsupportedOperationException("not written yet");
	}

	public JetString className = new JetString(this, "ClassName");
	public JetString parameter = new JetString(this, "Parameter");
	protected ElementNode eltRoot;

	/** The parameter string given to the data source class. */
	public String getParameter() {
		return parameter.get();
	}

	/** The parameters (JetUParameter) the parameter string refers to. */
	public Vector getParams() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** The where formulas of the branches. */
	public Vector getWhereFormulas() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUWhereFormula)
				ret.add(children.elementAt(i));
		return ret;
	}

	/** The where formula of the named branch, null if it has none. */
	public JetUWhereFormula getWhereFormula(String branch) {
		Vector v = getWhereFormulas();
		for (int i = 0; i < v.size(); i++) {
			JetUWhereFormula f = (JetUWhereFormula) v.elementAt(i);
			if (f.getResourceName() != null && f.getResourceName().equalsIgnoreCase(branch))
				return f;
		}
		return null;
	}

	/** The root element of the data tree. */
	public void setEltRoot(ElementNode root) {
		eltRoot = root;
	}

	/** Hides the properties that are not edited by users. */
	public void hidePros() {
		throw new UnsupportedOperationException("not written yet");
	}

	/** A copy of the data source. */
	public JetUHierDataSource cloneHDS() {
		return (JetUHierDataSource) deepDup();
	}

}
