package jet.webreport.service.builder;

import com.mirevo.awt.JFont;
import com.mirevo.util.JDLog;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import jet.JDException;
import jet.datastream.Communicator;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplate;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.report.JRObjectTemplate;
import jet.report.paragraph.build.JetRptParaTextSegment;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.Propertiable;
import jet.web.dhtml.DHTMLRptSheet;

/**
 * <p>Title: Html Portlet Exporter</p>
 *
 * <p>Description: Exports the contents of a DataStream into HTML.</p>
 */
public class PortletExportReportBuilder {
    /////////////////////////////////////////////////////////////////////////
    // Constants
    /////////////////////////////////////////////////////////////////////////

    // When set, the style rules are also dumped to a file
    static boolean BLACK = false;

    // The text-align values
    static final String[] DEFAULT_SHADOW_WIDTH = {
                                                "left", "right", "center", "justify"
    };

    // The vertical-align values
    static final String[] ENGLISH = { "middle", "text-top", "text-bottom" };

    // The border-style values
    static final String[] YELLOW = { "none", "solid", "dashed", "dotted", "dotted", "double" };

    // Cache for font name
    static final Hashtable abs = new Hashtable();

    /////////////////////////////////////////////////////////////////////////
    // Variables
    /////////////////////////////////////////////////////////////////////////

    // key: font name
    // value: browser-recognizable font name
    private Hashtable black = null;

    private Map booleanValue;

    /**
     * Divided by 100 to get the width of the ShowBottomLine border.
     */
    private int close = 100;

    /**
     * When true, invisible templates are skipped and the getStyles call for paragraphs is not
     * made.
     */
    private boolean elementAt = false;

    private boolean getBottomAttachIndex = false;

    /**
     * While this is true, the width and height methods do not subtract borders.
     */
    private boolean getBottomAttachPosX = true;

    private boolean getBottomAttachPosY = false;

    private static boolean getBounds;

    private Map getBrowserType = null;

    private Map getBytes = null;

    /** The communicator object */
    private Communicator getCells = null;

    private String getChildren = null;

    private boolean getClass = true;

    private static final int getColumnIndex = 2;

    /**
     * Returns the Y position relative to the parent's start. When jrVt has a non-zero start Y, the
     * result is 0, except for a section inside the subreport types checked below. Otherwise the
     * parent's top border is subtracted. For example, y 120, parent start 100, BorderWidth 2 and
     * TopLine set give 18.
     */
    private int getY( JRVisiableResult jrVt, int col ) throws JDException {
        int startY = -1;
        int offset = 0;
        Containable con = jrVt.getParent();
        if ( con instanceof JRVisiableResult ) {
            JRVisiableResult parent = (JRVisiableResult) con;
            if ( jrVt.getStartYPos() != 0 ) {
                int sectionY = 0;
                if ( jrVt instanceof DSSection ) {
                    JRObjectResult subReport = (JRObjectResult) ( (DSSection) jrVt ).getParent();
                    if ( ( subReport.getObjectType() == 45 )
                            || ( subReport.getObjectType() == 33
                                    && subReport.getTemplate().getEmbedded( subReport ) ) ) {
                        startY = 0;
                        // The offset of the section inside its subreport, floored at 0. For
                        // example, section y 250 and subreport start 200 give 50.
                        sectionY = Math.max( 0, ( (DSSection) jrVt ).getY() - ( (DSSubReport) subReport ).getStartYPos() );
                    }

                }

                // Together with the next clamp, this path never returns a negative value. Any
                // other section, and any non-section, returns 0 here.
                startY = Math.max( startY, sectionY );
                startY = Math.max( startY, 0 );
                return startY;
            }

            startY = jrVt.getY() - parent.getStartYPos();
            int borderWidth = 0;

            // A missing BorderWidth counts as 0. TopLine is read only when the width is positive,
            // so it must exist then.
            if ( parent.getPropertyByName( "BorderWidth" ) != null ) {
                borderWidth = ( ( Number ) parent.getPropertyByName( "BorderWidth" ).getObject() ).intValue();
            }
            if ( borderWidth > 0 ) {
                int topLine = ( ( Number ) parent.getPropertyByName( "TopLine" ).getObject() ).intValue();
                if ( topLine != 0 ) {
                    offset += borderWidth;
                }
            }
            return startY - offset;
        } else {
            return jrVt.getY();
        }

    }

