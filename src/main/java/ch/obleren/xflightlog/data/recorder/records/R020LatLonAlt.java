/*
 * Gives named access to the values of the record with id 20, reading fixed positions of the
 * inherited values array.
 */
package ch.obleren.xflightlog.data.recorder.records;

/*
 * Latitude, longitude and altitude record (id 20).
 */

public class R020LatLonAlt extends AbstractSnapshotRecord {

    public R020LatLonAlt(float[] values) {
        super(values);
    }

    @Override
    public int getId() {
        return 20;
    }

    public float getLatitude() {
        return values[0];
    }
    
    public float getLongtitude() {
        return values[1];
    }

    public float getAltitude() {
        return values[2];
    }

    public float getAltitudeGround() {
        return values[3];
    }

    /**
     * Position 4 has no getter; indicated altitude comes from position 5.
     */
    public float getAltitudeIndic() {
        return values[5];
    }

    /**
     * Shows only the first three values.
     */
    public String Dump() {
        return " Latitude= "+values[0] + ", Longtitude=" + values[1] + ", Altitude=" + values[2];
    }
}
