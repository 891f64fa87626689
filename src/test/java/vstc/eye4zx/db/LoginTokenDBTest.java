/*
 * Exercises LoginTokenDB against Robolectric's application context. Each test opens the database
 * and tearDown closes it. Tokens are keyed by login type and user; a lookup with no stored row
 * returns "0".
 */
package vstc.eye4zx.db;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginTokenDBTest {
    private final LoginTokenDB db = new LoginTokenDB(RuntimeEnvironment.getApplication());

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void tokenIsZeroUntilSavedThenFollowsUpdates() {
        db.open();
        assertEquals("0", db.getLastLoginToken("dralenex", "alice"));
        db.saveFristLoginToken("dralenex", "alice", "t1");
        db.saveFristLoginToken("dralenex", "bob", "b1");
        db.updateLastLoginToken("dralenex", "alice", "t2");
        assertEquals("t2", db.getLastLoginToken("dralenex", "alice"));
        // This two-argument form matches rows by the old token t2, not by user, so bob's b1 is
        // left alone.
        db.updateLastLoginToken("t3", "t2");
        assertEquals("t3", db.getLastLoginToken("dralenex", "alice"));
        assertEquals("b1", db.getLastLoginToken("dralenex", "bob"));
        // The same user under another login type has no token, so the lookup gives "0".
        assertEquals("0", db.getLastLoginToken("qq", "alice"));
    }

    @Test
    public void eachAccountKeepsItsDatabaseNameAndCheckList() {
        db.open();
        // An account with no saved database name gives null, not "0".
        assertNull(db.getDBNameByLoginUser("alice"));
        db.saveDBNameByLoginUser("alice", "xq81");
        db.saveDBNameByLoginUser("bob", "pz02");
        assertEquals("xq81", db.getDBNameByLoginUser("alice"));
        db.insertNoInspectDid("VSTC1", 0);
        // After insertNoInspectDid with 0, the check gives 0; after deleteCheck removes the row,
        // it gives 1.
        assertEquals(0, db.checkSuporrtInfo("VSTC1"));
        db.deleteCheck("VSTC1");
        assertEquals(1, db.checkSuporrtInfo("VSTC1"));
    }
}
