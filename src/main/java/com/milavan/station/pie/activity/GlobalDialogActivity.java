/*
 * Shows a one-button notice dialog from any context by starting an activity that only hosts it.
 * start packs the title, content, hint and highlight words into the intent. onCreate reads them
 * back and builds a styled message with SpanFormatter.foreColor. It then shows the dialog and
 * finishes the activity as soon as the dialog is dismissed.
 */
package com.milavan.station.pie.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;

import com.milavan.station.pie.R;
import com.milavan.station.pie.utils.SpanFormatter;
import com.milavan.station.pie.view.CommonNoticeDialog;

import java.util.ArrayList;

public class GlobalDialogActivity extends Activity {

    public static final String ARG_TITLE = "title";
    public static final String ARG_CONTENT = "content";
    public static final String ARG_HINT = "hint";
    public static final String ARG_HIGHLIGHTS = "highlights";

    private CommonNoticeDialog mNoticeDialog;

    /**
     * highlights may be null. FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a
     * service or the application, start this activity.
     */
    public static void start(Context context, String title, String content, String hint,ArrayList<String> highlights) {
        Intent starter = new Intent(context, GlobalDialogActivity.class);
        starter.putExtra(ARG_TITLE, title);
        starter.putExtra(ARG_CONTENT, content);
        starter.putExtra(ARG_HINT, hint);
        starter.putStringArrayListExtra(ARG_HIGHLIGHTS, highlights);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_dialog);
        try {
            String title = getIntent().getStringExtra(ARG_TITLE);
            String content = getIntent().getStringExtra(ARG_CONTENT);
            String hint = getIntent().getStringExtra(ARG_HINT);
            ArrayList<String> highlights = getIntent().getStringArrayListExtra(ARG_HIGHLIGHTS);
            // Passes the content, the blue color resource and the highlight list to
            // SpanFormatter.foreColor to build the dialog message.
            SpannableString spanMessage = SpanFormatter.foreColor(
                    content, getResources().getColor(R.color.gp_spannable_color_blue), highlights);
            mNoticeDialog = new CommonNoticeDialog(this, new CommonNoticeDialog.DialogPromptListener() {
                @Override
                public void onPromptClick(View view) {
                    mNoticeDialog.dismiss();
                }
            }, spanMessage, hint);
            // Ties the activity's life to the dialog: any dismissal, including the prompt click
            // above, finishes the activity so no empty screen is left behind.
            mNoticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            mNoticeDialog.setPromptContentText("知道了");
            mNoticeDialog.show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Returning true here and in onKeyUp consumes every key event that reaches the activity, so
     * keys such as back do not finish it through the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
