/*
 * Turns an integer dialog ID into a new BaseDialog subclass built on the given context. Callers
 * get the eagerly created shared instance from getInstance and then call one of two createDialog
 * overloads. The two-argument overload covers the full set of IDs. The three-argument overload
 * covers only IDs 0, 1, 7 and 21, and passes the Activity on only to the loading dialog. Both
 * overloads throw rather than return null for an ID they do not handle.
 */
package com.draratro.snei.mu.phone.browser.adapter2;

import android.app.Activity;
import android.content.Context;

import com.draratro.snei.mu.phone.browser.dialog.AlbumAddOptionsDialog;
import com.draratro.snei.mu.phone.browser.dialog.AlbumMyLibOptionsDialog;
import com.draratro.snei.mu.phone.browser.dialog.AlbumMyLibShortOptionsDialog;
import com.draratro.snei.mu.phone.browser.dialog.ArtistOptionsDialog;
import com.draratro.snei.mu.phone.browser.dialog.ArtistShareDialog;
import com.draratro.snei.mu.phone.browser.dialog.BaseDialog;
import com.draratro.snei.mu.phone.browser.dialog.ChannelInfoDialog;
import com.draratro.snei.mu.phone.browser.dialog.CreateNewPlaylistDialog;
import com.draratro.snei.mu.phone.browser.dialog.DeleteAlbumMenu;
import com.draratro.snei.mu.phone.browser.dialog.DeleteSongAndAlbumMenu;
import com.draratro.snei.mu.phone.browser.dialog.DeleteSongMenu;
import com.draratro.snei.mu.phone.browser.dialog.LoadingInfoDialog;
import com.draratro.snei.mu.phone.browser.dialog.MessageDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlayConfirmDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistOptionsDialog;
import com.draratro.snei.mu.phone.browser.dialog.PlaylistSongOptionsDialog;
import com.draratro.snei.mu.phone.browser.dialog.RefreshNoteDialog;
import com.draratro.snei.mu.phone.browser.dialog.RenamePlaylistDialog;
import com.draratro.snei.mu.phone.browser.dialog.SongAddOptionsDialog;
import com.draratro.snei.mu.phone.browser.dialog.SongMyLibOptionsDialog;
import com.draratro.snei.mu.phone.browser.dialog.SongMyLibShortOptionsDialog;

public class DialogFactory extends BaseFactory {

	/**
	 * Created when the class loads, so getInstance always returns this same object.
	 */
	private static DialogFactory instance = new DialogFactory();

	public static synchronized DialogFactory getInstance() {
		return instance;
	}

	/**
	 * Each call builds a new dialog. IDs run from 0 to 21, but 11 and 18 have no case, so passing
	 * them, a negative value or anything above 21 reaches the default and throws. For example, 7
	 * gives a LoadingInfoDialog built with the context alone.
	 */
	public BaseDialog createDialog(Context context, int dialogID) {
		BaseDialog dialog;
		switch (dialogID) {
		case 0:
			dialog = new ArtistOptionsDialog(context);
			break;
		case 1:
			dialog = new PlaylistOptionsDialog(context);
			break;
		case 2:
			dialog = new ChannelInfoDialog(context);
			break;
		case 3:
			dialog = new AlbumAddOptionsDialog(context);
			break;
		case 4:
			dialog = new SongAddOptionsDialog(context);
			break;
		case 5:
			dialog = new MessageDialog(context);
			break;
		case 6:
			dialog = new PlayConfirmDialog(context);
			break;
		case 7:
			dialog = new LoadingInfoDialog(context);
			break;
		case 8:
			dialog = new RefreshNoteDialog(context);
			break;
		case 9:
			dialog = new AlbumMyLibOptionsDialog(context);
			break;
		case 10:
			dialog = new SongMyLibShortOptionsDialog(context);
			break;
		case 12:
            dialog = new AlbumMyLibShortOptionsDialog(context);
            break;
		case 13:
            dialog = new SongMyLibOptionsDialog(context);
            break;
		case 14:
			dialog = new PlaylistSongOptionsDialog(context);
			break;
		case 15:
			dialog = new RenamePlaylistDialog(context);
			break;
		case 16:
			dialog = new CreateNewPlaylistDialog(context);
			break;
		case 17:
			dialog = new DeleteAlbumMenu(context);
			break;
		case 19:
			dialog = new DeleteSongMenu(context);
			break;
		case 20:
			dialog = new DeleteSongAndAlbumMenu(context);
			break;
		case 21:
			dialog = new ArtistShareDialog(context);
			break;
		default:
			// An unhandled ID raises a NullPointerException with a message instead of returning
			// null, so a returned dialog is never null.
			throw new NullPointerException("Can not create Dialog instance");
		}
		return dialog;
	}

	/**
	 * Uses the same mapping as the two-argument overload for IDs 0, 1 and 21. IDs that work in the
	 * other overload, such as 5, throw here.
	 */
	public BaseDialog createDialog(Context context, int dialogID, Activity activity) {
		BaseDialog dialog;
		switch (dialogID) {
		case 0:
			dialog = new ArtistOptionsDialog(context);
			break;
		case 1:
			dialog = new PlaylistOptionsDialog(context);
			break;
		case 21:
			dialog = new ArtistShareDialog(context);
			break;
		case 7:
			// The loading dialog is the only one given the Activity as well as the context.
			dialog = new LoadingInfoDialog(context, activity);
			break;
		default:
			throw new NullPointerException("Can not create Dialog instance");
		}
		return dialog;
	}
}
