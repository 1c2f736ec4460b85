/*
 * Stand-in for the kankan wheel widget library, which no package registry serves: the numbers
 * from min to max, one item each.
 */
package kankan.wheel.widget;

public class NumericWheelAdapter {
    private final int min;
    private final int max;

    public NumericWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getItemsCount() {
        return max - min + 1;
    }

    public String getItem(int index) {
        return String.valueOf(min + index);
    }
}
