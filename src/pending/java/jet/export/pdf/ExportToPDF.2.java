package jet.export.pdf;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.IntHashtable;

import guitools.toolkit.Offset;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.datastream.DSGroup;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;

/**
 * Export JR datastream objects to PDF
 *
 */
public class ExportToPDF extends AbstractExporter implements PDFConstants {
    
    /**
     * Shape border records for the current page. writePage replaces this with an empty vector at
     * the start of each page, and renderSpecialChildren draws its entries last.
     */
    private Vector _GeoBdrs;

    
    /**
     * renderSpecialChildren reads the top entry with peek when it meets a table, so this stack
     * must not be empty at that point.
     */
    private Stack _offsets;
    /**
     * Printable area of the page in report units. writePage clips each page to its width and
     * height after converting them to points.
     */
    private Rectangle _validArea;
    private int _pageX;
    private int _pageY;
    private boolean _isEvaluationVersion;
    /**
     * Number of the page currently being written, set by writePage.
     */
    private int _drillPageNum;

    /**
     * -1 means invisible objects are skipped. Any other value makes renderSpecialChildren render
     * them too.
     */
    private int _drillDownTop = -1;
    /**
     * Width of the table in the container being rendered, or -1 when there is none.
     */
    private float _botLineWidth = -1;

    /**
     * Built on the first call to initMirrow and kept afterwards.
     */
    private IntHashtable _mirrorChars;
    private ArabicShaping _arabic;

    private PDFWriter _pdfwriter;


