/*
 * Wraps the feedback service's HTTP endpoints as static calls, and each call reports back through
 * a caller-supplied callback tagged with a sequence or request id. Each request method first
 * checks that FeedbackSettings is configured. It then builds a JSON object of device and request
 * fields, passes that text with the app secret to StreamUtils.encrypt, and posts the result as
 * "post" through OkGo, next to plain appid, platform and sdk_version params. Endpoint urls are
 * built once, when the class loads, from the environment read by the base-url helpers.
 * Bundle-based submits read back the feedback_* keys that buildCommitBundle writes.
 */
package com.welvalor.sdk.api;

import com.lzy.okgo.callback.StringCallback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welvalor.sdk.FeedbackSettings;
import com.lzy.okgo.request.PostRequest;
import com.galdetix.env.JalvaVex;

import app.image.StreamUtils;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.model.Response;

import java.io.File;

import org.json.JSONObject;

public class FeedbackApi {
    /**
     * All endpoint constants are computed during static initialisation, so the "feedback_sdk"
     * environment is read once, when the class first loads; changing it later does not change
     * these urls.
     */
    public static final String myFeedbackListUrl = getHttpsBaseUrl() + "/feedback/list/my";

    public static final String problemListUrl = getHttpsBaseUrl() + "/FeedbackProblem/List";

    public static final String addFeedbackUrl = getHttpsBaseUrl() + "/feedback/add";

    public static final String addFeedbackProblemUrl = getHttpsBaseUrl() + "/FeedbackProblem/addFeedback";

    public static final String uploadImageUrl = getHttpsBaseUrl() + "/feedback/uploadImage";
    /**
     * The last three urls come from getHttpBaseUrl, whose body yields the same string as
     * getHttpsBaseUrl for a given environment.
     */
    public static final String problemTypeListUrl = getHttpBaseUrl() + "/FeedbackProblem/GetProblemTypeList";

    public static final String updateStatusUrl = getHttpBaseUrl() + "/FeedbackProblem/UpdateStatus";

    public static final String contactUrl = getHttpBaseUrl() + "/feedback/getContact";



    public interface Marker<T> {
    }

    /**
     * Result of one request, tagged with the caller's sequence or request id.
     */
    public interface ResultCallback2<T> {
        void onSuccess2(long resultInfo, T body);

        void onFailure(long resultInfo, Throwable error);

        /**
         * The default forwards to onSuccess2, so an implementer only has to supply onSuccess2 and
         * onFailure.
         */
        default void onSuccess(long resultInfo, T body) {
            onSuccess2(resultInfo, body);
        }
    }

    /**
     * Packs the non-empty arguments under the feedback_* keys that the submit methods read; null
     * or empty values are left out, so the reader gets null for them. image and extend share
     * "feedback_extend", and extend is written second, so with image "a" and extend "b" the bundle
     * holds "b".
     */
    public static Bundle buildCommitBundle(String content, String contact, String memo, String image, String extend, String imageId, String from) {
        Bundle params = new Bundle();
        if (!TextUtils.isEmpty(content)) {
            params.putString("feedback_content", content);
        }

        if (!TextUtils.isEmpty(contact)) {
            params.putString("feedback_contact", contact);
        }

        if (!TextUtils.isEmpty(memo)) {
            params.putString("feedback_memo", memo);
        }

        if (!TextUtils.isEmpty(image)) {
            params.putString("feedback_extend", image);
        }

        if (!TextUtils.isEmpty(extend)) {
            params.putString("feedback_extend", extend);
        }

        if (!TextUtils.isEmpty(imageId)) {
            params.putString("feedback_imageid", imageId);
        }

        if (!TextUtils.isEmpty(from)) {
            params.putString("feedback_from", from);
        }

        return params;
    }


    /**
     * Lists problem entries by posting to problemListUrl; startIndex and reqNum page through the
     * results as described at requestFeedbackList.
     */
    public static void fetchFeedbackList(Context context, int startIndex, int reqNum, long sequence, StringCallbackStub callback) {
        requestFeedbackList(context, startIndex, reqNum, sequence, callback, problemListUrl);
    }

