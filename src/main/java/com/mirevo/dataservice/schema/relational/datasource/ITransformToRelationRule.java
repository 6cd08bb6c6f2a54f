/*
 * A method-free interface; ITransformToRelation.getTransformRules returns arrays of it.
 */
package com.mirevo.dataservice.schema.relational.datasource;

public interface ITransformToRelationRule {
}
