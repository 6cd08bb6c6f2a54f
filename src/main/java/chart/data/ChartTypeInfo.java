/*
 * Defines bit-packed integer codes for chart types, a table of the built-in combinations, and
 * static helpers that split a code into its fields or find it in that table. A code is formed by
 * OR-ing one constant from each group: the primary type in bits 0–7, the subtype in bits 8–11, the
 * 2D/3D effect in bits 12–15 and the series type in bits 16–23. Each getter masks out one group,
 * and getIndexOfBuildInTypes maps a full code back to its row and column in BUILTINTYPES.
 */
package chart.data;

/**
 * Chart type constants and the table of built-in chart types.
 */
public class ChartTypeInfo {
   /**
    * The primary type occupies the low byte, and the values 0 through 13 below are also the row
    * index of that type in BUILTINTYPES.
    */
   public static final int TYPE_MASK = 0xff;
   public static final int TYPE_BAR = 0;
   public static final int TYPE_BENCH = 1;
   public static final int TYPE_LINE = 2;
   public static final int TYPE_AREA = 3;
   public static final int TYPE_PIE = 4;
   public static final int TYPE_RADAR = 5;
   public static final int TYPE_GAUGE = 6;
   public static final int TYPE_SURFACE = 7;
   public static final int TYPE_SCATTER = 8;
   public static final int TYPE_BUBBLE = 9;
   public static final int TYPE_STOCK = 10;
   public static final int TYPE_BULLET = 11;
   public static final int TYPE_BULLSEYE = 12;
   public static final int TYPE_LED = 13;

   /**
    * Subtype field, bits 8–11, whose values are shared across chart kinds: 0x100 reads as percent
    * for bars, straight line for lines, HLC for stock or donut for pie, depending on the primary
    * type.
    */
   public static final int SUBTYPE_MASK = 0xf00;

   // for bar, bench, area
   public static final int SUBTYPE_NORMAL = 0;
   public static final int SUBTYPE_STACK = 0;
   public static final int SUBTYPE_PERCENT = 0x100;
   public static final int SUBTYPE_SIDEBYSIDE = 0x200;
   public static final int SUBTYPE_ARRAY = 0x300;

   // for line
   public static final int SUBTYPE_NO_LINE = 0;
   public static final int SUBTYPE_STRAIGHT_LINE = 0x100;
   public static final int SUBTYPE_CURVE_LINE = 0x200;

   // for stock chart
   public static final int SUBTYPE_OHLC = 0;
   public static final int SUBTYPE_HLC = 0x100;
   public static final int SUBTYPE_OC = 0x200;

   // for Gauge chart
   public static final int SUBTYPE_DAIL = 0;
   public static final int SUBTYPE_BAR = 0x100;

   // for Bullseye chart
   public static final int SUBTYPE_BALL = 0x200;

   // for pie
   public static final int SUBTYPE_DONUT = 0x100;

   /**
    * Effect field, bits 12–15, where 0 is flat and 0x1000 is 3D.
    */
   public static final int EFFECT_MASK = 0xf000;
   public static final int EFFECT_2D = 0;
   public static final int EFFECT_3D = 0x1000;

   /**
    * Series type field, bits 16–23, set in the table only by the scatter, bubble and stock
    * entries.
    */
   public static final int SERIESTYPE_MASK = 0xff0000;
   public static final int SERIESTYPE_1V = 0;
   public static final int SERIESTYPE_2V = 0x10000;
   public static final int SERIESTYPE_3V = 0x20000;
   public static final int SERIESTYPE_4V = 0x30000;

