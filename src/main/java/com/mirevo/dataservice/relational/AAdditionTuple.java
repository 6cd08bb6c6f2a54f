package com.mirevo.dataservice.relational;

public abstract class AAdditionTuple {
}
