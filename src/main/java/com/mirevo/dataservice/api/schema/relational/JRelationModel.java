/*
 * A relation model whose only exposed property is its name.
 */
package com.mirevo.dataservice.api.schema.relational;

public interface JRelationModel {

	String getName();
}
