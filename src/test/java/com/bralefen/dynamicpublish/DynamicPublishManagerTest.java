/*
 * Queues publish tasks on the DynamicPublishManager singleton and checks what reaches the backend:
 * file uploads for media, then one /dynamic/publish per task in queue order. The test subscribes
 * itself to the EventBus and records each PublishTask event as "id progress" plus any failure. The
 * event list therefore shows progress steps and failures in the order they happened. Registration
 * in setup and unregistration in teardown keep one test instance from collecting events meant for
 * another.
 */
package com.bralefen.dynamicpublish;

import static standin.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bralefen.dynamicpublish.bean.PicturePublishData;
import com.bralefen.dynamicpublish.bean.TextPublishData;
import com.bralefen.dynamicpublish.bean.VideoPublishData;
import com.bralefen.dynamicpublish.bean.VoicePublishData;
import com.bralefen.dynamicpublish.bean.VotePublishData;
import com.bralefen.dynamicpublish.task.PicturePublishTask;
import com.bralefen.dynamicpublish.task.PublishTask;
import com.bralefen.dynamicpublish.task.TextPublishTask;
import com.bralefen.dynamicpublish.task.VideoPublishTask;
import com.bralefen.dynamicpublish.task.VoicePublicTask;
import com.bralefen.dynamicpublish.task.VotePublishTask;
import com.bralefen.dynamicpublish.utils.PictureUtils;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManagerLite;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Backend;
import standin.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class DynamicPublishManagerTest {
    @Rule
    public final BackendRule standIn = new BackendRule();
    /**
     * Events are appended in arrival order, and the assertions index into that order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void signIn() {
        PreferenceManagerLite.putStringPref("uid", "31001");
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @After
    public void unregister() {
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    @Subscribe
    public void onPublish(PublishTask task) {
        events.add(task.getData().publishId + " " + task.getProgress() + (task.getFailure() == null ? "" : " " + task.getFailure()));
    }

    /**
     * Writes a file of the given size filled with zero bytes. Only its presence and length matter
     * to the upload.
     */
    private static File file(String name, int bytes) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    @Test
    public void queuedPostsUploadWhatTheyCarryAndPostOneAfterAnother() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2000x3000 bitmap is saved as a PNG. compressPicture's output path then becomes the
            // local image that the picture task uploads.
            Bitmap.createBitmap(2000, 3000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TextPublishData text = new TextPublishData();
        text.text = "hello";
        text.atPersons = Arrays.asList("2002");
        PicturePublishData pic = new PicturePublishData();
        pic.publishId = "pic";
        // imageUrls starts with a local path and is overwritten with the uploaded URL, as the
        // check on upload/1 below shows.
        pic.imageUrls = new String[]{PictureUtils.compressPicture(Uri.fromFile(photo))};
        VoicePublishData voice = new VoicePublishData();
        voice.publishId = "voice";
        voice.voicePath = file("voice.aac", 300).getPath();
        voice.duration = 5;
        VideoPublishData video = new VideoPublishData();
        video.publishId = "video";
        video.videoPath = file("clip.mp4", 900).getPath();
        video.coverPath = file("cover.jpg", 100).getPath();
        VotePublishData vote = new VotePublishData();
        vote.publishId = "vote";
        vote.options = Arrays.asList("tea", "coffee");
        List<PublishTask> tasks = Arrays.asList(new TextPublishTask(text), new PicturePublishTask(pic),
                new VoicePublicTask(voice), new VideoPublishTask(video), new VotePublishTask(vote));
        // All tasks are queued before any is awaited. The publish order asserted below shows the
        // manager still runs them one after another.
        for (PublishTask task : tasks) {
            DynamicPublishManager.getInstance().addTask(task);
        }
        for (PublishTask task : tasks) {
            await(task::isDone);
        }

        Backend backend = standIn.get();
        List<String> types = new ArrayList<>();
        for (Backend.Received post : backend.requests("/dynamic/publish")) {
            types.add(post.params.get("type"));
        }
        assertEquals(Arrays.asList("text", "pic", "voice", "video", "vote"), types);
        assertEquals("[\"2002\"]", backend.requests("/dynamic/publish").get(0).params.get("at"));
        // Four uploads are made: the picture, the voice, the video and its cover. The text and
        // vote tasks upload nothing.
        assertEquals(4, backend.requests("/upload/file").size());
        assertTrue(pic.imageUrls[0].startsWith("https://file.media.example/upload/1/"));
        assertEquals(pic.imageUrls[0], backend.requests("/dynamic/publish").get(1).params.get("images").replaceAll("[\\[\\]\"\\\\]", ""));
        // Uploads are numbered in order: picture 1, voice 2, video 3, cover 4. So the video's URL
        // carries 3.
        assertEquals("https://file.media.example/upload/3/clip.mp4", video.videoUrl);
        // The vote is the fifth post, and its relatedId comes from that publish answer.
        assertEquals("post5", vote.relatedId);
        // Index 0 is the text task's event. The picture's one upload and its publish give 50 and
        // 100 at indices 1 and 2, and the voice fills 3 and 4. The video's two uploads and its
        // publish give thirds at 5 to 7.
        assertEquals(Arrays.asList("pic 50", "pic 100"), events.subList(1, 3));
        assertEquals(Arrays.asList("video 33", "video 66", "video 100"), events.subList(5, 8));
    }

    @Test
    public void aFailedPublishIsReportedAndTheQueueGoesOnWithoutARemovedTask() throws Exception {
        VotePublishData vote = new VotePublishData();
        vote.publishId = "vote";
        // With a single option, the vote task fails before any upload.
        vote.options = Arrays.asList("only one");
        VoicePublishData voice = new VoicePublishData();
        voice.publishId = "voice";
        // The voice path does not exist, so the upload fails with no request made. That is why no
        // /upload/file request is recorded.
        voice.voicePath = "/no/such/voice.aac";
        TextPublishData text = new TextPublishData();
        text.publishId = "text";
        text.text = "still here";
        PublishTask failedVote = new VotePublishTask(vote);
        PublishTask failedVoice = new VoicePublicTask(voice);
        PublishTask posted = new TextPublishTask(text);
        DynamicPublishManager.getInstance().addTask(failedVote);
        TextPublishData dropped = new TextPublishData();
        dropped.publishId = "dropped";
        DynamicPublishManager.getInstance().addTask(new TextPublishTask(dropped));
        // A fresh task built on the same data is enough to remove the queued one, so removal does
        // not need the original instance.
        DynamicPublishManager.getInstance().removeTask(new TextPublishTask(dropped)); // while queued
        DynamicPublishManager.getInstance().addTask(failedVoice);
        DynamicPublishManager.getInstance().addTask(posted);
        await(failedVote::isDone);
        await(failedVoice::isDone);
        await(posted::isDone);

        // Both failures are reported at progress 0, and the removed task never produces an event.
        assertEquals(Arrays.asList("vote 0 A vote needs two options at least",
                "voice 0 upload failed: no file to upload", "text 100"), events);
        assertNull(posted.getFailure());
        assertEquals(2, standIn.get().requests("/dynamic/publish").size());
        assertEquals(0, standIn.get().requests("/upload/file").size());
    }
}
