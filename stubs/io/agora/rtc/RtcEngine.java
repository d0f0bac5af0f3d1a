// Stand-in for the Agora video SDK: no real streaming and no camera. Engines only keep their
// settings; joinChannel reports onJoinChannelSuccess, and engines of this process in the same
// channel are told about each other through onUserJoined. Callbacks are posted to the main thread.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;

import java.util.ArrayList;
import java.util.List;

public class RtcEngine {

    private static final int ERR_FAILED = -1;
    private static final int ERR_INVALID_ARGUMENT = -2;

    /** Engines created and not yet destroyed. */
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static int nextUid = 1001;

    private final IRtcEngineEventHandler handler;
    private boolean destroyed;
    private int channelProfile;
    private int clientRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE;
    private boolean videoEnabled;
    private boolean frontCamera = true;
    private VideoCanvas localVideo;
    private final List<VideoCanvas> remoteVideos = new ArrayList<>();
    /** The channel joined, or null. */
    private String channel;
    private int uid;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** A new engine that reports to the handler. The app id is not checked. */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (context == null || handler == null) throw new IllegalArgumentException("context and handler are needed");
        RtcEngine engine = new RtcEngine(handler);
        synchronized (ENGINES) {
            ENGINES.add(engine);
        }
        return engine;
    }

    /**
     * Releases the engines that are not in a channel (the app always leaves the channel first).
     * A released engine ignores further calls.
     */
    public static void destroy() {
        synchronized (ENGINES) {
            for (int i = ENGINES.size() - 1; i >= 0; i--) {
                RtcEngine engine = ENGINES.get(i);
                if (engine.channel == null) {
                    engine.destroyed = true;
                    ENGINES.remove(i);
                }
            }
        }
    }

    /** A plain SurfaceView to show video in (nothing is drawn). */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int switchCamera() {
        if (destroyed) return ERR_FAILED;
        frontCamera = !frontCamera;
        return 0;
    }

    public int setChannelProfile(int profile) {
        if (destroyed) return ERR_FAILED;
        channelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        if (destroyed) return ERR_FAILED;
        if (role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
                && role != IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        clientRole = role;
        return 0;
    }

    public int enableVideo() {
        if (destroyed) return ERR_FAILED;
        videoEnabled = true;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        if (destroyed) return ERR_FAILED;
        localVideo = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (destroyed) return ERR_FAILED;
        if (canvas == null) return ERR_INVALID_ARGUMENT;
        remoteVideos.add(canvas);
        return 0;
    }

    /**
     * Joins the channel (uid 0: one is assigned). Then, on the main thread, this engine gets
     * onJoinChannelSuccess and onUserJoined for each engine already in the channel, and each of
     * those gets onUserJoined for this one. The token is not checked.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (destroyed) return ERR_FAILED;
        if (channelName == null || channelName.isEmpty()) return ERR_INVALID_ARGUMENT;
        final List<RtcEngine> others = new ArrayList<>();
        synchronized (ENGINES) {
            if (channel != null) return ERR_FAILED;
            channel = channelName;
            // Assigned uids count up from 1001 across engines; Agora assigns its own.
            uid = optionalUid != 0 ? optionalUid : nextUid++;
            for (RtcEngine other : ENGINES) {
                if (other != this && channelName.equals(other.channel)) others.add(other);
            }
        }
        final String joined = channelName;
        final int myUid = uid;
        // Callbacks run on the main thread here; Agora delivers them on its own worker thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (!inChannel(RtcEngine.this, joined)) return;
                // Elapsed is always 0 here; Agora reports milliseconds since joining.
                handler.onJoinChannelSuccess(joined, myUid, 0);
                for (RtcEngine other : others) {
                    if (inChannel(other, joined) && inChannel(RtcEngine.this, joined)) {
                        handler.onUserJoined(other.uid, 0);
                        other.handler.onUserJoined(myUid, 0);
                    }
                }
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (destroyed) return ERR_FAILED;
        synchronized (ENGINES) {
            channel = null;
        }
        return 0;
    }

    private static boolean inChannel(RtcEngine engine, String name) {
        synchronized (ENGINES) {
            return !engine.destroyed && name.equals(engine.channel);
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
