// Stand-in for the Facebook share SDK's ShareDialog: Facebook sharing cannot be reached here.
// show() only records what was shared, in `shared`, and does nothing else.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    public static final List<ShareContent> shared = new ArrayList<>();

    public static void show(Activity activity, ShareContent content) {
        shared.add(content);
    }
}
