/*
 * Starts GlobalDialogActivity through its static starter, builds the activity from the intent that
 * starter fired, and inspects the dialog it shows: content, highlighted words, hint and confirm
 * button. Everything runs on the main looper, with no server involved.
 */
package com.milavan.station.pie.update;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.activity.GlobalDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalDialogTest {

    @Test
    public void starterShowsNoticeWithBlueHighlightsAndConfirmFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        String content = "Task T7 moved to Bob, reward 5 yuan";
        // Both words in the highlight list, Bob and 5 yuan, occur in the content, so each must get
        // exactly one blue color span while the text itself stays unchanged.
        GlobalDialogActivity.start(app, "Notice", content, "Tap to close",
                new ArrayList<>(Arrays.asList("Bob", "5 yuan")));
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(GlobalDialogActivity.class, started).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.gp_dialog_content_text_view);
        assertEquals(content, text.getText().toString());
        // The content is expected to be set as a Spanned, so this cast fails if plain text is
        // shown.
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        int blue = app.getResources().getColor(R.color.gp_spannable_color_blue);
        for (ForegroundColorSpan span : spans) {
            assertEquals(blue, span.getForegroundColor());
            // The span bounds must cover exactly one highlighted word and no more of the sentence.
            String word = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            assertTrue(word, word.equals("Bob") || word.equals("5 yuan"));
        }
        TextView hint = dialog.findViewById(R.id.gp_dialog_hint_text_view);
        assertEquals("Tap to close", hint.getText().toString());
        assertEquals(View.VISIBLE, hint.getVisibility());

        TextView confirm = dialog.findViewById(R.id.gp_dialog_prompt_button);
        // The confirm label is fixed and is not one of the starter's arguments.
        assertEquals("知道了", confirm.getText().toString());
        confirm.performClick();
        assertFalse(dialog.isShowing());
        // The activity is only seen finishing after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
