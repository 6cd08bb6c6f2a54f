/*
 * Models a 3D chart settings record as seven shorts: rotation, elevation, distance, height, depth,
 * gap and the flag word grbit. The setters for distance, rotation, elevation and depth adjust
 * out-of-range input before storing it. The flag helpers set or clear single bits of grbit. output
 * writes the inherited part first and then the seven shorts in the same order input reads them
 * back, so the two lists must change together.
 */
package jet.export.excel.imp.xls.chart;

import java.io.IOException;

import jet.export.excel.imp.xls.Biff;

import util.RandomAccessStream;

/**
 * The BIFF Chart3D record.
 * 3D CHART DEFINITION
 */

public class Chart3D extends Biff
{
    /**
     *  ;1 The &quot;cluster&quot; picture option
     */
    public static final short CLUSTER = 0x2;
    /**
     *  ;0 The &quot;perspective&quot; picture option
     */
    public static final short PERSPECTIVE = 0x1;
    /**
     *  ;2 The chart has &quot;auto scaling&quot;
     */
    public static final short AUTOSCALING = 0x4;
    /** 
     *  ;4 1= not a pie chart
     */
    private static final short NOTPIE = 0x10;
    /** 
     *  ;5 1= plot side walls and floors
     */
    public static final short WALLS = 0x20;
    short anRot;
    short anElev;
    short pcDist;
    short pcHeight;
    /**
     * Starts at 1, the lower bound setDepth enforces; the seven-argument constructor overwrites
     * it.
     */
    short pcDepth = 1;
    short pcGap;
    short grbit;

    public Chart3D() {
        // Seven shorts of two bytes each give the 14-byte body.
        length = 14;
        // Starting from grbit 0, these calls leave grbit at 0x15: NOTPIE 0x10, AUTOSCALING 0x4 and
        // PERSPECTIVE 0x1, with CLUSTER 0x2 clear.
        setNotPie(true);
        setScaling(true);
        setPerspective(true);
        setCluster(false);
    }

    /**
     * Stores all seven values as given, with no clamping, so grbit may hold any bit pattern.
     */
    public Chart3D(short anRot, short anElev, short pcDist, short pcHeight, short pcDepth, short pcGap, short grbit) {
        this.anRot = anRot;
        this.anElev = anElev;
        this.pcDist = pcDist;
        this.pcHeight = pcHeight;
        this.pcDepth = pcDepth;
        this.pcGap = pcGap;
        this.grbit = grbit;
        length = 14;
    }

    public void setDistance(short dist) {
        // Clamps to 0..100, so 150 becomes 100, and also turns the perspective bit on.
        if (dist < 0) {
            dist = 0;
        }
        if (dist > 100) {
            dist = 100;
        }
        this.setPerspective(true);
        this.pcDist = dist;
    }

    public void setRotation(short anRot) {
        // A single 360 is added to a negative angle, so -30 becomes 330; non-negative values are
        // stored unchanged.
        if (anRot < 0) {
            anRot = (short) (anRot + 360);
        }
        this.anRot = anRot;
    }

    public void setElevation(short angle) {
        if (angle > 90) {
            angle = 90;
        } else if (angle < -90) {
            angle = -90;
        }
        this.anElev = angle;
    }

    public void setDepth(short depth) {
        // Clamps to 1..2000, so 0 becomes 1 and 5000 becomes 2000.
        if (depth < 1) {
            depth = 1;
        }
        if (depth > 2000) {
            depth = 2000;
        }
        this.pcDepth = depth;
    }

    public void setGap(short gap) {
        pcGap = gap;
    }

    public void setHeight(short height) {
        pcHeight = height;
    }

    public final int opcode() {
        return 0x103A;
    }

    public int output(RandomAccessStream stream) throws IOException {
        // The inherited output runs before the body so its bytes come first; the return counts the
        // 14-byte body plus 4, i.e. 18.
        super.output(stream);
        writeShort(stream, anRot);
        writeShort(stream, anElev);
        writeShort(stream, pcDist);
        writeShort(stream, pcHeight);
        writeShort(stream, pcDepth);
        writeShort(stream, pcGap);
        writeShort(stream, grbit);
        return length + 4;
    }

    public void input(RandomAccessStream stream) throws IOException {
        anRot = readShort(stream);
        anElev = readShort(stream);
        pcDist = readShort(stream);
        pcHeight = readShort(stream);
        pcDepth = readShort(stream);
        pcGap = readShort(stream);
        grbit = readShort(stream);
    }

    /**
     * @return The &quot;perspective&quot; picture option.
     */
    public boolean isPerspective() {
        return (grbit & 0x1) == 0x1;
    }

    /**
     * Sets the &quot;perspective&quot; picture option flag
     */
    public void setPerspective(boolean b) {
        // Java widens the bit operation to int, so the result is cast back to short; true ORs the
        // bit in, and false ANDs with its complement so other bits survive. Every flag setter here
        // follows this pattern.
        grbit = (short) (b ? (grbit | 0x1) : (grbit & (~0x1)));
    }

    /**
     * Gets the &quot;cluster&quot; picture option flag
     */
    public boolean isCluster() {
        return (grbit & 0x2) == 0x2;
    }

    /**
     * Sets the &quot;cluster&quot; picture option
     */
    public void setCluster(boolean b) {
        grbit = (short) (b ? (grbit | 0x2) : (grbit & (~0x2)));
    }

    /**
     * @return Auto scaling flag
     */
    public boolean isScaling() {
        return (grbit & 0x4) == 0x4;
    }

    /**
     * Sets the &quot;auto scaling&quot; flag
     */
    public void setScaling(boolean b) {
        grbit = (short) (b ? (grbit | 0x4) : (grbit & (~0x4)));
    }

    public void setNotPie(boolean notPie) {
        // Clearing NOTPIE also clears perspective and auto scaling; setting it leaves the other
        // bits alone.
        grbit = (short) (notPie ? (grbit | NOTPIE) : (grbit & (~NOTPIE)));
        if (!notPie) {
            this.setPerspective(false);
            this.setScaling(false);
        }
    }

    public boolean isWall() {
        return (grbit & WALLS) == WALLS;
    }

    public void setWall(boolean b) {
        grbit = (short) (b ? (grbit | WALLS) : (grbit & (~WALLS)));
    }
}
