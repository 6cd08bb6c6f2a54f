package com.mirevo.datatypes;

public class MirevoTimeStamp {
	private int nanos;


	public void setNanos(int i) {
		this.nanos = i;
	}
}
