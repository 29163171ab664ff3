package ch.obleren.xflightlog.data.recorder.records;

/**
 * Record for an id without a dedicated record class.
 */
public class R999Unknown extends AbstractSnapshotRecord {

  private int idx = 0;

  /**
   * Always throws after super runs; use the constructor that takes the id.
   */
  public R999Unknown(float[] values) {
    super(values);
    throw new RuntimeException("Unknown creation not allowed without id");
  }

  public R999Unknown(int idx, float[] values) {
    super(values);
    // Keeps the received index so getId reports the packet's id.
    this.idx = idx;
  }

  @Override
  public int getId() {
    return idx;
  }
}
