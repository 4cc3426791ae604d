/*
 * Shows an image URL in an ImageView through the library's global ImageLoader. That loader is set
 * up on first use with the default configuration, built from the view's application context.
 * getInstance hands out one shared instance, and that instance's lock guards the set-up step.
 */
package app.push;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads ad images into views through Universal-Image-Loader.
 */
public class AdImageLoader {
    private static AdImageLoader instance;

    private AdImageLoader() {
    }

    public static synchronized AdImageLoader getInstance() {
        if (instance == null) {
            instance = new AdImageLoader();
        }
        return instance;
    }

    public void displayImage(String url, ImageView view, ImageOptions options) {
        ImageLoader loader = ImageLoader.getInstance();
        // The check and the init run under one lock, so two threads cannot both see an unset
        // loader and both call init.
        synchronized (this) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
            }
        }
        if (options == null) {
            loader.displayImage(url, view);
        } else {
            loader.displayImage(url, view, options.getDisplayOptions());
        }
    }
}
