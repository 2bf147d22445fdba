/*
 * Wraps Glide requests that load images from URLs, URIs, files, drawables and resource IDs into
 * ImageViews, with optional rounded corners, center cropping, fixed sizes and success or failure
 * callbacks. Every method is static and no state is shared; each call builds a fresh request from
 * Glide.with on the given Context, Activity or Fragment, sets an error drawable and options, then
 * starts it with into or preload. Most methods return early when the context is not alive or the
 * view is null, and all but downloadOnly and the two one-line delegates wrap the request in a try
 * block that prints and swallows exceptions. Where a boolean flag is taken, true makes a Bitmap
 * request through asBitmap and false keeps Glide's default Drawable request.
 */
package imageloader;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lib.base.R;
import com.lib.base.imageloader.ImageLoadListener;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.MultiTransformation;

import app.util4.ActivityUtils2;
import app.util4.ScreenUtils;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide实现图片加载
 */
public class GlideLoader {
    /**
     * URI图片加载
     */
    public static void loadUri(Context context, ImageView imageView, Uri uri, RequestOptions imageOptions, boolean flag) {
        // Only null is checked here, not ActivityUtils2.isContextAlive. A destroyed Activity
        // context therefore still reaches Glide.with, and any exception it throws is caught below.
        if (context == null || imageView == null) {
            // An early return starts no request, so the view keeps whatever it showed before and
            // the error drawable is not set either.
            return;
        }
        // The catch only sees exceptions thrown while the request is built or started, such as
        // from Glide.with. A URI that cannot be read fails later inside Glide and ends with the
        // error drawable on the view, not here.
        try {
            // The four branches below differ only in whether asBitmap and apply are present, so a
            // change to the error drawable or load chain has to be made in each of them.
            if (null == imageOptions) {
                if (flag) {
                    // When flag is true, the chain starts with asBitmap() before load. Otherwise
                    // the default request type is used.
                    Glide.with(context).asBitmap()
                            .load(uri)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(uri)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                }
            } else {
                // Because apply comes after error, an error drawable set inside imageOptions
                // replaces ic_image_failed, while its other settings, such as transforms or
                // placeholders, are merged into the request.
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(uri)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(uri)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 圆角图片加载
     *
     * @param flag      加载类型 是否用Bitmap方式加载
     */
    public static void loadRoundedUrl(Context context, ImageView imageView, String url, int radius, int placeholder, boolean flag) {
        // Unlike loadUri, a context that ActivityUtils2.isContextAlive rejects stops here, before
        // Glide.with can be reached.
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) {
            return;
        }
        try {
            // The options object is built fresh per call and always carries useMemoryCache(false);
            // a radius of 0 loads the image without rounding.
            RequestOptions roundedCorners = (radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions()).skipMemoryCache(false);
            // With flag true the rounding runs on a Bitmap request, so an animated GIF at the url
            // shows only as its first frame; with flag false the default Drawable request is kept.
            if (flag) {
                // The caller's placeholder resource is passed to error, so it appears only after a
                // failed load; nothing is shown in the view while the request is still running.
                Glide.with(context).asBitmap()
                        .load(url)
                        .error(placeholder)
                        .apply(roundedCorners)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(url)
                        .error(placeholder)
                        .apply(roundedCorners)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Url图片加载
     *
     * @param flag         加载类型 是否用Bitmap方式加载
     */
    public static void loadUrl(Context context, ImageView imageView, String url, RequestOptions imageOptions, boolean flag) {
        // ActivityUtils2.isContextAlive gates the request, so a context it reports as not alive
        // returns before Glide.with is reached.
        if (!ActivityUtils2.isContextAlive(context) || imageView == null) {
            return;
        }
        try {
            // Passing null for imageOptions gives a request with only the error drawable, and
            // Glide's defaults decide size and scaling for the view.
            if (null == imageOptions) {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                }
            } else {
                // As in loadUri, an error drawable inside imageOptions wins over ic_image_failed
                // because apply is called after error.
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activity 的Url图片加载
     *
     * @param flag         加载类型 是否用Bitmap方式加载
     */
    public static void loadUrlForActivity(Activity context, ImageView imageView, String url, RequestOptions imageOptions, boolean flag) {
        // This checks isDestroyed and isFinishing directly on the Activity, rather than going
        // through ActivityUtils2.isContextAlive. Either state returns without loading.
        if (null == context || context.isDestroyed() || context.isFinishing() || null == imageView) return;
        // Glide.with on an Activity binds the request to that Activity's lifecycle, so it is
        // paused and cleared with it; the destroyed and finishing checks above keep a request from
        // being started on an Activity already going away.
        try {
            if (null == imageOptions) {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                }
            } else {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Url图片加载
     * 设置DP的圆角(这个方法内部已经转换为px)
     *
     * @param flag      加载类型 是否用Bitmap方式加载
     */
    public static void loadUrlWithRadius(Context context, ImageView imageView, String url, float dpRadius, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || imageView == null) {
            return;
        }
        try {
            // dpRadius is turned into the int pixel radius that RoundedCorners takes, so callers
            // pass dp here but pixels to loadRoundedUrl and loadRoundedUrlCorners.
            int radius = ScreenUtils.dpToPx(dpRadius);
            // MultiTransformation runs its parts in order: CenterCrop first scales and crops the
            // image to the target size, then RoundedCorners rounds that cropped result, so the
            // rounded edges line up with the view. In the other order, the rounded corners could
            // be cut away by the crop.
            RequestOptions imageOptions = RequestOptions.bitmapTransform(new MultiTransformation<>
                    (new CenterCrop(), new RoundedCorners(radius)))
                    .skipMemoryCache(false);
            if (flag) {
                Glide.with(context).asBitmap()
                        .load(url)
                        .error(R.drawable.ic_image_failed)
                        .apply(imageOptions)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(url)
                        .error(R.drawable.ic_image_failed)
                        .apply(imageOptions)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drawable图片加载
     *
     * @param flag         加载类型 是否用Bitmap方式加载
     */
    public static void loadDrawable(Activity context, ImageView imageView, Drawable drawable, RequestOptions imageOptions, boolean flag) {
        // Only null is checked here, with no isDestroyed or isFinishing test as in
        // loadUrlForActivity, so a destroyed Activity reaches Glide.with and what Glide throws for
        // it is caught below.
        if (null == context || null == imageView) return;
        try {
            // The Drawable object itself is the request model, so the same four-branch pattern of
            // asBitmap and apply is used as for URLs.
            if (null == imageOptions) {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(drawable)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(drawable)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                }
            } else {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(drawable)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(drawable)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File图片加载
     *
     * @param flag         加载类型 是否用Bitmap方式加载
     */
    public static void loadFile(Context context, ImageView imageView, File file, RequestOptions imageOptions, boolean flag) {
        // The check uses ActivityUtils2.isContextAlive, so a context it reports as gone returns
        // before any file is read.
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) {
            return;
        }
        try {
            // A File that does not exist or cannot be decoded fails inside the request and shows
            // ic_image_failed, since the read happens after into has returned.
            if (null == imageOptions) {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(file)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(file)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                }
            } else {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(file)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(file)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a URL with optional pixel rounding and reports the outcome through the optional
     * listener. Both callbacks return false, so Glide still puts the image or the error drawable
     * into the view after the listener has run, and a null listener just means no callback.
     */
    public static void loadUrlWithListener(Context context, ImageView imageView, String url, int radius, int placeholder, @Nullable ImageLoadListener listener) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) {
            return;
        }
        try {
            // Example: radius 12 gives RoundedCorners(12) in pixels, while radius 0 or -5 gives
            // empty options, so Glide's RoundedCorners, which rejects a non-positive radius, is
            // never built for those values.
            RequestOptions roundedCorners = (radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions()).skipMemoryCache(false);
            Glide.with(context)
                    .load(url)
                    .error(placeholder)
                    .listener(new RequestListener<Drawable>() {
                        // Runs on success with the decoded Drawable, before it is set on the view,
                        // so onLoadSuccess sees the same Drawable the view will show.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoadSuccess(resource);
                            }
                            // Returning false lets Glide go on to set the resource on the
                            // ImageView; returning true would leave the view untouched.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // onLoadFail takes no arguments, so the GlideException with the
                            // failure cause is not passed on.
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                            // Returning false lets Glide put the placeholder, given to error
                            // above, into the view.
                            return false;
                        }
                    })
                    .apply(roundedCorners)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadUrlWithListener with a Uri as the model: radius is in pixels, 0 or less
     * skips rounding, and the listener runs before the view is updated.
     */
    public static void loadUriWithListener(Context context, ImageView imageView, Uri url, int radius, int placeholder, @Nullable ImageLoadListener listener) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) {
            return;
        }
        try {
            RequestOptions roundedCorners = (radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions()).skipMemoryCache(false);
            Glide.with(context)
                    .load(url)
                    .error(placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoadSuccess(resource);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                            return false;
                        }
                    })
                    .apply(roundedCorners)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the url into Glide's caches without a view, so a later load of the same url can be
     * served from cache instead of the network.
     */
    public static void downloadOnly(Context context, String url) {
        if (!ActivityUtils2.isContextAlive(context)) {
            return;
        }
        // This call is not wrapped in a try block, so any exception from the request chain reaches
        // the caller, unlike the other loaders here. Only a live context is checked, and no view
        // is involved; the request is built with DiskCacheStrategy.ALL and started by preload().
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
    }

    /**
     * Loads a local path while bypassing both memory and disk caches, so every call decodes the
     * file again and a file rewritten at the same path shows its new content.
     */
    public static void loadLocalFile(Context context, String path, ImageView imageView, int radius) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) {
            return;
        }
        try {
            // SIZE_ORIGINAL on both axes decodes at the source image's full size instead of the
            // view's measured size. For large local files this can cost much more memory. radius
            // is passed to RoundedCorners as given, without dp conversion. A null path makes the File
            // constructor throw, and the catch below swallows that.
            Glide.with(context)
                    .load(new File(path))
                    .apply(radius > 0 ? RequestOptions.bitmapTransform(new RoundedCorners(radius)) : new RequestOptions())
                    .error(R.drawable.ic_image_failed)
                    .skipMemoryCache(true)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with ic_image_failed as the drawable shown on failure; radius is in pixels and 0
     * or less means no rounding, as in loadUrlWithListener.
     */
    public static void loadUrlWithDefaultPlaceholder(Context context, ImageView imageView, String url, int radius,  @Nullable ImageLoadListener listener) {
        loadUrlWithListener(context, imageView, url, radius, R.drawable.ic_image_failed, listener);
    }

    /**
     * drawableRes is an Android resource ID handed to Glide as the model, so the image comes from
     * the app's resources rather than from a file or network.
     */
    public static void loadResource(Context context, ImageView imageView, int drawableRes, RequestOptions imageOptions, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) return;
        try {
            // With imageOptions null only the error drawable is set, as in loadUrl.
            if (null == imageOptions) {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(drawableRes)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(drawableRes)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                }
            } else {
                if (flag) {
                    Glide.with(context).asBitmap()
                            .load(drawableRes)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                } else {
                    Glide.with(context)
                            .load(drawableRes)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to loadUriWithListener with ic_image_failed shown on failure; radius is in pixels.
     */
    public static void loadUriWithDefaultPlaceholder(Context context, ImageView imageView, Uri url, int radius,  @Nullable ImageLoadListener listener) {
        loadUriWithListener(context, imageView, url, radius, R.drawable.ic_image_failed, listener);
    }

    public static void loadResourceWithRadius(Context context, ImageView imageView, int drawableRes, int radius, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) return;
        try {
            // There is no positive-radius test here, unlike loadRoundedUrl, so a radius of 0 or
            // less makes the RoundedCorners constructor throw; the catch prints it and no request
            // starts, leaving the view as it was.
            RequestOptions roundedCorners = RequestOptions.bitmapTransform(new RoundedCorners(radius)).skipMemoryCache(false);
            if (flag) {
                Glide.with(context).asBitmap()
                        .load(drawableRes)
                        .error(R.drawable.ic_image_failed)
                        .apply(roundedCorners)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(drawableRes)
                        .error(R.drawable.ic_image_failed)
                        .apply(roundedCorners)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds a URL image by a pixel radius with no CenterCrop and no dp conversion, unlike
     * loadUrlWithRadius, and shows ic_image_failed on failure.
     */
    public static void loadRoundedUrlCorners(Context context, ImageView imageView, String url, int radius, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) return;
        try {
            // As in loadResourceWithRadius, the radius is not checked for being positive before
            // RoundedCorners is built, and what the constructor throws goes to the catch below.
            RequestOptions roundedCorners = RequestOptions.bitmapTransform(new RoundedCorners(radius)).skipMemoryCache(false);
            if (flag) {
                Glide.with(context).asBitmap()
                        .load(url)
                        .error(R.drawable.ic_image_failed)
                        .apply(roundedCorners)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(url)
                        .error(R.drawable.ic_image_failed)
                        .apply(roundedCorners)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File counterpart of loadRoundedUrlCorners: the radius is in pixels, with no cropping before
     * rounding.
     */
    public static void loadRoundedFile(Context context, ImageView imageView, File file, int radius, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) return;
        try {
            // A missing file reaches the error drawable through the request, while a non-positive
            // radius fails here before any request exists.
            RequestOptions roundedCorners = RequestOptions.bitmapTransform(new RoundedCorners(radius)).skipMemoryCache(false);
            if (flag) {
                Glide.with(context).asBitmap()
                        .load(file)
                        .error(R.drawable.ic_image_failed)
                        .apply(roundedCorners)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(file)
                        .error(R.drawable.ic_image_failed)
                        .apply(roundedCorners)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches and decodes a url into a Drawable that only the listener receives; nothing is shown
     * in any view. The request is bound to the context's lifecycle through Glide.with, so for an
     * Activity it is cleared if that Activity is destroyed first.
     */
    public static void preloadUrl(Context context, String url, ImageLoadListener listener) {
        if (!ActivityUtils2.isContextAlive(context)) {
            return;
        }
        try {
            Glide.with(context)
                    .load(url)
                    .error(R.drawable.ic_image_failed)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoadSuccess(resource);
                            }
                            // false passes the resource on to the SimpleTarget below, whose empty
                            // body drops it, so the listener is the only consumer of the image.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            if (listener != null) {
                                listener.onLoadFail();
                            }
                            // false hands the error drawable to the target, which does nothing
                            // with it, so the listener's onLoadFail is the only sign of failure.
                            return false;
                        }
                    })
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uri counterpart of loadUrlWithRadius: dpRadius is converted to pixels once, then CenterCrop
     * runs before RoundedCorners.
     */
    public static void loadUriWithRadius(Context context, ImageView imageView, Uri uri, float dpRadius, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) return;
        try {
            int radius = ScreenUtils.dpToPx(dpRadius);
            RequestOptions imageOptions = RequestOptions.bitmapTransform(new MultiTransformation<>
                    (new CenterCrop(), new RoundedCorners(radius)))
                    .skipMemoryCache(false);
            if (flag) {
                Glide.with(context).asBitmap()
                        .load(uri)
                        .error(R.drawable.ic_image_failed)
                        .apply(imageOptions)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(uri)
                        .error(R.drawable.ic_image_failed)
                        .apply(imageOptions)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadUrlForFragment(Fragment fragment, ImageView imageView, String url, RequestOptions imageOptions, boolean flag) {
        // isAdded keeps out a Fragment not attached to an Activity, for which Glide.with cannot
        // get a context; once started, the request follows the Fragment's lifecycle instead of the
        // Activity's.
        if (fragment == null || !fragment.isAdded() || null == imageView) {
            return;
        }
        try {
            if (null == imageOptions) {
                if (flag) {
                    Glide.with(fragment).asBitmap()
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                } else {
                    Glide.with(fragment)
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                }
            } else {
                // An error drawable inside imageOptions wins over ic_image_failed, since apply is
                // called after error.
                if (flag) {
                    Glide.with(fragment).asBitmap()
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                } else {
                    Glide.with(fragment)
                            .load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(imageOptions)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * File counterpart of loadUrlWithRadius: the dp radius is converted to pixels, and cropping
     * comes before rounding.
     */
    public static void loadFileWithRadius(Context context, ImageView imageView, File imgFile, float dpRadius, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) {
            return;
        }
        try {
            int radius = ScreenUtils.dpToPx(dpRadius);
            RequestOptions imageOptions = RequestOptions.bitmapTransform(new MultiTransformation<>
                    (new CenterCrop(), new RoundedCorners(radius)))
                    .skipMemoryCache(false);
            if (flag) {
                Glide.with(context).asBitmap()
                        .load(imgFile)
                        .error(R.drawable.ic_image_failed)
                        .apply(imageOptions)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(imgFile)
                        .error(R.drawable.ic_image_failed)
                        .apply(imageOptions)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * width and height go to override unchanged, as pixels, while only the radius goes through dp
     * conversion.
     */
    public static void loadFileWithRadiusAndSize(Context context, ImageView imageView, File imgFile, float dpRadius, int width, int height, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) return;
        try {
            int radius = ScreenUtils.dpToPx(dpRadius);
            RequestOptions imageOptions = RequestOptions.bitmapTransform(new MultiTransformation<>
                    (new CenterCrop(), new RoundedCorners(radius)))
                    .skipMemoryCache(false);
            // override fixes the decode size, so CenterCrop works to width by height instead of
            // the view's size. Example: width 300, height 200 and a 600 by 600 file scale by
            // max(0.5, 0.33) = 0.5 to 300 by 300, crop to 300 by 200, then get rounded corners.
            if (flag) {
                Glide.with(context).asBitmap()
                        .load(imgFile)
                        .error(R.drawable.ic_image_failed)
                        .apply(imageOptions)
                        .override(width, height)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(imgFile)
                        .error(R.drawable.ic_image_failed)
                        .apply(imageOptions)
                        .override(width, height)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds a Uri image by a pixel radius at the fixed width and height, with no CenterCrop, so
     * the image is scaled to the override size by Glide's default handling before the corners are
     * rounded.
     */
    public static void loadUriWithRadiusAndSize(Context context, ImageView imageView, Uri uri, int radius, int width, int height, boolean flag) {
        if (!ActivityUtils2.isContextAlive(context) || null == imageView) return;
        try {
            // The radius is used as given, with no dp conversion and no positive-radius check, so
            // 0 or less throws from RoundedCorners into the catch and no request starts.
            RequestOptions roundedCorners = RequestOptions.bitmapTransform(new RoundedCorners(radius)).skipMemoryCache(false);
            if (flag) {
                Glide.with(context).asBitmap()
                        .load(uri)
                        .error(R.drawable.ic_image_failed)
                        .apply(roundedCorners)
                        .override(width, height)
                        .into(imageView);
            } else {
                Glide.with(context)
                        .load(uri)
                        .error(R.drawable.ic_image_failed)
                        .apply(roundedCorners)
                        .override(width, height)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
