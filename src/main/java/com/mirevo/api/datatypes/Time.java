package com.mirevo.api.datatypes;

public interface Time {

	Time getTime();
}
