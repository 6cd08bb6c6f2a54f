package com.mirevo.api.datatypes;

public interface Date {

	Time getTime();
}
