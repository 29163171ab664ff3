package ch.obleren.xflightlog.data.recorder.records;

/**
 * Base of the records of a snapshot: the eight values of one X-Plane DATA record.
 */
public abstract class AbstractSnapshotRecord {

    protected float[] values;

    public AbstractSnapshotRecord(float[] values) {
        this.values = values;
    }

    /**
     * The X-Plane record index, which is also the slot in SnapshotData.
     */
    public abstract int getId();

    /**
     * The eight values comma-separated, as FlightRecorderView reads them back.
     */
    public String getCSVRecord() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) result.append(',');
            result.append(values[i]);
        }
        return result.toString();
    }
}
