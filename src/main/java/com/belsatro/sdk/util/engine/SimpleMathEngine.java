/*
 * Finds the largest or the smallest of any number of ints in a single pass.
 */
package com.belsatro.sdk.util.engine;

public class SimpleMathEngine {

    public int max(int... numbers) {

        int max;
        // An empty argument list has no answer, so this throws instead of returning a sentinel. A
        // null array fails at numbers.length.
        if (numbers.length == 0) {
            throw new IllegalArgumentException("No arguments provided max(int...)");
        }
        max = numbers[0];
        for (int i = 1; i < numbers.length; i++) {
            int num = numbers[i];
            if(max < num) {
                max = num;
            }
        }
        return max;
    }

        public int min(int... numbers) {

            int min;
            if (numbers.length == 0) {
                throw new IllegalArgumentException("No arguments provided for min(int...)");
            }
            // Seeding with the first element lets the scan start at index 1, and equal values
            // leave the result unchanged.
            min = numbers[0];
            for (int i = 1; i < numbers.length; i++) {
                int num = numbers[i];
                if(min > num) {
                    min = num;
                }
            }
            return min;
        }
}
