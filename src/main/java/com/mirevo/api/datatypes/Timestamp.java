package com.mirevo.api.datatypes;

public interface Timestamp {

	Time getTime();
}
