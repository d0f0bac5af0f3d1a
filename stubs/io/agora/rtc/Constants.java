// Stand-in for the Agora video SDK (no real streaming or camera): the constant the app uses.
package io.agora.rtc;

public class Constants {

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    private Constants() {
    }
}
