/*
 * Builds the 56-entry color palette record for a spreadsheet export and maps every color the
 * exporter uses to a palette index. The palette starts from the table in rgch, and addColor either
 * marks a table slot as used or registers an extra color. Once, merge() fits the extra colors into
 * the palette: it fills slots that are not marked, and when there are too few of them it first
 * maps the extra colors closest to a table color onto that color's index. The grid methods
 * (divideColors, mergeS, mergeLastS, mergeLastB, mergeHue) do a separate reduction over packed
 * hue/brightness/saturation values, bucketing colors and merging neighbouring cells until count
 * drops to DFCOLORCOUNT. output() writes the rgch table, so merge must run before it for merged
 * colors to appear.
 */
package jet.export.excel.imp.xls;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import util.RandomAccessStream;

class Palette extends Biff implements ColorConstants
{
	/**
	 * Palette size and the target of every merge step; slot i is numbered i + 8, so the table's
	 * indexes run from 8 to 63.
	 */
	public static final int DFCOLORCOUNT = 56;
	public static final int MINCELLSIZE = 48;

	/**
	 * Slot colors in Java 0x00RRGGBB order; merge() rewrites slots that are not marked with extra
	 * colors, and output() writes whatever is here at that time.
	 */
	int[] rgch = {0, 0x00FFFFFF, 0x00FF0000, 0x0000FF00, 0x000000FF,
								0x00FFFF00, 0x00FF00FF, 0x0000FFFF, 0x00800000, 0x00008000,
								0x00000080, 0x00808000, 0x00800080, 0x00008080, 0x00C0C0C0,
								0x00808080, 0x009999FF, 0x00D8D8D8, 0x00FFFFCC, 0x00EEEEEE,
								0x00660066, 0x00FF8080, 0x000066CC, 0x00CCCCFF, 0x004B6685,
								0x0071ABBD, 0x00C1D6EB, 0x00E4EEF8, 0x004D6543, 0x00AB564B,
								0x00FBF8EB, 0x00F5F5DC, 0x0000CCFF, 0x00CCFFFF, 0x00CCFFCC,
								0x00FFFF99, 0x0099CCFF, 0x00FF99CC, 0x00CC99FF, 0x00FFCC99,
								0x003366FF, 0x0033CCCC, 0x0099CC00, 0x00FFCC00, 0x00FF9900,
								0x00FF6600, 0x00666699, 0x00969696, 0x00003366, 0x00339966,
								0x00003300, 0x00333300, 0x00993300, 0x00993366, 0x00333399,
								0x00333333};

	/**
	 * True for slots that some exported color uses; slots 0 and 1 start marked, and unmarked slots
	 * are the ones merge() may overwrite.
	 */
	boolean[] mark = new boolean[DFCOLORCOUNT];
	/**
	 * Color value (Integer) to index object; it holds the table colors plus every color added by
	 * addColor before merge.
	 */
	Hashtable colors = new Hashtable();
	/**
	 * Number of distinct colors still needing their own entry; it is set outside this class, and
	 * the grid merges decrement it and stop once it is at most DFCOLORCOUNT.
	 */
	int count;

	/**
	 * For each hue/brightness/saturation cell, the position in hbs and colorTable of the color
	 * that represents it; a cell is treated as empty only by its null entry in divcolorIdxs.
	 */
	int[][][] divcolors;
	ColorIndex[][][] divcolorIdxs;

	public Palette()
	{
		// 0xE2 = 226 = a 2-byte color count plus 56 four-byte colors, matching what output()
		// writes after the header.
		length = 0xE2;
		int i = rgch.length;
		// Slots are registered from the top down, and slots 1 and 0 last, so if an earlier slot
		// holds the same color value, slots 0 and 1 own that key in the Hashtable.
		while (--i >= 2)
			colors.put(new Integer(rgch[i]), new ColorIndex(i + 8, rgch[i]));
		colors.put(new Integer(rgch[1]), new ColorIndex(9, rgch[1]));
		colors.put(new Integer(rgch[0]), new ColorIndex(8, rgch[0]));
		mark[0] = true;
		mark[1] = true;
	}

	public final int opcode()
	{
		return 0x92;
	}