    /**
     * Runs the same paging request against myFeedbackListUrl; requestFeedbackList adds passid when
     * the settings hold one.
     */
    public static void fetchMyFeedbackList(Context context, int startIndex, int reqNum, long sequence, StringCallbackStub callback) {
        requestFeedbackList(context, startIndex, reqNum, sequence, callback, myFeedbackListUrl);
    }

    /**
     * A null bundle fails at once with "params error" and sends nothing; otherwise the bundle's
     * feedback_* strings become the arguments of submitFeedbackRequest, aimed at addFeedbackUrl.
     */
    public static void submitFeedbackFromBundle(Context context, long sequence, Bundle params, final StringCallbackStub callback) {
        if (params == null) {
            if (callback != null) {
                callback.onFailure(sequence, new RuntimeException("params error"));
            }

            return;
        }

        // src_id takes "feedback_extend" and src_desc "feedback_extend_two", or "feedback_extend"
        // when there is none. The problem id is -1, which means problem_type_id is omitted.
        submitFeedbackRequest(context, sequence, params.getString("feedback_content"), params.getString("feedback_contact"), -1, params.getString("feedback_memo"), params.getString("feedback_extend"), params.getString("feedback_extend_two", params.getString("feedback_extend")), params.getString("feedback_imageid"), params.getString("feedback_from"), callback, addFeedbackUrl);
    }

    /**
     * Works like submitFeedbackFromBundle but posts to addFeedbackProblemUrl and forwards
     * problemId, which submitFeedbackRequest sends as problem_type_id unless it is -1. The bundle
     * keys and the feedback_extend_two fallback are read the same way.
     */
    public static void submitProblemFeedback(Context context, long sequence, int problemId, Bundle params, final StringCallbackStub callback) {
        if (params == null) {
            if (callback != null) {
                callback.onFailure(sequence, new RuntimeException("params error"));
            }

            return;
        }

        submitFeedbackRequest(context, sequence, params.getString("feedback_content"), params.getString("feedback_contact"), problemId, params.getString("feedback_memo"), params.getString("feedback_extend"), params.getString("feedback_extend_two", params.getString("feedback_extend")), params.getString("feedback_imageid"), params.getString("feedback_from"), callback, addFeedbackProblemUrl);
    }


