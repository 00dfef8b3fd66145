/*
 * Carries a party room owner's edits from picked local files to the server and back onto the
 * screen. The state bean forwards each edit to pRoomDataChangeListener. The listener uploads the
 * file through the shared UploadS3Manager and posts the uploaded URL to the matching room
 * endpoint. On a non-null response it writes the new value into proomInfo and the view, then shows
 * a success toast. A video background uploads two files at once and posts only after both URLs are
 * in; the two uploads are joined through fields of the listener that reset once both have
 * reported. Name changes skip the network and go straight to the bean, both views and, in a party
 * room, the static name shared by every instance.
 */
package com.bralefen.detail.refactor.livefeature;

import android.text.TextUtils;

import cn.ruzuo.hj.R;

import com.engine.logfile.LogManager;
import com.bralefen.bean.feed.LiveFeed;
import com.bralefen.bean.feed.PRoomBean;
import com.bralefen.detail.refactor.livefeature.proom.bean.CustomBackgroundResultBean;
import com.bralefen.detail.refactor.livefeature.proom.bean.PRoomLinkBean;
import com.bralefen.detail.refactor.livefeature.proom.view.ProomInfoView;
import com.bralefen.detail.refactor.livefeature.proom.view.ProomView;
import com.bralefen.env.AppEnvLite;
import com.bralefen.network.HttpClient;
import com.bralefen.network.HttpConstant;
import com.bralefen.network.HttpError;
import com.bralefen.network.HttpRequest;
import com.bralefen.network.Request.ModelRequest;
import com.bralefen.network.Request.ModelRequestListener;
import com.bralefen.uploadS3.UploadS3Manager;
import com.bralefen.utils.LivingLog;
import com.bralefen.utils.StringUtils;
import com.bralefen.utils.ToastUtils;
import com.lidroid.xutils.BaseBean;

import java.io.File;

/**
 * A party room (P-room) as its viewers and its owner see it: the room's info, its own view and
 * info bar, and the listener its state bean calls when the room's data changes.
 */
public class LivePRoomNew {
    /** The party room's name as its owner last changed it. */
    static String partyRoomName;

    /**
     * The room as this screen knows it. Every successful server edit writes the new value here,
     * and the upload callbacks read prid and the current avatar or cover from it, stopping with no
     * toast when it is null.
     */
    PRoomBean proomInfo;
    ProomView proomView;
    ProomInfoView roomInfoView;
    LiveFeed liveFeed;
    /**
     * One upload manager for this room, used by every upload below; each upload passes its own
     * listener object.
     */
    final UploadS3Manager uploadManager = new UploadS3Manager();

    /**
     * Any of the four references may be null; each callback checks the ones it touches before use,
     * so a half-built room skips the screen updates instead of changing them.
     */
    public LivePRoomNew(LiveFeed liveFeed, PRoomBean proomInfo, ProomView proomView, ProomInfoView roomInfoView) {
        this.liveFeed = liveFeed;
        this.proomInfo = proomInfo;
        this.proomView = proomView;
        this.roomInfoView = roomInfoView;
    }

    /**
     * Static, so the name is shared by every instance; only onPRoomNameChanged calls it, and only
     * for a live that is a party room.
     */
    static void updatePartyRoomName(String name) {
        partyRoomName = name;
    }

