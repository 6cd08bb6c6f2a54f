package com.mirevo.dataservice.expression.executor.conditiontools;

public class CancelActionException extends Exception {
}