    /**
     * Uploads one image file as the multipart part "big", with an encrypted body holding the
     * mobile id and isFromProblem as 1 or 0. The sequence is passed back unchanged in each
     * callback, so a caller can match results to uploads.
     */
    public static void uploadFeedbackImage(Context context, String filePath, boolean isFromProblem,long sequence, final StringCallbackStub callback) {
        FeedbackSettings settings = FeedbackSettings.getInstance();
        // Unconfigured settings fail through the callback before any request is built; with a null
        // callback the call just returns.
        if (!settings.isConfigured(context)) {
            if (callback != null) {
                callback.onFailure(sequence, new RuntimeException("FeedbackConfig is invalid! Please check!"));
            }

            return;
        }


        String encryptedPost = null;
        // If building or encrypting the JSON throws, the error is only printed and encryptedPost
        // stays null, so the request below is still sent, just without a "post" param.
        try {
            JSONObject postParams = new JSONObject();
            postParams.put("mobileid", DeviceInfo.DeviceInfoUtil.getMobileId(context));
            postParams.put("isFromProblem", isFromProblem ? 1 : 0);

            encryptedPost = StreamUtils.encrypt(postParams.toString(), settings.getAppSecret(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // appid, platform and sdk_version travel as plain form params beside the encrypted body.
        PostRequest<String> request = OkGo.<String>post(uploadImageUrl).params("appid", settings.getAppKey(context), new boolean[]{true}).params("platform", DeviceInfo.DeviceInfoUtil.getPlatform(), new boolean[]{true}).params("sdk_version", DeviceInfo.DeviceInfoUtil.getSdkVersion(), new boolean[]{true}).params("big", new File(filePath));
        if (!TextUtils.isEmpty(encryptedPost)) {

            request.params("post", encryptedPost, new boolean[]{true});
        }

        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    // Network and server errors arrive here; onFailure receives the response's
                    // exception, or null when there is no response.
                    callback.onFailure(sequence, response != null ? response.getException() : null);
                }

            }


            @Override
            public void onSuccess(Response<String> response) {
                // A success callback with a null response is reported as a failure with a null
                // error; otherwise onSuccess2 receives the raw body string, unparsed.
                if (response != null) {
                    if (callback != null) {
                        callback.onSuccess2(sequence, response.body());
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(sequence, null);
                    }

                }
            }
        });
    }

    /**
     * Posts the mobile id with type and days, both as JSON numbers, to contactUrl. The flow, error
     * paths and callback mapping match uploadFeedbackImage, without the file part.
     */
    public static void getContactInfo(Context context, long requestId, int type, int days, final StringCallbackStub callback) {
        FeedbackSettings settings = FeedbackSettings.getInstance();
        if (!settings.isConfigured(context)) {
            if (callback != null) {
                callback.onFailure(requestId, new RuntimeException("FeedbackConfig is invalid! Please check!"));
            }

            return;
        }


        String encryptedPost = null;
        try {
            JSONObject postParams = new JSONObject();
            postParams.put("mobileid", DeviceInfo.DeviceInfoUtil.getMobileId(context));
            postParams.put("type", type);
            postParams.put("days", days);
            encryptedPost = StreamUtils.encrypt(postParams.toString(), settings.getAppSecret(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


        PostRequest<String> request = OkGo.<String>post(contactUrl).params("appid", settings.getAppKey(context), new boolean[]{true}).params("platform", DeviceInfo.DeviceInfoUtil.getPlatform(), new boolean[]{true}).params("sdk_version", DeviceInfo.DeviceInfoUtil.getSdkVersion(), new boolean[]{true});
        if (!TextUtils.isEmpty(encryptedPost)) {

            request.params("post", encryptedPost, new boolean[]{true});
        }

        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    callback.onFailure(requestId, response != null ? response.getException() : null);
                }

            }


            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    if (callback != null) {
                        callback.onSuccess2(requestId, response.body());
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(requestId, null);
                    }

                }
            }
        });
    }

    /**
     * Fetches the problem type list with only the mobile id in the encrypted body; results come
     * back tagged with requestId.
     */
    public static void getProblemTypes(Context context, long requestId, final StringCallbackStub callback) {
        FeedbackSettings settings = FeedbackSettings.getInstance();
        if (!settings.isConfigured(context)) {
            if (callback != null) {
                callback.onFailure(requestId, new RuntimeException("FeedbackConfig is invalid! Please check!"));
            }

            return;
        }


        String encryptedPost = null;
        try {
            JSONObject postParams = new JSONObject();
            postParams.put("mobileid", DeviceInfo.DeviceInfoUtil.getMobileId(context));
            encryptedPost = StreamUtils.encrypt(postParams.toString(), settings.getAppSecret(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


        PostRequest<String> request = OkGo.<String>post(problemTypeListUrl).params("appid", settings.getAppKey(context), new boolean[]{true}).params("platform", DeviceInfo.DeviceInfoUtil.getPlatform(), new boolean[]{true}).params("sdk_version", DeviceInfo.DeviceInfoUtil.getSdkVersion(), new boolean[]{true});
        if (!TextUtils.isEmpty(encryptedPost)) {
            request.params("post", encryptedPost, new boolean[]{true});
        }

        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    callback.onFailure(requestId, response != null ? response.getException() : null);
                }

            }


            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    if (callback != null) {
                        callback.onSuccess2(requestId, response.body());
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(requestId, null);
                    }

                }
            }
        });
    }

    /**
     * Sends a status change for one feedback entry. feedbackId goes as "id" and status as the
     * string "isHelp", so status 1 becomes "1".
     */
    public static void updateFeedbackStatus(Context context, long requestId, String feedbackId, int status, final StringCallbackStub callback) {
        FeedbackSettings settings = FeedbackSettings.getInstance();
        if (!settings.isConfigured(context)) {
            if (callback != null) {
                callback.onFailure(requestId, new RuntimeException("FeedbackConfig is invalid! Please check!"));
            }

            return;
        }


        String encryptedPost = null;
        try {
            JSONObject postParams = new JSONObject();
            postParams.put("mobileid", DeviceInfo.DeviceInfoUtil.getMobileId(context));
            postParams.put("id", feedbackId);
            postParams.put("isHelp", String.valueOf(status));
            encryptedPost = StreamUtils.encrypt(postParams.toString(), settings.getAppSecret(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


        PostRequest<String> request = OkGo.<String>post(updateStatusUrl).params("appid", settings.getAppKey(context), new boolean[]{true}).params("platform", DeviceInfo.DeviceInfoUtil.getPlatform(), new boolean[]{true}).params("sdk_version", DeviceInfo.DeviceInfoUtil.getSdkVersion(), new boolean[]{true});
        if (!TextUtils.isEmpty(encryptedPost)) {
            request.params("post", encryptedPost, new boolean[]{true});
        }

        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (callback != null) {
                    callback.onFailure(requestId, response != null ? response.getException() : null);
                }

            }


            @Override
            public void onSuccess(Response<String> response) {
                if (response != null) {
                    if (callback != null) {
                        callback.onSuccess2(requestId, response.body());
                    }

                } else {
                    if (callback != null) {
                        callback.onFailure(requestId, null);
                    }

                }
            }
        });
    }

    /**
     * Shared paging request behind both fetch methods. Unconfigured settings or an empty url skip
     * the network and fail with "request feedback list error". reqnum and startindex are sent as
     * strings, so startIndex 20 with reqNum 10 gives "startindex":"20","reqnum":"10".
     */
    public static void requestFeedbackList(Context context, int startIndex, int reqNum, final long sequence, final StringCallbackStub callback, String url) {
        FeedbackSettings settings = FeedbackSettings.getInstance();
        if (settings.isConfigured(context) && !TextUtils.isEmpty(url)) {
            String encryptedPost = null;
            try {
                JSONObject postParams = new JSONObject();
                postParams.put("reqnum", String.valueOf(reqNum));
                postParams.put("startindex", String.valueOf(startIndex));
                postParams.put("mobileid", DeviceInfo.DeviceInfoUtil.getMobileId(context));
                // passid is added only when the settings return one, so the key is omitted rather
                // than sent as null.
                if (null != settings.getPassId(context)) {
                    postParams.put("passid", settings.getPassId(context));
                }

                encryptedPost = StreamUtils.encrypt(postParams.toString(), settings.getAppSecret(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            PostRequest<String> request = OkGo.<String>post(url).params("appid", settings.getAppKey(context), new boolean[]{true}).params("platform", DeviceInfo.DeviceInfoUtil.getPlatform(), new boolean[]{true}).params("sdk_version", DeviceInfo.DeviceInfoUtil.getSdkVersion(), new boolean[]{true});
            if (!TextUtils.isEmpty(encryptedPost)) {
                request.params("post", encryptedPost, new boolean[]{true});
            }

            request.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    if (callback != null) {
                        callback.onFailure(sequence, response != null ? response.getException() : null);
                    }

                }


                @Override
                public void onSuccess(Response<String> response) {
                    if (response != null) {
                        if (callback != null) {
                            callback.onSuccess2(sequence, response.body());
                        }

                    } else {
                        if (callback != null) {
                            callback.onFailure(sequence, null);
                        }

                    }
                }
            });
        } else if (callback != null) {
            callback.onFailure(sequence, new RuntimeException("request feedback list error"));
        }
    }

    /**
     * Builds the full submit body: the text fields, app version, brand, model, operator, network,
     * system version, gps fields and image ids. It needs configured settings and a non-empty url;
     * otherwise it fails with "error" and makes no request.
     */
    public static void submitFeedbackRequest(Context context, long sequence, String feedback, String contact, int problemTypeId, String memo, String extend, String extras, String imgIds, String from, final StringCallbackStub callback, String url) {
        FeedbackSettings settings = FeedbackSettings.getInstance();
        if (settings.isConfigured(context) && !TextUtils.isEmpty(url)) {
            String encryptedPost = null;

            try {
                JSONObject postParams = new JSONObject();
                postParams.put("mobileid", DeviceInfo.DeviceInfoUtil.getMobileId(context));
                // Null text arguments are sent as empty strings, so each of these keys is present
                // in the JSON.
                postParams.put("feedback", feedback == null ? "" : feedback);
                postParams.put("ver", DeviceInfo.DeviceInfoUtil.getAppVersion(context));
                postParams.put("brand", DeviceInfo.DeviceInfoUtil.getBrand());
                postParams.put("model", DeviceInfo.DeviceInfoUtil.getModel());
                postParams.put("operator", DeviceInfo.DeviceInfoUtil.getOperator(context));
                postParams.put("network", DeviceInfo.DeviceInfoUtil.getNetwork(context));
                postParams.put("network_type", DeviceInfo.DeviceInfoUtil.getNetworkType(context));
                postParams.put("sys", DeviceInfo.DeviceInfoUtil.getSystemVersion());
                postParams.put("contact", contact == null ? "" : contact);
                postParams.put("memo", memo == null ? "" : memo);
                // extend is sent as src_id and extras as src_desc.
                postParams.put("src_id", extend == null ? "" : extend);
                postParams.put("src_desc", extras == null ? "" : extras);
                postParams.put("gps", DeviceInfo.DeviceInfoUtil.getGps(context));
                postParams.put("gps_area", DeviceInfo.DeviceInfoUtil.getGpsArea(context));
                postParams.put("img_ids", imgIds == null ? "" : imgIds);
                postParams.put("from", from == null ? "" : from);
                if (null != settings.getPassId(context)) {
                    postParams.put("passid", settings.getPassId(context));
                }

                // -1 marks no problem type. submitFeedbackFromBundle always passes it, so that
                // path never sends problem_type_id.
                if (problemTypeId != -1) {
                    postParams.put("problem_type_id", problemTypeId);
                }

                encryptedPost = StreamUtils.encrypt(postParams.toString(), settings.getAppSecret(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

            PostRequest<String> request = OkGo.<String>post(url).params("appid", settings.getAppKey(context), new boolean[]{true}).params("platform", DeviceInfo.DeviceInfoUtil.getPlatform(), new boolean[]{true}).params("sdk_version", DeviceInfo.DeviceInfoUtil.getSdkVersion(), new boolean[]{true});
            if (!TextUtils.isEmpty(encryptedPost)) {
                request.params("post", encryptedPost, new boolean[]{true});
            }

            // Both outcomes report with the caller's sequence, and a success passes the body on as
            // an unparsed string.
            request.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    if (callback != null) {
                        callback.onFailure(sequence, response != null ? response.getException() : null);
                    }

                }


                @Override
                public void onSuccess(Response<String> response) {
                    if (response != null) {
                        if (callback != null) {
                            callback.onSuccess2(sequence, response.body());
                        }

                    } else {
                        if (callback != null) {
                            callback.onFailure(sequence, null);
                        }

                    }
                }
            });
        } else if (callback != null) {
            callback.onFailure(sequence, new RuntimeException("error"));
        }
    }

    /**
     * Builds the base url from the "feedback_sdk" project environment.
     */
    public static String getHttpsBaseUrl() {
        String env = JalvaVex.getProjectEnv("feedback_sdk");
        // A custom env that is a whole base url is used as it is.
        if (env.startsWith("http://")) return env;
        return TextUtils.equals("online", env) ? "https://feedback.example" : "http://feedback." + env + ".internal.example";
    }

    public static String getHttpBaseUrl() {
        String env = JalvaVex.getProjectEnv("feedback_sdk");
        if (env.startsWith("http://")) return env;
        return TextUtils.equals("online", env) ? "https://feedback.example" : "http://feedback." + env + ".internal.example";
    }
}
