/*
 * Shows a playlist of audio tracks in a list with play, pause, previous, next, seek, shuffle and
 * repeat controls, and drives a bound AudioService by sending it start-service intents whose
 * action names come from the service itself. setupControls runs from both onCreate and onResume:
 * it registers a broadcast receiver, binds the service, wires the buttons, and then
 * refreshPlaybackViews copies position, duration, title and play state from the service into the
 * views. onPause undoes the binding and registration and drops cached views so the next resume
 * rebuilds them. Shuffle and repeat modes live in a named SharedPreferences file and are pushed to
 * the service, the playlist and the indicator icons together. List scroll position is saved to the
 * activity's own preferences on pause and restored in onCreate, and a restored instance-state
 * Bundle overrides it in onResume.
 */
package com.mivorio.dev54199.app55936;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

/**
 * List screen for the playlist. Playback is driven by start-service intents to AudioService, and
 * state changes come back as broadcasts handled by MediaPlayerReceiver.
 */
public class Audio6952 extends ListActivity implements android.view.View.OnClickListener {

    /**
     * The track list shared with the adapter and handed to the service; its shuffle and repeat
     * modes are kept in step with the stored preferences.
     */
    Playlist playlist;

    /**
     * Stays -1 until onCreate resolves it from ActivityHelper; the resolved index selects the
     * action bar section and the title used when sharing.
     */
    int sectionId = -1;

    /**
     * List scroll state taken from the restored Bundle, applied once in onResume and then cleared.
     */
    private Parcelable listState;

    private long savedTimestamp = -1;

    SeekBar seekBar;

    TextView currentTimeView;

    private TextView totalTimeView;

    TextView titleView;

    /**
     * Registered in setupControls and unregistered in onPause; null means not registered, which is
     * what lets setupControls register it again.
     */
    private MediaPlayerReceiver receiver;

    private ImageButton playButton;

    private ImageButton pauseButton;

    private Toast toast = null;

    /**
     * Added to a clicked list position to get the track index. It is 0 with no header and is
     * decremented to -1 when the ad header is added, so position 1 maps to track 0 and the header
     * row at position 0 gives -1 and is ignored.
     */
    private int headerOffset;

    AudioService audioService;

    /**
     * True while the service is bound; onListItemClick binds only when this is false and otherwise
     * refreshes the views directly.
     */
    boolean serviceBound = false;

    /**
     * Set when setupControls issues a bind, so the bind is not repeated while the connection is
     * still being made; onPause clears it together with serviceBound.
     */
    private boolean bindingPending = false;

    boolean started = false;

    /**
     * Set when the activity hands itself over for a configuration change, and reset in onPause.
     */
    private boolean configChanging;

    /**
     * Built with this activity so the connection callbacks can reach its fields.
     */
    private ServiceConnection serviceConnection = new AudioServiceConnection(this);

    ProgressTimer progressTimer;

    Runnable progressRunnable;

    /**
     * Governs the ad header added in onCreate, the layout listener attached there, and the footer
     * added by addAdFooter.
     */
    boolean showAds = true;

    /**
     * Both runnables are created here with a reference to this activity, so they exist before
     * onCreate and are kept across pause and resume.
     */
    public Audio6952() {
        progressTimer = new ProgressTimer(new AudioToggleRunnable(this));
        progressRunnable = new AudioProgressRunnable(this);
    }

