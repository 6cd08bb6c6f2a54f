package com.mirevo.interfaces.query;

/**
 * One record security filter: a column compared with a value by an operator.
 */
public interface SecurityFilterInfo {

	String getColumn();

	String getOperator();

	String getValue();
}
