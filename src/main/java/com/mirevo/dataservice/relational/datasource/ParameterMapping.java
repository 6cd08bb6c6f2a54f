package com.mirevo.dataservice.relational.datasource;

public class ParameterMapping {
}
