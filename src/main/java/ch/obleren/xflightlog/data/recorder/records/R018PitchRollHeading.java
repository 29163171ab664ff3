package ch.obleren.xflightlog.data.recorder.records;

/*
 * Pitch, roll and heading record (id 18). The constants are the positions in the value array.
 */
public class R018PitchRollHeading extends AbstractSnapshotRecord {

    /**
     * Slot positions in the eight-value array. Slots 5 and 6 have no constant.
     */
    public static final int PITCH=0;
    public static final int ROLL=1;
    public static final int HEADING_TRUE=2;
    public static final int HEADING_MAGNETIC=3;
    public static final int HEADING_COMPASS=4;

    public static final int MAGNETIC_VARIATION=7;


    public R018PitchRollHeading(float[] values) {
        super(values);
    }

    @Override
    public int getId() {
        return 18;
    }

    /**
     * Debug text with true heading only; magnetic and compass headings are left out.
     */
    public String Dump() {
        return "Pitch="+values[PITCH]+", Roll="+values[ROLL]+", Heading="+values[HEADING_TRUE];
    }
}
