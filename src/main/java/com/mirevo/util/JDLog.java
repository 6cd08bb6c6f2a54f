package com.mirevo.util;

/**
 * Levelled log of the designer: the same levels, indent and output as JRLog, whose static
 * methods it takes.
 */
public class JDLog extends JRLog {
}
