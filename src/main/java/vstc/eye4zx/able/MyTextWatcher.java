package vstc.eye4zx.able;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose three calls do nothing, so that a screen overrides only the one it needs.
 */
public class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
