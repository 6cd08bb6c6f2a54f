package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.Hashtable;
import java.util.Stack;
import jet.JResource;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSSection;
import jet.datastream.DSTableCell;
import jet.datastream.DSTabularCell;
import jet.datastream.JRVisiableResult;
import jet.export.rtf.api.FillInfo;
import jet.export.rtf.api.GradientInfo;
import jet.export.rtf.api.ImageInfo;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.util.Containable;
import jet.util.Propertiable;

class ExportToRtfFlow extends BaseTool
{
	// shape types written to the RTF output
	private static final int[] black = { 20, 1, 2, 3, 19, 202, 75, 24 };
	public static final String[] NEWBORDERWIDTH = { "border-top-width", "border-left-width", "border-bottom-width", "border-right-width" };
	public static final String[] NEWBORDERCOLOR = { "border-top-color", "border-left-color", "border-bottom-color", "border-right-color" };
	// border line style property names, in top, left, bottom, right order
	private static final String[] convertUnitToPixel = { "TopLine", "LeftLine", "BottomLine", "RightLine" };
	public static final String CONTACT = "to purchase contact " + JResource.getMessage( "Sale" );
	private static final int getBooleanProperty = 1;
	// font name substitutions
	private static final Hashtable getCell = new Hashtable<>();

	private String getCellColor;
	private String getCells;

	private PrintWriter getDataStream;
	private StringBuffer getDefaultToolkit;

	private StringBuffer getDescent;
	private StringBuffer getEncoding;
	private Hashtable getEndColor;
	private Hashtable getFamily;

	private int getFloatPropertyByName;
	private int getFont;
	private int getFontInfo;
	private int getFontMetrics;
	private int getFontName;
	private int getFontRender;
	private int getGradient;
	private int getGradientEndColor;
	private int getGradientStartColor;
	private int getGraphics;
	private int getGreen;
	private int getGridInfo;
	private int getHGap;
	private int getHal;
	private int getHalByOld;
	private int getHeaderInfo;
	private int getHeight;
	private int getImage;
	private int getImageHeight = 0;
	private int getImageWidth = 0;

	private BufferedOutputStream getInstance;
	private ImageEngine getIntProperty;
	private RtfCache getIntPropertyByName;
	private static String[][] getIsTab;
	private Stack getLeaders;

	private final static char[] elementAt = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
 