	public int output(RandomAccessStream stream) throws IOException
	{
		// The header is written by Biff first, then the count, then each slot converted to the
		// byte order convertColor produces.
		super.output(stream);
		writeShort(stream, (short) DFCOLORCOUNT);

		for (int i = 0; i < DFCOLORCOUNT; i++)
			writeInt(stream, convertColor(rgch[i]));
		return length + 4;
	}
/*
 *convert java rgb to excel rgb
 */
	int convertColor(int color)
	{
		// Swaps the lowest and highest of the three color bytes, e.g. 0x00123456 becomes
		// 0x00563412.
		return (((color) & 0xff) << 16) |
			(color & 0xff00) |
			(((color) & 0xff0000) >> 16);
	}

	public int getRed(int color)
	{
		return (color >> 16) & 0xff;
	}

	public int getGreen(int color)
	{
		return (color >> 8) & 0xff;
	}

	public int getBlue(int color)
	{
		return (color) & 0xff;
	}

	public int getColor(int r, int g, int b)
	{
		// The merge routines also use this to pack hue, brightness and saturation into the same
		// byte positions that RGBtoHBS uses.
		return ((r & 0xFF) << 16) | ((g & 0xFF) << 8) |
			((b & 0xFF) << 0);
	}

	public int RGBtoHBS(int color)
	{
		int r = getRed(color);
		int g = getGreen(color);
		int b = getBlue(color);

		float[] hsbvals = new float[3];
		hsbvals = Color.RGBtoHSB(r, g, b, hsbvals);

		// Each component is scaled from 0..1 to 0..240 with rounding, e.g. a hue of 0.5 gives
		// 120.5, which truncates to 120.
		int h = (int) ((hsbvals[0] * 240) + 0.5);
		int s = (int) ((hsbvals[1] * 240) + 0.5);
		b = (int) ((hsbvals[2] * 240) + 0.5);
		
		// Packed as hue in bits 16-23, brightness in bits 8-15 and saturation in bits 0-7, the
		// layout that getHue, getBright and getSat read back.
		return ((h & 0xFF) << 16) | ((b & 0xFF) << 8) |
			((s & 0xFF) << 0);
	}

	int getHue(int hbs)
	{
		return (hbs >> 16) & 0xff;
	}

	int getBright(int hbs)
	{
		return (hbs >> 8) & 0xff;
	}

	int getSat(int hbs)
	{
		return (hbs >> 0) & 0xFF;
	}

	public int HBStoRGB(int hbs)
	{
		int h = getHue(hbs);
		int b = getBright(hbs);
		int s = getSat(hbs);

		// Each component is mapped back to 0..1 by subtracting 0.5 and dividing by 240.
		float hue = (h - 0.5f) / 240f;
		float bright = (b - 0.5f) / 240f;
		float sat = (s - 0.5f) / 240f;

		// The mask drops the alpha byte that Color.HSBtoRGB sets, leaving a plain 0x00RRGGBB value
		// like those in rgch.
		int rgb = Color.HSBtoRGB(hue, sat, bright) & 0xFFFFFF;
		return rgb;
	}
	
	int getColorIndex(int color)
	{
		// The color must already be registered; for an unknown color ret is null and reading index
		// throws a NullPointerException.
		PaletteColorIndex ret = (PaletteColorIndex) colors.get(new Integer(color));
		return ret.index;
	}

	void addColor(int color)
	{
		// After merge() has run, the palette is fixed and further colors are ignored.
		if(isMerge)
			return;
		
		ColorIndex idx = (ColorIndex) colors.get(new Integer(color));
		if (idx == null)
		{
			// A new color is numbered from the map's size, e.g. with 56 entries the first extra
			// color gets 74, which is beyond the 8..63 slot range until merge reassigns it.
			int index = colors.size() + 18;
			colors.put(new Integer(color), new ColorIndex(index, color));
		}
		else
		{
			// Converts the index back to a slot; only indexes below 64 are table slots that can be
			// marked.
			int index = idx.index - 8;
			if (index < DFCOLORCOUNT)
			{
				mark[index] = true;
			}
		}
	}

	private int getUnused()
	{
		// Counts slots no exported color has claimed; merge() uses this to decide whether the
		// extra colors fit into them.
		int notUsedCount = 0;
		for (int i = 0; i < DFCOLORCOUNT; i++)
			notUsedCount += mark[i] ? 0 : 1;
		return notUsedCount;
	}

	
	private boolean isMerge = false;

