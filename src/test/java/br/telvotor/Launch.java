package br.telvotor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric plays the phone. Runs MainActivity, plays the steps in the system
 * property "steps" (separated by ';': "id=text" focuses that field, empties it and types text one
 * character at a time; a bare "id" clicks that view; "restart" closes the activity and starts a
 * new one), then prints every EditText as "id (hint): text".
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        for (String step : System.getProperty("steps", "").split(";")) {
            Activity activity = controller.get();
            String[] parts = step.trim().split("=", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            if (parts[0].equals("restart")) {
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(MainActivity.class).setup();
                continue;
            }
            View view = activity.findViewById(activity.getResources().getIdentifier(parts[0], "id", activity.getPackageName()));
            if (parts.length == 1) {
                view.performClick();
            } else {
                type((TextView) view, parts[1]);
            }
        }
        print(controller.get().getWindow().getDecorView());
    }

    /** Focuses the field, empties it and types the text one character at a time. */
    static void type(TextView field, String text) {
        field.requestFocus();
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static void print(View view) {
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + " (" + field.getHint() + "): " + field.getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