	private void getFontMetrics( int left, int top, int width, int height, FillInfo fillInfo, boolean isRectangle ) throws IOException
	{
		StringBuffer shapeRtf = new StringBuffer( 128 );
		shapeRtf.append( "{\\lang1024\\langfe1024\\noproof" ).append( "{\\shp{\\*\\shpinst" );
		shapeRtf.append( "\\shpfhdr" ).append( getFontName );
		// Mode 1 positions against the page, shifted by getHalByOld. Otherwise it positions
		// against the margin, shifted up by getImageHeight. The posrelv value written below must
		// match.
		if ( getGridInfo == 1 ) {
			// Right and bottom are inclusive, so left 10 with width 100 gives right 109.
			shapeRtf.append( "\\shpleft" ).append( left ).append( "\\shptop" ).append( top + getHalByOld )
				.append( "\\shpbottom" ).append( top + height - 1 + getHalByOld ).append( "\\shpright" ).append( left + width - 1 );
			shapeRtf.append( "\\shpbxmargin\\shpbypage" );
		} else {
			shapeRtf.append( "\\shpleft" ).append( left ).append( "\\shptop" ).append( top - getImageHeight )
				.append( "\\shpbottom" ).append( top + height - 1 - getImageHeight ).append( "\\shpright" ).append( left + width - 1 );
			shapeRtf.append( "\\shpbxmargin\\shpbymargin" );
		}
		// Both counters advance once per shape so every shape gets its own z value and id.
		shapeRtf.append( "\\shpwr3\\shpwrk2\\shpfblwtxt0" ).append( "\\shpz" ).append( getFontMetrics++ ).append( "\\shplid" ).append( getFontInfo++ ).append( "{\\sp{\\sn shapeType}{\\sv " );
		if ( isRectangle ) {
			shapeRtf.append( ExportToRtfFlow.black[2] ).append( "}}" );
		} else {
			shapeRtf.append( ExportToRtfFlow.black[1] ).append( "}}" );
		}
		if ( fillInfo != null ) {
			Color fillColor = fillInfo.getColor();
			ImageInfo imageInfo = fillInfo.getImage();
			GradientInfo gradientInfo = fillInfo.getGradient();
			// Only one fill is written, with a plain colour winning over an image and an image
			// over a gradient.
			if ( fillColor != null ) {
				shapeRtf.append( "{\\sp{\\sn fillColor}{\\sv " ).append( getHGap( fillColor ) ).append( "}}" )
					.append( "{\\sp{\\sn fLine}{\\sv 0}}" )
					.append( "{\\sp{\\sn fBehindDocument}{\\sv 1}}" );
			} else if ( imageInfo != null ) {
				shapeRtf.append( "{\\sp{\\sn fillType}{\\sv 3}}" )
					.append( "{\\sp{\\sn fillBlip}{\\sv" ).append( "{\\pict\\picscalex-1\\picscaley-1\\piccropl0\\piccropr0\\piccropt0\\piccropb0" )
					.append( "\\picw" + imageInfo.getImageWidth() )
					.append( "\\pich" + imageInfo.getImageHeight() )
					.append( "\\jpegblip\\bliptag1189660870{\\*\\blipuid 46e8c8c629798837d965a4b36bc28543}" )
					.append( new String( imageInfo.getBytes() ) )
					.append( "}}}" )
					.append( "{\\sp{\\sn fBehindDocument}{\\sv 1}}" );
			} else if ( gradientInfo != null ) {
				Color endColor = gradientInfo.getEndColor();
				Color startColor = gradientInfo.getStartColor();
				// For example, transparency 30 gives 70.
				int tradient = 100 - gradientInfo.getTransparency();
				shapeRtf.append( "{\\sp{\\sn fFlipH}{\\sv 0}}" )
					.append( "{\\sp{\\sn fFlipV}{\\sv 0}}" )
					.append( "{\\sp{\\sn fillType}{\\sv 7}}" )
					.append( "{\\sp{\\sn fillColor}{\\sv " ).append( getHGap( endColor ) ).append( "}}" )
					.append( "{\\sp{\\sn fillOpacity}{\\sv " ).append( getTradient( tradient ) ).append( "}}" );
				// The back colour takes the start colour, while fillColor above took the end
				// colour.
				shapeRtf.append( "{\\sp{\\sn fillBackColor}{\\sv " ).append( getHGap( startColor ) ).append( "}}" )
					.append( "{\\sp{\\sn fillBackOpacity}{\\sv " ).append( getTradient( tradient ) ).append( "}}" );
				shapeRtf.append( "{\\sp{\\sn fillAngle}{\\sv -5898240}}" )
					.append( "{\\sp{\\sn fFilled}{\\sv 1}}" )
					.append( "{\\sp{\\sn fBehindDocument}{\\sv 1}}" );
			}
		}
		if ( getGridInfo == 1 ) {
			shapeRtf.append( "{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}" );
		} else {
			shapeRtf.append( "{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}" );
		}
		shapeRtf.append( "}}}" ).append( "\n" );
		getDataStream.write( shapeRtf.toString() );
		
	}

	private void getFontName( JRVisiableResult section, int top )
	{
		if ( !getBooleanProperty( section, "ShowBottomLine" ) )
			return;

		Offset offset = (Offset)getLeaders.peek();
		
		int left = CONTACT( section.getX() + offset.dx );
		int from_y = CONTACT( getY( section, top ) + offset.dy );
		int width = CONTACT( section.getWidth() );
		int height = CONTACT( section.getHeight() );
		// Start and end share to_y, so the line runs horizontally along the bottom edge.
		int to_y = from_y + height;
		getDataStream.write( getFontInfo( left, to_y, left + width, to_y, Color.black, 98, 1 ) );
	}