    /**
     * Returns the width less the border width for each side whose LeftLine or RightLine is
     * non-zero. The deduction applies only while getBottomAttachPosX is false, so with its default
     * of true the full width is returned. For example, width 100, BorderWidth 2 and both lines set
     * give 96.
     */
    private int getBottomAttachIndex( JRVisiableResult jrVt, int col ) throws JDException {
        int borderWidth = 0, distance = 0;
        if ( !getBottomAttachPosX ) {
            if ( jrVt.getPropertyByName( "BorderWidth" ) != null ) {
                borderWidth = ( ( Number ) jrVt.getPropertyByName( "BorderWidth" ).getObject() ).intValue();
            }
            if ( borderWidth > 0 ) {
                int leftLine = ( ( Number ) jrVt.getPropertyByName( "LeftLine" ).getObject() ).intValue();
                if ( leftLine != 0 ) {
                    distance += borderWidth;
                }
                int rightLine = ( ( Number ) jrVt.getPropertyByName( "RightLine" ).getObject() ).intValue();
                if ( rightLine != 0 ) {
                    distance += borderWidth;
                }
            }
        }
        distance = jrVt.getWidth() - distance;
        return distance;
    }

    /**
     * The same as the width calculation, but for the height, using TopLine and BottomLine. For
     * example, height 40, BorderWidth 3 and only TopLine set give 37.
     */
    private int getBottomAttachPosX( JRVisiableResult jrVt, int col ) throws JDException {
        int borderWidth = 0, distance = 0;
        if ( !getBottomAttachPosX ) {
            if ( jrVt.getPropertyByName( "BorderWidth" ) != null ) {
                borderWidth = ( ( Number ) jrVt.getPropertyByName( "BorderWidth" ).getObject() ).intValue();
            }
            if ( borderWidth > 0 ) {
                int topLine = ( ( Number ) jrVt.getPropertyByName( "TopLine" ).getObject() ).intValue();
                if ( topLine != 0 ) {
                    distance += borderWidth;
                }
                int bottomLine = ( ( Number ) jrVt.getPropertyByName( "BottomLine" ).getObject() ).intValue();
                if ( bottomLine != 0 ) {
                    distance += borderWidth;
                }
            }
        }
        distance = jrVt.getHeight() - distance;
        return distance;
    }

    /**
     * Output the style definitions to a print writer.
     *
     * @param myPw
     *            The print writer to which to write the style definitions.
     *
     * @exception JDException
     */
    public void publishCss( DHTMLRptSheet rptSheet, PrintWriter myPw ) throws JDException {
        // Both arguments are checked before anything is written, so a null argument leaves the
        // writer untouched.
        if ( rptSheet == null ) {
            if ( JDLog.isError( 2 ) ) {
                JDLog.error( 2, 2910242 );
            }
            throw new JDException( 910001 );
        }
        // Check the target PrintWriter.
        if ( myPw == null ) {
            if ( JDLog.isError( 2 ) ) {
                JDLog.error( 2, 2910243 );
            }
            throw new JDException( 910026 );
        }

        // Get styles definitions and write them.
        getBottomAttachPosY( getTmplIdMap(), myPw );
        return;
    }

