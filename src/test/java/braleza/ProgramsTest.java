/*
 * Checks convert and convert_calls end to end through their main methods by comparing the file
 * each one writes. run picks convert when it gets only a file name, and convert_calls when group
 * size, option, order and range follow; the first argument always names the input file.
 */
package braleza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;

/**
 * Runs each program through its own main on a small input written to the working directory, then
 * removes the input and the result.
 */
public class ProgramsTest {

    private static String run(String input, String result, String... args) throws Exception {
        Path in = Path.of(args[0]);
        Path out = Path.of(result);
        Files.writeString(in, input);
        try {
            if (args.length == 1) {
                convert.main(args);
            } else {
                convert_calls.main(args);
            }
            return Files.readString(out);
        } finally {
            // deleteIfExists in finally leaves no files behind even when main throws before
            // writing a result.
            Files.deleteIfExists(in);
            Files.deleteIfExists(out);
        }
    }

    private static String calls(String input, String group, String option, String order, String range)
            throws Exception {
        return run(input, "results_calls_test.csv", "calls_test.csv", group, option, order, range);
    }

    @Test
    public void convertTurnsStarClosedLinesIntoColumns() throws Exception {
        // AllCalls is static, so it is cleared to keep earlier runs out of this result.
        convert.AllCalls.clear();
        assertEquals("id,feature0,feature1\n1,a1,b1\n2,a2,b2\n",
                run("a1\na2\n*\nb1\nb2\n*\n", "results_convert_test.txt.csv", "convert_test.txt"));
    }

    @Test
    public void polyFitsEachColumnOfEachGroup() throws Exception {
        // Two groups of six rows, with f0 = x*x + 1 + k and f1 = x + 1 for x = 0, 2, ..., 10, so
        // the order-2 fits are exact.
        StringBuilder data = new StringBuilder("f0,f1\n");
        for (int k = 0; k < 2; k++) {
            for (int x = 0; x <= 10; x += 2) {
                data.append(x * x + 1 + k).append(',').append(x + 1).append('\n');
            }
        }
        assertEquals("f0,f1\n"
                        + "1.00 N^2 + 0.00 N + 1.00   (R^2 = 1.000),1.00 N + 1.00   (R^2 = 1.000)\n"
                        + "1.00 N^2 + 0.00 N + 2.00   (R^2 = 1.000),1.00 N + 1.00   (R^2 = 1.000)\n",
                calls(data.toString(), "6", "poly", "2", "rng(0,10,2)"));
    }

    @Test
    public void minAverageSumAndMaxPerGroup() throws Exception {
        // Groups of 3 split the rows in two; column b of the first group gives min -2, sum 4 - 2 +
        // 7 = 9 and average 3.
        String data = "a,b\n1,4\n3,-2\n2,7\n10,-1\n30,-2\n20,-3\n";
        assertEquals("a,b\n1.0,-2.0\n10.0,-3.0\n", calls(data, "3", "min", "2", "rng(0,2,1)"));
        assertEquals("a,b\n2.0,3.0\n20.0,-2.0\n", calls(data, "3", "average", "2", "rng(0,2,1)"));
        assertEquals("a,b\n6.0,9.0\n60.0,-6.0\n", calls(data, "3", "sum", "2", "rng(0,2,1)"));
        assertEquals("a,b\n3.0,7.0\n30.0,-1.0\n", calls(data, "3", "max", "2", "rng(0,2,1)"));
    }

    @Test
    public void minFuncWritesThePlainMaximumOnlyWhenItComesFirst() throws Exception {
        // Columns a and c peak in their first row and print the number, while b peaks at 5 in its
        // second row.
        assertEquals("a,b,c\n9.0,min(5.0;y),-1.0\n",
                calls("a,b,c\n9,1,-1\n2,5,-2\n3,2,-3\n", "3", "min_func", "2", "xxxx(0,2,1)"));
    }

    @Test
    public void groupOfOtherSizeThanTheRangeIsBadInput() {
        // Two rows cannot match the six points of rng(0,10,2).
        assertThrows(BadInputException.class, () -> calls("a\n1\n2\n", "2", "sum", "2", "rng(0,10,2)"));
    }
}
