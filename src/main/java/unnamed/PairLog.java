package unnamed;

import java.util.ArrayList;

public class PairLog {

    int count = 0;
    ArrayList name = new ArrayList();
    ArrayList val = new ArrayList();

    /**
     * Keys and values go into parallel lists at the same index; duplicate keys are kept. Returns
     * the new entry count.
     */
    public final int record(String key, String value) {

        name.add(key);
        val.add(value);
        return ++count;
    }

}
