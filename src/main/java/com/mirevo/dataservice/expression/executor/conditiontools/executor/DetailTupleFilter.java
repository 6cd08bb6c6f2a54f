package com.mirevo.dataservice.expression.executor.conditiontools.executor;

public class DetailTupleFilter {
}
