/*
 * Runs as a Robolectric test. AppHost starts a local server and the providers, the activity is
 * built through setup, and every wait goes through AppHost so background work and the main looper
 * make progress. The text walk and the picture both start at the decor view, so both cover the
 * whole window.
 */
package com.ixtetix.mmpbfree;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): Robolectric hosts the app. Starts the stub server, launches the
 * launcher activity, picks a location in the first-start dialog as a user would, lets the first
 * fetch finish, then prints the main screen's visible text and writes a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.startServer();
        AppHost.initProviders(RuntimeEnvironment.getApplication());
        // setup() runs the activity through create, start, resume and visible, so the first-start
        // dialog is already showing when this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.idle();

        // First start: the location list. Pick "NY" as a user would.
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            if ("NY".equals(choices.getItemAtPosition(i))) {
                // getChildAt(i) returns the row view only for rows that are laid out, and the
                // position i is passed as both position and id.
                choices.performItemClick(choices.getChildAt(i), i, i);
            }
        }
        LottoStore store = new LottoStore(activity);
        // The loop keeps waiting while getLastUpdate reads "Updating" and ends once it reads
        // anything else.
        AppHost.waitFor(() -> !store.getLastUpdate().equals("Updating"));
        AppHost.waitFor(() -> {
            // The jackpot view must exist, be shown and have text, so the picture is taken only
            // after the first fetch has reached the screen.
            TextView jackpot = activity.findViewById(R.id.nextJackpot);
            return jackpot != null && jackpot.isShown() && jackpot.getText().length() > 0;
        });

        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("---- main screen (location " + store.getLocationCity() + ") ----");
        System.out.print(text);

        // Uses the laid-out size of the decor view; native graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the absolute path is printed to show
        // where the file went.
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- picture: " + png + " ----");
    }

    private static void collectText(View view, StringBuilder out) {
        // Returns for views that are hidden or wholly outside the window, and so skips all their
        // children too; pager pages off screen add no text.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
