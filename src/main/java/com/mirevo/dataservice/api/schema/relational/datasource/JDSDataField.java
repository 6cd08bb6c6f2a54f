package com.mirevo.dataservice.api.schema.relational.datasource;

public interface JDSDataField {

	String getAliasName();
}
