/*
 * A class with no members, the parameter type of Relation4ResultSetPool.addRowDataPoolListener.
 */
package com.mirevo.dataservice.relational.swap;

public class RowDataPoolListener {
}
