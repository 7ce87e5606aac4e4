package com.meldeto;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.entrydata.EntryData;
import com.helper.nativeads.HouseAds.FreeRingtonesManager;
import com.helper.nativeads.HouseAds.HouseAdItem;
import com.helper.nativeads.HouseAds.HouseAdsManager;
import com.helper.nativeads.NativeAdInitializer;
import com.helper.nativeads.NativeAdsManager;
import com.helper.nativeads.NativeAdsModel;
import com.helper.util.Utils;
import com.dalridex.classes.MediaPlayerClass;
import com.dalridex.classes.R;

import java.util.ArrayList;

/**
 * This adapter class build the list View for list of ringtones.
 * This list is composed of ringtone row items or ad items.
 *
 */

public class RingtonesCustomListAdapter extends BaseAdapter {

	ArrayList<RingtoneItem>listOfRingtoneItems;
    RingtoneItem currentItemForAdapter;
	Context context;
    RingtoneCustomAdapterInterface ringtoneCustomAdapterInterface;
	MediaPlayerState mediaPlayerState;

	/**
	 * Shared with the rows during binding. Resource id 0 is never valid on Android, so the initial
	 * 0 matches no real sound.
	 */
	public static class MediaPlayerState {
		private boolean playerActive = false;
		// id of the sound file that is currently playing
		private int activesoundFileR_ID = 0;

		public MediaPlayerState(boolean playerActive, int activesoundFileR_ID) {
			this.playerActive = playerActive;
			this.activesoundFileR_ID = activesoundFileR_ID;
		}

		public boolean isPlayerActive() {
			return playerActive;
		}

		public int getActivesoundFileR_ID() {
			return activesoundFileR_ID;
		}

		public void setPlayerActive(boolean playerActive) {
			this.playerActive = playerActive;
		}

		public void setActivesoundFileR_ID(int activesoundFileR_ID) {
			this.activesoundFileR_ID = activesoundFileR_ID;
		}

	}



	public MediaPlayerState getMediaPlayerState() {
		return mediaPlayerState;
	}

	/**
	 * Always returns false, so the constructor never marks an item as PremiumRingtone.
	 */
	private boolean checkIfItemIsPremium(int indexForCheck) {
		return false;
	}

	/**
	 * Interface for implementing by Activity or Fragment. This interface is
	 * used to pass data between adapter and Activity or Fragment
	 */
	public interface RingtoneCustomAdapterInterface {
		public NativeAdsManager ReturnNativeAdsManager();

		public HouseAdsManager ReturnHouseAdmanager();

		public FreeRingtonesManager ReturnFreeRingtonesManager();

		public void RingtonesAdapterElementClicked(RingtoneItem interfaceRingtoneItem, boolean isStartedWithPlayBtnClickTrueOrElementClickFalse,
												   int positionFromActualList);

		/**
		 * This method will be called with height and width of first element in List of RingtoneItems.
		 */
		public void ItemHeightWidthCalculated(int elementWidth,int elementHeight);
	}


	public void setRingtoneCustomAdapterInterface(RingtoneCustomAdapterInterface ringtoneCustomAdapterInterface) {
		this.ringtoneCustomAdapterInterface = ringtoneCustomAdapterInterface;

	}




