package com.mirevo.dataservice.api.schema.relational;

public interface JFieldJoin {

	Object getFirstDataField();

	Object getFirstRelationModel();

	Object getOperator();

	Object getSecondDataField();

	Object getSecondRelationModel();

	boolean isFullOuter();

	boolean isInnerJoin();

	boolean isLeftOuter();

	boolean isRightOuter();

	boolean isUnionJoin();
}
