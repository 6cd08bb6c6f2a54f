package com.mirevo.dataservice.expression.variable;

public class FormulaImpl {
}
