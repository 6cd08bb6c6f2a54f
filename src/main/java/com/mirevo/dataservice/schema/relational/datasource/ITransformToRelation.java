/*
 * An interface giving an array of ITransformToRelationRule and an int type.
 */
package com.mirevo.dataservice.schema.relational.datasource;

public interface ITransformToRelation {

	ITransformToRelationRule[] getTransformRules();

	int getType();
}
