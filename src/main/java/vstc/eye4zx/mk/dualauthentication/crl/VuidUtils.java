package vstc.eye4zx.mk.dualauthentication.crl;

/**
 * Camera ids of the newer kind (VUID): 4 to 8 letters and 6 to 12 digits, without the old id's
 * 5 check letters. The P2P layer resolves a VUID to a temporary id.
 */
public class VuidUtils {

    public static boolean isVuid(String uid) {
        return uid != null && uid.trim().matches("^[A-Za-z]{4,8}[0-9]{6,12}$");
    }

    /** An id that no camera has: none at all, or one whose number is all zeros. */
    public static boolean isInvalidUid(String uid) {
        if (uid == null || uid.trim().length() == 0) {
            return true;
        }
        String digits = uid.replaceAll("[^0-9]", "");
        return digits.length() > 0 && digits.matches("^0+$");
    }
}
