/*
 * Summarises a comma-separated table in fixed-size blocks of rows, writing one output row per
 * block. Command-line arguments give the input path, the block length, the summary option, a
 * polynomial order and a range whose start, end and step build the x values shared by every
 * column. Each data line's values are appended to per-column lists. When the count of data lines
 * reaches a multiple of the block length, each column is reduced to one value or regression string
 * against those x values, the row is written and the lists are replaced with empty ones. A first
 * line taken as a header is copied unchanged.
 */
package braleza;

import edu.princeton.cs.algorithms.PolynomialRegression;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * convert_calls.java gets the function that corresponds to each feature in the testing data
 */

public class convert_calls {
    /**
     * Holds the block length given as the second argument once main has parsed it.
     */
    public static int num_public_values;


    /**
     * Throws BadInputException when a block's row count differs from the number of x values; I/O
     * failures are printed, not thrown.
     */
    public static void main(String[] cmds) throws BadInputException {

        String filepath = cmds[0];
        // Number of data lines per block; also the number of values each column must hold when a
        // block is summarised, so it has to match the size of the x range.
        int after_lines = Integer.valueOf(cmds[1]);
        // One of poly, min, max, average, sum or min_func; any other value leaves each block's row
        // empty apart from its line break.
        String option = cmds[2];
        // Degree passed to PolynomialRegression; only read for the poly option.
        int order_poly = Integer.valueOf(cmds[3]);

        String range = cmds[4];

        // start, end and step; the first part has a prefix up to '(', the last a closing ')'
        List<Integer> rng = new ArrayList<>();
        // Splitting "xxxx(0,10,2)" gives start from after the '(', then 10, then 2 with ')'
        // stripped.
        String[] range_split = range.split(",");
        for (String s : range_split) {

            if (s.contains("(")) {
                rng.add(Integer.valueOf(s.substring(s.indexOf('(') + 1)));
            } else if (s.contains(")")) {
                rng.add(Integer.valueOf(s.substring(0, s.length() - 1)));
            } else {
                rng.add(Integer.valueOf(s));
            }


        }

        List<Double> x_list = new ArrayList<>();

        // The range is inclusive: start 0, end 10, step 2 gives x = 0, 2, 4, 6, 8, 10, six values,
        // so the block length must then be 6.
        for (int i = rng.get(0); i <= rng.get(1); i += rng.get(2)) {
            x_list.add(Double.valueOf(i));

        }

        num_public_values = after_lines;

        // The input is opened first, so a missing input leaves no results file; the result is
        // written beside the input file, with "results_" before its name.
        File file = new File(filepath);
        try (Scanner scanner = new Scanner(file);
             FileWriter pw = new FileWriter(new File(file.getParentFile(), "results_" + file.getName()))) {
            List<List<Double>> lst_features = new ArrayList<>();

            // Counts data lines only, since it is incremented inside the data branch, so a header
            // line does not shift block boundaries.
            int cur_line_count = 1;
            // number of comma-separated columns, counted on the first line
            int num_features = 1;
            // True only while the first line is processed; it is set false at the bottom of the
            // loop for every line.
            boolean first_call = true;
            while (scanner.hasNextLine()) {
                String cur_line = scanner.nextLine();


                // Column lists are created once from the first line's comma count, whether or not
                // that line is a header.
                if (first_call) {
                    for (char c : cur_line.toCharArray()) {

                        if (c == ',') {

                            num_features += 1;
                        }
                    }


                    for (int i = 0; i < num_features; i++) {
                        List<Double> ls = new ArrayList<>();
                        lst_features.add(ls);
                    }
                }

                // a header on the first line is copied as it is
                if (first_call && (cur_line.contains("id") || ((cur_line.toCharArray()[0] >= 'A') && (cur_line.toCharArray()[0] <= 'z')))) {
                    // A header is recognised when the first line contains id or begins with a
                    // character from 'A' to 'z' in character order, a span that also holds a few
                    // punctuation marks between the upper and lower case letters.
                    pw.append(cur_line + "\n");

                } else {
                    // Each line must have at least num_features fields, and each of those fields
                    // is parsed as a double.
                    String[] split_cur_line = cur_line.split(",");
                    for (int i = 0; i < num_features; i++) {
                        List<Double> ls = lst_features.get(i);
                        Double cur_val = Double.valueOf(split_cur_line[i]);
                        ls.add(cur_val);
                    }


                    if (cur_line_count % after_lines == 0) {

                        for (int i = 0; i < num_features; i++) {

                            List<Double> y_list = lst_features.get(i);


                            // A mismatch stops the whole run; rows already written for earlier
                            // blocks stay in the results file.
                            if (y_list.size() != x_list.size()) {
                                System.out.println("lenght of x and y are not matching");
                                pw.close();
                                scanner.close();
                                throw new BadInputException("lenght of x and y are not matching");
                            }


                            double[] x = new double[x_list.size()];
                            double[] y = new double[y_list.size()];


                            // copy the collected values into arrays
                            for (int j = 0; j < y_list.size(); j++) {
                                x[j] = x_list.get(j);
                                y[j] = y_list.get(j);
                            }

                            if (option.equals("poly")) {
                                // Fits y against the shared x values with the given degree; its
                                // text form becomes the cell, with 0 when that text is empty.
                                PolynomialRegression regression = new PolynomialRegression(x, y, order_poly);

                                if (regression.toString().length() == 0) {
                                    pw.append("0");
                                } else {
                                    pw.append(regression.toString());

                                }

                                // The separator goes only between columns, so the row has no
                                // trailing comma.
                                if (i < num_features - 1) {
                                    pw.append(",");
                                }

                            } else if (option.equals("min")) {
                                // Starting at Double.MAX_VALUE lets the first value replace it.
                                double min = Double.MAX_VALUE;
                                for (double val : y) {

                                    if (val < min) {
                                        min = val;
                                    }
                                }
                                pw.append(String.valueOf(min));
                                if (i < num_features - 1) {
                                    pw.append(",");
                                }

                            } else if (option.equals("max")) {
                                // Uses -Double.MAX_VALUE because Double.MIN_VALUE is the smallest
                                // positive double, not the most negative.
                                double max = -Double.MAX_VALUE;
                                for (double val : y) {

                                    if (val > max) {
                                        max = val;
                                    }
                                }

                                pw.append(String.valueOf(max));
                                if (i < num_features - 1) {
                                    pw.append(",");
                                }


                            } else if (option.equals("average")) {
                                double sum = 0;
                                int count = 0;
                                for (double val : y) {
                                    sum += val;
                                    count += 1;
                                }

                                // count equals the block length; for example, values 2, 4, 9 give
                                // 15 / 3 = 5.0.
                                pw.append(String.valueOf(sum / count));
                                if (i < num_features - 1) {
                                    pw.append(",");
                                }
                            } else if (option.equals("sum")) {
                                double sum = 0;

                                for (double val : y) {
                                    sum += val;
                                }

                                pw.append(String.valueOf(sum));
                                if (i < num_features - 1) {
                                    pw.append(",");
                                }
                            } else if (option.equals("min_func")) {
                                // Finds the column's largest value in the block.
                                double max = -Double.MAX_VALUE;
                                for (double val : y) {

                                    if (val > max) {
                                        max = val;
                                    }
                                }

                                // If the first value is already the largest, the plain number is
                                // written; otherwise the text form min(max;y) is written, so
                                // values 3, 7, 5 give min(7.0;y).
                                if (max == y[0]) {
                                    pw.append(String.valueOf(max));
                                } else {

                                    pw.append("min(" + max + ";y)");
                                }
                                if (i < num_features - 1) {
                                    pw.append(",");
                                }

                            }
                        }

                        // Ends the block's row after every column has been handled.
                        pw.append("\n");

                        // Fresh lists start the next block, while x_list is reused unchanged.
                        lst_features = new ArrayList<>();
                        for (int j = 0; j < num_features; j++) {
                            List<Double> ls = new ArrayList<>();
                            lst_features.add(ls);
                        }


                    }
                    cur_line_count += 1;
                }
                first_call = false;

            }
        } catch (IOException e) {
            // I/O errors, including a missing input file, are printed and main then returns
            // normally.
            e.printStackTrace();
        }
    }
}
