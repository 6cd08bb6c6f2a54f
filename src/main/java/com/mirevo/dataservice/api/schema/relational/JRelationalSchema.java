/*
 * Looks up a relation model by string name, returning it typed only as Object.
 */
package com.mirevo.dataservice.api.schema.relational;

public interface JRelationalSchema {

	Object getRelationModel(String s);
}
