package com.torlatia.krishiguru.questionPost;

import android.app.Activity;
import android.graphics.Bitmap;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares a picture of a forum post to Facebook, with the given text as its caption.
 */
public class SharePostToFB {
    public static void share(Activity activity, Bitmap bitmap, String message) {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).setCaption(message).build();
        ShareDialog.show(activity, new SharePhotoContent.Builder().addPhoto(photo).build());
    }
}
