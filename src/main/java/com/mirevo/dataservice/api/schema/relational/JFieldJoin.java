/*
 * Links a field of one relation model to a field of another through an operator, and reports which
 * kind of join this is (inner, outer or union).
 */
package com.mirevo.dataservice.api.schema.relational;

public interface JFieldJoin {

	JDataField getFirstDataField();

	JRelationModel getFirstRelationModel();

	Object getOperator();

	JDataField getSecondDataField();

	JRelationModel getSecondRelationModel();

	boolean isFullOuter();

	boolean isInnerJoin();

	boolean isLeftOuter();

	boolean isRightOuter();

	boolean isUnionJoin();
}
