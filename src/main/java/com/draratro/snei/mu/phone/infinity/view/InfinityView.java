/*
 * Builds an artist screen on Android as a RelativeLayout with three list rows (discography, more
 * like this, library) and an about row. Each list row gets an InfinityAdapter over its own
 * DataSource. init inflates the layout, creates the adapters and publishes them to static fields,
 * which other code reads through the static getters. The attach and detach hooks restore or clear
 * those static slots, but only when they still hold this view's own adapters. The other public
 * methods fill labels with the artist name, hide rows or their loading placeholders, report a
 * row's state, size a list for its rows plus a "more" footer, and manage the background image.
 */
package com.draratro.snei.mu.phone.infinity.view;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratro.snei.mu.phone.R;
import com.draratro.snei.mu.phone.fw.appbase.DataSource;
import com.draratro.snei.mu.phone.infinity.adapter.InfinityAdapter;
import com.draratro.snei.mu.phone.infinity.viewitem.BackgroundImage;

public class InfinityView extends RelativeLayout {
	
	public Application application;
	public View discographyMoreButton;
	public View moreLikeThisMoreButton;
	public View libraryMoreButton;
	public View currentMoreButton;
	
	public View footerView;
	
	/**
	 * These slots are shared by every InfinityView. They hold whatever adapters were last
	 * published by init, a setter or onAttachedToWindow, and they are null after the owning view
	 * detaches.
	 */
	private static InfinityAdapter discographyAdapter;
	private static InfinityAdapter moreLikeThisAdapter;
	private static InfinityAdapter myLibraryAdapter;
	
	/** This view's own adapters, published to the static fields while it is attached. */
	private InfinityAdapter ownDiscographyAdapter;
	private InfinityAdapter ownMoreLikeThisAdapter;
	private InfinityAdapter ownMyLibraryAdapter;
	
	private BackgroundImage backgroundImage;
	
	/**
	 * Handler() binds to the Looper of the thread that constructs the view, so construction is
	 * expected on a thread with a Looper, normally the main thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Field initializers run before the constructor body, so these data sources already exist when
	 * init wraps each one in an adapter.
	 */
	private DataSource discographyDataSource = new DiscographyDataSource(this);
	private DataSource moreLikeThisDataSource = new MoreLikeThisDataSource(this);
	private DataSource myLibraryDataSource = new MyLibraryDataSource(this);
	
	private LayoutInflater inflater = null;

	ViewListener listener = null;
	private ViewCallback callback = null;
	
	private String artistName = null;
	
	private OnClickListener discographyClickListenerField = new DiscographyClickListener(this);
	private OnClickListener moreLikeThisClickListenerField = new MoreLikeThisClickListener(this);
	private OnClickListener libraryClickListenerField = new LibraryClickListener(this);
	
	/** Row height in dp for densities other than 1.0 and 1.5 */
	private final float rowHeightDefault = 64.5f;
	/** Row height in dp at scaled density 1.5 */
	private final float rowHeightLarge = 65.5f;
	/** Row height in dp at scaled density 1.0 */
	private final float rowHeightMedium = 65.0f;
    
	/**
	 * Only the application context is used for the view and the inflater, never an Activity
	 * context; the constructor finishes by calling init.
	 */
	public InfinityView(Application application, ViewListener listener, ViewCallback callback) {
		super(application.getApplicationContext());
		this.application = application;
		init(application, listener, callback);
	}
	
	public static InfinityAdapter getDiscographyAdapter(){
		return discographyAdapter;
	}
	
	public static InfinityAdapter getMoreLikeThisAdapter(){
		return moreLikeThisAdapter;
	}
	
	public static InfinityAdapter getMyLibraryAdapter(){
		return myLibraryAdapter;
	}
	
	/**
	 * This must run after the layout is added in init, because findViewById returns null before
	 * then and the cast and setFocusable calls would fail. The image resource and background are
	 * cleared before the shortcut drawable is set, so only that drawable shows.
	 */
	private void setupShortcutButton() {
		findViewById(R.id.actionbar_icon).setFocusable(true);
		View vPlayerShortcut = findViewById(R.id.actionbar_shortcut_player);
		Drawable dImage = getResources().getDrawable(R.drawable.player_shortcut_list_button);
        ((ImageView)vPlayerShortcut).setImageResource(0);
        ((ImageView)vPlayerShortcut).setBackgroundDrawable(null);
        ((ImageView)vPlayerShortcut).setImageDrawable(dImage);
		vPlayerShortcut.setFocusable(true);
	}
	
