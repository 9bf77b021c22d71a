/*
 * Appends each key and value to two parallel lists and returns the running count, so the first
 * record call returns 1.
 */
package unnamed;

import java.util.ArrayList;

public class PairLog {

    int count = 0;
    ArrayList names = new ArrayList();
    ArrayList values = new ArrayList();

    public final int record(String key, String value) {

        names.add(key);
        values.add(value);
        return ++count;
    }

}
