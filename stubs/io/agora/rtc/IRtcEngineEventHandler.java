// Stand-in for the Agora video SDK (no real streaming or camera): the engine's callbacks, which
// the stand-in RtcEngine calls on the main thread, and the client roles.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
        public static final int CLIENT_ROLE_AUDIENCE = 2;
    }

    /** This engine joined the channel with the given uid. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** Another user is in (or came into) the channel. */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** Not called by the stand-in. */
    public void onError(int err) {
    }

    /** Not called by the stand-in (there is no video). */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }
}