    /**
     * Write all the style definitions to the writer.
     *
     * @exception JDException
     */
    private void getBottomAttachPosY( Map styles, PrintWriter w ) throws JDException {

        FileOutputStream out = null;
        // When BLACK is set, each rule is also copied to a file. A failure to open or write the
        // file is only printed and does not stop the CSS output.
        if ( BLACK ) {

            try {

                out = new FileOutputStream( new File( "c:\\style.css" ) );

            } catch ( Exception e ) {

                e.printStackTrace();

            }
        }

        // The map must be a Hashtable with String keys, or the casts throw. Rules are written in
        // Hashtable enumeration order, not in insertion order.
        for ( Enumeration e = ( (Hashtable) styles ).keys(); e.hasMoreElements(); ) {
            DSTemplatible tmpl = null;
            String styleName = null;
            String key = (String) e.nextElement();

            // get template object
            if ( styles.get( key ) instanceof DSTemplatible ) {
                tmpl = ( (DSTemplatible) styles.get( key ) );
            } else if ( styles.get( key ) instanceof JRObjectTemplate ) {
                tmpl = (JRObjectTemplate) styles.get( key );
            }

            if ( ( tmpl instanceof JRObjectTemplate ) || ( tmpl instanceof DSTemplate ) ) {

                int objectType = tmpl.getObjectType();

                if ( notEmpty( styleName ) ) {
                    continue;
                }
                // Skip template without built in style definition.
                switch ( objectType ) {
                case 42:
                case 72:
                case 74:
                case 75:
                case 16385:
                    continue;
                }

                // With elementAt set, invisible templates get no rule. Every template that reaches
                // this point must then have an Invisible property.
                if ( elementAt && ( (Boolean) tmpl.getPropertyByName( "Invisible" ).getObject() ).booleanValue() ) {
                    continue;
                }

                // The map key becomes the class selector, unless a non-empty ExternalCSSClassValue
                // replaces it in getBounds.
                styleName = key;

                // Just write rule builded from style name
                String s = getBounds( styleName, tmpl );

                w.print( s );
                if ( BLACK ) {
                    try {

                        // getBytes() uses the platform default charset for the file copy.
                        out.write( s.getBytes() );

                    } catch ( Exception e1 ) {

                        e1.printStackTrace();

                    }
                }
            }

        }

        // Display style class
        w.print( ".pageStyle{display:block;}" );
        if ( BLACK ) {
            byte[] bytes = { 46, 112, 97, 103, 101, 83, 116, 121, 108, 101, 10, 123, 10, 9, 100, 105, 115, 112, 108, 97, 121, 58, 98, 108,
                    111, 99, 107, 59, 10, 125, 10 };

            try {

                out.write( bytes );
                out.close();

            } catch ( Exception e1 ) {

                e1.printStackTrace();

            }

        }

        return;
    }

