package com.mirevo.dataservice.relational;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;

public interface IRelationData {

	void close();

	ARelation createRelation();

	long getIOTime();

	JRelationMetaData getMetaData();

	boolean isClosed();
}
