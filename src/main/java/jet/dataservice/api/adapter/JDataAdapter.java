/*
 * Turns engine data into a DataFragment for one data component. Four extract overloads take a
 * crosstab model, a group, relation data or a record buffer, each together with adapter settings,
 * and each may throw DSException.
 */
package jet.dataservice.api.adapter;

import com.mirevo.dataservice.relational.IRelationData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;

public interface JDataAdapter {

	DataFragment extract(CrosstabDataModel crosstabDataModel, AdapterInfo adapterInfo) throws DSException;

	DataFragment extract(Group group, AdapterInfo adapterInfo) throws DSException;

	DataFragment extract(IRelationData[] iRelationData, AdapterInfo adapterInfo) throws DSException;

	DataFragment extract(JDbBufferData jDbBufferData, AdapterInfo adapterInfo) throws DSException;
}
