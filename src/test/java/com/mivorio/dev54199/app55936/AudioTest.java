/*
 * Drives the Audio6952 screen and its AudioService under Robolectric, along with
 * SoundboardService. setUp registers every track in the playlist asset with ShadowMediaPlayer as
 * 125000 ms long, creates one service and opens the screen bound to it. The helpers tap rows,
 * click views and read text. idle hands any started intents straight to that same service and runs
 * the main-thread work that is due. later advances the clock so timers and track ends fire.
 */
package com.mivorio.dev54199.app55936;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/** Each track is 2:05 long. */
	static final int LENGTH = 125000;
	/**
	 * The service outlives a reopened screen; tests replace it only to check what persists.
	 */
	Application app;
	AudioService service;
	ActivityController<Audio6952> controller;
	Audio6952 audio;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("Audio6952/playlist_55936_54199_6952")));
		for (String line; (line = reader.readLine()) != null;) {
			// The URL is whatever follows the last space on the asset line; a line with no space
			// is used whole. The 0 is the preparation delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(line.substring(line.lastIndexOf(' ') + 1)), new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
		}
		service = Robolectric.buildService(AudioService.class).create().get();
		open();
	}

	/** Opens the screen bound to the service, as the host would. */
	void open() {
		// Set before the activity is built, so a bind made during setup receives this service's
		// binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		controller = Robolectric.buildActivity(Audio6952.class).setup();
		audio = controller.get();
		// Robolectric records the bind as a start too; the host starts nothing for a bind.
		shadowOf(app).clearStartedServices();
		idle();
	}

	/** Hands the started intents to the service and runs what is due. */
	void idle() {
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			assertEquals(AudioService.class.getName(), i.getComponent().getClassName());
			// Every started intent must target AudioService, and each one is delivered with start
			// id 1.
			service.onStartCommand(i, 0, 1);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	void later(final int ms) {
		// Advancing the looper clock fires the progress ticks and the player's completion;
		// later(LENGTH), for example, plays a track to its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void tap(final int track) {
		// List position 0 is the ad header, so track n sits at position n + 1.
		shadowOf(audio.getListView()).performItemClick(track + 1);
		idle();
	}

	void click(final int id) {
		audio.findViewById(id).performClick();
		idle();
	}

	String text(final int id) {
		return ((TextView) audio.findViewById(id)).getText().toString();
	}

	boolean shows(final int id) {
		return audio.findViewById(id).getVisibility() == View.VISIBLE;
	}

	String row(final int track) {
		// The adapter here is the track adapter without the header, so it is indexed by track
		// number. Rows read as title/state, for example Harbour Bells/ for a track that is not
		// current.
		final View row = audio.getListAdapter().getView(track, null, audio.getListView());
		return ((TextView) row.findViewById(android.R.id.text1)).getText() + "/" + ((TextView) row.findViewById(android.R.id.text2)).getText();
	}

	int art(final int id) {
		// The resource id that the indicator's drawable was created from.
		return shadowOf(((ImageView) audio.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	Menu menu() {
		// A PopupMenu only supplies an empty Menu. Calling create and then prepare fills it as the
		// options menu would be filled, with titles and check marks for the current modes.
		final Menu menu = new PopupMenu(audio, audio.getListView()).getMenu();
		audio.onCreateOptionsMenu(menu);
		audio.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void listsTheTracksUnderTheAdHeaderAndIgnoresTheHeader() {
		final ListView list = audio.getListView();
		// Five items: the header plus four tracks.
		assertEquals(5, list.getAdapter().getCount());
		assertNotNull(shadowOf(list).getHeaderViews().get(0).findViewById(R.id.adView));
		assertEquals("Morning Birds/", row(0));
		assertEquals("Night Crickets/", row(3));
		shadowOf(list).performItemClick(0);
		// Clicking the header starts nothing.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void tappingATrackPlaysIt() {
		assertTrue(shows(R.id.play));
		tap(1);
		assertEquals(PlaybackState.Playing, service.playbackState);
		assertEquals("Rain on the Roof", text(R.id.track_title));
		// LENGTH, 125000 ms, shown as minutes and seconds.
		assertEquals("2:05", text(R.id.time_total));
		assertEquals(LENGTH, ((SeekBar) audio.findViewById(R.id.seekbar)).getMax());
		assertEquals("Rain on the Roof/Playing", row(1));
		assertEquals("Harbour Bells/", row(2));
		assertTrue(shows(R.id.pause) && !shows(R.id.play));
		assertEquals("Rain on the Roof (playing)", shadowOf(service.getSystemService(android.app.NotificationManager.class)).getNotification(1).extras.getString("android.text"));
	}

	@Test
	public void pausePlayNextPreviousAndTrackEnd() {
		tap(0);
		later(3500);
		click(R.id.pause);
		assertTrue(shows(R.id.play) && !shows(R.id.pause));
		assertEquals("Morning Birds/Paused", row(0));
		click(R.id.play);
		assertEquals(PlaybackState.Playing, service.playbackState);
		// 3500 ms of play shows as 0:03, so part-seconds are dropped.
		assertEquals("0:03", text(R.id.time_current));
		click(R.id.next);
		assertEquals("Rain on the Roof", service.getTrackTitle());
		click(R.id.prev);
		// From track 1, prev goes to track 0 and then wraps to the last track, 3, even with repeat
		// off.
		click(R.id.prev);
		assertEquals("Night Crickets", text(R.id.track_title));
		assertEquals("Night Crickets/Playing", row(3));
		tap(1);
		// Letting a track run its full length moves to the next track and keeps playing.
		later(LENGTH);
		assertEquals("Harbour Bells", service.getTrackTitle());
		assertEquals(PlaybackState.Playing, service.playbackState);
	}

	@Test
	public void trackEndFollowsTheRepeatMode() {
		tap(3);
		later(LENGTH);
		// With repeat OFF, the end of the last track stops playback and leaves the current track
		// at 3.
		assertEquals(PlaybackState.Stopped, service.playbackState);
		assertEquals(3, audio.playlist.getCurrentTrack());
		// One click moves repeat from OFF to ONE_TRACK, so the same track plays again; the next
		// click moves it to ALL_TRACKS.
		click(R.id.indicator_repeat_box);
		tap(3);
		later(LENGTH);
		assertEquals("Night Crickets", service.getTrackTitle());
		assertEquals(PlaybackState.Playing, service.playbackState);
		click(R.id.indicator_repeat_box);
		// Under ALL_TRACKS, the end of the last track wraps to the first.
		later(LENGTH);
		assertEquals("Morning Birds", service.getTrackTitle());
		assertEquals(PlaybackState.Playing, service.playbackState);
	}

	@Test
	public void seekBarSeeksAndTheTimeFollowsOrBlinks() {
		tap(0);
		final SeekBar bar = (SeekBar) audio.findViewById(R.id.seekbar);
		// fromUser true marks this as a drag, which seeks the service to 60500 ms; 60.5 s shows as
		// 1:00.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 60500, true);
		idle();
		assertEquals(60500, service.getCurrentPosition());
		assertEquals("1:00", text(R.id.time_current));
		later(1000);
		assertEquals("1:01", text(R.id.time_current));
		assertTrue(bar.getProgress() > 61000);
		click(R.id.pause);
		later(500);
		// While paused the current time blinks: hidden after 500 ms, shown again after the next
		// 500 ms, and the time itself stops moving.
		assertTrue(!shows(R.id.time_current));
		later(500);
		assertTrue(shows(R.id.time_current));
		later(2000);
		assertEquals("1:01", text(R.id.time_current));
	}

	@Test
	public void shuffleAndRepeatChangeServicePlaylistIndicatorsAndMenuAndAreKept() {
		shadowOf(audio).clickMenuItem(R.id.shuffle_mode);
		assertEquals("Shuffle is on.", ShadowToast.getTextOfLatestToast());
		assertEquals(PlaylistMode.SHUFFLE, service.getPlaylistMode());
		assertEquals(PlaylistMode.SHUFFLE, audio.playlist.getPlaylistMode());
		assertEquals(R.drawable.ic_indicator_shuffle_on, art(R.id.indicator_shuffle));
		assertEquals("Shuffle off", menu().findItem(R.id.shuffle_mode).getTitle());
		shadowOf(audio).clickMenuItem(R.id.repeat_mode_all);
		assertEquals("Repeating all songs.", ShadowToast.getTextOfLatestToast());
		click(R.id.indicator_repeat_box);
		assertEquals("Repeat is off.", ShadowToast.getTextOfLatestToast());
		click(R.id.indicator_repeat_box);
		assertEquals(RepeatMode.ONE_TRACK, service.getRepeatMode());
		assertEquals(R.drawable.ic_indicator_repeat_one, art(R.id.indicator_repeat));
		assertTrue(menu().findItem(R.id.repeat_mode_single).isChecked());
		// A new activity and a new service both still see the chosen modes, so the modes are kept
		// outside either object.
		controller.pause().stop().destroy();
		service = Robolectric.buildService(AudioService.class).create().get();
		open();
		assertEquals(PlaylistMode.SHUFFLE, service.getPlaylistMode());
		assertEquals(RepeatMode.ONE_TRACK, audio.playlist.getRepeatMode());
		assertEquals(R.drawable.ic_indicator_shuffle_on, art(R.id.indicator_shuffle));
		assertEquals(R.drawable.ic_indicator_repeat_one, art(R.id.indicator_repeat));
		// Toggling the box from SHUFFLE returns to SEQUENTIAL and flips the menu title back.
		click(R.id.indicator_shuffle_box);
		assertEquals(PlaylistMode.SEQUENTIAL, service.getPlaylistMode());
		assertEquals("Shuffle on", menu().findItem(R.id.shuffle_mode).getTitle());
	}

	String shared() {
		shadowOf(audio).clickMenuItem(R.id.share);
		final Intent chooser = shadowOf(audio).getNextStartedActivity();
		// The share item starts a chooser, and the text sits in the intent that the chooser wraps.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareSendsTheTitleAndAboutShowsTheDialog() {
		// Before any track plays, the text uses Audio where a title would go.
		assertEquals("Listening to Audio", shared());
		tap(2);
		assertEquals("Listening to Harbour Bells", shared());
		shadowOf(audio).clickMenuItem(R.id.about);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void longPressStopsAndAnUnplayableTrackShowsTheError() {
		tap(2);
		final ListView list = audio.getListView();
		// List position 1 is track 0. A long press there stops playback even though track 2 was
		// playing, and share falls back to the untitled text.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
		idle();
		assertEquals(PlaybackState.Stopped, service.playbackState);
		assertTrue(shows(R.id.play) && !shows(R.id.pause));
		assertEquals("Listening to Audio", shared());
		tap(1);
		// An error reported by the player puts the failure in the title and shows the play button;
		// tapping the track again recovers.
		shadowOf(service.mediaPlayer).invokeErrorListener(1, 0);
		idle();
		assertEquals("Unable to play Rain on the Roof", text(R.id.track_title));
		assertTrue(shows(R.id.play));
		tap(1);
		assertEquals("Rain on the Roof", text(R.id.track_title));
		// An IOException on that track's data source makes the start itself fail, with the same
		// message and a stopped state.
		ShadowMediaPlayer.addException(DataSource.toDataSource(audio.playlist.getItem(3).url), new java.io.IOException());
		tap(3);
		assertEquals("Unable to play Night Crickets", text(R.id.track_title));
		assertEquals(PlaybackState.Stopped, service.playbackState);
	}

	@Test
	public void reopeningWhilePausedSharesThePlaylistAndShowsThePause() {
		tap(2);
		click(R.id.pause);
		final Playlist playlist = audio.playlist;
		controller.pause().stop().destroy();
		open();
		// The service is reused here, so the reopened screen gets the very same Playlist object.
		assertSame(playlist, audio.playlist);
		assertEquals("Harbour Bells", text(R.id.track_title));
		assertTrue(shows(R.id.play) && !shows(R.id.pause));
		later(500);
		// The paused state comes back with the screen, including the blinking time.
		assertTrue(!shows(R.id.time_current));
	}

	@Test
	public void shuffleGoesThroughEveryTrackOnceARound() {
		click(R.id.indicator_shuffle_box);
		tap(0);
		final java.util.Set<String> heard = new java.util.HashSet<String>();
		for (int i = 0; i < 4; i++) {
			heard.add(service.getTrackTitle());
			click(R.id.next);
		}
		// Four nexts from track 0 visit all four tracks and land back on Morning Birds. Prev then
		// next returns to the same track, so the shuffled order holds in both directions.
		assertEquals(4, heard.size());
		assertEquals("Morning Birds", service.getTrackTitle());
		click(R.id.prev);
		click(R.id.next);
		assertEquals("Morning Birds", service.getTrackTitle());
	}

	static final String SOUND = "http://www.appmaker.example/sounds/bell.mp3";

	/**
	 * Action names are this prefix plus URL, PLAY, PAUSE or STOP.
	 */
	static final String BOARD = "com.mivorio.dev54199.app55936.soundboard.action.";

	void send(final SoundboardService board, final String action) {
		// Intents go straight to onStartCommand, and the data Uri is the sound to play.
		board.onStartCommand(new Intent(BOARD + action, Uri.parse(SOUND)), 0, 1);
		idle();
	}

	SoundboardService soundboard() {
		final SoundboardService board = Robolectric.buildService(SoundboardService.class).create().get();
		// Registers SOUND as 8000 ms long before the URL action starts it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(8000, 0));
		send(board, "URL");
		return board;
	}

	@Test
	public void soundboardPlaysRestartsPausesAndStopsAndLeavesTheScreenAlone() {
		final SoundboardService board = soundboard();
		assertEquals(PlaybackState.Playing, board.playbackState);
		assertTrue(board.mediaPlayer.isPlaying());
		later(3000);
		assertTrue(board.getCurrentPosition() >= 3000);
		send(board, "PLAY");
		// PLAY on a sound that is already playing restarts it from 0 instead of resuming.
		assertEquals(0, board.getCurrentPosition());
		assertTrue(board.mediaPlayer.isPlaying());
		send(board, "PAUSE");
		assertTrue(board.playbackState == PlaybackState.Paused && !board.mediaPlayer.isPlaying());
		send(board, "STOP");
		// STOP releases the player, leaving mediaPlayer null.
		assertTrue(board.playbackState == PlaybackState.Stopped && board.mediaPlayer == null);
		// The soundboard leaves the Audio6952 screen untouched: the play button still shows, the
		// title is empty and no row is marked.
		assertTrue(shows(R.id.play) && !shows(R.id.pause));
		assertEquals("", text(R.id.track_title));
		assertEquals("Morning Birds/", row(0));
	}

	@Test
	public void soundboardPlaysWithoutFocusAndAsksAgainNextTime() {
		final ShadowAudioManager manager = shadowOf(app.getSystemService(AudioManager.class));
		manager.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
		final SoundboardService board = soundboard();
		// A refused focus request does not stop the sound; it plays with NoFocus.
		assertEquals(AudioFocus.NoFocus, board.audioFocus);
		assertTrue(board.mediaPlayer.isPlaying());
		manager.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
		// The next URL action asks for focus again and this time gets it.
		send(board, "URL");
		assertEquals(AudioFocus.Focused, board.audioFocus);
		// A permanent loss reported through the request's own listener drops the state back to
		// NoFocus.
		manager.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertEquals(AudioFocus.NoFocus, board.audioFocus);
	}
}
