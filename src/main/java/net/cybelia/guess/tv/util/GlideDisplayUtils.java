/*
 * Loads an image URL into an ImageView through Glide, tied to the activity's lifecycle. It shows
 * the placeholder while loading and the error resource on failure, and reports the outcome to the
 * listener.
 */
package net.cybelia.guess.tv.util;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public class GlideDisplayUtils {

    public static void display(Activity activity, ImageView imageView, String url, int error, int placeholder,
                               RequestListener<String, GlideDrawable> listener) {
        Glide.with(activity).load(url).error(error).placeholder(placeholder).listener(listener).into(imageView);
    }
}