	private void updateTopText() {
		
		String strTopTextFormat = getResources().getText(R.string.TITLE_ARTIST_CHANNEL_TXT).toString();
		
		// The format is filled with the fixed word "Artist" and not with artistName.
		String strTopText = String.format(strTopTextFormat, "Artist");
		
		TextView topText = (TextView) this.findViewById(R.id.Infinity_view_text_top);
		topText.setText(strTopText);
		
	}
	
	private void updateTitle() {
		
		String strTitleFormat = getResources().getText(R.string.RELATION_TITLE_TXT).toString();
		
		// If artistName is still null, String.format writes the text "null" for a %s placeholder.
		String strTitle = String.format(strTitleFormat, artistName);
		
		TextView title = (TextView) this.findViewById(R.id.Infinity_view_title_text);
		title.setText(strTitle);
	}
	
	private void updateDiscographyLabel() {
		
		TextView discographyLabel = (TextView) this.findViewById(R.id.Infinity_view_discography_label);
		
		String strFormat = getResources().getText(R.string.ARTIST_DISCOGRAPHY_TXT).toString();
		
		String strDiscographyLabel = String.format(strFormat, artistName);
		
		if(discographyLabel != null) {
			discographyLabel.setText(strDiscographyLabel);
		}
	}
	
	/**
	 * This is a no-op, although setArtistName still calls it.
	 */
	private void updatePlaceholderAbout() {
		return;
	}
	
	private void updateAboutLabel() {
		TextView aboutLabel = (TextView) this.findViewById(R.id.Infinity_view_about_label);

        String strFormat = getResources().getText(R.string.ABOUT_ARTIST_TXT).toString();
        
        String strAboutLabel = String.format(strFormat, artistName);
        
        if(aboutLabel != null) {
        	aboutLabel.setText(strAboutLabel);
        }
	}
	
	private void hideAboutRow() {
		RelativeLayout aboutRow = (RelativeLayout) this.findViewById(R.id.Infinity_view_about_row);
		if(aboutRow != null) {
			aboutRow.setVisibility(View.GONE);
		}
	}
	
	private void hideAboutLoadingText() {
		RelativeLayout aboutLoadingText = (RelativeLayout) this.findViewById(R.id.Infinity_view_about_loading_text);
		if(aboutLoadingText != null) {
			aboutLoadingText.setVisibility(View.INVISIBLE);
		}
	}
	
