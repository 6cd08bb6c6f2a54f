/*
 * Turns a data range and the axis properties into a numeric ruler, made of rounded min and max
 * bounds, a tick pace and a tick count, and then builds one label per tick. init must run
 * calculateRuler before setLabels, because the labels are read from min, tickPace and numOfTick. A
 * user bound of exactly 0 makes that end automatic. Automatic ends are widened and rounded, while
 * fixed ends are kept where the tick arithmetic allows. The getters and the pixel-scale methods
 * then read these computed fields.
 */
package chart.axis;

import chart.ChartLabelBase;
import chart.properties.ChartAxisProperties;
import chart.properties.ChartNumericAxisProperties;
import chart.util.ChartMath;

import java.awt.Graphics2D;
import java.text.DecimalFormat;

public class ChartNumericAxis extends ChartAxis {
	
	/**
	 * Hold the data range from the constructor until calculateRuler replaces them with the rounded
	 * axis bounds.
	 */
	private double min, max;
	private double tickPace;
	private int numOfTick;
	private float startValue;
	private boolean useStartValue;
	
	/**
	 * Bounds read from the properties; autoMin and autoMax are true when the matching bound is
	 * exactly 0.
	 */
	private double userMin, userMax;
	private boolean autoMin, autoMax;
	private boolean autoExpand = false;
	private boolean isBubble = false;
	private boolean isIntegerInc = false;
	/**
	 * Rebuilt by setLabels: [0] is true when the first label differs from userMin, [1] when the
	 * last differs from userMax; both stay false when both ends are automatic.
	 */
	private boolean surfacePatternIncrea[];
	
	private float fristLabel;
	
