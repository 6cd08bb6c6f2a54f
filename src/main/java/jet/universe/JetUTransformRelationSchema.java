package jet.universe;

import java.util.Vector;

import com.mirevo.dataservice.schema.relational.TransformRelationSchema;

import jet.JRException;
import jet.controls.JetString;

/**
 * The relational form (models of tables) an XML connection transforms its data to.
 */
public class JetUTransformRelationSchema extends JetUTreeNode {

	public JetUTransformRelationSchema() {
		super();
	}

	public JetString name = new JetString(this, "Name");
	/** The schema this node holds. */
	protected TransformRelationSchema schema;

	public String getResourceName() {
		return name.get();
	}

	/** The schema this node holds; JRException when it cannot be had. */
	public TransformRelationSchema getTransformRelationSchema() throws JRException {
		return schema;
	}

	/** The tables (models) of the schema. */
	public JetUTransformRelationModel[] getJetUTransformRelationModels() {
		Vector ret = new Vector();
		Vector children = getChildren();
		for (int i = 0; i < children.size(); i++)
			if (children.elementAt(i) instanceof JetUTransformRelationModel)
				ret.add(children.elementAt(i));
		return (JetUTransformRelationModel[]) ret.toArray(new JetUTransformRelationModel[ret.size()]);
	}

	/** The table (model) of the given name (ignoring case), null if there is none. */
	public JetUTransformRelationModel getJetUTransformRelationModel(String tableName) {
		JetUTransformRelationModel[] ms = getJetUTransformRelationModels();
		for (int i = 0; i < ms.length; i++)
			if (ms[i].getResourceName() != null && ms[i].getResourceName().equalsIgnoreCase(tableName))
				return ms[i];
		return null;
	}
}
