package com.mirevo.datatypes;

public class MirevoTime {
}
