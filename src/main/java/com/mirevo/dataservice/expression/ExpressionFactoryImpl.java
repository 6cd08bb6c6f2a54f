package com.mirevo.dataservice.expression;

public class ExpressionFactoryImpl {
}