    /**
     * Turns a millisecond position into minutes and zero-padded seconds. For 125000 the minutes
     * are 125000/1000/60 = 2 and the seconds 125 % 60 = 5, giving "2:05". A position of -1 yields
     * "0:00", and minutes are never wrapped into hours.
     */
    static String formatTime(int position) {
        String fmtTime = "0:00";
        if (position != -1) {
            int seconds = (position / 1000 % 60);
            fmtTime = String.format("%d:%02d", position / 1000 / 60, seconds);
        }
        return fmtTime;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // View items
        setContentView(R.layout.audio_list);
        // setupControls runs again from onResume; the null and flag checks inside it keep this
        // first call from leading to a second registration or bind.
        setupControls();

        // Set up action bar
        if (sectionId == -1) {
            sectionId = ActivityHelper.getActivityIndex(this);
        }

        ActivityHelper.setupActionBar(this, sectionId, MivorioDashboardActivity.hasDashboard(this));

        ActivityHelper.getActivityTitle(this, sectionId);

        // Tint the list background frosting
        ListView listView = getListView();
        listView.setOnItemLongClickListener(new AudioLongClickListener(this));
        View listViewFrosting = findViewById(R.id.list_background_frosting);
        if (listViewFrosting != null) {
            listViewFrosting.setBackgroundColor(2134061875);
        }

        // Set initial playlist
        PlaylistBuilder plb = new PlaylistBuilder(this)
            .setPlaylistPath("Audio6952/playlist_55936_54199_6952")
            .setContext(this)
            .setRefreshPolicy(RefreshPolicy.AUTOMATIC)
            .setPlaylistMode(getPlaylistMode())
            .setRepeatMode(getRepeatMode());
        // The builder was given the stored shuffle and repeat modes, so the playlist starts in the
        // modes last chosen.
        playlist = new Playlist(plb);

        // Make ad header view
        if (showAds) {
            View headerView = AdHelper.inflateAdView(getLayoutInflater());
            if (headerView != null) {
                AdView adView = (AdView) headerView.findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    com.google.ads.c adReq = AdHelper.createAdRequest();
                    if (adReq != null) {
                        adView.a(adReq);
                    }
                    listView.addHeaderView(headerView);
                    // The header takes list position 0, so the offset becomes -1 and
                    // onListItemClick steps back one row to reach the track.
                    headerOffset--;
                }
            }

        }

        // Listen for layout changes
        if (showAds) {
            ViewTreeObserver vto = listView.getViewTreeObserver();
            if (vto.isAlive()) {
                // Attached only while ads are shown, matching the header added above.
                vto.addOnGlobalLayoutListener(new AudioLayoutListener(this));
            }
        }

        // Set volume stream to music
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Set the adapter
        setListAdapter(new PlaylistAdapter(this, playlist));

        // Get activity resume state
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // Reads the scroll position onPause wrote to this activity's private preferences; with
        // nothing stored both values default to 0, the top of the list.
        if (prefs != null) {
            int index = prefs.getInt("listIndex", 0);
            int top = prefs.getInt("listTop", 0);
            getListView().setSelectionFromTop(index, top);
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // With an ad header the offset is -1, so a click on position 3 selects track 2 and a click
        // on the header gives -1, which is skipped.
        int index = headerOffset + position;
        if (index >= 0) {
            if (playlist != null) {
                // The current track is moved to the clicked index before the play intent is sent.
                playlist.setCurrentTrack(index);
            }
            // The adapter is read with the same offset-adjusted index that was given to the
            // playlist.
            AudioItem item = (AudioItem) getListAdapter().getItem(index);
            if (item != null) {
                if (audioService != null) {
                    audioService.setPlaylist(playlist);
                }
                Intent i = new Intent(audioService.getPlayAction()).setClass(this, AudioService.class);
                startService(i);

                // Clearing the cached title view makes the next refreshPlaybackViews look it up
                // again and write the new title, since that method sets the title only when this
                // field is null.
                titleView = null;

                // An unbound activity binds with the same play intent; a bound one refreshes the
                // views straight away.
                if (!serviceBound) {
                    bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
                }
                else {
                    refreshPlaybackViews();
                }
            }
        }

        super.onListItemClick(l, v, position, id);
    }

