/*
 * Turns the playback service's broadcasts into changes on an Audio6952 screen, reading and writing
 * its fields directly. STATE_CHANGED acts on the PlaybackState named in STATE, adjusting the play
 * and pause buttons, the seek bar, the progress timer and the title, and then tells the
 * PlaylistAdapter to redraw. EVENT moves the seek bar for POSITION_CHANGED and reloads the title
 * for ERROR. Each view and helper field is checked for null before use.
 */
package com.mivorio.dev54199.app55936;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

public class MediaPlayerReceiver extends BroadcastReceiver {

    /**
     * The screen whose fields are changed, held for the receiver's whole life.
     */
    final Audio6952 activity;

    public MediaPlayerReceiver(Audio6952 audioActivity) {
        activity = audioActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Handles both broadcasts registered in setupControls: player state changes and player
        // events.
        String action = intent.getAction();
        // These action strings must match the ones AudioService builds from its ACTION prefix.
        if ("com.mivorio.dev54199.app55936.action.STATE_CHANGED".equals(action)) {
            String state = intent.getStringExtra("STATE");
            // A missing PLAYERTYPE counts as 0. Only type 0 updates the playback controls, but the
            // list is refreshed for every state change.
            int playerType = intent.getIntExtra("PLAYERTYPE", 0);
            if (playerType == 0) {
                // STATE must be present and name a PlaybackState constant. Otherwise valueOf
                // throws.
                PlaybackState playbackState = PlaybackState.valueOf(state);
                // The flag to updatePlayPauseButtons is true for Playing and Preparing and false
                // for Stopped and Paused.
                switch (playbackState) {
                    case Stopped:
                        activity.resetSeekBar();
                        activity.updatePlayPauseButtons(false);
                        // The timer is stopped only when the time view also exists; without that
                        // view, the timer keeps running.
                        if (activity.progressTimer != null
                                && activity.currentTimeView != null) {
                            activity.progressTimer.stop();
                            activity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        break;

                    // Paused shows the play button and starts the progress timer. The other states
                    // stop it and keep the current time visible.
                    case Paused:
                        activity.updatePlayPauseButtons(false);
                        if (activity.progressTimer != null) {
                            activity.progressTimer.start();
                        }
                        break;

                    case Playing:
                        // Refreshing reloads duration, position and title, and reschedules the
                        // one-second progress update.
                        activity.refreshPlaybackViews();
                        activity.updatePlayPauseButtons(true);
                        if (activity.progressTimer != null
                                && activity.currentTimeView != null) {
                            activity.progressTimer.stop();
                            activity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case Preparing:
                        // Without a bound service no title is read, but the buttons and seek bar
                        // still reset.
                        if (activity.audioService != null) {
                            // Looked up again because onListItemClick and onPause clear the cached
                            // title view.
                            activity.titleView = (TextView) activity
                                    .findViewById(R.id.track_title);
                            if (activity.titleView != null) {
                                activity.titleView.setText(activity.audioService
                                        .getTrackTitle());
                            }
                        }
                        activity.updatePlayPauseButtons(true);
                        if (activity.progressTimer != null
                                && activity.currentTimeView != null) {
                            activity.progressTimer.stop();
                            activity.currentTimeView.setVisibility(View.VISIBLE);
                        }
                        // Progress and text reset together, so a new track starts at 0:00 before
                        // its duration is known.
                        if (activity.seekBar != null) {
                            activity.seekBar.setProgress(0);
                            activity.setCurrentTimeText("0:00");
                        }
                        break;

                }

            }

            // Redraws the list so the rows reflect the new player state.
            PlaylistAdapter adapter = (PlaylistAdapter) activity
                    .getListAdapter();
            // The cast expects a PlaylistAdapter; the adapter is null before the list gets one.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
        else if ("com.mivorio.dev54199.app55936.action.EVENT".equals(action)) {
            // Events other than POSITION_CHANGED and ERROR are ignored.
            String event = intent.getStringExtra("EVENT");
            if ("POSITION_CHANGED".equals(event)) {
                if (activity.seekBar != null) {
                    // A missing POSITION reads as 0, which shows as "0:00".
                    int position = intent.getIntExtra("POSITION",
                            0);
                    activity.seekBar.setProgress(position);
                    // The same millisecond value sets both the bar and, through formatTime, the
                    // text.
                    activity.setCurrentTimeText(Audio6952.formatTime(position));
                }
            }
            else if ("ERROR".equals(event)) {
                // On an error, the title is reloaded from the service so it shows whatever text
                // the service now reports.
                if (activity.audioService != null) {
                    // After an error, the service's title reads "Unable to play" followed by the
                    // failed track's title.
                    activity.titleView = (TextView) activity
                            .findViewById(R.id.track_title);
                    if (activity.titleView != null) {
                        activity.titleView.setText(activity.audioService.getTrackTitle());
                    }
                }
            }
        }
    }
}
