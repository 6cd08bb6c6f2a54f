package com.mirevo.dataservice.relational;

/** Base of tuples made by the data engine itself rather than read from a relation. */
public abstract class AAdditionTuple implements ITuple {
}