	public RingtonesCustomListAdapter(Context context) {
		super();
		this.context = context;
		mediaPlayerState = new MediaPlayerState(false, 0);
		// Indexed by the same counter as the sound files. It needs at least as many entries as
		// there are consecutive raw files, or ringtoneNames[i] throws
		// ArrayIndexOutOfBoundsException.
		String[] ringtoneNames = context.getResources().getStringArray(R.array.sound_names);
		listOfRingtoneItems = new ArrayList<RingtoneItem>();

		int i = 0;
		//we are going to check if our file name is found in Raw resources. In our Raw folder of resources we have sound1, sound2,... as names for our Mp3 files
		// we are going store value that we get from resources to soundFileR_ID
		int soundRawFileID = 0;
		boolean lastRingtoneInRowFound = false;
		// getIdentifier returns 0 for a missing resource, so the scan stops at the first gap. If
		// sound3 is missing, sound4 and later are never loaded.
		while (!lastRingtoneInRowFound){
			String soundResourceName = "sound"+(i+1);
			soundRawFileID = context.getResources().getIdentifier(soundResourceName, "raw", context.getPackageName());

			String imageNotActiveResourceName = "widget_normal_"+(i+1);
			// Image ids are not checked. A missing widget_normal_N or widget_pressed_N drawable
			// stays 0.
			int imageNotActive = context.getResources().getIdentifier(imageNotActiveResourceName, "drawable", context.getPackageName());

			String imageActiveResourceName = "widget_pressed_"+(i+1);
			int imageActive = context.getResources().getIdentifier(imageActiveResourceName, "drawable", context.getPackageName());


			if(soundRawFileID != 0){
				Log.i("test_iter", "prolazi za poziciju: "+Integer.toString(i));

				RingtoneItem ringtoneItem = new RingtoneItemBuilder()
						.setRingtoneName(ringtoneNames[i])
						.setSoundFileR_ID(soundRawFileID)
						.setRingtoneNotActiveFileID(imageNotActive)
						.setRingtoneActiveFileID(imageActive)
						.setRingtoneDuration(Utils.ReturnMp3Durration(context, soundRawFileID))
						.setRingtonePositionInList(i)
						.setRingtoneNumLabel(i)
						.createRingtoneItem();
				if(checkIfItemIsPremium(i)){
					ringtoneItem.setItemType(RingtoneItem.ItemType.PremiumRingtone);
				}
				listOfRingtoneItems.add(ringtoneItem);
				i++;
			}else{
				lastRingtoneInRowFound = true;
			}

		}
        // Added after the ringtones and before any ad insertion, so the later inserts can shift
        // it.
        RingtoneItem moreApppsRingtoneItem = new RingtoneItemBuilder().setRingtoneName(context.getString(R.string.moreapps)).setRingtonePositionInList(listOfRingtoneItems.size()).setRingtoneNumLabel(listOfRingtoneItems.size()).setItemType(RingtoneItem.ItemType.MoreApps).setRingtoneActiveFileID(R.mipmap.ic_launcher).setRingtoneNotActiveFileID(R.mipmap.ic_launcher).createRingtoneItem();
        listOfRingtoneItems.add(moreApppsRingtoneItem);

		//In the above code we extracted ringtone items from resources. Now we are going to add new NATIVE Ads items
		for (NativeAdInitializer nativeAdInitializer : EntryData.ADMOB_NATIVE_INSTALL_ADS) {
			Log.i("test_za_ucitane", "Prolazi ovdeeeeeeeeeee ---> 0");
			// Ads are inserted in array order, and each insert shifts every later item. A
			// configured position therefore refers to the list as it stands at that moment, and
			// one greater than the current size throws IndexOutOfBoundsException.
			RingtoneItem nativeAdsElement = new RingtoneItemBuilder()
					.setRingtonePositionInList(nativeAdInitializer.getPositionInList())
					.setItemType(RingtoneItem.ItemType.NativeAdItemType)
					.createRingtoneItem();
			listOfRingtoneItems.add(nativeAdInitializer.getPositionInList(), nativeAdsElement);

		}

		// This is going to be free ringtones for android ad space element. It can be represented as a special NATIVE ADS (other NATIVE ADS holds implementation as this one holds)
		int positionForAdding = FreeRingtonesManager.positionsForFreeRingtonesForAndroidHouseAds[1];
		// Reads index 1, so the positions array must have at least two entries.
		RingtoneItem customFraPromotionItem = new RingtoneItemBuilder()
				.setRingtonePositionInList(positionForAdding)
				.setItemType(RingtoneItem.ItemType.NativeAdItemType)
				.createRingtoneItem();
		listOfRingtoneItems.add(positionForAdding, customFraPromotionItem);



		//At the end we reindex all items because we added them as ads to the list
        for (int j=0;j<listOfRingtoneItems.size();j++){
            // Makes positionInList equal the real index again. With 5 ringtones plus MoreApps
            // (indices 0 to 5), an ad inserted at 2 moves the old items 2 to 5 to 3 to 6.
            listOfRingtoneItems.get(j).setPositionInList(j);
        }



	}

	@Override
	public int getCount() {
		return listOfRingtoneItems.size();
	}

	@Override
	public String getItem(int position) {
		// Returns only the name. Ad items built with defaults give "".
		return listOfRingtoneItems.get(position).getRingtoneName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ItemHolder {
		public RelativeLayout nativeAdWrapper;
		public RelativeLayout ringtoneContentWrapper;
		public RelativeLayout ad_label_wrap;
        public View contentWrapper;
        public TextView ringtoneNameTV;
        public TextView durattionOfRingtone;
        public ImageView ringtoneItemNumberBg_Active;
	}


	/**
	 * Ensures the size callback is posted for the first inflated row only. post() runs after
	 * layout, when width and height are measured; right after inflation they are still 0. The
	 * interface must be set before the first getView, or the posted Runnable throws
	 * NullPointerException.
	 */
	private boolean initalWidthHeightRequestStarted = false;
	// This method returns the View that is used to construct the list item in the list view.
	// Here are made new associations between GUI and data
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ringone_item, parent, false);
			//Report the width and height of the first inflated item only once
			if (!initalWidthHeightRequestStarted){
                    final View convViewFinal = convertView;
                    convertView.post(new Runnable() {
                        @Override
                        public void run() {
                            ringtoneCustomAdapterInterface.ItemHeightWidthCalculated(convViewFinal.getWidth(),convViewFinal.getHeight());
                        }
                    });
                initalWidthHeightRequestStarted = true;
            }

