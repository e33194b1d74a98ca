// Stand-in for the Java-to-Octave bridge (dk.ange.octave), which no registry here serves: only the
// members this project calls, written from those callers.
package dk.ange.octave.type;

/**
 * An Octave matrix of doubles: its numbers in column-major order and its size.
 */
public class OctaveDouble {

    private final double[] data;
    private final int[] size;

    public OctaveDouble(double[] data, int[] size) {
        this.data = data;
        this.size = size;
    }

    /** The number at a 1-based row and column. */
    public double get(int row, int column) {
        return data[(row - 1) + (column - 1) * size[0]];
    }

    public double[] getData() {
        return data;
    }

    public int[] getSize() {
        return size;
    }
}