	/**
	 * @param viewProp
	 *            it contains properties of the axis
	 * @param dMin
	 *            the min value of the axis's labels ( non-adjusted )
	 * @param dMax
	 *            the max value of the axis's labels ( non-adjusted )
	 */
	public ChartNumericAxis(ChartAxisProperties viewProp, double dMin,
			double dMax) {
		super(viewProp);
		this.min = dMin;
		this.max = dMax;
	}
	public void init() {
		calculateRuler();
		setLabels();
		super.init();
	}
	private void calculateRuler() {
		
		ChartNumericAxisProperties numericProp = 
			(ChartNumericAxisProperties) properties;
		
		startValue = (float)numericProp.getLabelStartValue();
		useStartValue = numericProp.isUseLabelStartValue();
		
		// autoMax is true means that the max value is automatic calculated
		userMin = numericProp.getMinValue();
		userMax = numericProp.getMaxValue();
		
		// Swap so that userMin <= userMax holds for the rest of the method.
		if(userMin > userMax){
			userMax = numericProp.getMinValue();
			userMin = numericProp.getMaxValue();
		}
		
		autoMin = userMin == 0.0;
		autoMax = userMax == 0.0;
		
		tickPace = numericProp.getAxisIncrement();
		numOfTick = numericProp.getNumOfTickMarks();
		
		// Log scale works in base-10 exponents with one decade per tick; numOfTick -1 sends it to
		// the branch that counts ticks from the pace. Bounds that are not positive become 0.
		if(filter!=null){
			if(filter.isLogScale()){
				tickPace = 1;
				numOfTick = -1;
				userMin = userMin > 0 ? ChartMath.log10(userMin) : 0;
				userMax = userMax > 0 ? ChartMath.log10(userMax) : 0;
			}
		}
		
		// Automatic ends are widened to include zero: max becomes at least 0 and min at most 0.
		if (autoMax) {
			max = max < 0 ? 0 : max;
		} else {
			max = userMax;
		}
		if (autoMin) {
			min = min > 0 ? 0 : min;
		} else {
			min = userMin;
		}
			
		/**
		 * max and min are equal.
		 */
		if(Math.abs(max - min) < Double.MIN_VALUE){
			// An empty range at zero becomes 0..100; any other value spans to zero, e.g. 7..7
			// gives 0..7 and -3..-3 gives -3..0.
			if(Math.abs(min) < Double.MIN_VALUE){
				max = min + 100;
			}else{
				max = Math.max(0,min);
				min = Math.min(0,min);
			}
			autoMax = true;
			autoMin = true; 
		}
		
		// A count that is not positive means the count is derived from the pace; otherwise the
		// count is fixed and the pace is derived in the else branch.
		if (numOfTick <= 0) {
			boolean defaultIncFlag = false;
			int negativeNum = 0, positiveNum = 0;

			// A missing pace, or one wider than the whole range, is replaced by
			// calculateMajorUnit.
			if (tickPace <= 0 || tickPace > max - min) {
				tickPace = calculateMajorUnit(min, max);
				defaultIncFlag = true;
			}

			// Ticks are counted separately on each side so that zero lies on a tick; e.g.
			// automatic -7..23 with pace 5 gives ceil(1.4)=2 and ceil(4.6)=5, so the axis runs
			// -10..25 with 7 ticks.
			if (min < 0 && max > 0) {
				if (autoMin) {
					negativeNum = (int) Math.ceil(-min / tickPace);
					// *** Expand axis.. ***
					if (autoExpand) {
						double remainder = -min % tickPace;
						// With autoExpand, one extra tick is added when the data end lies exactly
						// on a tick or within the last tenth of a step before it.
						if (remainder > tickPace * 9 / 10 || remainder == 0) {
							negativeNum++;
						}
					}
				} else {
					// A fixed bound is floored so the axis stays inside it; the 0.99999 test
					// counts a ratio such as 2.9999999 as 3.
					negativeNum = (int) Math.floor((-min / tickPace));
					if ((-min / tickPace) % 1 > 0.99999) {
						negativeNum++;
					}
				}
				min = -tickPace * negativeNum;
				if (autoMax) {
					positiveNum = (int) Math.ceil(max / tickPace);
					// *** Expand axis..
					if (autoExpand) {
						double remainder = max % tickPace;
						if (remainder > tickPace * 9 / 10 || remainder == 0) {
							positiveNum++;
						}
					}
				} else {
					positiveNum = (int) Math.floor((max / tickPace));
					if ((max / tickPace) % 1 > 0.99999) {
						positiveNum++;
					}
				}
				max = tickPace * positiveNum;
				numOfTick = negativeNum + positiveNum;
			} else if (max <= 0) {
				if (autoMin) {
					numOfTick = (int) Math.ceil((max - min) / tickPace);

					// *** Expand axis..
					if (autoExpand) {
						double remainder = (max - min) % tickPace;
						if ((remainder > tickPace * 9 / 10 || remainder == 0) &&
							numOfTick < Integer.MAX_VALUE && !isBubble) {
							numOfTick++;
						}
					}
				} else {
					numOfTick = (int) Math.floor((max - min) / tickPace);
					if ((max - min) / tickPace % 1 > 0.99999 &&
						numOfTick < Integer.MAX_VALUE) {
						numOfTick++;
					}
				}
				// A radar axis keeps count - count / 2 ticks at twice the pace, so 5 becomes 3.
				if (this instanceof ChartNumericRadarAxis) {
					numOfTick = numOfTick - numOfTick / 2;
					tickPace *= 2;
				}
				min = max - tickPace * numOfTick;
				// An automatic min also adds one pace above max, together with one more tick.
				if (autoMin) {
					max += tickPace;
					if(numOfTick < Integer.MAX_VALUE){
						numOfTick++;
					}
				}
			} else if (min >= 0) {
				if (autoMax) {
					numOfTick = (int) Math.ceil((max - min) / tickPace);

					// *** Expand axis..
					if (autoExpand) {
						double remainder = (max - min) % tickPace;
						if ((remainder > tickPace * 9 / 10 || remainder == 0) &&
							numOfTick < Integer.MAX_VALUE && !isBubble) {
							numOfTick++;
						}
					}
					max = min + tickPace * numOfTick;

					// A radar axis halves the tick count; an odd count first
					// extends max by one pace so the halved count stays whole.
					if (this instanceof ChartNumericRadarAxis) {
						if (numOfTick % 2 == 0) {
							numOfTick = numOfTick - numOfTick / 2;
							tickPace *= 2;
						} else {
							max += tickPace;
							numOfTick = (numOfTick + 1) / 2;
							tickPace = (max - min) / numOfTick;
						}
					}
				} else {
					numOfTick = (int) Math.floor((max - min) / tickPace);
					// If the range is narrower than one pace, the axis is forced to two ticks with
					// a pace equal to max.
					if(numOfTick == 0){
						numOfTick = 2;
						tickPace = max;
					}
					if ((max - min) / tickPace % 1 > 0.99999 &&
						numOfTick < Integer.MAX_VALUE) {
						numOfTick++;
					}
					max = min + tickPace * numOfTick;
				}
			}
			// For integer increments with a default pace of at most 1 over a range under 4: when
			// both ends are automatic, the axis becomes 4 steps above ceil(min). Otherwise, a
			// range above 2 gets floor(range) ticks starting at ceil(min).
			if(isIntegerInc){
				if( (max - min) < 4 &&
					(tickPace-1) < Double.MIN_VALUE &&
					defaultIncFlag ){
					if(autoMin && autoMax ){
						numOfTick = 4;
						if(autoMax){
							max = Math.ceil(min) + numOfTick;
						}else{
							min = Math.floor(max) - numOfTick;
						}
					}else if(max - min > 2){
						numOfTick = (int)Math.floor(max - min);
						min = Math.ceil(min);
					}
				}
			}
		} else {
			// With a fixed count, automatic ends are rounded away from zero to one significant
			// digit by roundUnit, and the pace then splits the range evenly.
			if (min < 0 && max > 0) {
				max = autoMax ? roundUnit(max, true) : max;
				min = autoMin ? roundUnit(min, true) : min;
			} else if (min >= 0) {
				max = autoMax ? roundUnit(max, true) : max;
				min = autoMin ? roundUnit(min, false) : min;
			} else if (max <= 0) {
				max = autoMax ? roundUnit(max, false) : max;
				min = autoMin ? roundUnit(min, true) : min;
			}
			tickPace = (max - min) / numOfTick;
		}
	}
	private double calculateMajorUnit(double min, double max) {
		double unit = 0.0;
		double baseUnit1 = 1.0;
		double baseUnit2 = 2.0;
		double baseUnit5 = 5.0;

		double differ = max - min;

		// An empty range is treated as 100, and an infinite range is capped so the scaling loops
		// end.
		if (Math.abs(differ) < Double.MIN_VALUE) {
			differ = 100.0;
		}

		if(differ > Double.MAX_VALUE){
			differ = Double.MAX_VALUE;
		}
		// Each of 1, 2 and 5 is scaled by powers of ten and the smallest result is kept; for a
		// range of 23 this gives 10, 20 and 5, so the pace is 5. Below 6 the bases shrink and the
		// largest is kept: a range of 0.5 gives 0.1, 0.02 and 0.05, so the pace is 0.1.
		if (differ > 5) {
			while (differ >= baseUnit1 * 8) {
				baseUnit1 *= 10.0;
			}
			while (differ >= baseUnit2 * 8) {
				baseUnit2 *= 10.0;
			}
			while (differ >= baseUnit5 * 8) {
				baseUnit5 *= 10.0;
			}
			unit = baseUnit1;
			unit = (unit < baseUnit2) ? unit : baseUnit2;
			unit = (unit < baseUnit5) ? unit : baseUnit5;
		} else {
			while (differ <= baseUnit1 * 3.99999) {
				baseUnit1 /= 10.0;
			}
			while (differ <= baseUnit2 * 3.99999) {
				baseUnit2 /= 10.0;
			}
			while (differ <= baseUnit5 * 3.99999) {
				baseUnit5 /= 10.0;
			}
			unit = baseUnit1;
			unit = (unit > baseUnit2) ? unit : baseUnit2;
			unit = (unit > baseUnit5) ? unit : baseUnit5;
		}
		
		// Integer increments force a pace of 1 for ranges under 4.
		if(isIntegerInc){
			if( (max - min) < 4){
				if(autoMin || autoMax){
					unit = 1;
				}else if(max - min > 2){
					unit = 1;
				}
			}	
		}
		return unit;
	}
	/**
	 * @param br
	 *            the value to round to one significant digit
	 * @param add
	 *            add is false means br will be decreased, otherwise br
	 *            will be increased
	 */
	private double roundUnit(double br, boolean add) {
		// Works on the magnitude and restores the sign at the end; e.g. 23 scales to 2.3 and
		// rounds to 3 or 2, returning 30 (add) or 20; 0.037 scales to 3.7, giving 0.04 or 0.03; 0
		// is returned unchanged.
		boolean isNegative = false;
		boolean up = true;
		if (br < 0) {
			br = (br > 0) ? br : -br;
			isNegative = true;
		}
		if (br >= 1) {
			up = true;
		} else {
			up = false;
		}
		float round = 0;
		if (br != 0) {
			int i = 0;
			while (up ? (br >= 10) : (br < 1)) {
				br *= (up ? (0.100000001490116119f) : 10f);
				i++;
			}
			round = (int) Math.round(br);
			if (br > round) {
				br = add ? round + 1 : round;
			} else if (br < round) {
				br = add ? round : round - 1;
			}
			br *= Math.pow(((up) ? 10f : 0.1f), i);
		}
		return (isNegative ? -br : br);
	}
	private void setLabels() {
		// Caps the count at 100 and recomputes the pace so the range stays the same.
		if (numOfTick >= 100) {
			numOfTick = 100;
			tickPace = (max - min) / numOfTick;
		}
		if (numOfTick == 0) {
			paintingLabels = null;
			return;
		}

		ChartNumericAxisProperties axisProperties = 
			(ChartNumericAxisProperties)properties;

		// One label per tick boundary, so count + 1 labels.
		paintingLabels = new ChartLabelBase[numOfTick + 1];
		
		double f = 0;
		surfacePatternIncrea = new boolean[2];
		
		DecimalFormat numberFormat = new DecimalFormat();
		String label = null;
		for (int i = 0; i <= numOfTick; i++) {
			f = min + i * tickPace;
			
			if( filter!=null && 
			    filter.getFilters().size()!=0 ){
				// Non-empty filters format the value and receive the tick index; otherwise
				// DecimalFormat's default pattern is used.
				label = filter.filter(new Double(f),i);
			}else{
				label = String.valueOf(numberFormat.format(f));
			}
			paintingLabels[i] = new ChartLabelBase(label);
			paintingLabels[i]
			                .setChartTextStyle(axisProperties.getLabelTextStyle());
			// Labels below the start value are blanked rather than removed, so later labels keep
			// their index.
			if (useStartValue && (float)f < startValue) {
				paintingLabels[i].setLabelText("");
			}
			if(i==0){
				fristLabel = (float)f;
			}
			if(!(autoMin && autoMax)){
				if(i==0){
					surfacePatternIncrea[0] = !(f == userMin);
				}
				if(i==numOfTick){
					surfacePatternIncrea[1] = !(f == userMax);
				}
			}
		}
	}
	
