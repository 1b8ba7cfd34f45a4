/*
 * Runs one MediaPlayer at a time for a Playlist that a bound client hands in. Start intents with
 * the PLAY, PAUSE, SKIP, REWIND, STOP or URL action drive it, and each new track gets a fresh
 * player, which is prepared and then started from onPrepared. Completion moves on according to the
 * playlist's repeat mode. Every state change goes through setState, which stores it here and in
 * the playlist and then broadcasts it to this package only. While a track plays or is paused, an
 * ongoing notification shows its title, and stopping cancels it and gives up the audio focus.
 */
package com.mivorio.dev54199.app55936;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the playlist's tracks with a MediaPlayer. Start intents carry the requests, state changes
 * go out as STATE_CHANGED broadcasts and seeks and errors as EVENT broadcasts.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/**
	 * Prefix of every action this service accepts and broadcasts, so receivers must match the full
	 * prefixed strings.
	 */
	private static final String ACTION = "com.mivorio.dev54199.app55936.action.";

	/**
	 * Only setState writes this; isPlaying and isPrepared read it.
	 */
	PlaybackState playbackState = PlaybackState.Stopped;

	/**
	 * Replaced on every play and released and set to null on stop; it is null before the first
	 * track, so the readers check the state first.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * Written both here and by AudioFocusHelper.onAudioFocusChange, so after a loss the next play
	 * or resume asks for focus again.
	 */
	AudioFocus audioFocus = AudioFocus.NoFocus;

	AudioFocusHelper audioFocusHelper;

	private Playlist playlist;

	/** The track in the player, or null when none is loaded. */
	private AudioItem track;

	/**
	 * The loaded track's title, "No Track" after a stop, or "Unable to play" plus the failed title
	 * after an error.
	 */
	private String trackTitle = "No Track";

	@Override
	public void onCreate() {
		super.onCreate();
		audioFocusHelper = new AudioFocusHelper(this);
	}

	@Override
	public void onDestroy() {
		// Stopping first releases the player, cancels the notification and gives up the focus, so
		// none of these outlives the service.
		processStopRequest();
		super.onDestroy();
	}

	/**
	 * @return 0 for the playlist player, which alone moves the playlist screen's controls.
	 */
	int getPlaybackMode() {
		// MediaPlayerReceiver updates the controls only for type 0, so an override that returns
		// another value broadcasts states that leave the controls alone.
		return 0;
	}

	/**
	 * @return 1 to prepare tracks in the background, 2 to prepare them at once.
	 */
	int getBufferMode() {
		// play tests only for 2, so any other value, including 1, uses prepareAsync and waits for
		// onPrepared.
		return 1;
	}

	public String getPlayAction() {
		return ACTION + "PLAY";
	}

	public String getPauseAction() {
		return ACTION + "PAUSE";
	}

	public String getStopAction() {
		return ACTION + "STOP";
	}

	public String getSkipAction() {
		return ACTION + "SKIP";
	}

	public String getRewindAction() {
		return ACTION + "REWIND";
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		final String action = intent.getAction();
		if (getPlayAction().equals(action)) {
			processPlayRequest();
		} else if (getPauseAction().equals(action)) {
			processPauseRequest();
		} else if (getSkipAction().equals(action)) {
			processSkipRequest();
		} else if (getStopAction().equals(action)) {
			processStopRequest();
		} else if (getRewindAction().equals(action)) {
			processRewindRequest();
		} else if ((ACTION + "URL").equals(action)) {
			processUrlRequest(intent);
		}
		// START_NOT_STICKY: if the process is killed, the system does not restart the service to
		// redeliver nothing.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// Each bind gets a new binder around this same instance.
		return new AudioServiceBinder(this);
	}

	/**
	 * Plays the playlist's current track unless it is the one loaded; resumes it when paused.
	 */
	void processPlayRequest() {
		// With no playlist, or with a current index outside it, current is null and only resuming
		// a paused track can happen.
		final AudioItem current = playlist == null ? null : playlist.getItem(playlist.getCurrentTrack());
		// Identity decides, not the URL: a different item object starts a new player, while the
		// loaded one falls through to resume.
		if (current != null && current != track) {
			play(current);
		} else if (playbackState == PlaybackState.Paused) {
			tryToGetAudioFocus();
			setState(PlaybackState.Playing);
			updateNotification(getTrackTitle() + " (playing)");
			startPlayer();
		}
	}

	void processPauseRequest() {
		if (playbackState == PlaybackState.Playing) {
			// Only Playing pauses, so a pause during Preparing is ignored and the track still
			// starts once prepared.
			mediaPlayer.pause();
			setState(PlaybackState.Paused);
			updateNotification(getTrackTitle() + " (paused)");
		}
	}

	void processSkipRequest() {
		// move(1, true) wraps past the last track, so skipping always moves on a non-empty
		// playlist and does nothing on an empty one.
		if (playlist != null && playlist.move(1, true)) {
			play(playlist.getItem(playlist.getCurrentTrack()));
		}
	}

	void processRewindRequest() {
		// This also wraps, from the first track in play order to the last.
		if (playlist != null && playlist.move(-1, true)) {
			play(playlist.getItem(playlist.getCurrentTrack()));
		}
	}

	void processStopRequest() {
		stop("No Track");
	}

	/**
	 * Plays the URL that the intent's data names.
	 */
	void processUrlRequest(final Intent intent) {
		// The data string serves as both title and URL, so the notification and the title view
		// show the raw address.
		play(new AudioItem(intent.getDataString(), intent.getDataString()));
	}

	void tryToGetAudioFocus() {
		// Asks only when not already focused; a refused request leaves NoFocus, and play goes on
		// regardless.
		if (audioFocus != AudioFocus.Focused && audioFocusHelper != null
				&& audioFocusHelper.requestFocus(AudioManager.STREAM_MUSIC)) {
			audioFocus = AudioFocus.Focused;
		}
	}

	private void play(final AudioItem item) {
		tryToGetAudioFocus();
		// The old player is released before a new one is made, so at most one exists at a time.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// track and the title are set before preparing, so the Preparing broadcast and any error
		// already report the new title.
		track = item;
		trackTitle = item.title;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		// Preparing goes out before setDataSource, so receivers reset the seek bar and the title
		// even if the source then fails.
		setState(PlaybackState.Preparing);
		try {
			mediaPlayer.setDataSource(item.url);
			if (getBufferMode() == 2) {
				// Mode 2 prepares on the calling thread; otherwise preparing runs in the
				// background and onPrepared starts playback.
				mediaPlayer.prepare();
			} else {
				mediaPlayer.prepareAsync();
			}
		} catch (final IOException e) {
			// An unreadable source is handled like a player error: a stop with an "Unable to play"
			// title, then an ERROR broadcast.
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	/**
	 * Releases the player and shows the title in its place.
	 */
	private void stop(final String title) {
		// The player is null after an earlier stop or before any play, so stopping can run any
		// number of times.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		track = null;
		trackTitle = title;
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
		// Focus is given up only if held, and the flag is reset so the next play requests it
		// again.
		if (audioFocus == AudioFocus.Focused) {
			audioFocusHelper.abandonFocus();
			audioFocus = AudioFocus.NoFocus;
		}
		// Stopped is broadcast last, after the title changed, so listeners that call getTrackTitle
		// see the new text.
		setState(PlaybackState.Stopped);
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		// Playing is set before start; getDuration and getCurrentPosition read the player only
		// once the state is Playing or Paused.
		setState(PlaybackState.Playing);
		updateNotification(getTrackTitle() + " (playing)");
		startPlayer();
	}

	/**
	 * Goes on by the repeat mode: the same track, the next one wrapping round, or the next one
	 * until the last.
	 */
	@Override
	public void onCompletion(final MediaPlayer mp) {
		// With ALL_TRACKS, finishing the last of three tracks wraps to the first. With OFF,
		// move(1, false) fails at the end and playback stops. ONE_TRACK replays the loaded item
		// with a fresh player.
		final RepeatMode mode = getRepeatMode();
		if (mode == RepeatMode.ONE_TRACK) {
			play(track);
		} else if (playlist != null && playlist.move(1, mode == RepeatMode.ALL_TRACKS)) {
			play(playlist.getItem(playlist.getCurrentTrack()));
		} else {
			processStopRequest();
		}
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		// The message uses the title still set, so it names the failed track. Returning true marks
		// the error as handled, so the player does not go on to call onCompletion.
		stop("Unable to play " + trackTitle);
		sendBroadcast(new Intent(ACTION + "EVENT").putExtra("EVENT", "ERROR").setPackage(getPackageName()));
		return true;
	}

	/**
	 * Records the state in the service and the playlist, and broadcasts it.
	 */
	void setState(final PlaybackState state) {
		playbackState = state;
		// The playlist's copy stays in step only while a playlist is set.
		if (playlist != null) {
			playlist.setPlayerState(state);
		}
		// PLAYERTYPE carries getPlaybackMode so that receivers can tell which player sent the
		// state.
		sendBroadcast(new Intent(ACTION + "STATE_CHANGED").putExtra("STATE", state.name())
			.putExtra("PLAYERTYPE", getPlaybackMode()).setPackage(getPackageName()));
	}

	/**
	 * Shows the text in the service's ongoing notification.
	 */
	void updateNotification(final String text) {
		final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		final Notification.Builder builder;
		// From API 26 a notification needs a channel; creating the existing "audio" channel again
		// is allowed, so this runs on every update.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("audio", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "audio");
		} else {
			builder = new Notification.Builder(this);
		}
		// Id 1 is also the id that stop cancels, so each update replaces the earlier notification.
		manager.notify(1, builder.setSmallIcon(android.R.drawable.ic_media_play).setContentTitle(getString(R.string.app_name))
			.setContentText(text).setOngoing(true).build());
	}

	void startPlayer() {
		// Needs a prepared player; callers reach this only from onPrepared or from Paused.
		mediaPlayer.start();
	}

	/**
	 * @return the loaded track's title, "No Track" when none is, or the text of the last error.
	 */
	String getTrackTitle() {
		return trackTitle;
	}

	boolean isTrackLoaded() {
		return track != null;
	}

	boolean isPlaying() {
		return playbackState == PlaybackState.Playing;
	}

	private boolean isPrepared() {
		return playbackState == PlaybackState.Playing || playbackState == PlaybackState.Paused;
	}

	/**
	 * @return the track's length in milliseconds, or -1 before it is prepared.
	 */
	int getDuration() {
		// -1 also covers Preparing and Stopped, when the player is unprepared or null.
		return isPrepared() ? mediaPlayer.getDuration() : -1;
	}

	/**
	 * @return the position in the track in milliseconds, or -1 before it is prepared.
	 */
	int getCurrentPosition() {
		return isPrepared() ? mediaPlayer.getCurrentPosition() : -1;
	}

	/**
	 * Seeks in a prepared track and broadcasts the new position.
	 */
	void seekTo(final int position) {
		// Seeks outside Playing or Paused are dropped with no broadcast.
		if (isPrepared()) {
			mediaPlayer.seekTo(position);
			sendBroadcast(new Intent(ACTION + "EVENT").putExtra("EVENT", "POSITION_CHANGED")
				.putExtra("POSITION", position).setPackage(getPackageName()));
		}
	}

	Playlist getPlaylist() {
		return playlist;
	}

	void setPlaylist(final Playlist playlist) {
		// Setting a playlist leaves the loaded track alone; the next play request compares the
		// playlist's current item with it.
		this.playlist = playlist;
	}

	PlaylistMode getPlaylistMode() {
		// With no playlist, SEQUENTIAL and OFF are reported, and the matching setters do nothing.
		return playlist == null ? PlaylistMode.SEQUENTIAL : playlist.getPlaylistMode();
	}

	void setPlaylistMode(final PlaylistMode mode) {
		if (playlist != null) {
			playlist.setPlaylistMode(mode);
		}
	}

	RepeatMode getRepeatMode() {
		return playlist == null ? RepeatMode.OFF : playlist.getRepeatMode();
	}

	void setRepeatMode(final RepeatMode mode) {
		if (playlist != null) {
			playlist.setRepeatMode(mode);
		}
	}
}
