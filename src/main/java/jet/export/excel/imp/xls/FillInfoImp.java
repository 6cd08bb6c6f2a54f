/*
 * Describes one chart area fill, either a plain color, a gradient or a pattern, with the kind
 * fixed by which constructor is used, and turns it into records through getAreaRecords. Colors are
 * registered with the shared GlobalWorksheet via addColor as they arrive, so getAreaRecords can
 * later resolve them with getColorIndex or through AreaFormat. GradientTempInfo reduces gradient
 * stops to a begin, optional middle and end stop, and getGradientInfo maps the direction code and
 * those stops onto a GradientInfo. Each non-empty list from getAreaRecords begins with an
 * AreaFormat; gradient and pattern fills add a describing record after it.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import jet.export.excel.api.ColorFillInfo;
import jet.export.excel.api.PatternFillInfo;
import jet.export.excel.imp.xls.chart.AreaFormat;
import jet.export.excel.imp.xls.chart.GradientDescribe;
import jet.export.excel.imp.xls.chart.PatternDescribe;
import jet.export.excel.imp.xls.chart.TextureDescribe;

/**
 * 填充信息，填充可以是颜色，渐变，图案，纹理。
 */
public class FillInfoImp implements ColorFillInfo, jet.export.excel.api.GradientInfo, PatternFillInfo{
	/**
	 * Exactly one of isColor, isGradient and isPattern is set, by the constructor used, and
	 * getAreaRecords tests them in that order.
	 */
	private boolean isColor;
	/**
	 * Null means no fill: isNoFill reports it, and getAreaRecords then writes fill type 0.
	 */
	private Color fc;
	/*for gradient*/
	private boolean isGradient;
	/**
	 * Created only by the byte constructor and null otherwise, so addGradientStop works only on a
	 * gradient fill.
	 */
	private GradientTempInfo gradient;
	private GlobalWorksheet gws;
	/*for pattern*/
	private boolean isPattern;
	/**
	 * Created only by the int constructor; setBackColor, setForeColor and the pattern branch of
	 * getAreaRecords need it non-null.
	 */
	private PatternInfo pattern;

	/**
	 * A null fillColor is kept as no fill and is not added to the palette.
	 */
	public FillInfoImp( Color fillColor,GlobalWorksheet gws ){
		this.gws = gws;
		isColor = true;
        fc = fillColor;
        if( fc != null ) gws.addColor( fc );
	}
	
	/**
	 * directionType picks the shape in getGradientInfo: 1 to 4 are directional, 9, 10, 12 and 13
	 * start from a corner, 11 from the center, and other values fall back to horizontal. Callers
	 * must pass a byte, because an int argument selects the pattern constructor.
	 */
	public FillInfoImp( byte directionType,GlobalWorksheet gws ){
		this.gws = gws;
		isGradient = true;
		this.gradient = new GradientTempInfo( directionType );
	}
	
	/**
	 * patternType later serves as both the AreaFormat fill type and the index into
	 * PatternInfo.infos, so it must be a valid index there.
	 */
	public FillInfoImp(int patternType,GlobalWorksheet gws ){
		this.gws = gws;
		isPattern = true;
		this.pattern = new PatternInfo( patternType,gws );
	}
	
	//for ColorFillInfo interface
	public Color getFillColor(){
		return fc;
	}
	
	//for GradientInfo interface.
	public void addGradientStop( Color color,double transPercent,double position ){
		// Null colors are dropped without touching the stops.
		if( color != null ){
			gradient.addStop( color,transPercent,position );
		}
	}
	
	//for PatternFillInfo interface.
	public void  setBackColor(Color backColor){
		pattern.setBackColor( backColor );
	}
	
	public void setForeColor(Color fore){
		pattern.setForeColor( fore );
	}
	
	public PatternInfo getPattern(){
		return pattern;
	}
	
	/**
	 * Holds at most three stops, and from the second stop on beg.pos never exceeds end.pos; later
	 * stops replace or shift these rather than growing a list.
	 */
	class GradientTempInfo{
		byte dirType;
		StopInfo beg;
		StopInfo md;
		StopInfo end;
		
