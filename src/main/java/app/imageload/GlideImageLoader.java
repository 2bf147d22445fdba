/*
 * Starts Glide image loads for an ImageView, for the cache only, or for an ImageLoadListener, all
 * through static methods that share no fields. Most methods first check the host
 * (ActivityUtils2.isContextAlive, Activity or Fragment state) and the view, then build a Glide
 * chain. The chain runs Glide.with(host), an optional asBitmap(), load(source), error(drawable),
 * optional RequestOptions or override, and ends in into(view), preload() or a SimpleTarget. The
 * only shared state is Glide's own memory and disk cache, which the methods set through
 * skipMemoryCache and DiskCacheStrategy. Build-time exceptions are caught and printed in every
 * view-loading method, but not in preloadUrl or loadUrlWithListener.
 */
package app.imageload;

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

import app.util4.ActivityUtils2;
import app.util4.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lib.alipay.R;
import com.smart.scan.utils.imageloader.ImageLoadListener;

import java.io.File;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.MultiTransformation;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Static entry points that start Glide requests into an ImageView or a listener. Each method
 * returns right away and the image arrives later. Most overloads differ only in source type,
 * options and the asBitmap() branch, so a change to one chain usually has to be copied to its
 * siblings.
 */
public class GlideImageLoader {

    
    /**
     * Loads a Uri at a fixed request size. resizeType is passed to placeholderOf, so it must be a
     * drawable resource id that is shown while loading. Since override(width, height) comes after
     * apply(options), a call with 300 and 200 makes Glide size the decode for 300 by 200 pixels
     * instead of measuring the ImageView.
     */
    public static void loadUriSized(Context context, ImageView imageView, Uri uri,
                                    int resizeType, int width, int height, boolean isJustLoadBitmap) {
        // A dead context or a null view returns quietly: the caller gets no signal and the view
        // keeps what it showed before.
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                // skipMemoryCache(false) leaves the memory cache on. These options set no error
                // drawable, so the error(...) set before apply(options) survives when Glide merges
                // the two.
                RequestOptions options = RequestOptions.placeholderOf(resizeType).skipMemoryCache(false);

                // asBitmap() decodes to a Bitmap, so an animated source such as a GIF shows only
                // its first frame. The other branch keeps Glide's Drawable path, which can
                // animate.
                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(uri)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .override(width, height)
                            .into(imageView);
                } else {
                    Glide.with(context).load(uri)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .override(width, height)
                            .into(imageView);
                }
            } catch (Exception e) {
                // Only failures while building or starting the request land here. Load errors
                // happen later and show the error drawable instead.
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Here the caller's errorResId is what goes to error(). The other loaders pass
     * R.drawable.ic_image_failed there instead.
     */
    public static void loadUrlWithPlaceholder(Context context, ImageView imageView, String url,
                                              int placeholderResId, int errorResId,
                                              boolean isJustLoadBitmap) {
        // Same guard as loadUriSized, but with no override(). Glide therefore sizes the decode
        // from the ImageView's measured bounds.
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions options = RequestOptions.placeholderOf(placeholderResId).skipMemoryCache(false);

                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(url)
                            .error(errorResId)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context).load(url)
                            .error(errorResId)
                            .apply(options)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Only the context is checked and there is no try block, so a failure while building the
     * request reaches the caller. No view is involved; the request only warms the cache through
     * DiskCacheStrategy.ALL and preload().
     */
    public static void preloadUrl(Context context, String url) {
        // On a dead context nothing is cached, so a later load of the same url fetches it again.
        if (!ActivityUtils2.isContextAlive(context)) {
            return;
        }

        // DiskCacheStrategy.ALL stores both the fetched data and the decoded result. preload()
        // with no size decodes at the original size, so later loads into views of other sizes can
        // still be served from the cached source data.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .preload();
    }

    /**
     * Url case of the null-or-given options pattern shared with loadFile, loadResourceId,
     * loadUrlForActivity, loadUrlForFragment, loadDrawable and loadUriWithOptions. The caller's
     * options are applied after error(). An error drawable set inside options therefore replaces
     * the failure drawable, while options without one keep it.
     */
    public static void loadUrl(Context context, ImageView imageView, String url,
                               RequestOptions options, boolean isJustLoadBitmap) {
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                // A null options skips apply(options) entirely, so only the failure drawable is applied
                // to the request.
                if (options == null) {
                    if (isJustLoadBitmap) {
                        Glide.with(context).asBitmap().load(url)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    } else {
                        Glide.with(context).load(url)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    }
                } else {
                    // With options given, whatever they set (placeholder, transforms, cache rules,
                    // size) decides the request, except for the failure drawable noted above.
                    if (isJustLoadBitmap) {
                        Glide.with(context).asBitmap().load(url)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    } else {
                        Glide.with(context).load(url)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads a url cropped to the view and drawn with rounded corners. radiusDp is in dp and
     * becomes pixels through ScreenUtils.dpToPx before the transform is built.
     */
    public static void loadUrlRounded(Context context, ImageView imageView, String url,
                                      float radiusDp, boolean isJustLoadBitmap) {
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                // MultiTransformation runs its parts in order, so cropping comes first. A 400 by
                // 300 image in a 200 by 200 view is cut to a square, and then all four corners are
                // rounded on that square. Reversing the order would round corners that the crop
                // then cuts away.
                RequestOptions options = RequestOptions
                        .bitmapTransform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(ScreenUtils.dpToPx(radiusDp))
                        ))
                        .skipMemoryCache(false);

                // Neither branch sets a placeholder, so the view is cleared while the request
                // runs.
                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context).load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                }
            } catch (Exception e) {
                // The dpToPx call is also inside the try, so an exception from it is printed here
                // too.
                e.printStackTrace();
            }
        }
    }

    /**
     * Same branching as loadUrl: a null options skips apply(options). Nothing here checks whether the
     * file is null or exists.
     */
    public static void loadFile(Context context, ImageView imageView, File file,
                                RequestOptions options, boolean isJustLoadBitmap) {
        // The File is handed to Glide as is. A missing or unreadable file fails at load time and
        // shows the failure drawable.
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                if (options == null) {
                    if (isJustLoadBitmap) {
                        Glide.with(context).asBitmap().load(file)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    } else {
                        Glide.with(context).load(file)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    }
                } else {
                    if (isJustLoadBitmap) {
                        Glide.with(context).asBitmap().load(file)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    } else {
                        Glide.with(context).load(file)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other loaders, the path comes before the view in the parameter list.
     */
    public static void loadFilePath(Context context, String filePath, ImageView imageView,
                                    int placeholderResId) {
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                // A null filePath makes new File(...) throw NullPointerException inside the try.
                // It is printed and nothing loads.
                Glide.with(context)
                        .load(new File(filePath))
                        .placeholder(placeholderResId)
                        .error(R.drawable.ic_image_failed)
                        .skipMemoryCache(true)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same branching as loadUrl, but the request is bound to an Activity.
     */
    public static void loadUrlForActivity(Activity activity, ImageView imageView, String url,
                                          RequestOptions options, boolean isJustLoadBitmap) {
        // Checks the activity state directly instead of through ActivityUtils2. Glide.with throws
        // on a destroyed activity, so this check stops that case before any request is built.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing() && imageView != null) {
            try {
                if (options == null) {
                    if (isJustLoadBitmap) {
                        // Glide.with(activity) ties the request to the activity's lifecycle. Glide
                        // pauses it when the activity stops and clears it when the activity is
                        // destroyed.
                        Glide.with(activity).asBitmap().load(url)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    } else {
                        Glide.with(activity).load(url)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    }
                } else {
                    if (isJustLoadBitmap) {
                        Glide.with(activity).asBitmap().load(url)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    } else {
                        Glide.with(activity).load(url)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the outcome to imageLoadListener instead of a view. success receives the loaded
     * Drawable, and failure receives no detail about the GlideException.
     */
    public static void loadUrlWithListener(Context context, String url, final ImageLoadListener imageLoadListener) {
        if (!ActivityUtils2.isContextAlive(context)) {
            return;
        }
        // There is no try here, so an exception while building the request reaches the caller.
        Glide.with(context)
                .load(url)
                .error(R.drawable.ic_image_failed)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // A null listener is checked inside each callback. The load still runs and
                        // its result goes to the empty target.
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadSuccess(resource);
                        }
                        // Returning false lets Glide go on to hand the resource to the
                        // SimpleTarget below. Returning true would stop it there.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (imageLoadListener != null) {
                            imageLoadListener.onLoadFail();
                        }
                        return false;
                    }
                })
                .into(new SimpleTarget<Drawable>() {
                    // The no-argument SimpleTarget asks for Target.SIZE_ORIGINAL, so the Drawable
                    // passed to onLoadSuccess is decoded at the source's full size.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // 结果已通过监听器回调，此处无需处理
                    }
                });
    }

    /**
     * Loads a drawable resource id with the same options rules as loadUrl. An id that names no
     * resource fails at load time and shows the failure drawable.
     */
    public static void loadResourceId(Context context, ImageView imageView, int resourceId,
                                      RequestOptions options, boolean isJustLoadBitmap) {
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                if (options == null) {
                    if (isJustLoadBitmap) {
                        Glide.with(context).asBitmap().load(resourceId)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    } else {
                        Glide.with(context).load(resourceId)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    }
                } else {
                    if (isJustLoadBitmap) {
                        Glide.with(context).asBitmap().load(resourceId)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    } else {
                        Glide.with(context).load(resourceId)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fragment form of loadUrl. Glide.with(fragment) ties the request to the fragment's lifecycle,
     * not to its activity's.
     */
    public static void loadUrlForFragment(Fragment fragment, ImageView imageView, String url,
                                          RequestOptions options, boolean isJustLoadBitmap) {
        // isAdded() is false before attach and after detach. Both cases return without loading.
        if (fragment != null && fragment.isAdded() && imageView != null) {
            try {
                if (options == null) {
                    if (isJustLoadBitmap) {
                        Glide.with(fragment).asBitmap().load(url)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    } else {
                        Glide.with(fragment).load(url)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    }
                } else {
                    if (isJustLoadBitmap) {
                        Glide.with(fragment).asBitmap().load(url)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    } else {
                        Glide.with(fragment).load(url)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    }
                }
            } catch (Exception e) {
                // Exceptions during the build are printed and dropped, as in the other fragment
                // and activity variants.
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes an existing Drawable through Glide so the caller's options, such as transforms, can
     * be applied to it.
     */
    public static void loadDrawable(Activity activity, ImageView imageView, Drawable drawable,
                                    RequestOptions options, boolean isJustLoadBitmap) {
        // Only null is checked. A destroyed activity reaches Glide.with, which throws
        // IllegalArgumentException, and the catch below prints it.
        if (activity != null && imageView != null) {
            try {
                if (options == null) {
                    if (isJustLoadBitmap) {
                        // For a Drawable model Glide turns off the disk cache on its own, so only
                        // the memory cache can hold the result.
                        Glide.with(activity).asBitmap().load(drawable)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    } else {
                        Glide.with(activity).load(drawable)
                                .error(R.drawable.ic_image_failed)
                                .into(imageView);
                    }
                } else {
                    if (isJustLoadBitmap) {
                        Glide.with(activity).asBitmap().load(drawable)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    } else {
                        Glide.with(activity).load(drawable)
                                .error(R.drawable.ic_image_failed)
                                .apply(options)
                                .into(imageView);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same shape as loadUrlCached, but for a resource id. resizeType again goes to placeholderOf,
     * so it must be a drawable id.
     */
    public static void loadResourceIdCached(Context context, ImageView imageView, int resourceId,
                                            int resizeType, boolean isJustLoadBitmap) {
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                // skipMemoryCache(false) is already Glide's default, so these options mainly add
                // the placeholder.
                RequestOptions options = RequestOptions.placeholderOf(resizeType).skipMemoryCache(false);

                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(resourceId)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context).load(resourceId)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * Url load with a placeholder and default caching. resizeType is used as the placeholder
     * drawable id, and the failure drawable stays in force because these options set no error
     * drawable.
     */
    public static void loadUrlCached(Context context, ImageView imageView, String url,
                                     int resizeType, boolean isJustLoadBitmap) {
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions options = RequestOptions.placeholderOf(resizeType).skipMemoryCache(false);

                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context).load(url)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    
    /**
     * File version of loadUrlCached, with the same placeholder and error handling.
     */
    public static void loadFileCached(Context context, ImageView imageView, File file,
                                      int resizeType, boolean isJustLoadBitmap) {
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                // Built fresh on each call, so nothing carries over between loads.
                RequestOptions options = RequestOptions.placeholderOf(resizeType).skipMemoryCache(false);
                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(file)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context).load(file)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载 Uri 图片（可传入请求配置）
     */
    public static void loadUriWithOptions(Context context, ImageView imageView, Uri uri,
                                          RequestOptions options, boolean isJustLoadBitmap) {
        // Only null is checked here, not ActivityUtils2.isContextAlive as in the other Context
        // overloads, so a context that is no longer alive still reaches Glide.with().
        if (context == null || imageView == null) {
            return;
        }
        // A destroyed activity passed as the context makes Glide.with throw
        // IllegalArgumentException. The catch prints it and no load starts.
        try {
            if (options == null) {
                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(uri)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                } else {
                    Glide.with(context).load(uri)
                            .error(R.drawable.ic_image_failed)
                            .into(imageView);
                }
            } else {
                // Caller options are applied after error(), so an error drawable inside them takes
                // the place of the failure drawable.
                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(uri)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context).load(uri)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载 URI 圆角图片
     */
    public static void loadUriRounded(Context context, ImageView imageView, Uri uri,
                                      float radiusDp, boolean isJustLoadBitmap) {
        // Uri version of loadUrlRounded: CenterCrop first, then corners from radiusDp converted
        // through ScreenUtils.dpToPx.
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions options = RequestOptions
                        .bitmapTransform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(ScreenUtils.dpToPx(radiusDp))
                        ))
                        .skipMemoryCache(false);
                // Neither branch sets a placeholder, so the view is cleared while the request
                // runs.
                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(uri)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context).load(uri)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载 File 圆角图片
     */
    public static void loadFileRounded(Context context, ImageView imageView, File file,
                                       float radiusDp, boolean isJustLoadBitmap) {
        // File version of loadUrlRounded. The File is passed on without any check of its own.
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                RequestOptions options = RequestOptions
                        .bitmapTransform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(ScreenUtils.dpToPx(radiusDp))
                        ))
                        .skipMemoryCache(false);
                // The transform is the same for both branches. asBitmap() only changes whether an
                // animated file shows just its first frame.
                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(file)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                } else {
                    Glide.with(context).load(file)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .into(imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载 File 圆角图片（指定尺寸）
     */
    public static void loadFileRoundedSized(Context context, ImageView imageView, File file,
                                            float radiusDp, int width, int height, boolean isJustLoadBitmap) {
        if (ActivityUtils2.isContextAlive(context) && imageView != null) {
            try {
                // Same rounded options as loadFileRounded. In both branches below, override(width,
                // height) is added after apply(options).
                RequestOptions options = RequestOptions
                        .bitmapTransform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners(ScreenUtils.dpToPx(radiusDp))
                        ))
                        .skipMemoryCache(false);

                // override sets the target size, so CenterCrop fills that size rather than the
                // view. For example, width 120 and height 80 crop to a 3:2 frame before the
                // corners are rounded.
                if (isJustLoadBitmap) {
                    Glide.with(context).asBitmap().load(file)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .override(width, height)
                            .into(imageView);
                } else {
                    Glide.with(context).load(file)
                            .error(R.drawable.ic_image_failed)
                            .apply(options)
                            .override(width, height)
                            .into(imageView);
                }
            } catch (Exception e) {
                // Printing here drops the error. The caller cannot tell a failed build from a load
                // that is still running.
                e.printStackTrace();
            }
        }
    }
}
