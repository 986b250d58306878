/*
 * Running count and location, pressure and scrubbing sums for one sub-segment during score
 * aggregation.
 */
package app.pelverix;

class SegmentAccumulator {
    protected int locationCount;
    protected float locationSum;
    protected float pressureSum;
    protected float scrubbingSum;

    public String toString() {
        return "{ locationCount: " + this.locationCount + "  locationSum: "+locationSum+"  pressureSum: "+pressureSum+"  scrubbingSum: "+scrubbingSum+"  }";
    }
}
