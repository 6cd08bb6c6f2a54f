/*
 * Defines a second bit-packed chart type code that adds combined bar/line, line/line and bar/area
 * kinds, plus a small mutable holder for one such code and a multi-paper flag. A code ORs a
 * primary type (bits 0–7), a subtype (bits 8–15), a second subtype for the combined chart's other
 * part (bits 16–23), an axis type (bits 24–27) and an effect (bits 28–31). Each static getter
 * masks out one field, getRowandCol locates a code in BUILTINTYPES, and the instance predicates
 * classify the held code by its primary type alone.
 */
package chart.data;

public final class ChartTypeInfoVersion2 implements Cloneable {
   public static final int TYPE_MASK = 0xff;
   public static final int TYPE_BAR = 0;
   public static final int TYPE_BENCH = 1;
   public static final int TYPE_LINE = 2;
   public static final int TYPE_AREA = 3;
   public static final int TYPE_PIE = 4;
   public static final int TYPE_BAR_LINE = 5;
   public static final int TYPE_LINE_LINE = 6;
   public static final int TYPE_BAR_AREA = 7;

   public static final int TYPE_STOCK = 8;
   public static final int TYPE_RADAR = 9;
   public static final int TYPE_SCATTER = 10;
   public static final int TYPE_BUBBLE = 11;

   /**
    * The effect sits in the top nibble, so EFFECT_MASK is 0xF0000000, a negative int, while
    * EFFECT_3D is 0x10000000 and stays positive.
    */
   public static final int EFFECT_MASK = 0xf0 << 24;
   public static final int EFFECT_2D = 0;
   public static final int EFFECT_3D = 0x10 << 24;

   public static final int SUBTYPE_MASK = 0xff00;
   // for bar, bench, area, linebar, arealine, linearea, surface, line
   public static final int SUBTYPE_STACK = 0;
   public static final int SUBTYPE_PERCENT = 0x100;
   public static final int SUBTYPE_SIDEBYSIDE = 0x200;
   public static final int SUBTYPE_ARRAY = 0x300;

   /**
    * The second subtype, bits 16–23, uses the same values as the first shifted up a further 8
    * bits; in the table only the combined entries set it, to STACK2 or ARRAY2.
    */
   public static final int SUBTYPE_MASK2 = 0xff << 16;
   public static final int SUBTYPE_STACK2 = 0;
   public static final int SUBTYPE_PERCENT2 = 0x1 << 16;
   public static final int SUBTYPE_SIDEBYSIDE2 = 0x2 << 16;
   public static final int SUBTYPE_ARRAY2 = 0x3 << 16;

   /**
    * Axis type, bits 24–27: every combined entry in the table sets AXISTYPE_2Y = 0x1000000, and
    * every other entry leaves it 0.
    */
   public static final int AXISTYPE_MASK = 0xf << 24;
   public static final int AXISTYPE_1Y = 0;
   public static final int AXISTYPE_2Y = 1 << 24;

   /**
    * Row i holds the built-in codes whose primary type is i, for rows 0 to 11; row 5 entry 2, for
    * example, is TYPE_BAR_LINE | SUBTYPE_PERCENT | SUBTYPE_ARRAY2 | AXISTYPE_2Y = 0x01030105.
    */
   public static final int[][] BUILTINTYPES = {
         { TYPE_BAR | SUBTYPE_SIDEBYSIDE | EFFECT_2D,
               TYPE_BAR | SUBTYPE_STACK | EFFECT_2D,
               TYPE_BAR | SUBTYPE_PERCENT | EFFECT_2D,
               TYPE_BAR | SUBTYPE_SIDEBYSIDE | EFFECT_3D,
               TYPE_BAR | SUBTYPE_STACK | EFFECT_3D,
               TYPE_BAR | SUBTYPE_PERCENT | EFFECT_3D,
               TYPE_BAR | SUBTYPE_ARRAY | EFFECT_3D
         },
         { TYPE_BENCH | SUBTYPE_SIDEBYSIDE | EFFECT_2D,
               TYPE_BENCH | SUBTYPE_STACK | EFFECT_2D,
               TYPE_BENCH | SUBTYPE_PERCENT | EFFECT_2D,
               TYPE_BENCH | SUBTYPE_SIDEBYSIDE | EFFECT_3D,
               TYPE_BENCH | SUBTYPE_STACK | EFFECT_3D,
               TYPE_BENCH | SUBTYPE_PERCENT | EFFECT_3D,
               TYPE_BENCH | SUBTYPE_ARRAY | EFFECT_3D
         },
         { TYPE_LINE | SUBTYPE_ARRAY | EFFECT_2D,
               TYPE_LINE | SUBTYPE_STACK | EFFECT_2D,
               TYPE_LINE | SUBTYPE_PERCENT | EFFECT_2D,
               TYPE_LINE | SUBTYPE_ARRAY | EFFECT_3D
         },
         { TYPE_AREA | SUBTYPE_ARRAY | EFFECT_2D,
               TYPE_AREA | SUBTYPE_STACK | EFFECT_2D,
               TYPE_AREA | SUBTYPE_PERCENT | EFFECT_2D,
               TYPE_AREA | SUBTYPE_ARRAY | EFFECT_3D,
               TYPE_AREA | SUBTYPE_STACK | EFFECT_3D,
               TYPE_AREA | SUBTYPE_PERCENT | EFFECT_3D
         },
         { TYPE_PIE | SUBTYPE_SIDEBYSIDE | EFFECT_2D,
               TYPE_PIE | SUBTYPE_SIDEBYSIDE | EFFECT_3D
         },
         { TYPE_BAR_LINE | SUBTYPE_SIDEBYSIDE | SUBTYPE_ARRAY2 | AXISTYPE_2Y | EFFECT_2D,
               TYPE_BAR_LINE | SUBTYPE_STACK | SUBTYPE_ARRAY2 | AXISTYPE_2Y | EFFECT_2D,
               TYPE_BAR_LINE | SUBTYPE_PERCENT | SUBTYPE_ARRAY2 | AXISTYPE_2Y | EFFECT_2D,
               TYPE_BAR_LINE | SUBTYPE_SIDEBYSIDE | SUBTYPE_STACK2 | AXISTYPE_2Y | EFFECT_2D,
               TYPE_BAR_LINE | SUBTYPE_STACK | SUBTYPE_STACK2 | AXISTYPE_2Y | EFFECT_2D,
               TYPE_BAR_LINE | SUBTYPE_PERCENT | SUBTYPE_STACK2 | AXISTYPE_2Y | EFFECT_2D
         },
         { TYPE_LINE_LINE | SUBTYPE_ARRAY | SUBTYPE_ARRAY2 | AXISTYPE_2Y | EFFECT_2D
         },
         { TYPE_BAR_AREA | SUBTYPE_SIDEBYSIDE | SUBTYPE_STACK2 | AXISTYPE_2Y | EFFECT_2D,
               TYPE_BAR_AREA | SUBTYPE_STACK | SUBTYPE_STACK2 | AXISTYPE_2Y | EFFECT_2D,
               TYPE_BAR_AREA | SUBTYPE_PERCENT | SUBTYPE_STACK2 | AXISTYPE_2Y | EFFECT_2D
         },
         { TYPE_STOCK | SUBTYPE_SIDEBYSIDE | EFFECT_2D,
               TYPE_STOCK | SUBTYPE_ARRAY | EFFECT_2D
         },
         { TYPE_RADAR | SUBTYPE_SIDEBYSIDE | EFFECT_2D
         },
         { TYPE_SCATTER | SUBTYPE_ARRAY | EFFECT_2D,
               TYPE_SCATTER | SUBTYPE_STACK | EFFECT_2D,
               TYPE_SCATTER | SUBTYPE_SIDEBYSIDE | EFFECT_2D
         },
         { TYPE_BUBBLE | SUBTYPE_ARRAY | EFFECT_2D },
   };
   /**
    * Packed code held by this instance: both constructors replace the -1 start value, and
    * setChartType stores any int without checking it.
    */
   private int ChartType = -1;
   private boolean MultiPaper = false;

