package ch.obleren.xflightlog.data.recorder.records;

/**
 * Times record (id 1): real time, total time, mission time, timer, zulu time, local time, hobbs time.
 */
public class R001Times extends AbstractSnapshotRecord {
    public R001Times(float[] values) {
        super(values);
    }

    @Override
    public int getId() {
        return 1;
    }

    /**
     * Each getter reads a fixed slot of the value array. Arrays built by the packet parser always
     * have eight slots, so slots 0 to 7 exist.
     */
    public float getRealTime() {
        return values[0];
    }

    public float getTotalTime() {
        return values[1];
    }

    public float getMissionTime() {
        return values[2];
    }

    public float getTimer() {
        return values[3];
    }

    public float getZuluTime() {
        return values[5];
    }

    public float getLocalTime() {
        return values[6];
    }

    public float getHobbsTime() {
        return values[7];
    }
}