		public GradientTempInfo(byte directionType){
			this.dirType = directionType;
		}
		
		void addStop( Color color,double transPercent,double position ){
			// Cleared only for a discarded stop, so a dropped color never reaches the palette.
			boolean isUse = true;
			if( beg == null ){
				beg = new StopInfo( color,transPercent,position );
			}else if( end == null ){
				// With two stops, beg takes the lower position and a tie goes to end; for example,
				// a first stop at 50 and then one at 20 give beg 20 and end 50.
				if( beg.pos > position ){
					end = beg;
					beg = new StopInfo( color,transPercent,position );
				}else{
					end = new StopInfo( color,transPercent,position );
				}
			}else{
				//目前只支持Directional类的2色渐变和Path By Shape类渐变
				if( dirType <= 4 ){
					//超过两色的方向性渐变，第三色将赋给beg或end
	                if( position == beg.pos ){
	                	beg = new StopInfo( color,transPercent,position );
	                }else if( position == end.pos ){
	                	end = new StopInfo( color,transPercent,position );
	                } else if( position < beg.pos) {
	                	md = beg;
	                	beg = new StopInfo( color,transPercent,position );
	                } else {
	                	md = end;
	                	end = new StopInfo( color,transPercent,position );
	                }
				}else{
					//超过两色的中心辐射渐变，第三色将扩展填充区域
	                if( position <= beg.pos ){
	                	beg = new StopInfo( color,transPercent,position );
	                }else if( position >= end.pos ){
	                    end = new StopInfo( color,transPercent,position );
	                }else{
	                	isUse = false;
	                }
				}
			}
			if( isUse ) gws.addColor( color );
		}
	}
	
	class StopInfo{
		double pos;
		Color  color;
		double percent;
		
		StopInfo( Color color,double transPercent,double position ){
			this.color = color;
			this.percent = transPercent;
			this.pos = position;
		}
	}
////////////////////////////////////////////////////////XLS Rec/////////////////////////////////////////////////////////////////
    public boolean isTexture(){
		return false;
	}
    
    public TextureInfo getTexture(){
    	return null;
    }
	
