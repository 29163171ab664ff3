package ch.obleren.xflightlog.data.recorder;

/**
 * Called on the thread of addSnapshot while the recorder's lock is held.
 */
public interface FlightRecorderListener {

	/**
	 * Called whenever a snapshot is attached to the recorder.
	 */
	public void snapshotAttached(SnapshotData snapshotData);
	
}
