/*
 * Contract for row data: it makes ARelation cursors, reports its metadata and IO time, closes, and
 * tells whether it is closed.
 */
package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.dataengine.api.DSException;

public interface IRelationData {

	void close() throws DSException;

	ARelation createRelation() throws DSException;

	long getIOTime();

	JRelationMetaData getMetaData() throws DSException;

	boolean isClosed();
}
