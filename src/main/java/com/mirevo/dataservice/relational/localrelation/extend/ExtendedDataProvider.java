package com.mirevo.dataservice.relational.localrelation.extend;

public class ExtendedDataProvider {
}
