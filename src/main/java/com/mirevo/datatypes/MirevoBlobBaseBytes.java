package com.mirevo.datatypes;

public class MirevoBlobBaseBytes {
}