    /**
     * Builds the mirror table and the Arabic shaper once. Later calls do nothing because
     * _mirrorChars is then non-null.
     */
    private void initMirrow() {
        if (_mirrorChars == null) {
            // Maps a character to the mirror-image character drawn in its place, for example '('
            // to ')'. Most pairs are entered in both directions, so a lookup works from either
            // side. A few partners lie outside the character's own block, such as 0x2215 and
            // 0x29F5. Every key and value is at most 0xffff, so each fits in one Java char.
            _mirrorChars = new IntHashtable();
            _mirrorChars.put(0x28, 0x29);//LEFT PARENTHESIS
            _mirrorChars.put(0x29, 0x28);//RIGHT PARENTHESIS
            _mirrorChars.put(0x3c, 0x3e);//LESS-THAN SIGN
            _mirrorChars.put(0x3e, 0x3c);//GREATER-THAN SIGN
            _mirrorChars.put(0x5b, 0x5d);//LEFT SQUARE BRACKET
            _mirrorChars.put(0x5d, 0x5b);//RIGHT SQUARE BRACKET
            _mirrorChars.put(0x7b, 0x7d);//LEFT CURLY BRACKET
            _mirrorChars.put(0x7d, 0x7b);//RIGHT CURLY BRACKET
            _mirrorChars.put(0xab, 0xbb);//LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
            _mirrorChars.put(0xbb, 0xab);//RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
            _mirrorChars.put(0x2039, 0x203a);//SINGLE LEFT-POINTING ANGLE QUOTATION MARK
            _mirrorChars.put(0x203a, 0x2039);//SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
            _mirrorChars.put(0x2045, 0x2046);//LEFT SQUARE BRACKET WITH QUILL
            _mirrorChars.put(0x2046, 0x2045);//RIGHT SQUARE BRACKET WITH QUILL
            _mirrorChars.put(0x207d, 0x207e);//SUPERSCRIPT LEFT PARENTHESIS
            _mirrorChars.put(0x207e, 0x207d);//SUPERSCRIPT RIGHT PARENTHESIS
            _mirrorChars.put(0x208d, 0x208e);//SUBSCRIPT LEFT PARENTHESIS
            _mirrorChars.put(0x208e, 0x208d);//SUBSCRIPT RIGHT PARENTHESIS
            _mirrorChars.put(0x2208, 0x220b);//ELEMENT OF
            _mirrorChars.put(0x2209, 0x220c);//NOT AN ELEMENT OF
            _mirrorChars.put(0x220a, 0x220d);//SMALL ELEMENT OF
            _mirrorChars.put(0x220b, 0x2208);//CONTAINS AS MEMBER
            _mirrorChars.put(0x220c, 0x2209);//DOES NOT CONTAIN AS MEMBER
            _mirrorChars.put(0x220d, 0x220a);//SMALL CONTAINS AS MEMBER
            _mirrorChars.put(0x2215, 0x29F5);//DIVISION SLASH
            _mirrorChars.put(0x223c, 0x223d);//TILDE OPERATOR
            _mirrorChars.put(0x223d, 0x223c);//REVERSED TILDE
            _mirrorChars.put(0x2243, 0x22cd);//ASYMPTOTICALLY EQUAL TO
            _mirrorChars.put(0x2252, 0x2253);//APPROXIMATELY EQUAL TO OR THE IMAGE OF
            _mirrorChars.put(0x2253, 0x2252);//IMAGE OF OR APPROXIMATELY EQUAL TO
            _mirrorChars.put(0x2254, 0x2255);//COLON EQUALS
            _mirrorChars.put(0x2255, 0x2254);//EQUALS COLON
            _mirrorChars.put(0x2264, 0x2265);//LESS-THAN OR EQUAL TO
            _mirrorChars.put(0x2265, 0x2264);//GREATER-THAN OR EQUAL TO
            _mirrorChars.put(0x2266, 0x2267);//LESS-THAN OVER EQUAL TO
            _mirrorChars.put(0x2267, 0x2266);//GREATER-THAN OVER EQUAL TO
            _mirrorChars.put(0x2268, 0x2269);//LESS-THAN BUT NOT EQUAL TO
            _mirrorChars.put(0x2269, 0x2268);//GREATER-THAN BUT NOT EQUAL TO
            _mirrorChars.put(0x226a, 0x226b);//MUCH LESS-THAN
            _mirrorChars.put(0x226b, 0x226a);//MUCH GREATER-THAN
            _mirrorChars.put(0x226e, 0x226f);//NOT LESS-THAN
            _mirrorChars.put(0x226f, 0x226e);//NOT GREATER-THAN
            _mirrorChars.put(0x2270, 0x2271);//NEITHER LESS-THAN NOR EQUAL TO
            _mirrorChars.put(0x2271, 0x2270);//NEITHER GREATER-THAN NOR EQUAL TO
            _mirrorChars.put(0x2272, 0x2273);//LESS-THAN OR EQUIVALENT TO
            _mirrorChars.put(0x2273, 0x2272);//GREATER-THAN OR EQUIVALENT TO
            _mirrorChars.put(0x2274, 0x2275);//NEITHER LESS-THAN NOR EQUIVALENT TO
            _mirrorChars.put(0x2275, 0x2274);//NEITHER GREATER-THAN NOR EQUIVALENT TO
            _mirrorChars.put(0x2276, 0x2277);//LESS-THAN OR GREATER-THAN
            _mirrorChars.put(0x2277, 0x2276);//GREATER-THAN OR LESS-THAN
            _mirrorChars.put(0x2278, 0x2279);//NEITHER LESS-THAN NOR GREATER-THAN
            _mirrorChars.put(0x2279, 0x2278);//NEITHER GREATER-THAN NOR LESS-THAN
            _mirrorChars.put(0x227a, 0x227b);//PRECEDES
            _mirrorChars.put(0x227b, 0x227a);//SUCCEEDS
            _mirrorChars.put(0x227c, 0x227d);//PRECEDES OR EQUAL TO
            _mirrorChars.put(0x227d, 0x227c);//SUCCEEDS OR EQUAL TO
            _mirrorChars.put(0x227e, 0x227f);//PRECEDES OR EQUIVALENT TO
            _mirrorChars.put(0x227f, 0x227e);//SUCCEEDS OR EQUIVALENT TO
            _mirrorChars.put(0x2280, 0x2281);//DOES NOT PRECEDE
            _mirrorChars.put(0x2281, 0x2280);//DOES NOT SUCCEED
            _mirrorChars.put(0x2282, 0x2283);//SUBSET OF
            _mirrorChars.put(0x2283, 0x2282);//SUPERSET OF
            _mirrorChars.put(0x2284, 0x2285);//NOT A SUBSET OF
            _mirrorChars.put(0x2285, 0x2284);//NOT A SUPERSET OF
            _mirrorChars.put(0x2286, 0x2287);//SUBSET OF OR EQUAL TO
            _mirrorChars.put(0x2287, 0x2286);//SUPERSET OF OR EQUAL TO
            _mirrorChars.put(0x2288, 0x2289);//NEITHER A SUBSET OF NOR EQUAL TO
            _mirrorChars.put(0x2289, 0x2288);//NEITHER A SUPERSET OF NOR EQUAL TO
            _mirrorChars.put(0x228a, 0x228b);//SUBSET OF WITH NOT EQUAL TO
            _mirrorChars.put(0x228b, 0x228a);//SUPERSET OF WITH NOT EQUAL TO
            _mirrorChars.put(0x228f, 0x2290);//SQUARE IMAGE OF
            _mirrorChars.put(0x2290, 0x228f);//SQUARE ORIGINAL OF
            _mirrorChars.put(0x2291, 0x2292);//SQUARE IMAGE OF OR EQUAL TO
            _mirrorChars.put(0x2292, 0x2291);//SQUARE ORIGINAL OF OR EQUAL TO
            _mirrorChars.put(0x2298, 0x29B8);//CIRCLED DIVISION SLASH
            _mirrorChars.put(0x22a2, 0x22a3);//RIGHT TACK
            _mirrorChars.put(0x22a3, 0x22a2);//LEFT TACK
            _mirrorChars.put(0x22a6, 0x2ade);//ASSERTION
            _mirrorChars.put(0x22a8, 0x2ae4);//TRUE
            _mirrorChars.put(0x22a9, 0x2ae3);//FORCES
            _mirrorChars.put(0x22ab, 0x2ae5);//DOUBLE VERTICAL BAR DOUBLE RIGHT TURNSTILE
            _mirrorChars.put(0x22b0, 0x22b1);//PRECEDES UNDER RELATION
            _mirrorChars.put(0x22b1, 0x22b0);//SUCCEEDS UNDER RELATION
            _mirrorChars.put(0x22b2, 0x22b3);//NORMAL SUBGROUP OF
            _mirrorChars.put(0x22b3, 0x22b2);//CONTAINS AS NORMAL SUBGROUP
            _mirrorChars.put(0x22b4, 0x22b5);//NORMAL SUBGROUP OF OR EQUAL TO
            _mirrorChars.put(0x22b5, 0x22b4);//CONTAINS AS NORMAL SUBGROUP OR EQUAL TO
            _mirrorChars.put(0x22b6, 0x22b7);//ORIGINAL OF
            _mirrorChars.put(0x22b7, 0x22b6);//IMAGE OF
            _mirrorChars.put(0x22c9, 0x22ca);//LEFT NORMAL FACTOR SEMIDIRECT PRODUCT
            _mirrorChars.put(0x22ca, 0x22c9);//RIGHT NORMAL FACTOR SEMIDIRECT PRODUCT
            _mirrorChars.put(0x22cb, 0x22cc);//LEFT SEMIDIRECT PRODUCT
            _mirrorChars.put(0x22cc, 0x22cb);//RIGHT SEMIDIRECT PRODUCT
            _mirrorChars.put(0x22cd, 0x2243);//REVERSED TILDE EQUALS
            _mirrorChars.put(0x22d0, 0x22d1);//DOUBLE SUBSET
            _mirrorChars.put(0x22d1, 0x22d0);//DOUBLE SUPERSET
            _mirrorChars.put(0x22d6, 0x22d7);//LESS-THAN WITH DOT
            _mirrorChars.put(0x22d7, 0x22d6);//GREATER-THAN WITH DOT
            _mirrorChars.put(0x22d8, 0x22d9);//VERY MUCH LESS-THAN
            _mirrorChars.put(0x22d9, 0x22d8);//VERY MUCH GREATER-THAN
            _mirrorChars.put(0x22da, 0x22db);//LESS-THAN EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x22db, 0x22da);//GREATER-THAN EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x22dc, 0x22dd);//EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x22dd, 0x22dc);//EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x22de, 0x22df);//EQUAL TO OR PRECEDES
            _mirrorChars.put(0x22df, 0x22de);//EQUAL TO OR SUCCEEDS
            _mirrorChars.put(0x22e0, 0x22e1);//DOES NOT PRECEDE OR EQUAL
            _mirrorChars.put(0x22e1, 0x22e0);//DOES NOT SUCCEED OR EQUAL
            _mirrorChars.put(0x22e2, 0x22e3);//NOT SQUARE IMAGE OF OR EQUAL TO
            _mirrorChars.put(0x22e3, 0x22e2);//NOT SQUARE ORIGINAL OF OR EQUAL TO
            _mirrorChars.put(0x22e4, 0x22e5);//SQUARE IMAGE OF OR NOT EQUAL TO
            _mirrorChars.put(0x22e5, 0x22e4);//SQUARE ORIGINAL OF OR NOT EQUAL TO
            _mirrorChars.put(0x22e6, 0x22e7);//LESS-THAN BUT NOT EQUIVALENT TO
            _mirrorChars.put(0x22e7, 0x22e6);//GREATER-THAN BUT NOT EQUIVALENT TO
            _mirrorChars.put(0x22e8, 0x22e9);//PRECEDES BUT NOT EQUIVALENT TO
            _mirrorChars.put(0x22e9, 0x22e8);//SUCCEEDS BUT NOT EQUIVALENT TO
            _mirrorChars.put(0x22ea, 0x22eb);//NOT NORMAL SUBGROUP OF
            _mirrorChars.put(0x22eb, 0x22ea);//DOES NOT CONTAIN AS NORMAL SUBGROUP
            _mirrorChars.put(0x22ec, 0x22ed);//NOT NORMAL SUBGROUP OF OR EQUAL TO
            _mirrorChars.put(0x22ed, 0x22ec);//DOES NOT CONTAIN AS NORMAL SUBGROUP OR EQUAL
            _mirrorChars.put(0x22F0, 0x22F1);//UP RIGHT DIAGONAL ELLIPSIS
            _mirrorChars.put(0x22F1, 0x22F0);//DOWN RIGHT DIAGONAL ELLIPSIS
            _mirrorChars.put(0x22F2, 0x22FA);//ELEMENT OF WITH LONG HORIZONTAL STROKE
            _mirrorChars.put(0x22F3, 0x22FB);//ELEMENT OF WITH VERTICAL BAR AT END OF HORIZONTAL STROKE
            _mirrorChars.put(0x22F4, 0x22FC);//SMALL ELEMENT OF WITH VERTICAL BAR AT END OF HORIZONTAL STROKE
            _mirrorChars.put(0x22F6, 0x22FD);//ELEMENT OF WITH OVERBAR
            _mirrorChars.put(0x22F7, 0x22FE);//SMALL ELEMENT OF WITH OVERBAR
            _mirrorChars.put(0x22FA, 0x22F2);//CONTAINS WITH LONG HORIZONTAL STROKE
            _mirrorChars.put(0x22FB, 0x22F3);//CONTAINS WITH VERTICAL BAR AT END OF HORIZONTAL STROKE
            _mirrorChars.put(0x22FC, 0x22F4);//SMALL CONTAINS WITH VERTICAL BAR AT END OF HORIZONTAL STROKE
            _mirrorChars.put(0x22FD, 0x22F6);//CONTAINS WITH OVERBAR
            _mirrorChars.put(0x22FE, 0x22F7);//SMALL CONTAINS WITH OVERBAR
            _mirrorChars.put(0x2308, 0x2309);//LEFT CEILING
            _mirrorChars.put(0x2309, 0x2308);//RIGHT CEILING
            _mirrorChars.put(0x230a, 0x230b);//LEFT FLOOR
            _mirrorChars.put(0x230b, 0x230a);//RIGHT FLOOR
            _mirrorChars.put(0x2329, 0x232a);//LEFT-POINTING ANGLE BRACKET
            _mirrorChars.put(0x232a, 0x2329);//RIGHT-POINTING ANGLE BRACKET
            _mirrorChars.put(0x2768, 0x2769);//MEDIUM LEFT PARENTHESIS ORNAMENT
            _mirrorChars.put(0x2769, 0x2768);//MEDIUM RIGHT PARENTHESIS ORNAMENT
            _mirrorChars.put(0x276a, 0x276b);//MEDIUM FLATTENED LEFT PARENTHESIS ORNAMENT
            _mirrorChars.put(0x276b, 0x276a);//MEDIUM FLATTENED RIGHT PARENTHESIS ORNAMENT
            _mirrorChars.put(0x276c, 0x276d);//MEDIUM LEFT-POINTING ANGLE BRACKET ORNAMENT
            _mirrorChars.put(0x276d, 0x276c);//MEDIUM RIGHT-POINTING ANGLE BRACKET ORNAMENT
            _mirrorChars.put(0x276e, 0x276f);//HEAVY LEFT-POINTING ANGLE QUOTATION MARK ORNAMENT
            _mirrorChars.put(0x276f, 0x276e);//HEAVY RIGHT-POINTING ANGLE QUOTATION MARK ORNAMENT
            _mirrorChars.put(0x2770, 0x2771);//HEAVY LEFT-POINTING ANGLE BRACKET ORNAMENT
            _mirrorChars.put(0x2771, 0x2770);//HEAVY RIGHT-POINTING ANGLE BRACKET ORNAMENT
            _mirrorChars.put(0x2772, 0x2773);//LIGHT LEFT TORTOISE SHELL BRACKET ORNAMENT
            _mirrorChars.put(0x2773, 0x2772);//LIGHT RIGHT TORTOISE SHELL BRACKET ORNAMENT
            _mirrorChars.put(0x2774, 0x2775);//MEDIUM LEFT CURLY BRACKET ORNAMENT
            _mirrorChars.put(0x2775, 0x2774);//MEDIUM RIGHT CURLY BRACKET ORNAMENT
            _mirrorChars.put(0x27d5, 0x27d6);//LEFT OUTER JOIN
            _mirrorChars.put(0x27d6, 0x27d5);//RIGHT OUTER JOIN
            _mirrorChars.put(0x27dd, 0x27de);//LONG RIGHT TACK
            _mirrorChars.put(0x27de, 0x27dd);//LONG LEFT TACK
            _mirrorChars.put(0x27e2, 0x27e3);//WHITE CONCAVE-SIDED DIAMOND WITH LEFTWARDS TICK
            _mirrorChars.put(0x27e3, 0x27e2);//WHITE CONCAVE-SIDED DIAMOND WITH RIGHTWARDS TICK
            _mirrorChars.put(0x27e4, 0x27e5);//WHITE SQUARE WITH LEFTWARDS TICK
            _mirrorChars.put(0x27e5, 0x27e4);//WHITE SQUARE WITH RIGHTWARDS TICK
            _mirrorChars.put(0x27e6, 0x27e7);//MATHEMATICAL LEFT WHITE SQUARE BRACKET
            _mirrorChars.put(0x27e7, 0x27e6);//MATHEMATICAL RIGHT WHITE SQUARE BRACKET
            _mirrorChars.put(0x27e8, 0x27e9);//MATHEMATICAL LEFT ANGLE BRACKET
            _mirrorChars.put(0x27e9, 0x27e8);//MATHEMATICAL RIGHT ANGLE BRACKET
            _mirrorChars.put(0x27ea, 0x27eb);//MATHEMATICAL LEFT DOUBLE ANGLE BRACKET
            _mirrorChars.put(0x27eb, 0x27ea);//MATHEMATICAL RIGHT DOUBLE ANGLE BRACKET
            _mirrorChars.put(0x2983, 0x2984);//LEFT WHITE CURLY BRACKET
            _mirrorChars.put(0x2984, 0x2983);//RIGHT WHITE CURLY BRACKET
            _mirrorChars.put(0x2985, 0x2986);//LEFT WHITE PARENTHESIS
            _mirrorChars.put(0x2986, 0x2985);//RIGHT WHITE PARENTHESIS
            _mirrorChars.put(0x2987, 0x2988);//Z NOTATION LEFT IMAGE BRACKET
            _mirrorChars.put(0x2988, 0x2987);//Z NOTATION RIGHT IMAGE BRACKET
            _mirrorChars.put(0x2989, 0x298a);//Z NOTATION LEFT BINDING BRACKET
            _mirrorChars.put(0x298a, 0x2989);//Z NOTATION RIGHT BINDING BRACKET
            _mirrorChars.put(0x298b, 0x298c);//LEFT SQUARE BRACKET WITH UNDERBAR
            _mirrorChars.put(0x298c, 0x298b);//RIGHT SQUARE BRACKET WITH UNDERBAR
            _mirrorChars.put(0x298d, 0x2990);//LEFT SQUARE BRACKET WITH TICK IN TOP CORNER
            _mirrorChars.put(0x298e, 0x298f);//RIGHT SQUARE BRACKET WITH TICK IN BOTTOM CORNER
            _mirrorChars.put(0x298f, 0x298e);//LEFT SQUARE BRACKET WITH TICK IN BOTTOM CORNER
            _mirrorChars.put(0x2990, 0x298d);//RIGHT SQUARE BRACKET WITH TICK IN TOP CORNER
            _mirrorChars.put(0x2991, 0x2992);//LEFT ANGLE BRACKET WITH DOT
            _mirrorChars.put(0x2992, 0x2991);//RIGHT ANGLE BRACKET WITH DOT
            _mirrorChars.put(0x2993, 0x2994);//LEFT ARC LESS-THAN BRACKET
            _mirrorChars.put(0x2994, 0x2993);//RIGHT ARC GREATER-THAN BRACKET
            _mirrorChars.put(0x2995, 0x2996);//DOUBLE LEFT ARC GREATER-THAN BRACKET
            _mirrorChars.put(0x2996, 0x2995);//DOUBLE RIGHT ARC LESS-THAN BRACKET
            _mirrorChars.put(0x2997, 0x2998);//LEFT BLACK TORTOISE SHELL BRACKET
            _mirrorChars.put(0x2998, 0x2997);//RIGHT BLACK TORTOISE SHELL BRACKET
            _mirrorChars.put(0x29B8, 0x2298);//CIRCLED REVERSE SOLIDUS
            _mirrorChars.put(0x29C0, 0x29C1);//CIRCLED LESS-THAN
            _mirrorChars.put(0x29C1, 0x29C0);//CIRCLED GREATER-THAN
            _mirrorChars.put(0x29C4, 0x29C5);//SQUARED RISING DIAGONAL SLASH
            _mirrorChars.put(0x29C5, 0x29C4);//SQUARED FALLING DIAGONAL SLASH
            _mirrorChars.put(0x29CF, 0x29D0);//LEFT TRIANGLE BESIDE VERTICAL BAR
            _mirrorChars.put(0x29D0, 0x29CF);//VERTICAL BAR BESIDE RIGHT TRIANGLE
            _mirrorChars.put(0x29D1, 0x29D2);//BOWTIE WITH LEFT HALF BLACK
            _mirrorChars.put(0x29D2, 0x29D1);//BOWTIE WITH RIGHT HALF BLACK
            _mirrorChars.put(0x29D4, 0x29D5);//TIMES WITH LEFT HALF BLACK
            _mirrorChars.put(0x29D5, 0x29D4);//TIMES WITH RIGHT HALF BLACK
            _mirrorChars.put(0x29D8, 0x29D9);//LEFT WIGGLY FENCE
            _mirrorChars.put(0x29D9, 0x29D8);//RIGHT WIGGLY FENCE
            _mirrorChars.put(0x29DA, 0x29DB);//LEFT DOUBLE WIGGLY FENCE
            _mirrorChars.put(0x29DB, 0x29DA);//RIGHT DOUBLE WIGGLY FENCE
            _mirrorChars.put(0x29F5, 0x2215);//REVERSE SOLIDUS OPERATOR
            _mirrorChars.put(0x29F8, 0x29F9);//BIG SOLIDUS
            _mirrorChars.put(0x29F9, 0x29F8);//BIG REVERSE SOLIDUS
            _mirrorChars.put(0x29FC, 0x29FD);//LEFT-POINTING CURVED ANGLE BRACKET
            _mirrorChars.put(0x29FD, 0x29FC);//RIGHT-POINTING CURVED ANGLE BRACKET
            _mirrorChars.put(0x2A2B, 0x2A2C);//MINUS SIGN WITH FALLING DOTS
            _mirrorChars.put(0x2A2C, 0x2A2B);//MINUS SIGN WITH RISING DOTS
            _mirrorChars.put(0x2A2D, 0x2A2C);//PLUS SIGN IN LEFT HALF CIRCLE
            _mirrorChars.put(0x2A2E, 0x2A2D);//PLUS SIGN IN RIGHT HALF CIRCLE
            _mirrorChars.put(0x2A34, 0x2A35);//MULTIPLICATION SIGN IN LEFT HALF CIRCLE
            _mirrorChars.put(0x2A35, 0x2A34);//MULTIPLICATION SIGN IN RIGHT HALF CIRCLE
            _mirrorChars.put(0x2A3C, 0x2A3D);//INTERIOR PRODUCT
            _mirrorChars.put(0x2A3D, 0x2A3C);//RIGHTHAND INTERIOR PRODUCT
            _mirrorChars.put(0x2A64, 0x2A65);//Z NOTATION DOMAIN ANTIRESTRICTION
            _mirrorChars.put(0x2A65, 0x2A64);//Z NOTATION RANGE ANTIRESTRICTION
            _mirrorChars.put(0x2A79, 0x2A7A);//LESS-THAN WITH CIRCLE INSIDE
            _mirrorChars.put(0x2A7A, 0x2A79);//GREATER-THAN WITH CIRCLE INSIDE
            _mirrorChars.put(0x2A7D, 0x2A7E);//LESS-THAN OR SLANTED EQUAL TO
            _mirrorChars.put(0x2A7E, 0x2A7D);//GREATER-THAN OR SLANTED EQUAL TO
            _mirrorChars.put(0x2A7F, 0x2A80);//LESS-THAN OR SLANTED EQUAL TO WITH DOT INSIDE
            _mirrorChars.put(0x2A80, 0x2A7F);//GREATER-THAN OR SLANTED EQUAL TO WITH DOT INSIDE
            _mirrorChars.put(0x2A81, 0x2A82);//LESS-THAN OR SLANTED EQUAL TO WITH DOT ABOVE
            _mirrorChars.put(0x2A82, 0x2A81);//GREATER-THAN OR SLANTED EQUAL TO WITH DOT ABOVE
            _mirrorChars.put(0x2A83, 0x2A84);//LESS-THAN OR SLANTED EQUAL TO WITH DOT ABOVE RIGHT
            _mirrorChars.put(0x2A84, 0x2A83);//GREATER-THAN OR SLANTED EQUAL TO WITH DOT ABOVE LEFT
            _mirrorChars.put(0x2A8B, 0x2A8C);//LESS-THAN ABOVE DOUBLE-LINE EQUAL ABOVE GREATER-THAN
            _mirrorChars.put(0x2A8C, 0x2A8B);//GREATER-THAN ABOVE DOUBLE-LINE EQUAL ABOVE LESS-THAN
            _mirrorChars.put(0x2A91, 0x2A92);//LESS-THAN ABOVE GREATER-THAN ABOVE DOUBLE-LINE EQUAL
            _mirrorChars.put(0x2A92, 0x2A91);//GREATER-THAN ABOVE LESS-THAN ABOVE DOUBLE-LINE EQUAL
            _mirrorChars.put(0x2A93, 0x2A94);//LESS-THAN ABOVE SLANTED EQUAL ABOVE GREATER-THAN ABOVE SLANTED EQUAL
            _mirrorChars.put(0x2A94, 0x2A93);//GREATER-THAN ABOVE SLANTED EQUAL ABOVE LESS-THAN ABOVE SLANTED EQUAL
            _mirrorChars.put(0x2A95, 0x2A96);//SLANTED EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x2A96, 0x2A95);//SLANTED EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x2A97, 0x2A98);//SLANTED EQUAL TO OR LESS-THAN WITH DOT INSIDE
            _mirrorChars.put(0x2A98, 0x2A97);//SLANTED EQUAL TO OR GREATER-THAN WITH DOT INSIDE
            _mirrorChars.put(0x2A99, 0x2A9A);//DOUBLE-LINE EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x2A9A, 0x2A99);//DOUBLE-LINE EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x2A9B, 0x2A9C);//DOUBLE-LINE SLANTED EQUAL TO OR LESS-THAN
            _mirrorChars.put(0x2A9C, 0x2A9B);//DOUBLE-LINE SLANTED EQUAL TO OR GREATER-THAN
            _mirrorChars.put(0x2AA1, 0x2AA2);//DOUBLE NESTED LESS-THAN
            _mirrorChars.put(0x2AA2, 0x2AA1);//DOUBLE NESTED GREATER-THAN
            _mirrorChars.put(0x2AA6, 0x2AA7);//LESS-THAN CLOSED BY CURVE
            _mirrorChars.put(0x2AA7, 0x2AA6);//GREATER-THAN CLOSED BY CURVE
            _mirrorChars.put(0x2AA8, 0x2AA9);//LESS-THAN CLOSED BY CURVE ABOVE SLANTED EQUAL
            _mirrorChars.put(0x2AA9, 0x2AA8);//GREATER-THAN CLOSED BY CURVE ABOVE SLANTED EQUAL
            _mirrorChars.put(0x2AAA, 0x2AAB);//SMALLER THAN
            _mirrorChars.put(0x2AAB, 0x2AAA);//LARGER THAN
            _mirrorChars.put(0x2AAC, 0x2AAD);//SMALLER THAN OR EQUAL TO
            _mirrorChars.put(0x2AAD, 0x2AAC);//LARGER THAN OR EQUAL TO
            _mirrorChars.put(0x2AAF, 0x2AB0);//PRECEDES ABOVE SINGLE-LINE EQUALS SIGN
            _mirrorChars.put(0x2AB0, 0x2AAF);//SUCCEEDS ABOVE SINGLE-LINE EQUALS SIGN
            _mirrorChars.put(0x2AB3, 0x2AB4);//PRECEDES ABOVE EQUALS SIGN
            _mirrorChars.put(0x2AB4, 0x2AB3);//SUCCEEDS ABOVE EQUALS SIGN
            _mirrorChars.put(0x2ABB, 0x2ABC);//DOUBLE PRECEDES
            _mirrorChars.put(0x2ABC, 0x2ABB);//DOUBLE SUCCEEDS
            _mirrorChars.put(0x2ABD, 0x2ABE);//SUBSET WITH DOT
            _mirrorChars.put(0x2ABE, 0x2ABD);//SUPERSET WITH DOT
            _mirrorChars.put(0x2ABF, 0x2AC0);//SUBSET WITH PLUS SIGN BELOW
            _mirrorChars.put(0x2AC0, 0x2ABF);//SUPERSET WITH PLUS SIGN BELOW
            _mirrorChars.put(0x2AC1, 0x2AC2);//SUBSET WITH MULTIPLICATION SIGN BELOW
            _mirrorChars.put(0x2AC2, 0x2AC1);//SUPERSET WITH MULTIPLICATION SIGN BELOW
            _mirrorChars.put(0x2AC3, 0x2AC4);//SUBSET OF OR EQUAL TO WITH DOT ABOVE
            _mirrorChars.put(0x2AC4, 0x2AC3);//SUPERSET OF OR EQUAL TO WITH DOT ABOVE
            _mirrorChars.put(0x2AC5, 0x2AC6);//SUBSET OF ABOVE EQUALS SIGN
            _mirrorChars.put(0x2AC6, 0x2AC5);//SUPERSET OF ABOVE EQUALS SIGN
            _mirrorChars.put(0x2ACD, 0x2ACE);//SQUARE LEFT OPEN BOX OPERATOR
            _mirrorChars.put(0x2ACE, 0x2ACD);//SQUARE RIGHT OPEN BOX OPERATOR
            _mirrorChars.put(0x2ACF, 0x2AD0);//CLOSED SUBSET
            _mirrorChars.put(0x2AD0, 0x2ACF);//CLOSED SUPERSET
            _mirrorChars.put(0x2AD1, 0x2AD2);//CLOSED SUBSET OR EQUAL TO
            _mirrorChars.put(0x2AD2, 0x2AD1);//CLOSED SUPERSET OR EQUAL TO
            _mirrorChars.put(0x2AD3, 0x2AD4);//SUBSET ABOVE SUPERSET
            _mirrorChars.put(0x2AD4, 0x2AD3);//SUPERSET ABOVE SUBSET
            _mirrorChars.put(0x2AD5, 0x2AD6);//SUBSET ABOVE SUBSET
            _mirrorChars.put(0x2AD6, 0x2AD5);//SUPERSET ABOVE SUPERSET
            _mirrorChars.put(0x2ade, 0x22a6);//SHORT LEFT TACK
            _mirrorChars.put(0x2ae3, 0x22a9);//DOUBLE VERTICAL BAR LEFT TURNSTILE
            _mirrorChars.put(0x2ae4, 0x22a8);//VERTICAL BAR DOUBLE LEFT TURNSTILE
            _mirrorChars.put(0x2ae5, 0x22ab);//DOUBLE VERTICAL BAR DOUBLE LEFT TURNSTILE
            _mirrorChars.put(0x2aec, 0x2aed);//DOUBLE STROKE NOT SIGN
            _mirrorChars.put(0x2aed, 0x2aec);//REVERSED DOUBLE STROKE NOT SIGN
            _mirrorChars.put(0x2af7, 0x2af8);//TRIPLE NESTED LESS-THAN
            _mirrorChars.put(0x2af8, 0x2af7);//TRIPLE NESTED GREATER-THAN
            _mirrorChars.put(0x2af9, 0x2afa);//DOUBLE-LINE SLANTED LESS-THAN OR EQUAL TO
            _mirrorChars.put(0x2afa, 0x2af9);//DOUBLE-LINE SLANTED GREATER-THAN OR EQUAL TO
            _mirrorChars.put(0x3008, 0x3009);//LEFT ANGLE BRACKET
            _mirrorChars.put(0x3009, 0x3008);//RIGHT ANGLE BRACKET
            _mirrorChars.put(0x300a, 0x300b);//LEFT DOUBLE ANGLE BRACKET
            _mirrorChars.put(0x300b, 0x300a);//RIGHT DOUBLE ANGLE BRACKET
            _mirrorChars.put(0x300c, 0x300d);//LEFT CORNER BRACKET
            _mirrorChars.put(0x300d, 0x300c);//RIGHT CORNER BRACKET
            _mirrorChars.put(0x300e, 0x300f);//LEFT WHITE CORNER BRACKET
            _mirrorChars.put(0x300f, 0x300e);//RIGHT WHITE CORNER BRACKET
            _mirrorChars.put(0x3010, 0x3011);//LEFT BLACK LENTICULAR BRACKET
            _mirrorChars.put(0x3011, 0x3010);//RIGHT BLACK LENTICULAR BRACKET
            _mirrorChars.put(0x3014, 0x3015);//LEFT TORTOISE SHELL BRACKET
            _mirrorChars.put(0x3015, 0x3014);//RIGHT TORTOISE SHELL BRACKET
            _mirrorChars.put(0x3016, 0x3017);//LEFT WHITE LENTICULAR BRACKET
            _mirrorChars.put(0x3017, 0x3016);//RIGHT WHITE LENTICULAR BRACKET
            _mirrorChars.put(0x3018, 0x3019);//LEFT WHITE TORTOISE SHELL BRACKET
            _mirrorChars.put(0x3019, 0x3018);//RIGHT WHITE TORTOISE SHELL BRACKET
            _mirrorChars.put(0x301a, 0x301b);//LEFT WHITE SQUARE BRACKET
            _mirrorChars.put(0x301b, 0x301a);//RIGHT WHITE SQUARE BRACKET
            _mirrorChars.put(0xff08, 0xff09);//FULLWIDTH LEFT PARENTHESIS
            _mirrorChars.put(0xff09, 0xff08);//FULLWIDTH RIGHT PARENTHESIS
            _mirrorChars.put(0xff1c, 0xff1e);//FULLWIDTH LESS-THAN SIGN
            _mirrorChars.put(0xff1e, 0xff1c);//FULLWIDTH GREATER-THAN SIGN
            _mirrorChars.put(0xff3b, 0xff3d);//FULLWIDTH LEFT SQUARE BRACKET
            _mirrorChars.put(0xff3d, 0xff3b);//FULLWIDTH RIGHT SQUARE BRACKET
            _mirrorChars.put(0xff5b, 0xff5d);//FULLWIDTH LEFT CURLY BRACKET
            _mirrorChars.put(0xff5d, 0xff5b);//FULLWIDTH RIGHT CURLY BRACKET
            _mirrorChars.put(0xff5f, 0xff60);//FULLWIDTH LEFT WHITE PARENTHESIS
            _mirrorChars.put(0xff60, 0xff5f);//FULLWIDTH RIGHT WHITE PARENTHESIS
            _mirrorChars.put(0xff62, 0xff63);//HALFWIDTH LEFT CORNER BRACKET
            _mirrorChars.put(0xff63, 0xff62);//HALFWIDTH RIGHT CORNER BRACKET

            // Created in the same guarded block as the table, so _arabic is non-null whenever
            // _mirrorChars is.
            _arabic = new ArabicShaping(127);
        }
    }

    
    /**
     * Writes one page: it clips to the valid area, renders the page's children in the fixed order
     * of renderSpecialChildren, and adds the evaluation output for an evaluation version.
     */
    private void writePage(DSPage page) throws IOException, DocumentException, JRStopEngineException {
        // saveState and restoreState bracket the whole page, so the clip set below ends with this
        // page and does not narrow the next one.
        _pdfwriter.saveState();
        // clip to the valid area of the page
        float width = convertUnitToPoint(_validArea.width);
        float height = convertUnitToPoint(_validArea.height);
        _pdfwriter.clip(_pageX, _pageY, width, height);
        // Holds the number of the page being written. It is set before the children are rendered
        // and is left in place afterwards.
        _drillPageNum = page.getPageNum();
        // A new vector for every page, so shape borders collected for an earlier page are not
        // drawn again here.
        _GeoBdrs = new Vector();
        List children = ExportUtil.getContainerChildren(page);
        renderSpecialChildren(children, 0, 0);

        // Written inside the saved state, so the evaluation output is clipped to the valid area
        // like the page content. It comes after the children, so it lies on top of them.
        if (_isEvaluationVersion) {
            writeEvaluation();
        }
        _pdfwriter.restoreState();
    }


