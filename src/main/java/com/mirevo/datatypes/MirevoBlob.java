package com.mirevo.datatypes;

public class MirevoBlob {
}
