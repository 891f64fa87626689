/*
 * Shows a CommonDialog built with a content text and a negative button, then clicks its two
 * buttons in turn. Each click must dismiss the dialog and report to the OnCloseListener, false for
 * cancel and true for confirm, in the order of the clicks.
 */
package com.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void eachButtonClosesTheDialogAndSaysWhetherItConfirmed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> answers = new ArrayList<>();
        CommonDialog.OnCloseListener listener = new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                answers.add(confirm);
            }
        };
        CommonDialog dialog = new CommonDialog(activity, listener).setContent("leave?").setNegativeButton();
        dialog.show();
        // Walks the view tree by position: the content frame's first child is the dialog layout,
        // and its second child is the button row, with cancel at index 0 and confirm at index 1.
        // Any change to CommonDialog's layout breaks these indexes.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup row = (ViewGroup) layout.getChildAt(1);
        View cancel = row.getChildAt(0), ok = row.getChildAt(1);

        cancel.performClick();
        assertFalse(dialog.isShowing());
        // The dialog is shown again because the cancel click dismissed it, and the confirm click
        // needs a showing dialog to close.
        dialog.show();
        ok.performClick();

        assertEquals(2, answers.size());
        assertEquals(false, answers.get(0));
        assertEquals(true, answers.get(1));
        assertFalse(dialog.isShowing());
    }
}
