/*
 * Holds the password rule check, with isInvalid as a second name, and a helper that opens a web
 * address in the browser. The check answers true when any part of the rule fails, so callers
 * reject on true.
 */
package com.nf.android.eoa.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The password rule of the account screens: it starts with a letter and holds at least one
 * letter, one digit and one other symbol.
 */
public class PasswordValidator {

    /** True when password breaks the rule. */
    public static boolean isInvalidPassword(String password) {
        if (password == null || password.length() == 0) {
            return true;
        }
        // The first character must be a letter with a code of 127 or less, that is an ASCII
        // letter; a Chinese character or a digit first fails.
        if (!Character.isLetter(password.charAt(0)) || password.charAt(0) > 127) {
            return true;
        }
        boolean letter = false;
        boolean digit = false;
        boolean symbol = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            // Only ASCII letters and digits count as such; any other non-space character, Chinese
            // ones included, counts as a symbol. Example: a1! passes, abc 123 fails for lack of a
            // symbol, and 1ab! fails on its first character.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                letter = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            } else if (!Character.isWhitespace(c)) {
                symbol = true;
            }
        }
        return !(letter && digit && symbol);
    }

    /** Same as isInvalidPassword. */
    public static boolean isInvalid(String password) {
        return isInvalidPassword(password);
    }

    /** Opens url in the system browser. */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a context that is not an activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the address, a toast is shown instead of the exception
            // spreading.
            ToastUtils.showShortToast("没有可用的浏览器");
        }
    }
}
