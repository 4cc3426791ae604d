/*
 * Builds a universal-image-loader DisplayImageOptions through a fluent builder and holds the
 * result for AdImageLoader to read with getDisplayOptions. Each builder setter forwards to the
 * matching DisplayImageOptions.Builder call and returns the builder, so calls chain. build freezes
 * the current settings into a new ImageOptions.
 */
package app.push;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options for AdImageLoader; wraps UIL DisplayImageOptions.
 */
public class ImageOptions {
    private final DisplayImageOptions displayOptions;

    private ImageOptions(DisplayImageOptions displayOptions) {
        this.displayOptions = displayOptions;
    }

    public DisplayImageOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * The wrapped UIL builder is created once per ImageOptionsBuilder, so calling build again
     * after more setters gives options that also include every earlier setting.
     */
    public static class ImageOptionsBuilder {
        private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

        public ImageOptionsBuilder setLoadingResId(int resId) {
            builder.showImageOnLoading(resId);
            return this;
        }

        public ImageOptionsBuilder setFailResId(int resId) {
            builder.showImageOnFail(resId);
            return this;
        }

        public ImageOptionsBuilder setEmptyResId(int resId) {
            builder.showImageForEmptyUri(resId);
            return this;
        }

        public ImageOptionsBuilder setCacheInMemory(boolean cache) {
            builder.cacheInMemory(cache);
            return this;
        }

        public ImageOptionsBuilder setCacheOnDisk(boolean cache) {
            builder.cacheOnDisk(cache);
            return this;
        }

        public ImageOptionsBuilder setConsiderExifParams(boolean consider) {
            builder.considerExifParams(consider);
            return this;
        }

        public ImageOptionsBuilder setImageScaleType(ImageScaleType type) {
            builder.imageScaleType(type);
            return this;
        }

        public ImageOptionsBuilder setBitmapConfig(Bitmap.Config config) {
            builder.bitmapConfig(config);
            return this;
        }

        /**
         * Accepts only the app's ImageProcessor, which caps the decoded bitmap's longer side at 40
         * px.
         */
        public ImageOptionsBuilder setPreProcessor(ImageProcessor processor) {
            builder.preProcessor(processor);
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(builder.build());
        }
    }
}
