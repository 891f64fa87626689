package vstc.eye4zx.client;

import vstc.eye4zx.fragment.GlobalFragmentActivity;

/** Base of the scene screen: a fragment screen like the others of the smart-life home. */
public class GlobalSimpleFragmentActivity extends GlobalFragmentActivity {
}
