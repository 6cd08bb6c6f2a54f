/*
 * Two static distinct overloads, each taking relation data and a RelationMetaData and returning
 * IRelationData.
 */
package com.mirevo.dataservice.relational.toolkits;

import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.swap.RelationPool;

public class RelationToolkits {

	/**
	 * RelationPool implements IRelationData, so an argument statically typed as RelationPool
	 * selects this more specific overload.
	 */
	public static IRelationData distinct(RelationPool relationPool, RelationMetaData relationMetaData) {
		throw new UnsupportedOperationException("not written yet");
	}

	public static IRelationData distinct(IRelationData iRelationData, RelationMetaData relationMetaData) {
		throw new UnsupportedOperationException("not written yet");
	}
}