			holder = new ItemHolder();
            holder.ringtoneNameTV = (TextView)convertView.findViewById(R.id.content);
			holder.durattionOfRingtone = (TextView) convertView.findViewById(R.id.durration);
			holder.ringtoneItemNumberBg_Active = (ImageView)convertView.findViewById(R.id.ringtoneItemNumberBg_Active);
			holder.contentWrapper = convertView.findViewById(R.id.content_wrapper);
			holder.nativeAdWrapper = (RelativeLayout)convertView.findViewById(R.id.native_ad_wrapper);
			holder.ringtoneContentWrapper = (RelativeLayout)convertView.findViewById(R.id.ringtone_content_wrap);
			holder.ad_label_wrap = (RelativeLayout)convertView.findViewById(R.id.ad_label_wrap);
			convertView.setTag(holder);
		}else{
            holder = (ItemHolder) convertView.getTag();
		}


		// Rows are recycled, so the label is reset on every bind. Otherwise a view last used for
		// the "more ringtones" row would keep showing it.
		holder.ad_label_wrap.setVisibility(View.GONE);
		final int positionFinal = position;
		// Listeners are replaced on every bind so a recycled view reports its current position,
		// not the one it was inflated for.
		holder.ringtoneContentWrapper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ringtoneCustomAdapterInterface != null){
					ringtoneCustomAdapterInterface.RingtonesAdapterElementClicked(listOfRingtoneItems.get(positionFinal),false,positionFinal);
				}
			}
		});

		convertView.findViewById(R.id.play_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ringtoneCustomAdapterInterface != null){
					ringtoneCustomAdapterInterface.RingtonesAdapterElementClicked(listOfRingtoneItems.get(positionFinal),true,positionFinal);
				}
			}
		});





		//set values to UI depending if the current item is ringtone or NATIVE ADS
		
		currentItemForAdapter = listOfRingtoneItems.get(position);
		// Ad fallback order for this position: free-ringtones promo view, then hide an extra promo
		// slot, then a loaded native ad, then a house ad, else hide. This branch calls the
		// interface without a null check.
		if(currentItemForAdapter.getItemType() == RingtoneItem.ItemType.NativeAdItemType){
			holder.ringtoneContentWrapper.setVisibility(View.GONE);

			//Check first if this NATIVE ADS position is for FIRST or Bottom RINGTONES FOR ANDROID (because this NATIVE AD space is holding the same UI)
			//if is not that Check for other ADS. If there is not ads for ANY of them just hide the NATIVE position in list view
			View fraPromoView = ringtoneCustomAdapterInterface.ReturnFreeRingtonesManager().ReturnFreeRingtonesForAndroidView(position);

			if (fraPromoView != null){
				//populate FRA view
				InsertFreeRingtonesForAndroid(fraPromoView,holder.nativeAdWrapper);
				holder.nativeAdWrapper.setVisibility(View.VISIBLE);
			}else if (FreeRingtonesManager.isExtraPositionForFra(position)){
				holder.nativeAdWrapper.setVisibility(View.GONE);
			} else if(ringtoneCustomAdapterInterface.ReturnNativeAdsManager().isNativeAdForPositionLoaded(position)){
                //Insert Native INSTALL view
				InsertNativeInstallAdInView(position,holder.nativeAdWrapper);
				holder.nativeAdWrapper.setVisibility(View.VISIBLE);
			}else{
				HouseAdItem tempHouseAdItem = ringtoneCustomAdapterInterface.ReturnHouseAdmanager().ReturnHouseAdItemForPosition(position);
				if (tempHouseAdItem != null){
					//populate houseAd view
					InsertHouseAd(tempHouseAdItem,holder.nativeAdWrapper);
					holder.nativeAdWrapper.setVisibility(View.VISIBLE);
				}else{
					holder.nativeAdWrapper.setVisibility(View.GONE);
				}
			}

		}else{
			// Every visibility is set explicitly because the recycled view may have come from an
			// ad or MoreApps row.
			holder.ringtoneContentWrapper.setVisibility(View.VISIBLE);
			holder.nativeAdWrapper.setVisibility(View.GONE);
			holder.ringtoneNameTV.setText(currentItemForAdapter.getRingtoneName());
			holder.durattionOfRingtone.setVisibility(View.VISIBLE);
			if (currentItemForAdapter.getItemType() == RingtoneItem.ItemType.MoreApps){
				holder.durattionOfRingtone.setVisibility(View.GONE);
				holder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneNotActiveFileR_ID());
				holder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemNotActiveColor);
				MediaPlayerClass.ResetProgressBar(convertView);
                if (FreeRingtonesManager.chekIfAppIsInstalled(context)){
                    holder.ringtoneNameTV.setText(context.getString(R.string.moreapps));
                }else{
                    holder.ringtoneNameTV.setText(context.getString(R.string.more_ringtones));
					holder.ad_label_wrap.setVisibility(View.VISIBLE);
                }

			}else{
				holder.durattionOfRingtone.setText(currentItemForAdapter.getRingtoneDuration());
				// Highlights only while playback is active and this row's sound id matches the
				// playing one. All other rows are reset so recycled views drop a stale highlight.
				if (mediaPlayerState.isPlayerActive() && mediaPlayerState.getActivesoundFileR_ID() == currentItemForAdapter.getSoundFileR_ID()){
					holder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneActiveFileR_ID());
					holder.durattionOfRingtone.setTag(currentItemForAdapter.getRingtoneDuration());
					holder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemActiveColor);
					MediaPlayerClass.SetProgressBarOfView(convertView);

				}else{
					holder.ringtoneItemNumberBg_Active.setImageResource(currentItemForAdapter.getRingtoneNotActiveFileR_ID());
					holder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemNotActiveColor);
					MediaPlayerClass.ResetProgressBar(convertView);

				}
			}

		}


		return convertView;
	}

	/**
	 * This method will return from all items of {@link #listOfRingtoneItems} the index/position for wanted 
	 * Last found item with wanted value, or -1 if there is none
	 */
	public int returnIndexInList(int sound_R_ID) {
		// Keeps scanning after a match, so duplicates yield the last index. Searching for -1
		// matches ad and MoreApps items, since their sound id is the builder default.
		int indexInList = -1;
		int i = 0;
		while (i < listOfRingtoneItems.size()) {
			if (listOfRingtoneItems.get(i).getSoundFileR_ID() == sound_R_ID) {
				indexInList = i;
			}
			i++;
		}
		return indexInList;

	}

	private void InsertNativeInstallAdInView(int position,ViewGroup viewGropuForInserting){
		NativeAdsModel nativeAdsModel = ringtoneCustomAdapterInterface.ReturnNativeAdsManager().returnNativeAdModelForPositionInList(position);
		if (nativeAdsModel != null){
			View nativeAdView = nativeAdsModel.returnViewForInflatingInAdapter();
			// A View can have only one parent, so it is detached before being added elsewhere. A
			// view with no parent yet makes getParent() null, and the resulting exception is
			// swallowed.
			try{
				ViewGroup parentOfView = (ViewGroup)nativeAdView.getParent();
				parentOfView.removeView(nativeAdView);
			}catch (Exception e){

			}
			try {
				// Clears whatever a recycled wrapper held from its previous position.
				viewGropuForInserting.removeAllViews();
			}catch (Exception e){

			}

			viewGropuForInserting.addView(nativeAdView);
		}


	}

	private void InsertHouseAd(HouseAdItem houseAdItem,ViewGroup viewGropuForInserting){
		View houseAdView = houseAdItem.getHouseAdCustomView();
		// Populated before being attached, so the row never shows an empty house ad view.
		houseAdItem.IfNotPopulatedPopulateCustomView();

		try{
			ViewGroup parentOfView = (ViewGroup)houseAdView.getParent();
			parentOfView.removeView(houseAdView);
		}catch (Exception e){

		}
		try {
			viewGropuForInserting.removeAllViews();
		}catch (Exception e){

		}

		viewGropuForInserting.addView(houseAdView);
	}

	private void InsertFreeRingtonesForAndroid(View viewForInflate,ViewGroup viewGropuForInserting){
		// Same detach-then-add sequence as the native ad: the promo view may still sit in another
		// row's wrapper.
		try{
			ViewGroup parentOfView = (ViewGroup)viewForInflate.getParent();
			parentOfView.removeView(viewForInflate);
		}catch (Exception e){

		}



		try {
			viewGropuForInserting.removeAllViews();
		}catch (Exception e){

		}


		viewGropuForInserting.addView(viewForInflate);
	}

}
