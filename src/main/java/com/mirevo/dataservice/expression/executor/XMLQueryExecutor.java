/*
 * Instance entry points over transform relation models and an XML instance source, typed to return
 * a Map of result sets. The longer overload also takes DOM elements, a policy map, a hashtable and
 * a string. cancel takes no arguments.
 */
package com.mirevo.dataservice.expression.executor;

import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.webservice.policy.PolicyMap;
import java.util.Hashtable;
import java.util.Map;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import org.w3c.dom.Element;

public class XMLQueryExecutor {

	public void cancel() {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map getAllResultSets(TransformRelationModel[] transformRelationModel, XMLInstanceSource xMLInstanceSource, Element[] element, PolicyMap policyMap, Hashtable hashtable, String s) {
		throw new UnsupportedOperationException("not written yet");
	}

	public Map getAllResultSets(TransformRelationModel[] transformRelationModel, XMLInstanceSource xMLInstanceSource) {
		throw new UnsupportedOperationException("not written yet");
	}
}
