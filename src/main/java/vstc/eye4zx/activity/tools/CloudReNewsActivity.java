package vstc.eye4zx.activity.tools;

/**
 * The cloud storage order and renewal records page (extra "url"), in the in-app browser.
 */
public class CloudReNewsActivity extends CommentWebActivity {
}
