package com.mirevo.dom.css;

import org.w3c.dom.css.CSSStyleSheet;

/**
 * A style sheet of the report styles, read from a CSS file.
 */
public abstract class JCSSStyleSheet implements CSSStyleSheet {
}
