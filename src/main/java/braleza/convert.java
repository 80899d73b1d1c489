package braleza;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * convert.java convert to csv file
 * lines up to each line starting with '*' form one feature column
 * the output results_FILE_NAME.csv contains the values of each feature, one row per id
 */
public class convert {
    public static Map<Integer, List<String>> AllCalls = new TreeMap<>();
    public static Integer size_list = 0;

    public static void main(String[] cmds) {

        String filepath = cmds[0];
        File file = new File(filepath);
        try {
            Scanner scanner = new Scanner(file);

            int key = 0;
            List<String> lst = new ArrayList<>();
            while (scanner.hasNextLine()) {
                String cur_line = scanner.nextLine();


                if (cur_line.startsWith("*")) {

                    // A '*' line closes the current column; lines after the last '*' are never
                    // stored.
                    AllCalls.put(key, lst);
                    // The longest column sets the row count; shorter columns leave their later
                    // fields empty.
                    size_list = Math.max(size_list, lst.size());
                    lst = new ArrayList<>();
                    key++;
                } else {

                    lst.add(cur_line);
                }
            }
            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The result is written beside the input file, with "results_" before its name.
        try (FileWriter pw = new FileWriter(new File(file.getParentFile(), "results_" + file.getName() + ".csv"))) {

            pw.append("id");
            // TreeMap keeps keys in ascending order, so header columns match the value order in
            // each row.
            for (Integer feature : AllCalls.keySet()) {

                pw.append(",feature" + feature);

            }
            pw.append('\n');

            int id = 1;
            // If no '*' line was read, size_list is 0 and only the header is written.
            for (int i = 0; i < size_list; ++i) {
                pw.append(Integer.toString(id));
                for (Integer ftr : AllCalls.keySet()) {
                    List<String> cur = AllCalls.get(ftr);
                    // Adding a char to a String concatenates, giving ",value".
                    pw.append(',' + (i < cur.size() ? cur.get(i) : ""));
                }
                pw.append('\n');
                id += 1;
            }
            System.out.println("The result csv file is successfully built");
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
