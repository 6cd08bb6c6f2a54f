package com.mirevo.dataservice.relational;

public abstract class ARelationData {
}
