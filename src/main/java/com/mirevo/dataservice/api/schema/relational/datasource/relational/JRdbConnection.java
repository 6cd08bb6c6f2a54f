/*
 * Declares no members; implementers share only this type.
 */
package com.mirevo.dataservice.api.schema.relational.datasource.relational;

public interface JRdbConnection {
}
