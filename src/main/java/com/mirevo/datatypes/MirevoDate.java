package com.mirevo.datatypes;

public class MirevoDate {
}
