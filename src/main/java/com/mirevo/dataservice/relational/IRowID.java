/*
 * Marker type for row ids; it declares no members.
 */
package com.mirevo.dataservice.relational;

public interface IRowID {
}
