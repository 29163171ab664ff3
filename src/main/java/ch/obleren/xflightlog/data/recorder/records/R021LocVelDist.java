package ch.obleren.xflightlog.data.recorder.records;

/*
 * Location, velocity and distance record (id 21).
 */
public class R021LocVelDist extends AbstractSnapshotRecord {
    public R021LocVelDist(float[] values) {
        super(values);
    }

    @Override
    public int getId() {
        // Always returns 21, whatever index RecordTools created it for.
        return 21;
    }
}