    /**
     * Stop, like every playback command here, reaches the service as a start-service intent
     * carrying an action name the service supplies.
     */
    protected final void stopPlayback() {
        Intent i = new Intent(audioService.getStopAction()).setClass(this, AudioService.class);
        startService(i);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the about dialog; if the factory throws NameNotFoundException the exception is
        // swallowed and null is returned, so no dialog appears.
        Dialog dialog = null;
        switch (id) {
            case 0:
                try {
                    dialog = AboutDialogFactory.createDialog(this);
                }
                catch (PackageManager.NameNotFoundException e) { /* ignore */}
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * A null mode leaves its key untouched, so applyPlaylistMode and applyRepeatMode each rewrite
     * only their own key; commit writes synchronously before returning.
     */
    private void savePlaybackModes(PlaylistMode pmode, RepeatMode rmode) {
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev54199.app55936.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            if (prefEditor != null) {
                if (rmode != null) {
                    prefEditor.putString("REPEAT_MODE", rmode.name());
                }
                if (pmode != null) {
                    prefEditor.putString("PLAYLIST_MODE", pmode.name());
                }
                prefEditor.commit();
            }
        }
    }

    /**
     * Pushes the mode to the service and the playlist when each exists, updates the shuffle icon,
     * persists the mode, and shows the message only when it is non-empty.
     */
    private void applyPlaylistMode(PlaylistMode pmode, String notification) {
        if (audioService != null) {
            audioService.setPlaylistMode(pmode);
        }
        if (playlist != null) {
            playlist.setPlaylistMode(pmode);
        }
        updatePlaylistIndicator(pmode);
        savePlaybackModes(pmode, null);

        if (notification != null && notification.length() > 0) {
            showToast(notification);
        }
    }

    /**
     * The stored name wins; the playlist and then the service are asked only when no preferences
     * object is returned. With no stored value the result is SEQUENTIAL, and a stored string that
     * names no constant makes valueOf throw IllegalArgumentException.
     */
    private PlaylistMode getPlaylistMode() {
        PlaylistMode mode = PlaylistMode.SEQUENTIAL;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev54199.app55936.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            String modeName = prefs.getString("PLAYLIST_MODE", PlaylistMode.SEQUENTIAL.name());
            mode = PlaylistMode.valueOf(modeName);
        }
        else if (playlist != null) {
            mode = playlist.getPlaylistMode();
        }
        else if (audioService != null) {
            mode = audioService.getPlaylistMode();
        }
        return mode;
    }

