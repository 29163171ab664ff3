/*
 * Wraps one data block of eight values as the snapshot record with id 0.
 */
package ch.obleren.xflightlog.data.recorder.records;

/**
 * Frame rate record (id 0).
 */
public class R000FrameRate extends AbstractSnapshotRecord {
    public R000FrameRate(float[] values) {
        super(values);
    }

    @Override
    public int getId() {
        return 0;
    }

}
