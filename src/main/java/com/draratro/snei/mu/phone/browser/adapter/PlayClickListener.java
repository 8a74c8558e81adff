/*
 * Opens a share options dialog for the track behind a clicked view, reading the adapter position
 * from the view's tag, which TrackGridAdapter.getView sets on each cell's spinner layout.
 */
package com.draratro.snei.mu.phone.browser.adapter;

import android.view.View;

import com.draratro.snei.mu.phone.browser.data.TrackItem;
import com.draratro.snei.mu.phone.browser.dialog.ShareOptionsDialog;

class PlayClickListener
  implements View.OnClickListener
{
  final TrackGridAdapter adapter;
  TrackItem selectedTrack;

  PlayClickListener(TrackGridAdapter adapter)
  {
    this.adapter = adapter;
    this.selectedTrack = null;
  }

  @Override
  public void onClick(View view)
  {
    // The tag must be an Integer, or the cast throws ClassCastException.
    int position = ((Integer)view.getTag()).intValue();
    this.selectedTrack = this.adapter.getTrackItem(position);
    // No dialog is shown for a null track; the dialog is kept in the adapter's shareOptionsDialog.
    if (this.selectedTrack != null)
    {
      this.adapter.shareOptionsDialog = new ShareOptionsDialog(this.adapter.browserActivity.getApplicationContext(), this.adapter.browserActivity, this.selectedTrack);
      this.adapter.shareOptionsDialog.showDialog();
    }
  }
}
