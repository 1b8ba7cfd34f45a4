/*
 * Dispatches start intents to the playback handlers inherited from AudioService and fixes this
 * service's mode values and action strings. onStartCommand matches the intent action against the
 * same strings the action getters return, then calls the matching process method. A play request
 * while a sound is already playing rewinds it to the start before the base handler runs. When the
 * MediaPlayer finishes preparing, the state and notification are updated first and then playback
 * starts.
 */
package com.mivorio.dev54199.app55936;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

public class SoundboardService extends AudioService {

    /**
     * Overrides the base-class mode with a constant; final, so no subclass can change it.
     */
    @Override
    final int getPlaybackMode() {
        return 1;
    }

    @Override
    final int getBufferMode() {
        return 2;
    }

    /**
     * Each action getter logs at verbose level and returns the exact string that onStartCommand
     * compares against, so an intent built from a getter reaches the matching handler.
     */
    @Override
    public final String getPlayAction() {
        Log.v("SoundboardService", "Soundboard service getPlayAction");
        return "com.mivorio.dev54199.app55936.soundboard.action.PLAY";
    }

    @Override
    public final String getPauseAction() {
        Log.v("SoundboardService", "Soundboard service getPauseAction");
        return "com.mivorio.dev54199.app55936.soundboard.action.PAUSE";
    }

    @Override
    public final String getStopAction() {
        Log.v("SoundboardService", "Soundboard service getStopAction");
        return "com.mivorio.dev54199.app55936.soundboard.action.STOP";
    }

    @Override
    public final String getSkipAction() {
        Log.v("SoundboardService", "Soundboard service getSkipAction");
        return "com.mivorio.dev54199.app55936.soundboard.action.SKIP";
    }

    @Override
    public final String getRewindAction() {
        Log.v("SoundboardService", "Soundboard service getRewindAction");
        return "com.mivorio.dev54199.app55936.soundboard.action.REWIND";
    }

    /**
     * Tests the action against each fixed string in turn, and an action that matches none of them
     * is ignored. Only the URL action passes the intent on, and it has no getter here.
     * START_NOT_STICKY means the system does not recreate the service for this start after killing
     * it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (action.equals("com.mivorio.dev54199.app55936.soundboard.action.PLAY")) {
            processPlayRequest();
        } else if (action.equals("com.mivorio.dev54199.app55936.soundboard.action.PAUSE")) {
            processPauseRequest();
        } else if (action.equals("com.mivorio.dev54199.app55936.soundboard.action.SKIP")) {
            processSkipRequest();
        } else if (action.equals("com.mivorio.dev54199.app55936.soundboard.action.STOP")) {
            processStopRequest();
        } else if (action.equals("com.mivorio.dev54199.app55936.soundboard.action.REWIND")) {
            processRewindRequest();
        } else if (action.equals("com.mivorio.dev54199.app55936.soundboard.action.URL")) {
            processUrlRequest(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns a new binder that wraps this service.
        return new AudioServiceBinder(this);
    }

    /**
     * Restarts the current sound from the beginning if it is already playing.
     */
    @Override
    final void processPlayRequest() {
        Log.v("SoundboardService", "processPlayRequest()");
        // The rewind to 0 happens only when the state is Playing and a player exists, so a second
        // play request restarts the sound. The base handler runs afterwards in every case.
        if (playbackState == PlaybackState.Playing && mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
        super.processPlayRequest();
    }

    @Override
    final void tryToGetAudioFocus() {
        Log.v("SoundboardService", "tryToGetAudioFocus()");
        // If focus is already held, nothing is requested. Otherwise focus is recorded only when a
        // helper exists and grants the request on the music stream. A refused request leaves
        // audioFocus unchanged.
        if (audioFocus == AudioFocus.Focused) {
            // already have audio focus
        } else if (audioFocusHelper != null && audioFocusHelper.requestFocus(AudioManager.STREAM_MUSIC)) {
            audioFocus = AudioFocus.Focused;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The state and the notification text are set before startPlayer, so the notification
        // reads "(playing)" as playback begins.
        this.setState(PlaybackState.Playing);
        this.updateNotification(getTrackTitle() + " (playing)");

        // the MediaPlayer is prepared, start playback
        startPlayer();
    }

}
