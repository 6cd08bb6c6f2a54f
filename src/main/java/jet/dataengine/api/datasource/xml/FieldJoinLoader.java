/*
 * Offers one static method, loadFieldJoin, which takes a MetadataContainerImpl and a
 * TransformRelationSchema and returns nothing.
 */
package jet.dataengine.api.datasource.xml;

import com.mirevo.dataservice.schema.relational.TransformRelationSchema;
import jet.dataengine.xml.MetadataContainerImpl;

public class FieldJoinLoader {

	public static void loadFieldJoin(MetadataContainerImpl metadataContainerImpl, TransformRelationSchema transformRelationSchema) {
		throw new UnsupportedOperationException("not written yet");
	}
}
