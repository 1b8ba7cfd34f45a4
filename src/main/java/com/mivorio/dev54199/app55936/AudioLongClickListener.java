package com.mivorio.dev54199.app55936;

import android.view.View;
import android.widget.AdapterView;

final class AudioLongClickListener implements AdapterView.OnItemLongClickListener {
	private final Audio6952 audio;

	AudioLongClickListener(final Audio6952 audio) {
		this.audio = audio;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> list, final View view, final int position, final long id) {
		// Any item stops playback, since position is ignored. True consumes the press so no
		// click follows.
		audio.stopPlayback();
		return true;
	}
}
