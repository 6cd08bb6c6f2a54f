/*
 * A data field whose only exposed property is its name.
 */
package com.mirevo.dataservice.api.schema.relational;

public interface JDataField {

	String getName();
}