    /**
     * The state bean calls this once it is registered with setOnPRoomDataChangeListener. The
     * upload methods take local file paths, while the modify methods take URLs that are already
     * uploaded.
     */
    final LiveStateBean.OnPRoomDataChangeListener pRoomDataChangeListener = new LiveStateBean.OnPRoomDataChangeListener() {

        // Join state for the two uploads of uploadBackgroundImages. Each success stores its URL
        // here, and the upload that finishes second sees the other URL set and posts both.
        String uploadedVideoUrl = null;
        String uploadedImageUrl = null;
        // Counts uploads that have reported, by success or by failure; at 2, onUploadStepFinished
        // clears both URLs so the next pair starts empty.
        int finishedUploadCount = 0;
        // The same object as LivePRoomNew.this, held in a field so the nested request and upload
        // listeners read the room's fields through one name.
        final LivePRoomNew outer = LivePRoomNew.this;

        // Posts the old and new avatar URLs for the room. The local bean and view change only
        // after the server answers with a non-null body, so a failure leaves the old avatar shown.
        final void modifyProomAvatar(String prid, final String oldCover, final String newCover) {
            String defaultHint = StringUtils.getString(R.string.bpz);
            ModelRequestListener<BaseBean> modelRequestListener = new ModelRequestListener<BaseBean>() {
                @Override
                public void onAsyncResponse(BaseBean response) {
                }

                @Override
                public void onResponse(BaseBean response) {
                    // With no bean or no view, nothing is updated and no toast appears; a null
                    // body counts as a failure and shows the default hint.
                    if (outer.proomInfo != null && outer.proomView != null) {
                        if (response == null) {
                            ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                            return;
                        }
                        outer.proomInfo.avatar = newCover;
                        outer.proomView.setAvatar(newCover);
                        ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.bpy));
                    }
                }

                @Override
                public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                    // The server's message wins; an empty or null msg falls back to the action's
                    // default hint, the same pattern every failure callback here uses.
                    String hint = TextUtils.isEmpty(msg) ? defaultHint : msg;
                    ToastUtils.showToast(AppEnvLite.getContext(), hint);
                }
            };
            HttpRequest request = new ModelRequest<>(1, HttpConstant.PRoom.MODIFY_AVATAR, modelRequestListener);
            request.addPostParameter("room_id", prid);
            request.addPostParameter("old_avatar", oldCover);
            request.addPostParameter("new_avatar", newCover);
            HttpClient.addRequest(request);
        }

        // Sets the background as a picture only. Passing a null video leaves out the video
        // parameter and, on success, clears the bean's background_video.
        final void updateProomBackgroundImage(String prid, String image) {
            modifyProomBackground(prid, image, null);
        }

        // Posts a background whose picture URL goes in as both image and thumb_image, with the
        // video parameter added only when it is non-empty. On success the bean gets both values,
        // and the view first shows the picture, then whatever background the response returns.
        final void modifyProomBackground(String prid, final String image, final String video) {
            LivingLog.log("LivePRoomNew", "---modifyProomBackground---roomId=" + prid + ",image=" + image + ",videoUrl=" + video);
            String defaultHint = StringUtils.getString(R.string.bq1);
            ModelRequestListener<CustomBackgroundResultBean> modelRequestListener = new ModelRequestListener<CustomBackgroundResultBean>() {
                @Override
                public void onAsyncResponse(CustomBackgroundResultBean response) {
                }

                @Override
                public void onResponse(CustomBackgroundResultBean response) {
                    if (outer.proomInfo != null && outer.proomView != null) {
                        if (response == null) {
                            ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                            return;
                        }
                        outer.proomInfo.background = image;
                        outer.proomInfo.background_video = video;
                        outer.proomView.setBackgroundImage(image);
                        if (outer.proomView != null) {
                            outer.proomView.updateBackground(response.getBackground());
                        }
                        ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.bq0));
                    }
                }

                @Override
                public void onFailure(HttpError error, int errno, String msg, CustomBackgroundResultBean response) {
                    LivingLog.log("LivePRoomNew", "---modifyProomBackground---errno=" + errno + ",msg=" + msg);
                    String hint = TextUtils.isEmpty(msg) ? defaultHint : msg;
                    ToastUtils.showToast(AppEnvLite.getContext(), hint);
                }
            };
            HttpRequest request = new ModelRequest<>(1, HttpConstant.PRoom.MODIFY_BACKGROUND, modelRequestListener);
            request.addPostParameter("room_id", prid);
            request.addPostParameter("image", image);
            request.addPostParameter("thumb_image", image);
            if (!TextUtils.isEmpty(video)) {
                request.addPostParameter("video", video);
            }
            HttpClient.addRequest(request);
        }

        // Same flow as modifyProomAvatar, applied to the cover, with a log event when the request
        // is built and another on success.
        final void modifyProomCover(String prid, final String oldCover, final String newCover) {
            String defaultHint = StringUtils.getString(R.string.bqa);
            LogManager.getInstance().logEvent("ProomCover:modifyProomCover:newCover" + newCover);
            ModelRequestListener<BaseBean> modelRequestListener = new ModelRequestListener<BaseBean>() {
                @Override
                public void onAsyncResponse(BaseBean response) {
                }

                @Override
                public void onResponse(BaseBean response) {
                    if (outer.proomInfo != null && outer.proomView != null) {
                        if (response == null) {
                            ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                            return;
                        }
                        outer.proomInfo.cover = newCover;
                        outer.proomView.setCover(newCover);
                        ToastUtils.showToast(AppEnvLite.getContext(), StringUtils.getString(R.string.bq_));
                        LogManager.getInstance().logEvent("ProomCover:modifyProomCover:Success");
                    }
                }

                @Override
                public void onFailure(HttpError error, int errno, String msg, BaseBean response) {
                    String hint = TextUtils.isEmpty(msg) ? defaultHint : msg;
                    ToastUtils.showToast(AppEnvLite.getContext(), hint);
                }
            };
            HttpRequest request = new ModelRequest<>(1, HttpConstant.PRoom.MODIFY_COVER, modelRequestListener);
            request.addPostParameter("room_id", prid);
            request.addPostParameter("old_cover", oldCover);
            request.addPostParameter("new_cover", newCover);
            HttpClient.addRequest(request);
        }

        @Override
        public void onPRoomNameChanged(String name) {
            // All four references must be set and the name non-empty, or the change is dropped;
            // otherwise the bean, the room view and the info bar all show the same name.
            if (outer.proomInfo != null && outer.roomInfoView != null && outer.proomView != null && outer.liveFeed != null && !TextUtils.isEmpty(name)) {
                outer.proomInfo.prname = name;
                outer.proomView.setName(name);
                outer.roomInfoView.setRoomName(name);
                if (outer.liveFeed.isPartyRoom()) {
                    LivePRoomNew.updatePartyRoomName(name);
                }
            }
        }

        // Called once for each upload report in uploadBackgroundImages. Example: the first file
        // uploads (count 1, video URL kept), then the second fails (count 2), so no post is made
        // and both URLs reset. If both succeed, the second one posts first, then the count reaches
        // 2 and resets.
        final void onUploadStepFinished() {
            finishedUploadCount++;
            if(finishedUploadCount == 2){
                //reset
                uploadedImageUrl = null;
                uploadedVideoUrl = null;
                finishedUploadCount = 0;
            }
        }

        @Override
        public void uploadBackgroundImages(String coverLocalPath, String coverThumbLocalPath) {
            String defaultHint = StringUtils.getString(R.string.bq1);
            if(TextUtils.isEmpty(coverLocalPath) || TextUtils.isEmpty(coverThumbLocalPath)){
                ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                return;
            }
            if(outer.proomView != null){
                outer.proomView.showBackgroundLoading();
            }
            File imageCover = new File(coverLocalPath);
            File videoCover = new File(coverThumbLocalPath);
            // Both files must exist, or only the default hint shows and nothing is uploaded.
            if (!imageCover.exists() || !videoCover.exists()) {
                ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                return;
            }
            outer.uploadManager.upload(imageCover, new UploadS3Manager.UploadS3Listener() {
                @Override
                public void onProgress(long curr, long max) {
                }

                @Override
                public void onSuccess(UploadS3Manager.UploadS3Task task) {
                    // Only the first item of the finished task is used as the URL. A missing task,
                    // a missing list or an empty URL shows the default hint but still counts
                    // toward the pair.
                    if(task != null && task.getItems() != null && !TextUtils.isEmpty(task.getItems().get(0))){
                        uploadedVideoUrl = task.getItems().get(0);
                        // Posts only if the other upload has already stored its URL; otherwise
                        // this one finished first and leaves the post to the other upload.
                        if (!TextUtils.isEmpty(uploadedImageUrl) && outer.proomInfo != null) {
                            modifyProomBackground(outer.proomInfo.prid, uploadedImageUrl, uploadedVideoUrl);
                        }
                        onUploadStepFinished();
                        return;
                    }
                    ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                    onUploadStepFinished();
                }

                @Override
                public void onFailed(int category, int code, String msg, String reason) {
                    String hint = TextUtils.isEmpty(msg) ? defaultHint : msg;
                    ToastUtils.showToast(AppEnvLite.getContext(), hint);
                    onUploadStepFinished();
                }
            });
            outer.uploadManager.upload(videoCover, new UploadS3Manager.UploadS3Listener() {
                @Override
                public void onProgress(long curr, long max) {
                }

                @Override
                public void onSuccess(UploadS3Manager.UploadS3Task task) {
                    // Mirror of the first upload's success: this URL becomes the picture, and the
                    // post happens here when the video URL is already in.
                    if(task != null && task.getItems() != null && !TextUtils.isEmpty(task.getItems().get(0))){
                        uploadedImageUrl = task.getItems().get(0);
                        if (!TextUtils.isEmpty(uploadedVideoUrl) && outer.proomInfo != null) {
                            modifyProomBackground(outer.proomInfo.prid, uploadedImageUrl, uploadedVideoUrl);
                        }
                        onUploadStepFinished();
                        return;
                    }
                    ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                    onUploadStepFinished();
                }

                @Override
                public void onFailed(int category, int code, String msg, String reason) {
                    String hint = TextUtils.isEmpty(msg) ? defaultHint : msg;
                    ToastUtils.showToast(AppEnvLite.getContext(), hint);
                    onUploadStepFinished();
                }
            });
        }

        @Override
        public void uploadAvatar(String avatarLocalPath) {
            String defaultHint = StringUtils.getString(R.string.bpz);
            if (TextUtils.isEmpty(avatarLocalPath)) {
                ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                return;
            }
            File avatar = new File(avatarLocalPath);
            if (!avatar.exists()) {
                ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                return;
            }
            outer.uploadManager.upload(avatar, new UploadS3Manager.UploadS3Listener() {
                @Override
                public void onProgress(long curr, long max) {
                }

                @Override
                public void onSuccess(UploadS3Manager.UploadS3Task task) {
                    // If the room bean is gone before the upload ends, the result is dropped with
                    // no toast.
                    if (outer.proomInfo == null) return;
                    if(task != null && task.getItems() != null && !TextUtils.isEmpty(task.getItems().get(0))){
                        modifyProomAvatar(outer.proomInfo.prid, outer.proomInfo.avatar, task.getItems().get(0));
                        return;
                    }
                    ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                }

                @Override
                public void onFailed(int category, int code, String msg, String reason) {
                    String hint = TextUtils.isEmpty(msg) ? defaultHint : msg;
                    ToastUtils.showToast(AppEnvLite.getContext(), hint);
                }
            });
        }

        @Override
        public void uploadBackgroundVideo(String backgroundLocalPath) {
            String defaultHint = StringUtils.getString(R.string.bq1);
            if (TextUtils.isEmpty(backgroundLocalPath)) {
                ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                return;
            }
            File backgroundVideo = new File(backgroundLocalPath);
            if (!backgroundVideo.exists()) {
                ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                return;
            }
            outer.uploadManager.upload(backgroundVideo, new UploadS3Manager.UploadS3Listener() {
                @Override
                public void onProgress(long curr, long max) {
                }

                @Override
                public void onSuccess(UploadS3Manager.UploadS3Task task) {
                    if (outer.proomInfo == null) return;
                    if(task != null && task.getItems() != null && !TextUtils.isEmpty(task.getItems().get(0))){
                        updateProomBackgroundImage(outer.proomInfo.prid, task.getItems().get(0));
                        return;
                    }
                    ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                }

                @Override
                public void onFailed(int category, int code, String msg, String reason) {
                    String hint = TextUtils.isEmpty(msg) ? defaultHint : msg;
                    ToastUtils.showToast(AppEnvLite.getContext(), hint);
                }
            });
        }

        @Override
        public void updatePRoomCover(String coverLocalPath) {
            String defaultHint = StringUtils.getString(R.string.bqa);
            LogManager.getInstance().logEvent("ProomCover:updatePRoomCover:coverLocalPath"+coverLocalPath);
            if (TextUtils.isEmpty(coverLocalPath)) {
                ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                return;
            }
            File cover = new File(coverLocalPath);
            if (!cover.exists()) {
                ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                return;
            }
            outer.uploadManager.upload(cover, new UploadS3Manager.UploadS3Listener() {
                @Override
                public void onProgress(long curr, long max) {
                }

                @Override
                public void onSuccess(UploadS3Manager.UploadS3Task task) {
                    if (outer.proomInfo == null) return;
                    if(task != null && task.getItems() != null && !TextUtils.isEmpty(task.getItems().get(0))){
                        modifyProomCover(outer.proomInfo.prid, outer.proomInfo.cover, task.getItems().get(0));
                        return;
                    }
                    ToastUtils.showToast(AppEnvLite.getContext(), defaultHint);
                }

                @Override
                public void onFailed(int category, int code, String msg, String reason) {
                    String hint = TextUtils.isEmpty(msg) ? defaultHint : msg;
                    ToastUtils.showToast(AppEnvLite.getContext(), hint);
                }
            });
        }

        // No-op, like the two callbacks after it: changes to the room's number, to the whole room
        // bean or to its link are not handled by this listener.
        @Override
        public void onPRoomNumberChanged(long number) {
        }

        @Override
        public void onPRoomChanged(PRoomBean bean) {
        }

        @Override
        public void onPRoomLinkChanged(PRoomLinkBean bean) {
        }
    };
}