	boolean merge()
	{
		int i;
		// merge() does its work only once; later calls return false.
		if(isMerge)
			return false;
		// When the map has no more than DFCOLORCOUNT entries, nothing is done and isMerge stays
		// false, so addColor keeps accepting colors.
		if(colors.size()>DFCOLORCOUNT)
		{
			// Set before reassigning indexes so that addColor can no longer grow the map.
			isMerge = true;
			int unUsedSize = getUnused();
			// This path runs when the entries beyond the unmarked slots still exceed the palette,
			// so some extra colors must share existing indexes.
			if(colors.size()-unUsedSize>DFCOLORCOUNT)
			{
				Hashtable usedTemplateStore = new Hashtable();// palette colors that are in use.
				Hashtable unUsedTemplateStore = new Hashtable();// palette colors that are not in use.
				// Each table color is moved out of colors into one of two stores, leaving only the
				// extra colors in the map.
				for(i=0;i<DFCOLORCOUNT;i++)
				{
					Integer key = new Integer(rgch[i]);
					if(mark[i])
					{
						usedTemplateStore.put(key, colors.remove(key));
						continue;
					}
					else
					{
						unUsedTemplateStore.put(key, colors.remove(key));
						continue;
					}
				}
				// anothers holds the extra colors still waiting for an index; entries are removed
				// from it as they are placed.
				Hashtable anothers = new Hashtable();
				anothers.putAll(colors);
				colors.clear();
				Enumeration keys1 = anothers.keys();
				Vector diffValues = new Vector();//sorted differences
				Hashtable diffAnotherKey = new Hashtable();//difference -> list of color keys
				while(keys1.hasMoreElements())
				{
					Object key1 = keys1.nextElement();
					ColorIndex colIndex1 = (ColorIndex)anothers.get(key1);
					// Finds the smallest distance from this extra color to any table color, used
					// or unused.
					float diff = Float.MAX_VALUE;
					//palette colors that are in use.
					Enumeration usedKeys = usedTemplateStore.keys();
					while(usedKeys.hasMoreElements())
					{
						Object usedKey = usedKeys.nextElement();
						if(!key1.equals(usedKey)){
							ColorIndex colIndex2 = (ColorIndex)usedTemplateStore.get(usedKey);
							float diff1 = obtainDiff(colIndex1,colIndex2);
							if(diff1<diff)
								diff = diff1; 
						}
					}
					//palette colors that are not in use.
					Enumeration unusedKeys = unUsedTemplateStore.keys();
					while(unusedKeys.hasMoreElements())
					{
						Object unusedKey = unusedKeys.nextElement();
						if(!key1.equals(unusedKey)){
							ColorIndex colIndex2 = (ColorIndex)unUsedTemplateStore.get(unusedKey);
							float diff1 = obtainDiff(colIndex1,colIndex2);
							if(diff1<diff)
								diff = diff1; 
						}
					}
					// Insertion sort keeps diffValues ascending, e.g. inserting 0.2 into [0.1,
					// 0.3] stops at k = 1.
					int k = 0;
					for(k=0; k<diffValues.size();k++){
						float v = ((Float)diffValues.get(k)).floatValue();
						if(diff<=v)
							break;
					}
					//insert the difference keeping the vector sorted.
					Object fKey = new Float(diff);//the key of difference.
					diffValues.insertElementAt(fKey, k);
					// Several colors can share the same distance, so each distance maps to a list
					// of color keys.
					if(diffAnotherKey.containsKey(fKey)){
						//map the difference to the color key
							ArrayList temp = (ArrayList)diffAnotherKey.get(fKey);
							temp.add(key1);
							diffAnotherKey.put(fKey,temp);
						}else{
							ArrayList temp = new ArrayList();
							temp.add(key1);
							diffAnotherKey.put(fKey,temp);
						}
				}
				//merge color
				colors.putAll(usedTemplateStore);
				usedTemplateStore = null;
				// Walks diffValues from the smallest distance, so the colors closest to a table
				// color are merged first.
				int handleIndex = 0;//use to take difference from the vector.
				// Number of unmarked slots still free for the extra colors that will remain.
				int space = unUsedTemplateStore.size();
				//map the closest colors onto palette entries until the rest fit into the unused slots.
				while(anothers.size()>space){
					Object fkey = diffValues.get(handleIndex);
					handleIndex++;
					// A repeated distance appears more than once in diffValues, but its list is
					// removed on first use, so later copies are skipped.
					if(diffAnotherKey.containsKey(fkey)){
						//the color keys with this difference
						ArrayList temp = (ArrayList)diffAnotherKey.remove(fkey);
						//merge color
						for (int ii = 0; ii < temp.size(); ii++) {
							Object colKey = temp.get(ii);
							ColorIndex colIndex = (ColorIndex)anothers.remove(colKey);
							Integer refcolKey = new Integer(colIndex.getRefColor());
							//find the color that can take color index in the used colors' store.
							if(colors.containsKey(refcolKey)){
								colors.put(colKey,new PaletteColorIndex(((PaletteColorIndex)colors.get(refcolKey)).index));
							}else{
								int index = ((PaletteColorIndex)unUsedTemplateStore.get(refcolKey)).index;
								colors.put(colKey, new PaletteColorIndex(index));
								index = index - 8;
								space--;
								// Kept at zero so the loop condition compares against a count that
								// is not negative.
								if(space<0)
									space = 0;
								mark[index] = true;  
							}
						}
					}
				}
				//put the remaining colors into unused palette slots.
				keys1 = anothers.keys();
				// Remaining extra colors fill unmarked slots from the top down, and each such
				// slot's table color is replaced with the extra color.
				for (i = DFCOLORCOUNT - 1; i >= 0; i--) {
					if (!mark[i]) {
						if (keys1.hasMoreElements()) {
							Integer key = (Integer) keys1.nextElement();
							colors.put(key, new PaletteColorIndex(i + 8));
							rgch[i] = key.intValue();
						} else
							break;
					}
				}
				anothers.clear();
				return true;
				
			}
			// Here every extra color can get its own slot, so the table colors in unmarked slots
			// are dropped from the map and the marked ones are set aside.
			Hashtable tempStore = new Hashtable();
			for (i = 0; i < DFCOLORCOUNT; i++) {
				Integer key = new Integer(rgch[i]);
				if (mark[i]) {
					tempStore.put(key, colors.remove(key));
				} else
					colors.remove(key);
			}
			Enumeration keys = colors.keys();
			// Assigns each extra color the next unmarked slot from the top and writes it into
			// rgch; the loop ends when either slots or colors run out.
			for (i = DFCOLORCOUNT - 1; i >= 0; i--) {
				if (!mark[i]) {
					if (keys.hasMoreElements()) {
						Integer key = (Integer) keys.nextElement();
						colors.put(key, new PaletteColorIndex(i + 8));
						rgch[i] = key.intValue();
					} else
						break;
				}
			}
			// The marked table colors are restored after the slots are filled, so their original
			// indexes are kept.
			colors.putAll(tempStore);
			return true;
		}
		return true;
	}

