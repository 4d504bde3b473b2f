package app.ble.client;

/**
 * Two ints read together from the device, such as the hardware and software version numbers.
 */
public class IntPair {
    private final int first;
    private final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
