/*
 * Turns a list of interests into form fields, sending interests that have an id by id and the rest
 * by name.
 */
package bio.aimee.aimee.data.net.api.requests;

import bio.aimee.aimee.data.models.Interest;

import java.util.ArrayList;
import java.util.HashMap;

public class SetInterestsBody extends HashMap<String, String> {

    private byte[] bytes;


    public SetInterestsBody(ArrayList<Interest> interests) {
        // A null list throws NullPointerException.
        for (int i = 0; i < interests.size(); i++) {
            Interest interest = interests.get(i);
            // An id of 0 falls back to the name, and both key sets share the list index: [id 5, id
            // 0 named chess] gives interests[0]=5 and interestsnames[1]=chess.
            if (interest.getId() != 0) {
                put("interests[" + String.valueOf(i) + "]", String.valueOf(interest.getId()));
            } else
                put("interestsnames[" + String.valueOf(i) + "]", interest.getName());
        }
    }

}