	/**
	 * Buckets each packed hbs value into a 48-per-axis cell; the first color in a cell becomes its
	 * representative and later ones share its index object, with colorTable[i] being the key for
	 * hbs[i].
	 */
	boolean divideColors(int[] hbs, Integer[] colorTable)
	{
		int[] indx = new int[3];
		for (int i = 0; i < hbs.length; i++)
		{
			index(hbs[i], indx);
			int h = indx[0];
			int b = indx[1];
			int s = indx[2];

			// This position is read before the null check and is only meaningful when idx is
			// non-null.
			int hbsindx = divcolors[h][b][s];
			ColorIndex idx = divcolorIdxs[h][b][s];
			if (idx == null)
			{
				divcolors[h][b][s] = i;
				divcolorIdxs[h][b][s] = (ColorIndex) colors.get(colorTable[i]);
			}
			else
			{
				// The representative moves to its cell's center, e.g. hue cell 3 gives (2*3+1)*5/2
				// = 17.
				hbs[hbsindx] = getColor((2 * h + 1) * 5 / 2, (2 * b + 1) * 5 / 2, (2 * s + 1) * 5 / 2);
				colors.put(colorTable[i], idx);
				count--;
				// Stops once enough colors share indexes; the returned flag tells the caller
				// whether further merging is needed.
				if (count <= DFCOLORCOUNT)
					break;
			}
		}
		return (count <= DFCOLORCOUNT) ? true : false;
	}

	void index(int hbs, int[] indx)
	{
		// Cells are 5 units wide, so 0..239 maps to 0..47; the value 240 would give 48, so it is
		// kept in the last cell, 47.
		indx[0] = (getHue(hbs) == 0xf0) ? 0xf0 / 5 - 1 : getHue(hbs) / 5;
		indx[1] = (getBright(hbs) == 0xf0) ? 0xf0 / 5 - 1 : getBright(hbs) / 5;
		indx[2] = (getSat(hbs) == 0xf0) ? 0xf0 / 5 - 1 : getSat(hbs) / 5;
	}