    /**
     * Builds one CSS class rule for a template. Every rule starts with zero margin and padding,
     * hidden overflow and absolute positioning. The rest depends on whether getBrowserType accepts
     * the object type.
     */
    private String getBounds( String styleName, DSTemplatible template ) throws JDException {

        StringBuffer b = new StringBuffer( 256 );

        String aContent;

        int tType = template.getObjectType();

        Propertiable externalCSSClassValue = null;

        // Setup that custom cssClass name will be used
        externalCSSClassValue = template.getPropertyByName( "ExternalCSSClassValue" );

        // ExternalCSSClassValue must hold a String. An empty value keeps the key as the selector.
        if ( ( externalCSSClassValue != null ) && ( (String) externalCSSClassValue.getObject() ).equals( "" ) == false ) {

            styleName = (String) externalCSSClassValue.getObject();

        }

        // Write selector name first
        b.append( "." + styleName ).append( "\n{" );

        // Write basic style definitions that all HTML elements need.
        b.append( "\n\tmargin: 0px;" ).append( "\n\tpadding: 0px;" ).append( "\n\toverflow: hidden;" ).append( "\n\tposition: absolute;" );

        // Write properties-based style definition.
        if ( getBrowserType( template ) ) {

            // Write background property
            Propertiable background = template.getPropertyByName( "Background" );
            if ( ( background != null ) && ( background.getObject() instanceof Color ) ) {

                Color bkColor = (Color) background.getObject();

                b.append( "\n\tbackground-color: #" + getBytes( bkColor ) + ";" );

            }

            // Write border style relative proeprties
            int bWidth = 0;

            // Get border width property
            Propertiable sProperty = template.getPropertyByName( "BorderWidth" );

            if ( sProperty != null ) { // valid border
                bWidth = getColumnIndex( ( (Number) sProperty.getObject() ).intValue() );
            }
            // get border color property
            sProperty = template.getPropertyByName( "BorderColor" );
            String borderColor = null;
            if ( ( sProperty != null ) && ( sProperty.getObject() instanceof Color ) ) {

                borderColor = getBytes( (Color) sProperty.getObject() );

            }
            int bStyle;

            // Side borders are written only for a positive width. Each line value indexes YELLOW,
            // so valid values are 0 to 5. The value 0 writes nothing, and values 3 and 4 both give
            // dotted. All four line properties must exist in this branch, because they are read
            // without null checks.
            if ( bWidth > 0 ) { // Check BorderWidth > 0

                // Write table cell border styles
                bStyle = ( (Number) template.getPropertyByName( "LeftLine" ).getObject() ).intValue();
                if ( bStyle != 0 ) { // left line is not "None"

                    b.append( "\n\tborder-left: " ).append( bWidth ).append( "px " ).append( YELLOW[bStyle] )
                            .append( borderColor == null ? "" : " #" + borderColor ).append( ';' );
                }

                bStyle = ( (Number) template.getPropertyByName( "RightLine" ).getObject() ).intValue();
                if ( bStyle != 0 ) { // right line is not "None"

                    b.append( "\n\tborder-right: " ).append( bWidth ).append( "px " ).append( YELLOW[bStyle] )
                            .append( borderColor == null ? "" : " #" + borderColor ).append( ';' );
                }

                bStyle = ( (Number) template.getPropertyByName( "TopLine" ).getObject() ).intValue();
                if ( bStyle != 0 ) { // top line is not "None"

                    b.append( "\n\tborder-top: " ).append( bWidth ).append( "px " ).append( YELLOW[bStyle] )
                            .append( borderColor == null ? "" : " #" + borderColor ).append( ';' );
                }

                bStyle = ( (Number) template.getPropertyByName( "BottomLine" ).getObject() ).intValue();
                if ( bStyle != 0 ) { // bottom line is not "None"

                    b.append( "\n\tborder-bottom: " ).append( bWidth ).append( "px " ).append( YELLOW[bStyle] )
                            .append( borderColor == null ? "" : " #" + borderColor ).append( ';' );
                }

            } // Check BorderWidth > 0

            // Any object type with bit 0x100 set, such as 0x103, gets the text properties below.
            if ( ( tType & 0x100 ) == 256 ) {

                // Write text relative properties

                // Get current foreground color property
                Propertiable fgColorProp = template.getPropertyByName( "Foreground" );

                // Properties marked isChangeByOther are not written into the rule.
                if ( ( fgColorProp != null ) && ( fgColorProp.getObject() instanceof Color )
                        && ( fgColorProp.isChangeByOther() == false ) ) {

                    b.append( "\n\tcolor: #" ).append( getBytes( (Color) fgColorProp.getObject() ) ).append( ';' );

                }

                // Get current font name property
                Propertiable fontNameProp = template.getPropertyByName( "FontFace" );

                String fontFace = (String) fontNameProp.getObject();

                // A FontFace that starts with '*' takes bold and italic from the getChildren flags
                // (0x01 bold, 0x02 italic) instead of the Bold and Italic properties. FontFace
                // must be non-empty here, because charAt(0) is read before any other check.
                int swing = ( ( fontFace.charAt( 0 ) == '*' ) ? 1 : 0 );
                int swingFontFlags = getChildren( fontFace );

                if ( ( fontNameProp != null ) && ( fontNameProp.isChangeByOther() == false ) ) {

                    String browserRecognizableFontName = getCells( fontFace );

                    b.append( "\n\tfont-family: " ).append( browserRecognizableFontName ).append( ';' );

                }

                // Get current bold property
                Propertiable bold = template.getPropertyByName( "Bold" );

                if ( ( bold != null ) && ( bold.isChangeByOther() == false ) ) {

                    if ( swing != 0 ) {
                        if ( ( swingFontFlags & 0x01 ) == 0x01 ) {

                            b.append( "\n\tfont-weight: " ).append( "bold" ).append( ';' );
                        }
                    } else if ( ( (Boolean) bold.getObject() ).booleanValue() ) {
                        b.append( "\n\tfont-weight: " ).append( "bold" ).append( ';' );
                    }
                }

                // Get current italic property
                Propertiable italic = template.getPropertyByName( "Italic" );

                if ( ( italic != null ) && ( italic.isChangeByOther() == false ) ) {
                    if ( swing != 0 ) {
                        if ( ( swingFontFlags & 0x02 ) == 0x02 ) {
                            b.append( "\n\tfont-style: " ).append( "italic" ).append( ';' );
                        }
                    } else if ( ( (Boolean) italic.getObject() ).booleanValue() ) {
                        b.append( "\n\tfont-style: " ).append( "italic" ).append( ';' );
                    }
                }

                // Get current font size property
                Propertiable fSize = template.getPropertyByName( "FontSize" );
                if ( ( fSize != null ) && ( fSize.isChangeByOther() == false ) ) {

                    b.append( "\n\tfont-size: " ).append( getColumnIndex( ( (Number) fSize.getObject() ).intValue() ) ).append( "px;" );
                }

                boolean hasStrikeout = false;
                boolean hasUnderline = false;

                // Get current strikeout property
                Propertiable strikeout = template.getPropertyByName( "StrikeOut" );

                if ( ( strikeout != null ) && ( strikeout.isChangeByOther() == false ) ) {

                    hasStrikeout = ( (Boolean) strikeout.getObject() ).booleanValue();

                }

                // Get current underline property
                Propertiable underline = template.getPropertyByName( "Underline" );

                if ( ( underline != null ) && ( underline.isChangeByOther() == false ) ) {

                    hasUnderline = ( (Boolean) underline.getObject() ).booleanValue();

                }

                // text-decoration:none is written explicitly when neither flag is set, so the rule
                // always states a decoration.
                if ( hasStrikeout || hasUnderline ) {

                    b.append( "\n\ttext-decoration:" ).append( ( hasStrikeout ) ? " line-through" : "" )
                            .append( ( hasUnderline ) ? " underline" : "" ).append( ';' );

                } else { // all property are false

                    b.append( "\n\ttext-decoration:none;" );

                }

                // Write horizontal alignment css

                Propertiable ha = template.getPropertyByName( "HorizontalAlignment" );

                if ( ( ha != null ) && ( ha.isChangeByOther() == false ) ) {

                    int index = ( (Number) ha.getObject() ).intValue();

                    // Alignment values outside 0 to 3 are left out silently.
                    if ( ( index >= 0 ) && ( index < DEFAULT_SHADOW_WIDTH.length ) ) {

                        b.append( "\n\ttext-align: " ).append( DEFAULT_SHADOW_WIDTH[index] ).append( ';' );

                    }

                }

                // Write vertical alignment css

                Propertiable va = template.getPropertyByName( "VerticalAlignment" );

                if ( ( va != null ) && ( va.isChangeByOther() == false ) ) {

                    int index = ( (Number) va.getObject() ).intValue();

                    // Vertical alignment values outside 0 to 2 are left out silently.
                    if ( ( index >= 0 ) && ( index < ENGLISH.length ) ) {

                        b.append( "\n\tvertical-align: " ).append( ENGLISH[index] ).append( ';' );

                    }

                }

            } else if ( ( tType == 524291 ) || ( tType == 262183 ) ) { // paragraph or segment

                boolean hasStrikeout = false;
                boolean hasUnderline = false;

                // For type 524291, getStyles(true) is called before the font properties are read,
                // unless elementAt is set.
                if ( ( tType == 524291 ) && !elementAt ) {

                    JetRptParaTextSegment par = (JetRptParaTextSegment) template;

                    par.getStyles( true );

                }

                // The paragraph and segment branch reads FontFace, FontSize, Bold, Italic and
                // Foreground without null checks, so all of them must be present. Unlike the
                // branch above, it ignores isChangeByOther.
                String fontName = (String) template.getPropertyByName( "FontFace" ).getObject();

                fontName = getCells( fontName );

                int swing = ( ( fontName.charAt( 0 ) == '*' ) ? 1 : 0 );
                int swingFontFlags = getChildren( fontName );

                int fontSize = ( (Number) template.getPropertyByName( "FontSize" ).getObject() ).intValue();

                boolean isBold = ( (Boolean) template.getPropertyByName( "Bold" ).getObject() ).booleanValue();

                boolean isItalic = ( (Boolean) template.getPropertyByName( "Italic" ).getObject() ).booleanValue();

                // Only type 524291 reads StrikeOut and Underline. A segment of type 262183 keeps
                // both flags false and always gets text-decoration:none.
                if ( tType == 524291 ) {

                    hasStrikeout = ( (Boolean) template.getPropertyByName( "StrikeOut" ).getObject() ).booleanValue();

                    hasUnderline = ( (Boolean) template.getPropertyByName( "Underline" ).getObject() ).booleanValue();

                }

                Color fontColor = (Color) template.getPropertyByName( "Foreground" ).getObject();

                // Write style rule

                // Write foreground color
                if ( fontColor != null ) {

                    b.append( "\n\tcolor: #" ).append( getBytes( fontColor ) ).append( ';' );

                }
                // Write font name relative properties
                if ( fontName != null ) {

                    b.append( "\n\tfont-family: " ).append( fontName ).append( ';' );

                }

                // Write font style
                if ( swing != 0 ) {
                    if ( ( swingFontFlags & 0x01 ) == 0x01 ) {

                        b.append( "\n\tfont-weight: " ).append( "bold" ).append( ';' );

                    }
                } else if ( isBold ) {
                    b.append( "\n\tfont-weight: " ).append( "bold" ).append( ';' );

                }

                if ( swing != 0 ) {
                    if ( ( swingFontFlags & 0x02 ) == 0x02 ) {

                        b.append( "\n\tfont-style: " ).append( "italic" ).append( ';' );

                    }
                } else if ( isItalic ) {
                    b.append( "\n\tfont-style: " ).append( "italic" ).append( ';' );

                }

                b.append( "\n\tfont-size: " ).append( getColumnIndex( fontSize ) ).append( "px;" );

                // Write strikeout and underline
                if ( hasStrikeout || hasUnderline ) {

                    b.append( "\n\ttext-decoration:" ).append( ( hasStrikeout ) ? " line-through" : "" )
                            .append( ( hasUnderline ) ? " underline" : "" ).append( ';' );

                } else { // all property are false

                    b.append( "\n\ttext-decoration:none;" );

                }

            }

        } else {

            Propertiable sProperty = null;
            int bWidth = 0;
            String lineColor = null;

            // Get line or border width and color

            if ( tType == 22 ) {

                sProperty = template.getPropertyByName( "LineWidth" );

                if ( sProperty != null ) {

                    bWidth = getColumnIndex( ( (Number) sProperty.getObject() ).intValue() );

                }

                sProperty = template.getPropertyByName( "LineColor" );

                if ( ( sProperty != null ) && ( sProperty.getObject() instanceof Color ) ) {

                    lineColor = getBytes( (Color) template.getPropertyByName( "LineColor" ).getObject() );

                }

            } else {
                sProperty = template.getPropertyByName( "BorderWidth" );
                if ( sProperty != null ) {

                    bWidth = getColumnIndex( ( (Number) sProperty.getObject() ).intValue() );

                }

                sProperty = template.getPropertyByName( "BorderColor" );

                if ( ( sProperty != null ) && ( sProperty.getObject() instanceof Color ) ) {

                    lineColor = getBytes( (Color) template.getPropertyByName( "BorderColor" ).getObject() );

                }
            }

            // Types 22 and 23 go to the line branch below. Every other type not accepted by
            // getBrowserType gets borders and a background.
            if ( ( tType != 22 ) && ( tType != 23 ) ) {

                // Type 4096 gets only a font size, taken from the lowercase "fontSize" property,
                // and no borders or background.
                if ( tType == 4096 ) {
                    if ( template.getPropertyByName( "fontSize" ) != null ) {
                        int fontSize = ( (Number) template.getPropertyByName( "fontSize" ).getObject() ).intValue();
                        b.append( "\n\tfont-size: " ).append( getColumnIndex( fontSize ) ).append( "px;" );
                    }
                } else {

                    int bStyle;

                    if ( bWidth > 0 ) {

                        // Write each side bound

                        Propertiable side = template.getPropertyByName( "LeftLine" );
                        // In this branch each side property may be missing, and a missing side is
                        // skipped.
                        if ( side != null ) {
                            bStyle = ( (Number) side.getObject() ).intValue();
                            if ( bStyle != 0 ) { // Checkleft line style
                                b.append( "\n\tborder-left: " ).append( bWidth ).append( "px " ).append( YELLOW[bStyle] )
                                        .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );
                            }
                        }

                        side = template.getPropertyByName( "RightLine" );
                        if ( side != null ) {
                            bStyle = ( (Number) side.getObject() ).intValue();
                            if ( bStyle != 0 ) { // Checkright line style
                                b.append( "\n\tborder-right: " ).append( bWidth ).append( "px " ).append( YELLOW[bStyle] )
                                        .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );
                            }
                        }

                        side = template.getPropertyByName( "TopLine" );
                        if ( side != null ) {
                            bStyle = ( (Number) side.getObject() ).intValue();
                            if ( bStyle != 0 ) { // Check top line style
                                b.append( "\n\tborder-top: " ).append( bWidth ).append( "px " ).append( YELLOW[bStyle] )
                                        .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );
                            }
                        }

                        side = template.getPropertyByName( "BottomLine" );
                        if ( side != null ) {
                            bStyle = ( (Number) side.getObject() ).intValue();
                            if ( bStyle != 0 ) { // Check bottom line style
                                b.append( "\n\tborder-bottom: " ).append( bWidth ).append( "px " ).append( YELLOW[bStyle] )
                                        .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );
                            }
                        }

                    }

