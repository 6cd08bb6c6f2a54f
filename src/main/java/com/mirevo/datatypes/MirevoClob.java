package com.mirevo.datatypes;

public class MirevoClob {
}