	private void getFontRender( JRVisiableResult section, int top ) {

		Offset offset = (Offset)getLeaders.peek();
		int left = CONTACT( section.getX() + offset.dx );
		int from_y = CONTACT( getY( section, top ) + offset.dy );
		int width = CONTACT( section.getWidth() );
		int height = CONTACT( section.getHeight() );
		int[] kz = new int[ 4 ];
		int[] lz = new int[ 4 ];
		Color[] colors = new Color[ 4 ];
		try {
			int k = 4;
			// Counts k from 3 down to 0, and index k stands for top, left, bottom, right in every
			// array.
			while ( 0 <= --k ) { 

				kz[k] = CCUtil.getIntPropertyByName( section, ExportToRtfFlow.convertUnitToPixel[k] ); 
				lz[k] = CCUtil.getIntPropertyByName( section, "BorderWidth" ); 
				colors[k] = CCUtil.getColorPropertyByName( section, "BorderColor" ); 
			}
		} catch( NullPointerException error ) {

			int k = 4;
			while ( 0 <= --k ) { 

				kz[k] = getGradient( CCUtil.getIntPropertyByName( section, ExportToRtfFlow.convertUnitToPixel[k] ) );
				lz[k] = CCUtil.getIntPropertyByName( section, ExportToRtfFlow.NEWBORDERWIDTH[k] ); 
				colors[k] = CCUtil.getColorPropertyByName( section, ExportToRtfFlow.NEWBORDERCOLOR[k] ); 
			}
		}
		StringBuffer borderLines = new StringBuffer( 256 );
		int tmpWidth;
		int fromPositionTmp;
		int toPositionTmp;
		if ( kz[0] != 0 && lz[0] != 0 ) {

			// Half the converted line width moves each line inward by that amount. The top moves
			// down, left moves right, bottom moves up and right moves left.
			tmpWidth = Unit.convertUnitToPixel( lz[0], 1440 ) / 2;
			fromPositionTmp = from_y + tmpWidth;
			toPositionTmp = from_y + tmpWidth;
			borderLines.append( getFontInfo( left, fromPositionTmp, width + left, toPositionTmp, colors[0], lz[0], kz[0] ) );
		} 
		if ( kz[1] != 0 && lz[1] != 0 ) {

			tmpWidth = Unit.convertUnitToPixel( lz[1], 1440 ) / 2;
			fromPositionTmp = left + tmpWidth;
			toPositionTmp = left + tmpWidth;
			borderLines.append( getFontInfo( fromPositionTmp, from_y, toPositionTmp, from_y + height, colors[1], lz[1], kz[1] ) );
		} 
		// A section with ShowBottomLine gets its bottom line from getFontName, which writes
		// straight to the stream. That line therefore comes before the other border lines, and
		// kz[2] is ignored.
		if ( section instanceof DSSection && CCUtil.getBooleanPropertyByName( section, "ShowBottomLine" ) ) {

			getFontName( section, top );
		} else { 

			if ( kz[2] != 0 && lz[2] != 0 ) {

				tmpWidth = Unit.convertUnitToPixel( lz[2], 1440 ) / 2;
				fromPositionTmp = from_y + height - tmpWidth;
				toPositionTmp = from_y + height - tmpWidth;
				borderLines.append( getFontInfo( left, fromPositionTmp, width + left, toPositionTmp, colors[2], lz[2], kz[2] ) );
			}
		} 
		if ( kz[3] != 0 && lz[3] != 0 ) {

			tmpWidth = Unit.convertUnitToPixel( lz[3], 1440 ) / 2;
			fromPositionTmp = left + width - tmpWidth;
			toPositionTmp = left + width - tmpWidth;
			borderLines.append( getFontInfo( fromPositionTmp, from_y, toPositionTmp, from_y + height, colors[3], lz[3], kz[3] ) );
		} 
		borderLines.append( "\n" );
		getDataStream.write( borderLines.toString() );
	}
 
 	private int getGradient( int kz ) {

 		// Values 0 to 5 pass through unchanged, and anything else becomes 0.
 		switch( kz ) { 
			case 0: return 0;
			case 1: return 1;
			case 2: return 2;
			case 3: return 3;
			case 4: return 4;
			case 5: return 5;
			default:return 0; 
		} 
	} 

	private int getGradientEndColor( int points )
	{
		// For example, a converted value of 12 gives 24.
		return 2 * Unit.convertUnitToPixel( points, 72 );
	}
	
	private int getGradientStartColor(DSField field)
	{
		return Unit.convertUnitToPixel( getIntProperty( field, "FontSize" ), 72 );
	}

	private int getGraphics( JRVisiableResult section ) {

		return Unit.convertUnitToPixel( getIntProperty( section, "FontSize" ), 72 );
	}

	private String getGreen(String fontName)
	{
		String resolvedName = (String)ExportToRtfFlow.getCell.get( fontName );
		// A missing or empty substitution keeps the requested name.
		if ( resolvedName == null || resolvedName.length() == 0 )
			resolvedName = fontName;
		// Each resolved name enters the font table once, numbered in first-use order.
		if ( this.getFamily.get( resolvedName ) == null ) {
			this.getFamily.put( resolvedName, new Integer( this.getFloatPropertyByName ) );
			this.getDescent.append( "{\\f" ).append( this.getFloatPropertyByName++ )
				.append( "\\froman" ).append( "\\charset0" )
				.append( "\\fprq1 " )
				.append( resolvedName ).append( ";}" );
		}
		return resolvedName; 
	}