                    // Object types with bit 0x200 set draw a bottom line from ShowBottomLine only
                    // when the border pass above did not already draw one. These types must have a
                    // BottomLine property, because it is read without a null check.
                    if ( ( tType & 0x200 ) == 512 ) {
                        bStyle = ( (Number) template.getPropertyByName( "BottomLine" ).getObject() ).intValue();
                        if ( ( bStyle != 0 ) && ( bWidth > 0 ) ) {
                            // bottom line already written by the border style
                        } else {
                            Propertiable showBottomLineProp = template.getPropertyByName( "ShowBottomLine" );
                            if ( showBottomLineProp != null ) {
                                boolean showBottomLineValue = ( (Boolean) showBottomLineProp.getObject() ).booleanValue();
                                if ( showBottomLineValue ) {
                                    // Fallback bottom line whose width is close / 100, floored at
                                    // 1px. With close 100 it is 1px, with 250 it is 2px, and with
                                    // 50 the quotient is 0, so 1px is used.
                                    b.append( "\n\tborder-bottom: " ).append( ( ( close / 100 ) == 0 ) ? 1 : close / 100 ).append( "px solid #000000;" );
                                }
                            }
                        }
                    }

                    // write background color

                    Propertiable bColorProp = template.getPropertyByName( "Background" );

