/*
 * Builds and shows the About dialog entirely in code, with no layout resource. show() stacks a
 * version line, the about text and an OK button inside a scrollable vertical layout. The about
 * text comes from the raw about resource with the version history resource spliced in, and
 * getVersionName supplies the version shown in the first line.
 */
package com.selverex.synonym;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutDialog {

    /**
     * Text colour for both text views; being static, a change affects every dialog built
     * afterwards.
     */
    static int textColor = Color.BLACK;

    /**
     * An ARGB value: fully opaque light grey, used for the dialog's root layout.
     */
    static int backgroundColor = 0xfff3f3f3;

    /**
     * Each call builds a fresh view tree, so opening the dialog twice creates two independent
     * dialogs.
     */
    public static void show(Context context) {
        final Dialog dlg = new Dialog(context);
        dlg.setTitle(context.getResources().getString(R.string.about));

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setPadding(8, 8, 8, 8);
        rootLayout.setBackgroundColor(backgroundColor);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The scroll view wraps the inner layout, so long history text scrolls while the root
        // padding and background stay fixed.
        ScrollView scrollLayout = new ScrollView(context);
        rootLayout.addView(scrollLayout);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        scrollLayout.addView(layout);

        TextView title = new TextView(context);
        // If the version lookup fails, this line reads the version label followed by an empty
        // value.
        title.setText(context.getResources().getString(R.string.version) + ": " + getVersionName(context));
        title.setTextColor(textColor);
        title.setPadding(4, 0, 4, 10);
        layout.addView(title);

        TextView empty1 = new TextView(context);
        empty1.setText(" ");
        layout.addView(empty1);

        TextView text = new TextView(context);
        String about = ResourceReader.readRawResource(context, R.raw.about);
        String history = ResourceReader.readRawResource(context, R.raw.version_history);
        // Only the first occurrence of the marker is replaced; if the about text lacks the marker,
        // it is shown unchanged.
        about = about.replaceFirst("<<<version_history.txt>>>", history);
        text.setText(about);
        text.setTextColor(textColor);
        text.setPadding(4, 0, 4, 10);
        layout.addView(text);

        TextView empty2 = new TextView(context);
        empty2.setText(" ");
        layout.addView(empty2);

        Button buttonCancel = new Button(context);
        buttonCancel.setText(context.getResources().getString(R.string.ok));
        // The OK button closes this same dialog instance through CloseDialogListener.
        buttonCancel.setOnClickListener(new CloseDialogListener(dlg));
        layout.addView(buttonCancel);

        dlg.setContentView(rootLayout);
        dlg.show();
    }

    /**
     * Reads versionName from the package manager for the app's own package, returning an empty
     * string if the lookup throws any exception.
     */
    public static String getVersionName(Context context) {
        String retval = "";
        try {
            PackageManager p = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = 0;
            PackageInfo pi = p.getPackageInfo(packageName, flags);
            retval = pi.versionName;
        } catch (Exception e) {
        }
        return retval;
    }
}
