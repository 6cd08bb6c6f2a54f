package com.mirevo.dataservice.relational;

import java.sql.ResultSet;
import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;

public class RelationMetaDataFactory {

	public static RelationMetaData create(String s, ResultSet resultSet, AttributeContainer attributeContainer) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static RelationMetaData create(String s, AttributeContainer attributeContainer) throws DSException {
		throw new UnsupportedOperationException("not written yet");
	}

	public static RelationMetaData create(String s, String[] s1, AttributeContainer attributeContainer) {
		throw new UnsupportedOperationException("not written yet");
	}
}