    /**
     * Same order as applyPlaylistMode: service, playlist, icon, preferences, then the message.
     */
    private void applyRepeatMode(RepeatMode rmode, String notification) {
        if (audioService != null) {
            audioService.setRepeatMode(rmode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(rmode);
        }
        updateRepeatIndicator(rmode);
        savePlaybackModes(null, rmode);

        if (notification != null && notification.length() > 0) {
            showToast(notification);
        }
    }

    /**
     * Reads REPEAT_MODE with OFF as the default, falling back to the playlist and then the service
     * only when there is no preferences object.
     */
    private RepeatMode getRepeatMode() {
        RepeatMode mode = RepeatMode.OFF;
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev54199.app55936.AudioActivity", Context.MODE_PRIVATE);
        if (prefs != null) {
            String modeName = prefs.getString("REPEAT_MODE", RepeatMode.OFF.name());
            mode = RepeatMode.valueOf(modeName);
        }
        else if (playlist != null) {
            mode = playlist.getRepeatMode();
        }
        else if (audioService != null) {
            mode = audioService.getRepeatMode();
        }
        return mode;
    }

    /**
     * The shuffle item is relabelled on every menu display to offer the opposite of the current
     * mode: sequential shows the "shuffle on" text with the shuffle icon, anything else shows
     * "shuffle off" with the close icon.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shuffleMenu = menu.findItem(R.id.shuffle_mode);
        if (shuffleMenu != null) {
            if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
                String shuffleOn = getString(R.string.audio_options_menu_shuffle_on);
                shuffleMenu.setTitle(shuffleOn);
                shuffleMenu.setIcon(R.drawable.ic_menu_shuffle);
            }
            else {
                String shuffleOff = getString(R.string.audio_options_menu_shuffle_off);
                shuffleMenu.setTitle(shuffleOff);
                shuffleMenu.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
            }
        }
        MenuItem repeatMenu = menu.findItem(R.id.repeat_mode);
        if (repeatMenu != null) {
            SubMenu subMenu = repeatMenu.getSubMenu();
            if (subMenu != null) {
                // OFF, and any mode the switch does not match, checks the off item.
                int menuId = R.id.repeat_mode_off;
                RepeatMode mode = getRepeatMode();
                switch (mode) {
                    case ALL_TRACKS:
                        menuId = R.id.repeat_mode_all;
                        break;
                    case ONE_TRACK:
                        menuId = R.id.repeat_mode_single;
                        break;
                }
                MenuItem checkItem = subMenu.findItem(menuId);
                if (checkItem != null) {
                    checkItem.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // Shuffle always toggles the stored mode; repeat choices are handled only when a playlist
        // exists, otherwise they fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.shuffle_mode:
                if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
                    applyPlaylistMode(PlaylistMode.SHUFFLE, "Shuffle is on.");
                }
                else {
                    applyPlaylistMode(PlaylistMode.SEQUENTIAL, "Shuffle is off.");
                }
                handled = true;
                break;
            case R.id.repeat_mode_off:
                if (playlist != null) {
                    applyRepeatMode(RepeatMode.OFF, "Repeat is off.");
                    handled = true;
                }
                break;
            case R.id.repeat_mode_single:
                if (playlist != null) {
                    applyRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
                    handled = true;
                }
                break;
            case R.id.repeat_mode_all:
                if (playlist != null) {
                    applyRepeatMode(RepeatMode.ALL_TRACKS, "Repeating all songs.");
                    handled = true;
                }
                break;
            case R.id.share:
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                // Starts empty so the check below can tell whether a track title was found.
                String share = "";
                String prefix = getString(R.string.listening_to);
                String sectionTitle = ActivityHelper.getActivityTitle(this, sectionId);
                if (audioService != null) {
                    if (audioService.isTrackLoaded()) {
                        String title = audioService.getTrackTitle();
                        // An empty title or the literal "No Track" counts as no track, so the
                        // share text falls back to the section title.
                        if (!title.equals("") && !title.equals("No Track")) {
                            share = prefix + " " + title;
                        }
                    }
                }
                // With nothing loaded, the text becomes the listening-to prefix, a space and the
                // section's title.
                if (share.equals("")) {
                    share = prefix + " " + sectionTitle;
                }
                i.putExtra(Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(i, getString(R.string.share_using)));
                handled = true;
                break;
            case R.id.about:
                showDialog(0);
                handled = true;
                break;
        }
        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Looked up on each start and handed the section index resolved in onCreate.
        ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.b(sectionId);
        }
    }

    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        // Save scroll position
        listState = getListView().onSaveInstanceState();
        // The list's own saved state goes under listState so onRestoreInstanceState can read it
        // back.
        state.putParcelable("listState", listState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        // Retrieve scroll position
        listState = state.getParcelable("listState");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restore list view state
        if (listState != null) {
            // Cleared after use so a later resume without a fresh Bundle does not jump back to a
            // stale position.
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }

        // Re-registers the receiver and rebinds the service that onPause dropped, then refreshes
        // the controls.
        setupControls();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Marks that the activity is being recreated for a configuration change.
        configChanging = true;
        return super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Save pertinent items on pause
        int index = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            if (prefEditor != null) {
                prefEditor.putInt("listIndex", index);
                prefEditor.putInt("listTop", top);
                // Player state and track index are written alongside the scroll position only when
                // a playlist exists.
                if (playlist != null) {
                    prefEditor.putString("playerState", playlist.getPlayerState().name());
                    prefEditor.putInt("currentTrack", playlist.getCurrentTrack());
                }
                // Writes synchronously so the values are on disk before the activity may be
                // stopped.
                prefEditor.commit();
            }
        }

        configChanging = false;

        // Unbind the service
        if (serviceBound) {
            // Both flags are cleared before unbinding so the next setupControls call binds again.
            serviceBound = false;
            bindingPending = false;
            unbindService(serviceConnection);
        }

        // Unregister receiver
        if (receiver != null) {
            // Nulling the field is what makes setupControls register a fresh receiver on resume.
            unregisterReceiver(receiver);
            receiver = null;
        }

        // Release views
        titleView = null;
        // Dropping cached views makes refreshPlaybackViews and resetSeekBar look them up again
        // after resume, and the null titleView also makes the title get rewritten.
        seekBar = null;

        ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
        if (actionBar != null) {
            actionBar.d(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service reference is dropped so this activity no longer reaches it after
        // destruction.
        audioService = null;
    }

    /**
     * Each transport button sends the matching action to the service, while the two indicator
     * boxes change modes in this activity. Play hands over this activity's playlist only if the
     * service has none, so a playlist the service already holds is kept.
     */
    public void onClick(final View v) {
        int viewId = v.getId();
        if (viewId == R.id.play) {
            if (audioService != null) {
                if (audioService.getPlaylist() == null) {
                    audioService.setPlaylist(playlist);
                }
            }
            Intent i = new Intent(audioService.getPlayAction()).setClass(this, AudioService.class);
            startService(i);
        }
        else if (viewId == R.id.pause) {
            Intent i = new Intent(audioService.getPauseAction()).setClass(this, AudioService.class);
            startService(i);
        }
        else if (viewId == R.id.prev) {
            Intent i = new Intent(audioService.getRewindAction()).setClass(this, AudioService.class);
            startService(i);
        }
        else if (viewId == R.id.next) {
            Intent i = new Intent(audioService.getSkipAction()).setClass(this, AudioService.class);
            startService(i);
        }
        else if (viewId == R.id.indicator_shuffle_box) {
            if (getPlaylistMode() == PlaylistMode.SEQUENTIAL) {
                applyPlaylistMode(PlaylistMode.SHUFFLE, "Shuffle is on.");
            }
            else {
                applyPlaylistMode(PlaylistMode.SEQUENTIAL, "Shuffle is off.");
            }
        }
        else if (viewId == R.id.indicator_repeat_box) {
            // Repeat cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF; from ONE_TRACK a tap
            // yields ALL_TRACKS and the "Repeating all songs." message.
            RepeatMode mode = getRepeatMode();
            switch (mode) {
                case OFF:
                    applyRepeatMode(RepeatMode.ONE_TRACK, "Repeating current song.");
                    break;
                case ONE_TRACK:
                    applyRepeatMode(RepeatMode.ALL_TRACKS, "Repeating all songs.");
                    break;
                case ALL_TRACKS:
                    applyRepeatMode(RepeatMode.OFF, "Repeat is off.");
                    break;
            }
        }
    }

    /**
     * Looks the seek bar up only if the cached one was released, then sets it and the current time
     * text back to zero.
     */
    protected final void resetSeekBar() {
        if (seekBar == null) {
            seekBar = (SeekBar) findViewById(R.id.seekbar);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        setCurrentTimeText("0:00");
    }

    /**
     * The paused look, as a Paused broadcast gives it: the play button shows and the current time
     * blinks.
     */
    final void showPausedState() {
        updatePlayPauseButtons(false);
        if (progressTimer != null) {
            progressTimer.start();
        }
    }

    protected final void refreshPlaybackViews() {
        // Always looked up again, since onPause sets the cached bar to null.
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService != null) {
                if (audioService.isTrackLoaded()) {
                    // The bar's maximum is the duration, so progress values are positions in the
                    // same unit formatTime reads.
                    seekBar.setMax(audioService.getDuration());
                    if (titleView == null) {
                        titleView = (TextView) findViewById(R.id.track_title);
                        titleView.setText(audioService.getTrackTitle());
                    }
                    int position = audioService.getCurrentPosition();
                    // -1 marks an unknown position; the bar and text then show zero.
                    if (position != -1) {
                        seekBar.setProgress(position);
                        setCurrentTimeText(Audio6952.formatTime(position));
                    }
                    else {
                        seekBar.setProgress(0);
                        setCurrentTimeText("0:00");
                    }
                    int duration = audioService.getDuration();
                    if (duration != -1) {
                        setTotalTimeText(Audio6952.formatTime(duration));
                    }
                    else {
                        setTotalTimeText("0:00");
                    }
                    // While playing, progressRunnable is posted on the bar to run one second
                    // later.
                    if (audioService.isPlaying()) {
                        seekBar.postDelayed(progressRunnable, 1000L);
                    }
                }
                else {
                    seekBar.setProgress(0);
                }
                // A new listener holding this activity is attached on each refresh.
                seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
                // Runs whether or not a track is loaded, so the buttons follow the service's play
                // state even with nothing loaded.
                updatePlayPauseButtons(audioService.isPlaying());
            }
        }
    }

