package com.mirevo.datatypes;

public class MirevoArray {
}