	private int getGridInfo( Color color ) {

		// A null colour gets -1 and no table entry.
		if ( color == null ) {

			return -1;
		}
		Object colorIdx = this.getEndColor.get( color );
		if ( colorIdx == null ) {

			// New colours are numbered in first-use order, and the returned index is that of the
			// entry just appended.
			this.getEndColor.put( color, new Integer( this.getFont ) );
			this.getEncoding.append( "\\red" ).append( color.getRed() )
				.append( "\\green" ).append( color.getGreen() )
				.append( "\\blue" ).append( color.getBlue() ).append( ";" );
			this.getFont++;
			return this.getFont - 1;
		}
		return ( (Integer)colorIdx ).intValue();
	}

	private String getHGap( Color color ) {

		int rgb;
		color = ( color == null ? Color.white : color );
		// Packs the colour with red in the low byte and blue in the high byte. For example, red
		// 255,0,0 gives 255, blue 0,0,255 gives 16711680, and a null colour is treated as white,
		// giving 16777215.
		rgb = ( color.getBlue() << 16 ) + ( color.getGreen() << 8 ) + color.getRed();
		return Integer.toString( rgb );
	}

	private final static Toolkit BORDERJOINT_ROUND = Toolkit.getDefaultToolkit();
	
	/**
	 * All font metrics come from one shared default toolkit.
	 */
	private static FontMetrics getHal( Font font )
	{
		return BORDERJOINT_ROUND.getFontMetrics( font );
	}

	private void getHalByOld( Image image ) {

		// A null image skips the wait. An interruption is only logged, and the method returns
		// whether or not loading finished.
		MediaTracker tracker = new MediaTracker( new Container() );

		if ( image != null ) {

			tracker.addImage( image, 0 );

			try {

				tracker.waitForID( 0 );
			} catch( InterruptedException error ) {

				if ( JRLog.isError( 2 ) ) {

					JRLog.error( 2, 2403006, error );
				}
			}
		}
	}

	private int getHeaderInfo( JRVisiableResult section ) {

		Propertiable result = section.getPropertyByName( "display" );

		if ( result != null ) { 
			
			// The property value must be a Number. When the property is absent the result is 0.
			return ( (Number)result.getObject() ).intValue();
		}
		return 0;
	}

	private int getHeight( JRVisiableResult section ) {

		Propertiable result = section.getPropertyByName( "float" ); 

		if ( result != null ) {
			
			return ( (Number)result.getObject() ).intValue();
		}
		return 0;
	}

	private int getImage( JRVisiableResult section ) {

		Propertiable result = section.getPropertyByName( "position" ); 

		if ( result != null ) { 
			
			return ( (Number)result.getObject() ).intValue();
		} else {
			
			// With no position property, the default 2 makes getImageHeight return 1.
			return 2;
		}
	}

	private int getImageHeight( JRVisiableResult section ) {

		int objectType = section.getObjectType();
		boolean tmpValue;

		if ( section instanceof DSSection ) { 
			
			// Section types 514 and 517, and 2562 with ToBottom, return 1 before any other test.
			if ( objectType == 514 || objectType == 517 ) {

				return 1;
			} else if ( objectType == 2562 &&
						getBooleanProperty( section, "ToBottom" ) ) {

				return 1;
			}
		}
		tmpValue = false;

		// Objects with bit 0x100 return 1 unless their parent is a paragraph or a table or tabular
		// cell.
		if ( ( objectType & 0x100 ) == 256 ) {
			Containable parent = section.getParent();
			if ( parent instanceof DSParagraph ||
				 parent instanceof DSTableCell ||
				 parent instanceof DSTabularCell ) {
				tmpValue = false;
			} else {
				tmpValue = true;
			}
		}

		if ( tmpValue ) { 

			return 1;		
		} else if ( this.getHal > 0 ) {

			return 3;
		} else if ( this.getHGap > 0 ) {

			return 1;	
		} else {
			int fg = getImage( section );
			int floatValue = getHeight( section );
			int display = getHeaderInfo( section );
			
			if ( fg == 2 ) {

				return 1;
			} else if ( floatValue != 2 ) {

				return 2;
			} else if ( display == 1 ) {

				return 3;
			} else if ( display == 0 ) {

				return 0;
			}
			return 1;
		}
	}