    // Shows the current playlist and repeat modes, or the defaults when there is no playlist
    final void updateModeIndicators() {
        if (playlist != null) {
            updatePlaylistIndicator(playlist.getPlaylistMode());
            updateRepeatIndicator(playlist.getRepeatMode());
        }
        else {
            updatePlaylistIndicator(PlaylistMode.SEQUENTIAL);
            updateRepeatIndicator(RepeatMode.OFF);
        }
    }

    /**
     * Unlike the header, the footer sits after the tracks, so headerOffset is left unchanged.
     */
    final void addAdFooter() {
        if (showAds) {
            View footerView = AdHelper.inflateAdView(getLayoutInflater());
            if (footerView != null) {
                AdView adView = (AdView) footerView.findViewById(R.id.adView);
                if (adView != null) {
                    adView.setVisibility(View.VISIBLE);
                    com.google.ads.c adReq = AdHelper.createAdRequest();
                    if (adReq != null) {
                        adView.a(adReq);
                    }
                    getListView().addFooterView(footerView);
                }
            }
        }
    }

    private void setupControls() {
        // Registered once per resume, since onPause clears the field.
        if (receiver == null) {
            // Listens for both the state-change and event broadcasts handled by
            // MediaPlayerReceiver.
            IntentFilter filter = new IntentFilter("com.mivorio.dev54199.app55936.action.STATE_CHANGED");
            filter.addAction("com.mivorio.dev54199.app55936.action.EVENT");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            receiver = new MediaPlayerReceiver(this);
            if (receiver != null) {
                registerReceiver(receiver, filter);
            }
        }

        // bindingPending stops a second bind while the first is still in progress, as when
        // onCreate and onResume both call this method.
        if (!serviceBound && !bindingPending) {
            bindingPending = true;
            bindService(new Intent("com.mivorio.dev54199.app55936.action.PLAY").setClass(this, AudioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }

        // Play and pause buttons are cached in fields; the other controls are looked up on each
        // call. Every control present gets this activity as its click listener.
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }
        ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }
        ImageButton nextButton = (ImageButton) findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        View shuffleBox = findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null) {
            shuffleBox.setOnClickListener(this);
        }
        View repeatBox = findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null) {
            repeatBox.setOnClickListener(this);
        }

        // Ends by copying the current playback state into the views; without a bound service only
        // the seek bar lookup happens.
        refreshPlaybackViews();

    }

    /**
     * When both buttons exist, exactly one is visible: pause while playing, play otherwise.
     */
    void updatePlayPauseButtons(boolean playing) {
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            if (playing) {
                playButton.setVisibility(View.GONE);
            }
            else {
                playButton.setVisibility(View.VISIBLE);
            }
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (playing) {
                pauseButton.setVisibility(View.VISIBLE);
            }
            else {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    private void updatePlaylistIndicator(PlaylistMode pmode) {
        ImageView shuffleIndicator = (ImageView)findViewById(R.id.indicator_shuffle);
        if (shuffleIndicator != null) {
            // Any mode other than SHUFFLE shows the off icon.
            switch (pmode) {
                case SEQUENTIAL:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                case SHUFFLE:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                default:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    private void updateRepeatIndicator(RepeatMode rmode) {
        ImageView repeatIndicator = (ImageView) findViewById(R.id.indicator_repeat);
        if (repeatIndicator != null) {
            // Modes not matched here show the off icon, like OFF.
            switch (rmode) {
                case OFF:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                case ONE_TRACK:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                case ALL_TRACKS:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                default:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    /**
     * One Toast is created lazily and reused for every mode message, with only its text changed;
     * empty or null text shows nothing.
     */
    private void showToast(String text) {
        if (text != null && text.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(text);
                toast.show();
            }
        }
    }

    /**
     * The view is looked up once and cached; if the layout has no such view the text is dropped.
     */
    private void setTotalTimeText(String text) {
        if (totalTimeView == null) {
            totalTimeView = (TextView) findViewById(R.id.time_total);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(text);
        }

    }

    /**
     * Looked up once and cached like the total time view; a missing view means the text is
     * dropped.
     */
    final void setCurrentTimeText(String text) {
        if (currentTimeView == null) {
            currentTimeView = (TextView) findViewById(R.id.time_current);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(text);
        }
    }

}