	/**
	 * Halves the saturation axis from 96/n cells to 48/n by pairing cells k and k + 1; brightness
	 * has 48/m cells.
	 */
	boolean mergeS(int[] hbs, int m, int n, Integer[] colorTable)
	{
		int[][][] temp = new int[48][48 / m][48 / n];
		ColorIndex[][][] tempIndex = new ColorIndex[48][48 / m][48 / n];

		for (int i = 0; i < 48; i++)
			for (int j = 0; j < 48 / m; j++)
				for (int k = 0; k < 96 / n; k += 2)
				{
					ColorIndex ind1 = divcolorIdxs[i][j][k];
					ColorIndex ind2 = divcolorIdxs[i][j][k + 1];

					int index1 = divcolors[i][j][k];
					int index2 = divcolors[i][j][k + 1];
					// When both cells are occupied, the second color takes the first's index
					// object and the first becomes the representative of the merged cell.
					if (ind1 != null && ind2 != null)
					{
						temp[i][j][k / 2] = index1;
						tempIndex[i][j][k / 2] = ind1;

						divcolors[i][j][k] = index1;
						divcolorIdxs[i][j][k] = ind1;
						divcolorIdxs[i][j][k + 1] = null;
						// The new saturation is the center of the pair, e.g. n = 2 and k = 4 gives
						// 5*5*2/2 = 25, halfway through 20..30.
						hbs[index1] = getColor((2 * i + 1) * 5 / 2, (2 * j + 1) * 5 * m / 2, (k + 1) * 5 * n / 2);

						colors.put(colorTable[index2], ind1);
						count--;
						if (count <= DFCOLORCOUNT)
							break;
					}
					else if (ind1 == null && ind2 != null)
					{
						temp[i][j][k / 2] = index2;
						tempIndex[i][j][k / 2] = ind2;
					}
					else
					{
						temp[i][j][k / 2] = index1;
						tempIndex[i][j][k / 2] = ind1;
					}
				}
		// The halved grid replaces the current one only if more merging will follow.
		if (count > DFCOLORCOUNT)
		{
			divcolors = temp;
			divcolorIdxs = tempIndex;
		}
		return (count <= DFCOLORCOUNT) ? true : false;
	}

	/**
	 * Reduces the saturation axis from 3 cells to 2 by pairing cells 0 and 1 and copying cell 2;
	 * brightness has 6 cells.
	 */
	boolean mergeLastS(int[] hbs, Integer[] colorTable)
	{
		int[][][] temp = new int[48][6][2];
		ColorIndex[][][] tempIndex = new ColorIndex[48][6][2];

		for (int i = 0; i < 48; i++)
			for (int j = 0; j < 6; j++)

			{
				int index1 = divcolors[i][j][0];
				int index2 = divcolors[i][j][1];
				ColorIndex ind1 = divcolorIdxs[i][j][0];
				ColorIndex ind2 = divcolorIdxs[i][j][1];
				if (ind1 != null && ind2 != null)
				{
					temp[i][j][0] = index1;
					tempIndex[i][j][0] = ind1;

					divcolors[i][j][0] = index1;
					divcolorIdxs[i][j][0] = ind1;
					divcolorIdxs[i][j][1] = null;
					// Brightness centers are (2j+1)*20, e.g. 20, 60, 100; the merged saturation is
					// fixed at 1600/20 = 80.
					hbs[index1] = getColor((2 * i + 1) * 5 / 2, (2 * j + 1) * 40 / 2, 1600 / 20);

					colors.put(colorTable[index2], ind1);
					count--;
					if (count <= DFCOLORCOUNT)
						break;
				}
				else if (ind1 == null && ind2 != null)
				{
					temp[i][j][0] = index2;
					tempIndex[i][j][0] = ind2;
				}
				else
				{
					temp[i][j][0] = index1;
					tempIndex[i][j][0] = ind1;
				}
				// The third saturation cell is carried over unchanged as the second.
				temp[i][j][1] = divcolors[i][j][2];
				tempIndex[i][j][1] = divcolorIdxs[i][j][2];
			}
		if (count > DFCOLORCOUNT)
		{
			divcolors = temp;
			divcolorIdxs = tempIndex;
		}
		return (count <= DFCOLORCOUNT) ? true : false;
	}