    /**
     * Renders the children in a fixed order: the table first, then section
     * backgrounds, table columns, shapes, the other objects, and shape
     * borders last.
     */
    private void renderSpecialChildren(List children, int indent, int starty) throws IOException, DocumentException, JRStopEngineException {
        // Non-section objects go to translateJRObject, and sections go to writeSection.
        List dsObjectList = new ArrayList();
        List shapeList = new ArrayList();
        HashMap sectionExpRect = new HashMap();
        JRObjectResult jrobject = null;
        DSTable table = null;
        Vector columns = null;
        Box tableRect = null;
        ExportRectangle expRect = null;

        // Separate shape, table from children, column is processed with table.
        for (int i = children.size(); --i >= 0;) {
            jrobject = getRealObject((JRObjectResult) children.get(i));
            boolean invisible = CCUtil.getBooleanPropertyByName(jrobject, "Invisible");
            // Invisible objects are dropped only while _drillDownTop is -1; any other value
            // renders them as well.
            if (invisible &&  _drillDownTop == -1) {
                // when drill down, display all objects on the page
                continue;
            }
            
            if (jrobject instanceof DSShape) {
                shapeList.add(jrobject);
            } else if (jrobject instanceof DSTable) {
                // Each table found overwrites the previous one, so when several are present only
                // the one with the lowest index is kept; for children [T1, A, T2], T2 is seen
                // first and T1 then replaces it.
                table = (DSTable)jrobject;
            } else if (!(jrobject instanceof DSGroup)) {
                dsObjectList.add(jrobject);
            }
        }
        
        // Render table firstly
        if (table != null) {
            // Needs at least one entry on _offsets, because java.util.Stack.peek throws
            // EmptyStackException on an empty stack. peek leaves the offset in place for the
            // caller.
            tableRect = writeTable(table, indent, starty, (Offset)_offsets.peek());
            columns = table.getChildren();
            
            // Set after writeTable returns, so writeTable still sees the previous value, while the
            // sections, columns, shapes and other children below see this table's width.
            _botLineWidth = tableRect.width;
        }

        // get section exprect and draw background
        for (ListIterator li = dsObjectList.listIterator(); li.hasNext();) {
            JRObjectResult dsObject = (JRObjectResult)li.next();
            if (dsObject instanceof DSSection) {
                expRect = getSectionExpRect((DSSection)dsObject, indent, starty);
                // The rectangle is kept so that writeSection below gets the same one whose
                // background was drawn, instead of computing it a second time.
                sectionExpRect.put((DSSection)dsObject, expRect);
                // All section backgrounds are drawn before any column, shape or section content,
                // so a later section's background cannot cover them.
                drawExpRectBackground(expRect);
            }
        }
        
        // Render table column
        if (columns != null) {
            // Columns are placed using the rectangle returned by writeTable. columns stays null
            // when no table passed the filter, and then this step is skipped.
            writeColumns(columns, indent, tableRect);
        }
        
        // Render Shape
        for (ListIterator li = shapeList.listIterator(); li.hasNext();) {
            writeShape((DSShape)li.next(), indent);
        }
        
        // Render the other children
        for (int i = 0; i < dsObjectList.size(); i++) {
            JRObjectResult dsObject = (JRObjectResult)dsObjectList.get(i);
            expRect = null;
            // Sections reuse the rectangle from the background pass. Other objects are positioned
            // from indent and starty.
            if (dsObject instanceof DSSection) {
                expRect = (ExportRectangle)sectionExpRect.get((DSSection)dsObject);
                writeSection((DSSection)dsObject, expRect, indent);
            } else {
                translateJRObject((JRObjectResult)dsObject, indent, starty);
            }
        }
        
        // Render Shape Border at last.
        for (Enumeration e = _GeoBdrs.elements(); e.hasMoreElements();) {
            writeShapeBorder((GeoBdrInfo)e.nextElement());
        }
        
        // Put back to -1, the "no table" value, once this call's children are done, whatever the
        // value was on entry.
        _botLineWidth = -1;
    }

}