   /**
    * Defaults to the first built-in type, bar side-by-side 2D (0x200), with multi-paper off.
    */
   public ChartTypeInfoVersion2() {
      this(BUILTINTYPES[0][0], false);
   }

   public ChartTypeInfoVersion2(int ChartType, boolean MultiPaper) {
      this.ChartType = ChartType;
      this.MultiPaper = MultiPaper;
   }

   public int getChartType() {
      return ChartType;
   }

   public void setChartType(int ChartType) {
      this.ChartType = ChartType;
   }

   public void setMultiPaper(boolean MultiPaper) {
      this.MultiPaper = MultiPaper;
   }

   public boolean isMultiPaper() {
      return MultiPaper;
   }

   /**
    * The combined kinds are primary types 5 to 7, and all other bits are ignored, so 0x01030105
    * counts as combined.
    */
   public boolean isCombinedChart() {
      switch (getPrimType(ChartType)) {
      case TYPE_BAR_LINE:
      case TYPE_LINE_LINE:
      case TYPE_BAR_AREA:
         return true;
      }

      return false;
   }

   /**
    * Builds a new instance from both primitive fields instead of calling super.clone, so no
    * CloneNotSupportedException can arise and the copy shares no state with this one.
    */
   @Override
   public Object clone() {
      return new ChartTypeInfoVersion2(ChartType, MultiPaper);
   }

   public static int getPrimType(int type) {
      return (TYPE_MASK & type);
   }

   public static int getSubType(int type) {
      return (SUBTYPE_MASK & type);
   }

   public static int getSubType2(int type) {
      return (SUBTYPE_MASK2 & type);
   }

   public static int getEffect(int type) {
      return (EFFECT_MASK & type);
   }

   public static int getAxisType(int type) {
      return (AXISTYPE_MASK & type);
   }

   /**
    * Returns {row, column} of the first entry equal to the whole code, or {-1, -1} if none
    * matches; 0x01030105 gives {5, 2}, but the same code with EFFECT_3D set gives {-1, -1}.
    */
   public static int[] getRowandCol(int type) {
      int[] rowandcol = new int[2];

      rowandcol[0] = -1;
      rowandcol[1] = -1;

      for (int i = 0; i < BUILTINTYPES.length; i++) {
         for (int j = 0; j < BUILTINTYPES[i].length; j++) {
            if (type == BUILTINTYPES[i][j]) {
               rowandcol[0] = i;
               rowandcol[1] = j;

               return rowandcol;
            }
         }
      }

      return rowandcol;
   }

   public boolean isStockChart() {
      if (getPrimType(ChartType) == TYPE_STOCK) {
         return true;
      }

      return false;
   }

   public boolean isBubbleChart() {
      if (getPrimType(ChartType) == TYPE_BUBBLE) {
         return true;
      }

      return false;
   }

   public boolean isScatterChart() {
      if (getPrimType(ChartType) == TYPE_SCATTER) {
         return true;
      }

      return false;
   }

   /**
    * True for primary types 5–8, 10 and 11 (combined, stock, scatter, bubble); bar, bench, line,
    * area, pie and radar give false.
    */
   public boolean isMultiDataChart() {
      return isCombinedChart() || isScatterChart() || isBubbleChart()
            || isStockChart();
   }
}