	public void paint(Graphics2D g) {
		super.paint(g);
	}
	
	public double getMax() {
		// A fixed end reports the user's bound, not the computed one, and the two can differ when
		// the tick arithmetic moved that end.
		return autoMax ? max : userMax;
	}
	public double getMin() {
		return autoMin ? min : userMin;
	}
	
	public double getLabelStartValue(){
		return min;
	}
	public double getLabelEndValue(){
		return max;
	}
	
	public double getTickPace() {
		return tickPace;
	}
	public int getNumOfTick() {
		return numOfTick;
	}
	public float getZeroPosition(float unit) {
		unit = getUnit(unit);
		// Pixel offset of value 0 from the min end; e.g. length 300 over -10..20 gives 10 pixels
		// per unit and returns 100.
		double d = getMin() * unit;
		return -((float) d);
	}
	public float getUnit(float length) {
		// Pixels per value unit, using getMax and getMin.
		double d = (length) / (getMax() - getMin());
		return (float) Math.abs(d);
	}
	public boolean isAutoExpand() {
		return autoExpand;
	}
	public void setAutoExpand(boolean set) {
		autoExpand = set;
	}
	public float[][] getLabelsPosition() {
		return null;
	}
	public void setIsBubble(boolean isBubble){
		this.isBubble = isBubble;
	}
	public boolean[] surfacePatternIncrea(){
		return surfacePatternIncrea;
	}
	public float getFristLabel(){
		return fristLabel;
	}
	public void setIntegerIncrement(boolean isIntegerIncrement){
		this.isIntegerInc = isIntegerIncrement;
	}
	public boolean isIntegerIncrement(){
		return this.isIntegerInc;
	}
	public void locate() {
		super.locate();
	}
	public boolean contains(int x, int y) {
		return false;
	}
	public String[] getLabelsForHtml() {
		String[] strings = null;
		if( paintingLabels!=null && paintingLabels.length > 0 ){
			int size = paintingLabels.length;
			strings = new String[size];
			for (int i = 0; i < size; i++) {
				strings[i] = paintingLabels[i].getLabelText();
			}
		}
		return strings;
	}
	public float getLabelUnit(float length) {
		float unit =length;
		// Splits the length into numOfTick - 1 gaps; a count of 1, 0 or below returns the length
		// unchanged.
		if (numOfTick > 0) {
			if(numOfTick == 1)return unit;
			unit = unit / (numOfTick - 1);
		}
		return unit;
	}
}
