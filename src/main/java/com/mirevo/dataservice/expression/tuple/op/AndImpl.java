package com.mirevo.dataservice.expression.tuple.op;

public class AndImpl {
}