	/**
	 * Reduces brightness from 6 cells to 4: cells 0 and 5 are kept, and cells 1 and 2 and cells 3
	 * and 4 are each paired.
	 */
	boolean mergeLastB(int[] hbs, Integer[] colorTable)
	{
		int[][][] temp = new int[48][4][2];
		ColorIndex[][][] tempIndex = new ColorIndex[48][4][2];

		for (int i = 0; i < 48; i++)
			for (int k = 0; k < 2; k++)
			{
				temp[i][0][k] = divcolors[i][0][k];
				tempIndex[i][0][k] = divcolorIdxs[i][0][k];
				for (int j = 0; j < 2; j++)
				{
					int index1 = divcolors[i][1 + 2 * j][k];
					int index2 = divcolors[i][2 + 2 * j][k];
					ColorIndex ind1 = divcolorIdxs[i][1 + 2 * j][k];
					ColorIndex ind2 = divcolorIdxs[i][2 + 2 * j][k];
					if (ind1 != null && ind2 != null)
					{
						temp[i][1 + j][k] = index1;
						tempIndex[i][1 + j][k] = ind1;

						divcolors[i][1 + j][k] = index1;
						divcolorIdxs[i][1 + 2 * j][k] = ind1;
						divcolorIdxs[i][2 + 2 * j][k] = null;
						// The merged brightness is 80 or 160 and its saturation is the average of
						// the two colors' saturation bytes.
						hbs[index1] = getColor((2 * i + 1) * 5 / 2, (j + 1) * 80, ((hbs[index1] & 0xff) + (hbs[index2] & 0xff)) / 2);

						colors.put(colorTable[index2], ind1);
						count--;
						if (count <= DFCOLORCOUNT)
							break;
					}
					else if (ind1 == null && ind2 != null)
					{
						temp[i][1 + j][k] = index2;
						tempIndex[i][1 + j][k] = ind2;
					}
					else
					{
						temp[i][1 + j][k] = index1;
						tempIndex[i][1 + j][k] = ind1;
					}
				}
				temp[i][3][k] = divcolors[i][5][k];
				tempIndex[i][3][k] = divcolorIdxs[i][5][k];
			}
		if (count > DFCOLORCOUNT)
		{
			divcolors = temp;
			divcolorIdxs = tempIndex;
		}
		return (count <= DFCOLORCOUNT) ? true : false;
	}