   /**
    * Row i lists the built-in codes whose primary type is i; for instance row 0 entry 5 is
    * TYPE_BAR | SUBTYPE_PERCENT | EFFECT_3D = 0x1100. A field that an entry leaves out is 0, so
    * TYPE_PIE | EFFECT_2D is just 4.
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
               TYPE_LINE | SUBTYPE_NO_LINE | EFFECT_2D,
               TYPE_LINE | SUBTYPE_STRAIGHT_LINE | EFFECT_2D,
               TYPE_LINE | SUBTYPE_ARRAY | EFFECT_3D
         },
         { TYPE_AREA | SUBTYPE_ARRAY | EFFECT_2D,
               TYPE_AREA | SUBTYPE_STACK | EFFECT_2D,
               TYPE_AREA | SUBTYPE_PERCENT | EFFECT_2D,
               TYPE_AREA | SUBTYPE_ARRAY | EFFECT_3D,
               TYPE_AREA | SUBTYPE_STACK | EFFECT_3D,
               TYPE_AREA | SUBTYPE_PERCENT | EFFECT_3D
         },
         { TYPE_PIE | EFFECT_2D,
               TYPE_PIE | EFFECT_3D,
               TYPE_PIE | SUBTYPE_DONUT | EFFECT_2D,
               TYPE_PIE | SUBTYPE_DONUT | EFFECT_3D
         },
         { TYPE_RADAR | EFFECT_2D
         },
         { TYPE_GAUGE | SUBTYPE_DAIL | EFFECT_2D,
               TYPE_GAUGE | SUBTYPE_BAR | EFFECT_2D,
               TYPE_GAUGE | SUBTYPE_BALL | EFFECT_2D
         },
         { TYPE_SURFACE | SUBTYPE_ARRAY | EFFECT_3D
         },
         { TYPE_SCATTER | SERIESTYPE_2V | SUBTYPE_NO_LINE | EFFECT_2D,
               TYPE_SCATTER | SERIESTYPE_2V | SUBTYPE_STRAIGHT_LINE | EFFECT_2D,
               TYPE_SCATTER | SERIESTYPE_2V | SUBTYPE_CURVE_LINE | EFFECT_2D
         },
         { TYPE_BUBBLE | SERIESTYPE_3V | EFFECT_2D
         },
         { TYPE_STOCK | SERIESTYPE_2V | SUBTYPE_OC | EFFECT_2D,
               TYPE_STOCK | SERIESTYPE_3V | SUBTYPE_HLC | EFFECT_2D,
               TYPE_STOCK | SERIESTYPE_4V | SUBTYPE_OHLC | EFFECT_2D
         },
         { TYPE_BULLET | EFFECT_2D
         },
         { TYPE_BULLSEYE | EFFECT_2D
         },
         { TYPE_LED | EFFECT_2D
         } };

   public ChartTypeInfo() {}

   /**
    * For TYPE_STOCK | SERIESTYPE_3V | SUBTYPE_HLC = 0x2010A this yields 10, while getSubType
    * yields 0x100 and getSeriesType yields 0x20000.
    */
   public static int getPrimType(int type) {
      return (TYPE_MASK & type);
   }

   public static int getSubType(int type) {
      return (SUBTYPE_MASK & type);
   }

   public static int getEffect(int type) {
      return (EFFECT_MASK & type);
   }

   public static int getSeriesType(int type) {
      return (SERIESTYPE_MASK & type);
   }

   /**
    * Returns {row, column} of the entry equal to the whole code, or {-1, -1} when none matches, so
    * a code with any extra bits set finds nothing; 0x1100 gives {0, 5}.
    */
   public static int[] getIndexOfBuildInTypes(int type) {
      int[] idx = new int[2];

      idx[0] = -1;
      idx[1] = -1;

      for (int i = 0; i < BUILTINTYPES.length; i++) {
         int[] sub = BUILTINTYPES[i];

         for (int j = 0; j < sub.length; j++) {
            if (type == sub[j]) {
               idx[0] = i;
               idx[1] = j;
               // This ends only the inner loop, so later rows are still scanned, but no later row
               // can match because each row holds a different primary type.
               break;
            }

         }
      }

      return idx;
   }

}
