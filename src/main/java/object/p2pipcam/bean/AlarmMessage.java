/*
 * Identifies an alarm push by the pair of camera uid and time, so pushes with the same pair are
 * equal and hash alike.
 */
package object.p2pipcam.bean;

/** An alarm push, known by its camera and time. */
public class AlarmMessage {
    private String uid;
    private String time;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AlarmMessage)) {
            return false;
        }
        AlarmMessage m = (AlarmMessage) o;
        // String.valueOf turns a null field into "null", so two messages with null in the same
        // field still match.
        return String.valueOf(uid).equals(String.valueOf(m.uid)) && String.valueOf(time).equals(String.valueOf(m.time));
    }

    @Override
    public int hashCode() {
        // Equal messages build the same string here, so their hashes agree.
        return (uid + "/" + time).hashCode();
    }
}