	/**
	 * Reduces the hue axis 48 -> 28 -> 14 -> 7, with 4 brightness and 2 saturation cells, stopping
	 * at the first stage that reaches DFCOLORCOUNT.
	 */
	boolean mergeHue(int[] hbs, Integer[] colorTable)
	{
		int[][][] temp = new int[28][4][2];
		ColorIndex[][][] tempIndex = new ColorIndex[28][4][2];

		int i, k, j;

		// 48 hue rows -> 28: pairs, triples and copied rows
		for (j = 0; j < 4; j++)
		{
			for (k = 0; k < 2; k++)
			{
				// The 28 rows come from 1 pair, 2 copied rows, 1 pair, 4 copied rows, 4 triples, 4
				// copied rows, 4 triples, 6 copied rows and 2 pairs.
				if (mergeTwo(hbs, temp, tempIndex, colorTable, 0, 0, j, k, 5))
					break;
				for (i = 2; i < 4; i++)
				{
					temp[i - 1][j][k] = divcolors[i][j][k];
					tempIndex[i - 1][j][k] = divcolorIdxs[i][j][k];
				}
				if (mergeTwo(hbs, temp, tempIndex, colorTable, 4, 3, j, k, 25))
					break;
				for (i = 6; i < 10; i++)
				{
					temp[i - 2][j][k] = divcolors[i][j][k];
					tempIndex[i - 2][j][k] = divcolorIdxs[i][j][k];
				}
				for (i = 0; i < 4; i++)
				{
					// Rows 10..21 become rows 8..11, and later rows 26..37 become rows 16..19.
					if (mergeThree(hbs, temp, tempIndex, colorTable, 10 + 3 * i, 8 + i, j, k, 1))
						break;
				}
				for (i = 22; i < 26; i++)
				{
					temp[i - 10][j][k] = divcolors[i][j][k];
					tempIndex[i - 10][j][k] = divcolorIdxs[i][j][k];
				}
				for (i = 0; i < 4; i++)
				{
					if (mergeThree(hbs, temp, tempIndex, colorTable, 26 + 3 * i, 16 + i, j, k, 1))
						break;
				}
				for (i = 38; i < 44; i++)
				{
					temp[i - 18][j][k] = divcolors[i][j][k];
					tempIndex[i - 18][j][k] = divcolorIdxs[i][j][k];
				}
				for (i = 0; i < 2; i++)
				{
					// Rows 44-45 and 46-47 get hues 225 and 235, the centers of 220..230 and
					// 230..240.
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 44 + 2 * i, 26 + i, j, k, 5 * (45 + 2 * i)))
						break;
				}
			}
		}
		// Second stage: pairs of the 28 rows into 14, each given the hue listed in its call.
		if (count > DFCOLORCOUNT)
		{
			divcolors = temp;
			divcolorIdxs = tempIndex;
			temp = new int[28 / 2][4][2];
			tempIndex = new ColorIndex[28 / 2][4][2];

			for (j = 0; j < 4; j++)
			{
				for (k = 0; k < 2; k++)
				{
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 0, 0, j, k, 10))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 1 * 2, 1, j, k, 20))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 2 * 2, 2, j, k, 35))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 3 * 2, 3, j, k, 45))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 4 * 2, 4, j, k, 65))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 5 * 2, 5, j, k, 95))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 6 * 2, 6, j, k, 115))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 7 * 2, 7, j, k, 125))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 8 * 2, 8, j, k, 145))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 9 * 2, 9, j, k, 175))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 10 * 2, 10, j, k, 195))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 11 * 2, 11, j, k, 205))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 12 * 2, 12, j, k, 215))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 13 * 2, 13, j, k, 230))
						break;
				}
			}
		}
		// Third stage: 14 rows into 7; this last grid is installed whether or not the target was
		// reached.
		if (count > DFCOLORCOUNT)
		{
			divcolors = temp;
			divcolorIdxs = tempIndex;
			temp = new int[14 / 2][4][2];
			tempIndex = new ColorIndex[14 / 2][4][2];

			for (j = 0; j < 4; j++)
			{
				for (k = 0; k < 2; k++)
				{
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 0, 0, j, k, 15))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 1 * 2, 1, j, k, 40))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 2 * 2, 2, j, k, 80))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 3 * 2, 3, j, k, 120))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 4 * 2, 4, j, k, 160))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 5 * 2, 5, j, k, 200))
						break;
					if (mergeTwo(hbs, temp, tempIndex, colorTable, 6 * 2, 6, j, k, 220))
						break;
				}
			}
			divcolors = temp;
			divcolorIdxs = tempIndex;
		}
		return (count <= DFCOLORCOUNT) ? true : false;
	}

	/**
	 * Merges hue row i1 + 1 into row i1 at cell (j, k) and writes the result to row i of temp; it
	 * returns whether count has reached the target.
	 */
	boolean mergeTwo(int[] hbs, int[][][] temp, ColorIndex[][][] tempIndex, Integer[] colorTable, int i1, int i, int j, int k,
			int hue)
	{
		int index1 = divcolors[i1][j][k];
		int index2 = divcolors[i1 + 1][j][k];
		ColorIndex ind1 = divcolorIdxs[i1][j][k];
		ColorIndex ind2 = divcolorIdxs[i1 + 1][j][k];
		if (ind1 != null && ind2 != null)
		{
			temp[i][j][k] = index1;
			tempIndex[i][j][k] = ind1;

			divcolors[i1][j][k] = index1;
			divcolorIdxs[i1][j][k] = ind1;
			divcolorIdxs[i1 + 1][j][k] = null;

			// Brightness centers are (2j+1)*30, e.g. 30, 90, 150 or 210, and saturation centers
			// are 60 or 180.
			hbs[index1] = getColor(hue, (2 * j + 1) * 60 / 2, (2 * k + 1) * 120 / 2);

			colors.put(colorTable[index2], ind1);
			count--;
		}
		else if (ind1 == null && ind2 != null)
		{
			temp[i][j][k] = index2;
			tempIndex[i][j][k] = ind2;
		}
		else
		{
			temp[i][j][k] = index1;
			tempIndex[i][j][k] = ind1;
		}
		return (count <= DFCOLORCOUNT) ? true : false;
	}

	/**
	 * Merges up to three hue rows starting at i1 into row i of temp; the first occupied row
	 * represents the group, and its hue depends on which rows were merged.
	 */
	boolean mergeThree(int[] hbs, int[][][] temp, ColorIndex[][][] tempIndex, Integer[] colorTable, int i1, int i, int j, int k, int n)
	{
		int index1 = divcolors[i1][j][k];
		int index2 = divcolors[i1 + 1][j][k];
		int index3 = divcolors[i1 + 2][j][k];
		ColorIndex ind1 = divcolorIdxs[i1][j][k];
		ColorIndex ind2 = divcolorIdxs[i1 + 1][j][k];
		ColorIndex ind3 = divcolorIdxs[i1 + 2][j][k];
		if (ind1 != null && ind2 != null && ind3 != null)
		{
			temp[i][j][k] = index1;
			tempIndex[i][j][k] = ind1;

			divcolors[i1][j][k] = index1;
			divcolorIdxs[i1][j][k] = ind1;
			divcolorIdxs[i1 + 1][j][k] = null;
			divcolorIdxs[i1 + 2][j][k] = null;

			// All three rows are occupied, so the center of the three is used, e.g. i1 = 10, n = 1
			// gives 23*5/2 = 57, inside rows spanning 50..65.
			hbs[index1] = getColor((2 * i1 + 3) * 5 * n / 2, (2 * j + 1) * 60 / 2, (2 * k + 1) * 120 / 2);

			colors.put(colorTable[index2], ind1);
			colors.put(colorTable[index3], ind1);
			count -= 2;
		}
		else if (ind1 == null && ind2 != null && ind3 != null)
		{
			temp[i][j][k] = index2;
			tempIndex[i][j][k] = ind2;

			divcolors[i1 + 1][j][k] = index2;
			divcolorIdxs[i1 + 1][j][k] = ind2;
			divcolorIdxs[i1 + 2][j][k] = null;

			// Only the last two rows are merged, so the hue is their boundary, e.g. (10+2)*5 = 60.
			hbs[index2] = getColor((i1 + 2) * 5 * n, (2 * j + 1) * 60 / 2, (2 * k + 1) * 120 / 2);

			colors.put(colorTable[index3], ind2);
			count--;
		}
		else if (ind1 != null && ind2 != null && ind3 == null)
		{
			temp[i][j][k] = index1;
			tempIndex[i][j][k] = ind1;

			divcolors[i1][j][k] = index1;
			divcolorIdxs[i1][j][k] = ind1;
			divcolorIdxs[i1 + 1][j][k] = null;

			// Only the first two rows are merged, e.g. (10+1)*5 = 55.
			hbs[index1] = getColor((i1 + 1) * 5 * n, (2 * j + 1) * 60 / 2, (2 * k + 1) * 120 / 2);

			colors.put(colorTable[index2], ind1);
			count--;
		}
		else if (ind1 != null && ind2 == null && ind3 != null)
		{
			temp[i][j][k] = index1;
			tempIndex[i][j][k] = ind1;

			divcolors[i1][j][k] = index1;
			divcolorIdxs[i1][j][k] = ind1;
			divcolorIdxs[i1 + 2][j][k] = null;

			hbs[index1] = getColor((2 * i1 + 3) * 5 * n / 2, (2 * j + 1) * 60 / 2, (2 * k + 1) * 120 / 2);

			colors.put(colorTable[index3], ind1);
			count--;
		}
		else if (ind1 != null && ind2 == null && ind3 == null)
		{
			// A single occupied row passes through unmerged; if all three are empty, the temp cell
			// keeps its default of 0 and null.
			temp[i][j][k] = index1;
			tempIndex[i][j][k] = ind1;
		}
		else if (ind1 == null && ind2 != null && ind3 == null)
		{
			temp[i][j][k] = index2;
			tempIndex[i][j][k] = ind2;
		}
		else if (ind1 == null && ind2 == null && ind3 != null)
		{
			temp[i][j][k] = index3;
			tempIndex[i][j][k] = ind3;
		}

		return (count <= DFCOLORCOUNT) ? true : false;
	}
	/*
	 * return the distance of two colors in hue, saturation and brightness;
	 * remembers the nearest color found so far on color1.
	 */
	private float obtainDiff(ColorIndex color1, ColorIndex color2) {
		float dhue = color1.getHue()-color2.getHue();
		dhue = dhue<0?-dhue:dhue;
		// Hue differences wrap, so one above 0.4 is replaced by 0.8 minus it, e.g. 0.7 becomes
		// 0.1.
		dhue = dhue>0.4?(float)(0.8-dhue):dhue;
		dhue *= dhue;
		float dsat = color1.getSaturation()-color2.getSaturation();
		dsat *= dsat;
		float dbright = color1.getBright()-color2.getBright();
		dbright *= dbright; 
		// Euclidean distance over the three component differences.
		float diff = (float)Math.sqrt(dhue+dsat+dbright);
		if(color1.getDiffValue()>diff){
			color1.setNewDiff(diff,color2.getColor());
		}
		return diff;
	}
}
