package com.mirevo.awt.ps;

import java.awt.Graphics2D;

/**
 * Graphics that draws to PostScript.
 */
public abstract class PSGraphics extends Graphics2D {
}
