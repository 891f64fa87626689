package vstc.eye4zx.utilss;

import java.util.Random;

/** Random names, such as the database name of a user who has none yet. */
public class CharacterUtils {
    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz0123456789";

    public static String getRandomString() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(LETTERS.charAt(random.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }
}
