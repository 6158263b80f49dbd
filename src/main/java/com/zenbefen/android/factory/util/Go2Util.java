/*
 * Sends text through the system share chooser. Every entry of bundle goes along as an extra, and
 * title serves as both the subject and the chooser title.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Go2Util {

    /** No share module is part of this program: the system chooser (ACTION_SEND) stands in for it. */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Bundle extra) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtras(bundle);
        send.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        // The content and the link go on separate lines, e.g. content "C" and content_url "U" give
        // "C\nU".
        send.putExtra(Intent.EXTRA_TEXT, bundle.getString("content") + "\n" + bundle.getString("content_url"));
        context.startActivity(Intent.createChooser(send, bundle.getString("title")));
    }
}
