package com.mirevo.web.beans;

/**
 * The kinds of field an expression atom may name, as ints (the ResourceTypes ones).
 */
public interface FieldType {

	public static final int FORMULA = ResourceTypes.FORMULA.intType();

	public static final int PARAMETER = ResourceTypes.PARAMETER.intType();

	public static final int CONSTANT = ResourceTypes.CONSTANT.intType();

	public static final int SPECIALFIELD = ResourceTypes.SPECIAL.intType();

	public static final int REFERENCE = ResourceTypes.REFERENCE.intType();
}
