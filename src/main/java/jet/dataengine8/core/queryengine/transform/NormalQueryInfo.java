/*
 * Query info built from an attribute container and already computed constant formula values, which
 * are stored in inherited fields.
 */
package jet.dataengine8.core.queryengine.transform;

import jet.connect.DbValue;

public class NormalQueryInfo extends AQueryInfo {

	public NormalQueryInfo(AttributeContainer attributeContainer, DbValue[] dbValue) {
		this.attributeContainer = attributeContainer;
		this.constantFormulaValues = dbValue;
	}
}
