package bio.aimee.aimee.data.models;

import bio.aimee.aimee.composites.Picker;

/**
 * How often an event repeats. The list is built on the device (1 daily to 4 yearly), and the name
 * is what is sent and stored as the event's recurrence.
 */
public class Recurrence implements Picker.PickerData {

    private int mId;
    private String mName;

    public Recurrence(int id, String name) {
        mId = id;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String getDisplayText() {
        return mName;
    }
}
