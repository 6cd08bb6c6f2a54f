package com.mirevo.dataservice.schema.relational;

public class TransformDataField {
}