	/**
	 * isRound reaches only the AreaFormat. The list is empty when no fill flag matches.
	 */
	public List<Biff> getAreaRecords(boolean isRound) {
		List<Biff> ret = new ArrayList<Biff>();
		if( isColorFill() ){
			// Fill type is 0 for no fill and 1 when a color is set; the back color stays null.
			short fillType = ( short ) 0;
			if( fc != null ){
				fillType = ( short ) 1;
			}
			AreaFormat ar = new AreaFormat( fc,null,fillType,gws );
			ar.setIsRound(isRound);
			ret.add(ar);
		}else if( isGradientFill() ){
			// The gradient descriptor is a fixed 29-int block. The slots set here are shared by
			// every shading style, and the switch below fills the style-specific ones.
			int[] gradientData= new int[29];
			gradientData[2] = 0x10000;//default dy
			gradientData[4] = 0x10000;//default dx
		    gradientData[5] = 0x100000F4; //lvert = 1,lhort=1,lvalid=1
		    gradientData[10] = 1;//icvOrigin
			GradientInfo gradientInfo = getGradientInfo();
			int shadingStyle = gradientInfo.getShadingStyle();			
			// Each shading style sets slot 0 and, for the linear styles other than horizontal, the
			// yPercent slot; slots left alone stay 0.
			switch( shadingStyle ){
			case GradientInfo.HORIZONAL:
				gradientData[0] = 7;
				break;
			case GradientInfo.VERTICAL:
				gradientData[0] = 7;
				gradientData[11] = 0xFFA60000;//yPercent
				break;
			case GradientInfo.DIAGONAL_UP:
				gradientData[0] = 7;
				gradientData[11] = 0xFF790000;//yPercent
				break;
			case GradientInfo.DIAGONAL_DOWN:
				gradientData[0] = 7;
				gradientData[11] = 0xFFD30000;//yPercent
				break;
			// For corner gradients the variant chooses which of the four percent and fill slots
			// get 0x10000; STYLE1 leaves all four at 0.
			case GradientInfo.FROM_CORNER:
				gradientData[0] = 5;
				int subType = gradientInfo.getVariant();
				if(  subType == GradientInfo.STYLE2 ){
					gradientData[13] = 0x10000;//xPercent
					gradientData[15] = 0x10000;//yPercent
				}else if( subType == GradientInfo.STYLE3 ){
					gradientData[14] = 0x10000;//xFill
					gradientData[16] = 0x10000;//yFill
				}else if( subType == GradientInfo.STYLE4 ){
                    gradientData[13] = 0x10000;
                    gradientData[14] = 0x10000;
                    gradientData[15] = 0x10000;
                    gradientData[16] = 0x10000;
                }
				break;
			// Center gradients put 0x8000 in all four slots whatever the variant.
			case GradientInfo.FROM_CENTER:
				gradientData[0] = 6;
                gradientData[13] = 0x8000;
                gradientData[14] = 0x8000;
                gradientData[15] = 0x8000;
                gradientData[16] = 0x8000;
				break;
			}
			// Slot 12 gets a fixed 100 for corner gradients and the variant otherwise; for
			// example, STYLE2 on a linear gradient gives 50.
			if( shadingStyle == GradientInfo.FROM_CORNER ){
				gradientData[12] = 100;
			}else{
				gradientData[12] = gradientInfo.getVariant();
			}
			Color fore;
			Color back;
            // Color slots hold 0x8000000 plus the palette index, so fore and back must already be
            // in the palette, which addStop ensures.
            if( gradientInfo.getType() == GradientInfo.TWO_COLORS ){
            	fore = gradientInfo.getColor1();
            	back = gradientInfo.getColor2();
                gradientData[1] = 0x8000000 + gws.getColorIndex( fore );
                gradientData[3] = 0x8000000 + gws.getColorIndex( back );                
                gradientData[28] = 0x40000003;//fls = 1,fFillPattOrTex=1,ffValidBack = 1
            }else{ 
            	fore = gradientInfo.getColor1();
            	back = fore;
                gradientData[1] = 0x8000000 + gws.getColorIndex(fore);
                gradientData[3] = 0x1000 + gradientInfo.getDegree() << 16;
                
                if( gradientInfo.isDark() ){
					gradientData[3] += 0x1f0;
				}else{
					gradientData[3] += 0x2f0;
				}                
                gradientData[28] = 0x4000000B;//fls = 1,fFillPattOrTex=0,ffValidBack = 1
            }            
            // setIsRound after the add still affects the listed record, because the list holds the
            // same object.
            AreaFormat areaFormat =new AreaFormat(fore, back, (short)1, gws);  
            ret.add(areaFormat);
            areaFormat.setIsRound(isRound);
            ret.add(new GradientDescribe( gradientData ));
		}else if( isPatternFill() ){
			// The color slots of the pattern descriptor take the indexes AreaFormat resolved
			// rather than a direct palette lookup.
			int[] patternData= new int[29];
			patternData[0] = 1; //icv = 1;
			patternData[2] = 0x10000;//default dy
			patternData[4] = 0x10000;//default dx
			patternData[5] = 0x100000F4; //lvert = 1,lhort=1,lvalid=1
			patternData[6] = 105;//icvOrigin
            PatternInfo patternInfo = getPattern();
            int type = patternInfo.getType();
            AreaFormat areaFormat = new AreaFormat(patternInfo.getColor1(), patternInfo.getColor2(), (short)type, gws);
            areaFormat.setIsRound(isRound);
            ret.add(areaFormat);
            // PatternInfo.infos at the pattern type supplies the descriptor's type slot and its
            // id, description and name.
            Info info = PatternInfo.infos[type];
            patternData[7] = info.getType();
            patternData[1] = 0x8000000 + areaFormat.getIcvFore();
            patternData[3] = 0x8000000 + areaFormat.getIcvBack();            
            patternData[28] = 0x40000003;
    		ret.add(new PatternDescribe( patternData,info.getId(),info.getDescribe(),info.getName() ));
		}else if( isTexture() ){
			int[] patternData= new int[29];
			patternData[0] = 2; //icv = 2;
			patternData[2] = 0x10000;//default dy
			patternData[4] = 0x10000;//default dx
			patternData[5] = 0x100000F4; //lvert = 1,lhort=1,lvalid=1
			patternData[6] = 14953;//icvOrigin
			patternData[7] = 70;
			patternData[8] = 2;
            TextureInfo textureInfo = getTexture();
            AreaFormat ar = new AreaFormat( Color.white,Color.black,(short)1,gws );
            ar.setIsRound(isRound);
            ret.add(ar);
            patternData[1] = 0x8000000 + ar.getIcvFore();
            patternData[3] = 0x8000000 + ar.getIcvBack();            
            patternData[28] = 0x40000003;
            ret.add(new TextureDescribe( patternData,textureInfo.getData(),textureInfo.getName() ));
		}
		return ret;
	}
	
