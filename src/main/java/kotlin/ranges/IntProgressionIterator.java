/*
 * Walks an int progression from first toward last in steps of step, ending on the element equal to
 * last. The constructor decides emptiness once. nextInt then moves a cursor until it lands exactly
 * on end, so last must equal first plus a whole number of steps.
 */
package kotlin.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int end;
    private boolean hasNextValue;
    private int next;
    private final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean nonEmpty = true;
        // A step of zero or less is treated as descending, so the progression is empty when first
        // is below last.
        if (step <= 0 ? first < last : first > last) {
            nonEmpty = false;
        }
        this.hasNextValue = nonEmpty;
        this.next = !nonEmpty ? last : first;
    }

    @Override // kotlin.collections.IntIterator
    public int nextInt() {
        int value = this.next;
        // Equality with end is the only stop test: with 1, 7, 3 the values are 1, 4, 7, and
        // returning 7 clears hasNextValue.
        if (value == this.end) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        } else {
            this.next += this.step;
        }
        return value;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasNextValue;
    }
}
