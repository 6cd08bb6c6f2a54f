package com.mirevo.dataservice.relational;

public interface ITuple {

	void close();
}