	private void showAboutText() {
		TextView aboutText = (TextView) this.findViewById(R.id.Infinity_view_about_text);
		if(aboutText != null) {
			aboutText.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideAboutText() {
		TextView aboutText = (TextView) this.findViewById(R.id.Infinity_view_about_text);
		if(aboutText != null) {
			aboutText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Index 0 is discography, 1 is library, 2 is more like this and 3 is about. Note that
	 * updateListFooter orders rows differently: 1 is more like this there and 2 is library. A row
	 * with items is HAS_SOME_ITEMS, an empty row that is GONE is EMPTY, and anything else stays
	 * READY, including any other index. For indexes 0 to 2 the static adapter and the row view are
	 * dereferenced without a check, so those indexes need the view attached.
	 */
	public RowState getItemState(int strIndex) {
		RowState curState = RowState.READY;
		
		switch(strIndex) {
			case 0: // discography
				if ( InfinityView.getDiscographyAdapter().getCount() > 0 ) {
					curState = RowState.HAS_SOME_ITEMS;
				} else {
					View discographyRow = findViewById(R.id.Infinity_view_discography_row);
					if( discographyRow.getVisibility() == View.GONE)
					{
						curState = RowState.EMPTY;
					}
				}
				
				break;
			case 1: // from your library
				
				if ( InfinityView.getMyLibraryAdapter().getCount() > 0 ) {
					curState = RowState.HAS_SOME_ITEMS;
				} else {
					View libraryRow = findViewById(R.id.Infinity_view_from_your_library_row);
					
					if( libraryRow.getVisibility() == View.GONE)
					{
						curState = RowState.EMPTY;
					}
				}
				break;
			case 2: // more like this
				if ( InfinityView.getMoreLikeThisAdapter().getCount() > 0 ) {
					curState = RowState.HAS_SOME_ITEMS;
				} else {
					View moreLikeLayout = findViewById(R.id.Infinity_view_more_like_this_row);
					
					if(moreLikeLayout.getVisibility() == View.GONE)
					{
						curState = RowState.EMPTY;
					}
				}
				
				break;
			case 3: // about
				// For the about row, content means non-empty text, which only setAboutText fills
				// in.
				CharSequence text = ((TextView)findViewById(R.id.Infinity_view_about_text)).getText();
				if (text != null && text.length() > 0) {
					curState = RowState.HAS_SOME_ITEMS;
				} else {
					View aboutRow = findViewById(R.id.Infinity_view_about_row);
					if(aboutRow.getVisibility() == View.GONE)
					{
						curState = RowState.EMPTY;
					}
				}
				break;
		}
		
		return curState;
	}
	
    /**
     * The ImageView drops its drawables before backgroundImage is recycled, so it no longer points
     * at the bitmap wrapped in setBackgroundBitmap. Nulling the field makes a second call a no-op.
     */
    public void clearBackground() {
        ImageView background = (ImageView) this.findViewById(R.id.infinity_background);
        if (null != background) {
            background.setImageDrawable(null);
            background.setBackgroundDrawable(null);
        }
        if (null != this.backgroundImage) {
            this.backgroundImage.recycle();
            this.backgroundImage = null;
        }
    }
	
	protected void init(Application application, ViewListener listener, ViewCallback callback) {

		this.listener = listener;
		this.callback = callback;
		
		inflater = LayoutInflater.from(application.getApplicationContext());
		
        // With a null root the XML root's layout params are not applied, so match-parent params
        // are passed explicitly here.
        View content = inflater.inflate(R.layout.infinity_view_layout, null);
        addView(content,new LayoutParams(
                LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        
        // These setters overwrite the static slots even if another instance published adapters.
        // The instance copies are then captured so the attach and detach hooks can recognise this
        // view's own adapters.
        setmDiscographyAdapter(new InfinityAdapter(application, discographyDataSource));
        setmMoreLikeThisAdapter(new InfinityAdapter(application, moreLikeThisDataSource));
        setmMyLibraryAdapter(new InfinityAdapter(application, myLibraryDataSource));
        ownDiscographyAdapter = discographyAdapter;
        ownMoreLikeThisAdapter = moreLikeThisAdapter;
        ownMyLibraryAdapter = myLibraryAdapter;
        
        setupShortcutButton();
        
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only empty slots are refilled, so adapters published by another view in the meantime are
		// kept.
		if (discographyAdapter == null) discographyAdapter = ownDiscographyAdapter;
		if (moreLikeThisAdapter == null) moreLikeThisAdapter = ownMoreLikeThisAdapter;
		if (myLibraryAdapter == null) myLibraryAdapter = ownMyLibraryAdapter;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// A slot is cleared only if it still holds this view's adapter, which leaves another
		// view's adapters alone.
		if (discographyAdapter == ownDiscographyAdapter) discographyAdapter = null;
		if (moreLikeThisAdapter == ownMoreLikeThisAdapter) moreLikeThisAdapter = null;
		if (myLibraryAdapter == ownMyLibraryAdapter) myLibraryAdapter = null;
		super.onDetachedFromWindow();
	}
	
	
	/**
	 * Sets the list's pixel height to fit its visible rows, plus a 62dp "more" footer when more
	 * items remain. rowCount picks which footer field is used: 0 is discography, 1 is more like
	 * this and 2 is library.
	 */
	public void updateListFooter(ListView list, int rowCount, int itemSize, int position) {		
		
		
		list.removeFooterView(footerView);
		
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)application.getSystemService(Context.WINDOW_SERVICE)).
        	getDefaultDisplay().getMetrics(displayMetrics);
        
        switch(rowCount) {
        	case 0:
        		// If the list already has a footer, the stored button for that row is reused.
        		// Otherwise a new one is inflated and added as a non-selectable footer, so it gets
        		// no list data.
        		if (list.getFooterViewsCount() == 0) {
        			discographyMoreButton = inflater.inflate(R.layout.infinity_viewitem_more, null);
        			list.addFooterView(discographyMoreButton, null, false);
        			currentMoreButton = discographyMoreButton;
        		}
        		else {
        			currentMoreButton = discographyMoreButton;
        		}
        		break;
        	case 1:
        		if (list.getFooterViewsCount() == 0) {
        			moreLikeThisMoreButton = inflater.inflate(R.layout.infinity_viewitem_more, null);
        			list.addFooterView(moreLikeThisMoreButton,null, false);
        			currentMoreButton = moreLikeThisMoreButton;
        		}
        		else {
        			currentMoreButton = moreLikeThisMoreButton;
        		}        		
        		break;
        	case 2:
        		if (list.getFooterViewsCount() == 0) {
        			libraryMoreButton = inflater.inflate(R.layout.infinity_viewitem_more, null);
        			list.addFooterView(libraryMoreButton,null, false);
        			currentMoreButton = libraryMoreButton;
        		}
        		else {
        			currentMoreButton = libraryMoreButton;
        		}
        		break;
        	default:
        		break;
        }

        int height = 0;

        // After this increment, "itemSize == position - 1" tests itemSize against the original
        // position. For example, itemSize 5 and position 5 becomes 6, the test matches, and the
        // footer is hidden.
        position = position + 1;
        // Here the footer is hidden and its click listener removed. position is restored, and
        // height covers only the rows. At density 1.5 with five rows this gives
        // (int)(65.5*1.5*5)-1 = 491-1 = 490 px. If the list has no footer or no current button,
        // height stays 0.
        if (itemSize <= 2 || itemSize == position - 1) {
            if (list.getFooterViewsCount() != 0 && currentMoreButton != null) {
                currentMoreButton.setVisibility(View.GONE);
                currentMoreButton.setOnClickListener(null);
                position = position - 1;

                if (displayMetrics.scaledDensity == 1.5) {
                    height = (int)(rowHeightLarge * displayMetrics.scaledDensity * position) - 1;
                } else if (displayMetrics.scaledDensity == 1) {
                    height = (int)(rowHeightMedium * displayMetrics.scaledDensity * position);
                } else {
                    height = (int)(rowHeightDefault * displayMetrics.scaledDensity * position) - 1;
                }
            }
        }
        else {
            // rows plus the 62dp "more" footer
            if (displayMetrics.scaledDensity == 1.5) {
                height = (int)( rowHeightLarge * displayMetrics.scaledDensity * (position-1) +
                (62 * displayMetrics.scaledDensity));
            } else if (displayMetrics.scaledDensity == 1) {
                height = (int)( rowHeightMedium * displayMetrics.scaledDensity * (position-1) +
                (62 * displayMetrics.scaledDensity));
            } else {
                height = (int)( rowHeightDefault * displayMetrics.scaledDensity * (position-1) +
                (62 * displayMetrics.scaledDensity));             
            }
        }
        
    	// At density 1.5 only, a margin amount is subtracted for every ten rows once position is
    	// above 3. num is the footer's top-margin dimension divided by the density. For example, a
    	// 12px margin gives num 8, and position 25 gives row 2, so 16 px comes off.
    	if (displayMetrics.scaledDensity == 1.5) {
    		float pixel = getResources().getDimensionPixelSize(R.dimen.InfinityMoreButtonMarginTop);
    		int num = Math.round((float)pixel/displayMetrics.scaledDensity);
    		
    		int row = 0 ;
    		
    		if( position <= 3){
    			row = 0;
    		}
    		else{
    			row = position / 10;
    		}
    		height = height - (row * num);
    	}
        
        // The new params replace any previous ones, so earlier margins and rules on the list are
        // dropped and only the fixed height is kept.
        list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		
		
	}
	
	
	
	/**
	 * For non-empty text, the text is shown and the about row is re-anchored below the list
	 * layout. The row's old margins are copied into fresh params because those params replace the
	 * old rules. listLayout and aboutRow are dereferenced without a check. Null or empty text
	 * hides the whole row instead, which makes getItemState(3) report EMPTY.
	 */
	public void setAboutText(String strAbout) {
		
		if (strAbout != null && ! strAbout.equals("")) {
			TextView aboutText = (TextView) this.findViewById(R.id.Infinity_view_about_text);
			
			if(aboutText != null) {
				aboutText.setText(strAbout);
			}
			
			RelativeLayout listLayout = (RelativeLayout) this.findViewById(R.id.Infinity_view_list);
			RelativeLayout aboutRow = (RelativeLayout) this.findViewById(R.id.Infinity_view_about_row);
			RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) aboutRow.getLayoutParams();
			
			lparams.addRule(RelativeLayout.BELOW, listLayout.getId());
			lparams.setMargins(mParams.leftMargin, mParams.topMargin, mParams.rightMargin, mParams.bottomMargin);
			
			aboutRow.setLayoutParams(lparams);
			hideAboutLoadingText();
			showAboutText();
		} else {
			hideAboutRow();
		}
		
	}
	
	/**
	 * Three placeholders become GONE, while hideAboutLoadingText uses INVISIBLE, so the about
	 * placeholder still takes up space.
	 */
	public void hideLoadingRows() {
		hideDiscographyLoading();
		hideLibraryLoading();
		hideMoreLikeThisLoading();
		hideAboutLoadingText();
	}
	
	/**
	 * artistName is assigned first so that every formatter below reads the new value. The about
	 * text is hidden until setAboutText shows it again.
	 */
	public void setArtistName(String name) {
		this.artistName = name;
		this.updateTopText();
		this.updateTitle();
		this.updateDiscographyLabel();
		this.updatePlaceholderAbout();
		this.updateAboutLabel();
		this.hideAboutText();
	}
	
	public void hideDiscographyRow() {
		RelativeLayout discographyRow = (RelativeLayout) this.findViewById(R.id.Infinity_view_discography_row);
		if(discographyRow != null) {
			discographyRow.setVisibility(View.GONE);
		}
	}
	
	public void hideDiscographyLoading() {
		RelativeLayout discographyLoading = (RelativeLayout) this.findViewById(R.id.Infinity_view_discography_loading_text);
		if(discographyLoading != null){
			discographyLoading.setVisibility(View.GONE);
		}
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			// The switch has only a default case, so every key event is passed unchanged to the
			// superclass.
			switch(event.getKeyCode()) { 
			
			default:
				break;
			}
		}
		
        return super.dispatchKeyEvent(event);
    }
	

	public void hideMoreLikeThisRow() {
		RelativeLayout moreLikeThisRow = (RelativeLayout) this.findViewById(R.id.Infinity_view_more_like_this_row);
		if(moreLikeThisRow != null) {
			moreLikeThisRow.setVisibility(View.GONE);
		}
	}
	
	public void hideMoreLikeThisLoading() {
		RelativeLayout moreLikeThisLoadingText = (RelativeLayout) this.findViewById(R.id.Infinity_view_more_like_this_loading_text);
		if(moreLikeThisLoadingText != null) {
			moreLikeThisLoadingText.setVisibility(View.GONE);
		}
	}

	public void hideLibraryRow() {
		RelativeLayout libraryRow = (RelativeLayout) this.findViewById(R.id.Infinity_view_from_your_library_row);
		if(libraryRow != null) {
			libraryRow.setVisibility(View.GONE);
		}
	}
	
	public void hideLibraryLoading() {
		RelativeLayout libraryLoading = (RelativeLayout) this.findViewById(R.id.Infinity_view_from_your_library_loading_text);
		if(libraryLoading != null) {
			libraryLoading.setVisibility(View.GONE);
		}
	}
	
	public void hideLoadingIndicator() {
		// findViewById is called twice, once for the null test and once to hide the view.
		if (this.findViewById(R.id.loading_indicator) != null) {
			this.findViewById(R.id.loading_indicator).setVisibility(View.GONE);			
		} 
	}
	
    /**
     * bg must be non-null, because load() is called on it before anything else. A drawable is set
     * only when the bitmap is not recycled. The bitmap is center-cropped to fill the view.
     */
    public void setBackgroundBitmap(BackgroundImage bg) {
        this.backgroundImage = bg;
        this.backgroundImage.load();

        ImageView background = (ImageView) this.findViewById( R.id.infinity_background );
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        if( this.backgroundImage != null && !this.backgroundImage.isRecycled() ) {
		    Drawable drawableImage = new BitmapDrawable( this.backgroundImage.getBitmap() );
		    background.setImageDrawable(drawableImage);
        }
    }
    
    /**
     * The action-bar icon was made focusable in setupShortcutButton, which lets requestFocus
     * succeed. The scroll view is dereferenced without a check.
     */
    public void setDefaultFocus() {
        

        View actionBarIcon = this.findViewById(R.id.actionbar_icon);

        if (actionBarIcon != null) {
            actionBarIcon.requestFocus();
        }
        
        // force scroll position to top
        final ScrollView view = (ScrollView) findViewById(R.id.Infinity_view_vertical_scroll_view_id);
        view.scrollTo(0, 0);
        
    }
    
    public void setTotalCount(TextView counter, int nTotalItemCount) {
        // The count is written as a plain decimal string with no grouping.
        counter.setText(Integer.toString(nTotalItemCount));
    }

	/**
	 * Although this is an instance method, it writes the shared static slot, so the change affects
	 * what the static getters return for all callers.
	 */
	public void setmDiscographyAdapter(InfinityAdapter discographyAdapter) {
		InfinityView.discographyAdapter = discographyAdapter;
	}

	public void setmMoreLikeThisAdapter(InfinityAdapter moreLikeThisAdapter) {
		InfinityView.moreLikeThisAdapter = moreLikeThisAdapter;
	}

	public void setmMyLibraryAdapter(InfinityAdapter myLibraryAdapter) {
		InfinityView.myLibraryAdapter = myLibraryAdapter;
	}
	
}
