package com.mirevo.dataservice.relational;

public class RelationOption {
	private boolean distinct;


	public void setDistinct(boolean b) {
		this.distinct = b;
	}
}
