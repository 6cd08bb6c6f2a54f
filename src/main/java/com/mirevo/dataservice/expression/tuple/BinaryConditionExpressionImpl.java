package com.mirevo.dataservice.expression.tuple;

public class BinaryConditionExpressionImpl {
}
