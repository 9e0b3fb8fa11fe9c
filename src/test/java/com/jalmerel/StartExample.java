package com.jalmerel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalmerel.activity.profile.LoginVerificationCodeActivity;

import org.junit.Test;

/**
 * The start example (README): starts the program from LauncherActivity against the backend
 * stand-in and prints what the first screen shows. Run: mvn -B test -Dtest=StartExample
 */
public class StartExample extends AppTest {

    @Test
    public void start() {
        Activity screen = start(LoginVerificationCodeActivity.class);
        StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + " ==\n");
        print(screen.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    private static void print(View v, StringBuilder out) {
        // A hidden view is skipped with its whole subtree; a TextView prints its text, or its hint
        // in brackets when the text is empty.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t.length() > 0) {
                out.append(t).append('\n');
            } else if (hint != null) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