                    if ( ( bColorProp != null ) && ( bColorProp.getObject() instanceof Color ) ) {
                        Color bkColor = (Color) bColorProp.getObject();
                        aContent = getBytes( bkColor );
                        if ( aContent != null ) {
                            b.append( "\n\tbackground-color: #" ).append( aContent ).append( ';' );
                        }
                    }
                }

            } else {

                // Write text-line style related properties

                b.append( "\n\tcursor: default;" );

                // Font size and line height are set to 0 so that text metrics add no height to the
                // line element.
                b.append( "\n\tfont-size: 0px;" ).append( "\n\tline-height: 0px;" );

                // Write border style and width

                String borderStyle = YELLOW[0]; // default 'none'

                int style = 0;

                // Get line style
                if ( tType == 22 ) { // Line tag
                    // LineStyle and BorderStyle index YELLOW, so they must be between 0 and 5.
                    style = ( (Number) template.getPropertyByName( "LineStyle" ).getObject() ).intValue();
                    borderStyle = YELLOW[style];
                } else if ( tType == 23 ) { // Vertical text line tag
                    style = ( (Number) template.getPropertyByName( "BorderStyle" ).getObject() ).intValue();
                    borderStyle = YELLOW[style];
                }

                // Write border style css style.
                if ( ( bWidth > 0 ) && ( borderStyle.equals( YELLOW[0] ) == false ) ) { // valid border, not 'none'

                    if ( tType == 22 ) {

                        int lineType = getClass( template );

                        // Line type 1 draws only the left border, type 2 only the top border, and
                        // any other value gives zero width.
                        if ( lineType == 1 ) {
                            b.append( "\n\tborder-width: " ).append( "0px 0px 0px " ).append( bWidth ).append( "px;" );
                        } else if ( lineType == 2 ) {
                            b.append( "\n\tborder-width: " ).append( bWidth ).append( "px" ).append( " 0px 0px 0px;" );
                        } else {
                            b.append( "\n\tborder-width: " ).append( "0px" ).append( ";" );
                        }
                        b.append( "\n\tborder-style: " ).append( borderStyle ).append( ';' )
                                .append( lineColor == null ? "" : "\n\tborder-color: #" + lineColor ).append( ';' );

                    } else { // Text line
                        b.append( "\n\tborder: " ).append( bWidth ).append( "px " ).append( borderStyle )
                                .append( lineColor == null ? "" : " #" + lineColor ).append( ';' );

                    }

                }

                if ( tType == 23 ) {

                    // TextLine background
                    Propertiable background = template.getPropertyByName( "Background" );

                    if ( ( background != null ) && ( background.getObject() instanceof Color ) ) {

                        b.append( "\n\tbackground-color: #" ).append( getBytes( (Color) background.getObject() ) ).append( ';' );

                    }

                    // A negative z-index places the text line behind positioned siblings in the
                    // same stacking context.
                    b.append( "\n\tz-index: -1;" );

                }

            }

        }

        // Write the end part
        b.append( "\n}\n" );

        return b.toString();
    }

    /**
     * Checks whether the template type gets its style from background, border
     * and font properties.
     */
    boolean getBrowserType( DSTemplatible template ) {

        // Returns true for the listed object types and for any type with bit 0x100 set. Every
        // other type gets the line and border branch of getBounds.
        int tType = template.getObjectType();

        if ( ( tType == 46 ) || ( tType == 47 ) || ( tType == 262178 ) || ( tType == 524291 )
                || ( ( tType & 0x100 ) == 256 ) || ( tType == 262179 ) || ( tType == 262180 )
                || ( tType == 262181 ) || ( tType == 34 ) || ( tType == 262177 )
                || ( tType == 45 ) || ( tType == 262183 ) ) {

            return true;

        } else {
            return false;
        }

    }

    /**
     * Generate a six-digit hexadecimal number to present the color.
     *
     * @return a six-digit hexadecimal number to present the color. If the
     *         color is null,return null.
     */
    String getBytes( Color color ) throws JDException {

        // Builds the hex part of a CSS color by dropping the two alpha digits from the ARGB
        // string. For example, an opaque Color(255, 0, 0) gives getRGB() 0xFFFF0000, then
        // "ffff0000", then "ff0000". The digits are lowercase, and a null color gives null.
        String rgb = null;

        if ( color != null ) {

            rgb = Integer.toHexString( color.getRGB() ).substring( 2 );

        }

        return rgb;

    }

    /**
     * Get the quoted, browser-recognizable name of a font.
     *
     * @param fName
     *            font name
     * @return the mapped font name enclosed in single quotes
     */
    synchronized String getCells( String fName ) throws JDException {

        String fN = (String) abs.get( fName );

        // Check to see if a cache contains the real name.
        if ( !notEmpty( fN ) ) {

            fN = (String) black.get( fName );

        }

        if ( !notEmpty( fN ) ) {

            // Retrieve a font with the pecified logical name so that we can get
            // its mapped name.
            Font aFont = FontSets.getFont( fName, Font.PLAIN, 16 );

            if ( aFont instanceof JFont ) {

                fN = ( (JFont) aFont ).getMapFontName();

                // When JFont gives no mapped name, the name that was asked for is used.
                if ( !notEmpty( fN ) ) {

                    fN = fName;

                }
            } else {

                // Non-JFont fonts are named in English so that the CSS does not depend on the
                // default locale.
                fN = aFont.getFontName( Locale.ENGLISH );

            }

            // A leading '*' is removed so that CSS receives a plain family name.
            if ( fN.charAt( 0 ) == '*' ) {

                fN = fN.substring( 1 );

            }

            // The mapped name is always wrapped in single quotes before it is cached, so the
            // font-family value is written as a quoted name. For example, "*Arial" becomes
            // "'Arial'".
            fN = new StringBuffer().append( '\'' ).append( fN ).append( '\'' ).toString();

            // save name-mapping pair
            black.put( fName, fN );

        }

        return fN;

    }

    /**
     * Returns the true type font style flags (bold: 0x01, italic: 0x02) of a
     * font name starting with '*', or -1 for any other font name.
     */
    int getChildren( String mappedFontName ) throws JDException {

        // Non-swing font? No special settings required.
        if ( !mappedFontName.startsWith( "*" ) ) {
            return -1;
        }
        return FontSets.getTrueTypeFontStyle( mappedFontName );
    }

}
