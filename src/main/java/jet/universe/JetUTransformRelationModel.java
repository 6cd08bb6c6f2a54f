package jet.universe;

import java.util.Vector;

import jet.controls.JetString;

/**
 * A table of the relational form of an XML connection.
 */
public class JetUTransformRelationModel extends JetUTreeNode {

	public JetUTransformRelationModel() {
		super();
	}

	public JetString name = new JetString(this, "Name");

	public String getResourceName() {
		return name.get();
	}

	/** The fields of the table. */
	public JetUTransformDataField[] getJetUTransformDataFields() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUTransformDataField)
				ret.add(children.elementAt(i));
		return (JetUTransformDataField[]) ret.toArray(new JetUTransformDataField[ret.size()]);
	}
}
