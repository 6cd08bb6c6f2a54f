package com.mirevo.dataservice.api.expression.relational.op;

public interface IBinaryRelationOperator {
}
