/*
 * Lets a mapping be given the int index of its field.
 */
package com.mirevo.dataservice.api.schema.relational;

public interface JFieldMapping {

	void setFieldIndex(int i);
}
