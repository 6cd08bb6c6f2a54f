package com.mirevo.datatypes;

public class MirevoClobBaseString {
}
