/*
 * Computes the last element actually reached by an integer progression, using a non-negative
 * modulo so that negative values and negative steps work.
 */
package app.util;

public final class IntProgressionKt {
    /**
     * Reduces each operand before subtracting, so the difference stays within the modulus and
     * cannot overflow for values that are far apart.
     */
    private static final int differenceModulo(int first, int second, int mod) {
        return modulo(modulo(first, mod) - modulo(second, mod), mod);
    }

    // Returns the last value reached when stepping from start toward end by step.
    public static final int progressionLast(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                // For example, with start 1, end 10 and step 4, differenceModulo(10, 1, 4) is 1,
                // giving 9, the last value of 1, 5, 9.
                return end - differenceModulo(end, start, step);
            }
        } else if (step < 0) {
            if (start > end) {
                return end + differenceModulo(start, end, -step);
            }
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
        // An empty range (start already past end for the step's direction) or start equal to end
        // returns end unchanged.
        return end;
    }

    private static final int modulo(int value, int divisor) {
        int remainder = value % divisor;
        // Shifts negative remainders up into range: modulo(-3, 4) gives 1.
        return remainder >= 0 ? remainder : remainder + divisor;
    }
}