	private void getImageWidth( StringBuffer rtf, int underline ) {

		String underlineValue;
		// Codes outside 1..16 still produce a plain underline.
		switch ( underline ) { 

			case 1: underlineValue = "\\ul"; break; 
			case 2: underlineValue = "\\uldb"; break; 
			case 3: underlineValue = "\\ulth"; break; 
			case 4: underlineValue = "\\uld"; break; 
			case 5: underlineValue = "\\ulthd"; break; 
			case 6: underlineValue = "\\uldash"; break; 
			case 7: underlineValue = "\\ulthdash"; break; 
			case 8: underlineValue = "\\ulldash"; break; 
			case 9: underlineValue = "\\ulthldash"; break; 
			case 10: underlineValue = "\\uldashd"; break; 
			case 11: underlineValue = "\\ulthdashd"; break; 
			case 12: underlineValue = "\\uldashdd"; break; 
			case 13: underlineValue = "\\ulthdashdd"; break; 
			case 14: underlineValue = "\\ulwave"; break; 
			case 15: underlineValue = "\\ulhwave"; break; 
			case 16: underlineValue = "\\ululdbwave"; break; 
			default: underlineValue = "\\ul";
		} 
		rtf.append( underlineValue );
	} 

	private String getInstance( byte[] bytes ) {

		int charLo;
		int charHi;
		StringBuffer hex = new StringBuffer();
		if ( bytes != null ) {

			for ( int k = 0; k < bytes.length; k++ ) {

				// The mask keeps the high nibble in 0..15 even though the byte is sign-extended by
				// the shift. For example, byte -1 yields "ff".
				charHi = bytes[k] >> 4 & 15;
				charLo = bytes[k] & 15;
				hex.append( elementAt[charHi] ).append( elementAt[charLo] );
			}
		}
		return hex.toString(); 
	}

	private String getIntProperty( String value, Font font, FontRenderContext graphics, byte lineWrap, int width ) {

		String newValue = value;
		int kz = getIntPropertyByName( font, graphics, newValue );
		if ( kz > width ) {

			boolean removePre = false;
			boolean removePost = false;
			boolean option = true;
			
			if ( lineWrap == 0 || lineWrap == 3 ) {
				
				removePre = true;
			} else if ( lineWrap == 2 ) {
				
				removePost = true;
			}
			// trims characters until the text fits, alternating ends when removePost is set
			do {
				
				// Line wrap 0 or 3 trims from the end, 2 alternates end and start beginning with
				// the end, and any other value trims from the start.
				if ( removePre || ( removePost && option ) ) {
					
					int index = newValue.length() - 1;
					// An empty string stops the loop, so index -1 is never used.
					if ( newValue.length() == 0 ) {
						
						break;
					}
					// The running width subtracts per-character widths instead of re-measuring the
					// whole remaining string.
					kz -= getIntPropertyByName( font, graphics, String.valueOf( newValue.charAt( index ) ) );
					newValue = newValue.substring( 0, index );
				} else {
					
					// Trimming from the start always leaves at least one character.
					if ( newValue.length() == 1 ) {
						
						break;
					}
					kz -= getIntPropertyByName( font, graphics, String.valueOf( newValue.charAt( 0 ) ) );
					newValue = newValue.substring( 1 );
				}

				option = !option;
			} while ( kz > width );
		}
		return newValue;
	}

	private int getIntPropertyByName( Font font, FontRenderContext graphics, String value ) { 

		// The width is rounded to the nearest whole unit.
		return (int)Math.round( font.getStringBounds( value, graphics ).getWidth() ); 
	}

	private void getIsTab() throws IOException {

		int direction;
		File tmpFile = new File( this.getCellColor );
		RandomAccessFile file = new RandomAccessFile( tmpFile, "r" );
		// The buffered header is written, encoded with getCells, before the temporary file's
		// content is copied after it.
		this.getInstance.write( this.getDefaultToolkit.toString().getBytes( this.getCells ) );
		byte[] bytes = new byte[5120];
		while ( ( direction = file.read( bytes ) ) != -1 ) {
			this.getInstance.write( bytes, 0, direction );
		}
		file.close();
		// The temporary file is deleted only after its content has been copied.
		tmpFile.delete();

	} 
}
