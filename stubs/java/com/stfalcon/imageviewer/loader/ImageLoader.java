// Stand-in for StfalconImageViewer's ImageLoader (the library is not served by any registry
// here): the caller loads each image into the viewer's ImageView.
package com.stfalcon.imageviewer.loader;

import android.widget.ImageView;

public interface ImageLoader<T> {
    void loadImage(ImageView imageView, T image);
}
