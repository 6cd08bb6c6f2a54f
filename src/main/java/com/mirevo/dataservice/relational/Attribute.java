package com.mirevo.dataservice.relational;

public class Attribute {
}