	/**
	 * Returns null unless this is a gradient fill. Missing stops are added through addGradientStop
	 * so their colors reach the palette: no stops gives white at 0 and black at 10, and a single
	 * stop at 30 gains black at 40.
	 */
	GradientInfo getGradientInfo(){
		if( isGradientFill() ){
			if( gradient.beg == null ) addGradientStop( Color.white,100,0 );
			if( gradient.end == null ) addGradientStop( Color.black,100,gradient.beg.pos + 10 );
			byte dirType = gradient.dirType;
			int style = 0,dir = 0;
			// Direction code 3 keeps variant 0 (STYLE1), and so does any unmapped code, which also
			// keeps HORIZONAL.
			switch( dirType ){
			case 1:
				dir = GradientInfo.DIAGONAL_UP;
				style = GradientInfo.STYLE3;
				break;
			case 2:
				dir = GradientInfo.HORIZONAL;
				style = GradientInfo.STYLE3;
				break;
			case 3:
				dir = GradientInfo.DIAGONAL_DOWN;
				break;
			case 4:
				dir = GradientInfo.VERTICAL;
				style = GradientInfo.STYLE3;
				break;
			case 9:
				dir = GradientInfo.FROM_CORNER;
				style = GradientInfo.STYLE4;
				break;
			case 10:
				dir = GradientInfo.FROM_CORNER;
				style = GradientInfo.STYLE3;
				break;
			case 11:
				dir = GradientInfo.FROM_CENTER;
				style = GradientInfo.STYLE3;
				break;
			case 12:
				dir = GradientInfo.FROM_CORNER;
				style = GradientInfo.STYLE2;
				break;
			case 13:
				dir = GradientInfo.FROM_CORNER;
				style = GradientInfo.STYLE1;
				break;
			default:
				break;
			}
			// A directional gradient that had a middle stop and whose ends share one RGB, such as
			// white-black-white, gets variant 100; the middle color itself is not passed on.
			if( dirType <= 4 && gradient.md != null && gradient.beg.color.getRGB() == gradient.end.color.getRGB() ){
				style = 100;
			}
			GradientInfo ret = new GradientInfo(dir,style,gws);
			ret.setColor1( gradient.beg.color );
			ret.setColor2( gradient.end.color );
			return ret;
		}
		return null;
	}
	
	/**
	 * Only a color fill with a null color counts as no fill; gradient and pattern fills report
	 * false.
	 */
	public boolean isNoFill(){
		if( isColorFill() ){
			return fc == null;
		}
		return false;
	}
	
	public boolean isColorFill(){
		return isColor;
	}
	
	public boolean isGradientFill(){
		return isGradient;
	}
	
	public boolean isPatternFill(){
		return isPattern;
	}
}
