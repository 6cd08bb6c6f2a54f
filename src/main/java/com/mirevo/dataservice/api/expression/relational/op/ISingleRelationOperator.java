package com.mirevo.dataservice.api.expression.relational.op;

public interface ISingleRelationOperator {
}
