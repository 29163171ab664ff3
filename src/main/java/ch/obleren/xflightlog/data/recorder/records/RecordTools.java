package ch.obleren.xflightlog.data.recorder.records;

public class RecordTools {
    /**
     * Maps a packet index to its record class. Any unlisted index becomes R999Unknown, which keeps
     * that index.
     */
    public static AbstractSnapshotRecord createRecord(int idx, float[] values) {
        switch (idx) {
            case 0:
                return new R000FrameRate(values);
            case 1:
                return new R001Times(values);
            case 21:
                return new R021LocVelDist(values);
            case 18:
                return new R018PitchRollHeading(values);
            case 20:
                return new R020LatLonAlt(values);

            default:
                return new R999Unknown(idx, values);
        }
    }
}
