/*
 * Builds the ringtone list once in the constructor from resources named by index, and renders each
 * entry as a row whose tap hands its RingtoneItem to a registered listener. Entry i pairs the raw
 * resource "sound" + N, the drawables "widget_normal_" + N and "widget_pressed_" + N, and string i
 * of sound_names, where N = i + 1. WidgetConfigActivity registers the listener that turns a tap
 * into a configured widget.
 */
package com.helper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldeto.RingtoneItem;
import com.meldeto.RingtoneItemBuilder;
import com.helper.util.Utils;
import com.dalridex.classes.R;

import java.util.ArrayList;

public class WidgetListAdapter extends BaseAdapter {

    Context context;
    ArrayList<RingtoneItem> listOfRingtoneItems;

    /**
     * Null until set; taps made while it is null are ignored.
     */
    WidgetListAdapterInterafce widgetListAdapterInterafce = null;

    public void setWidgetListAdapterInterafce(WidgetListAdapterInterafce widgetListAdapterInterafce) {
        this.widgetListAdapterInterafce = widgetListAdapterInterafce;
    }



    /**
     * Scanning stops at the first missing raw sound, so the list holds consecutive sounds from
     * sound1; e.g. with sound1 to sound3 present and sound4 absent, i runs 0 to 3 and three items
     * are built.
     */
    public WidgetListAdapter(Context context) {

        this.context = context;
        //pripremi elemente...
        String[] ringtoneNames = this.context.getResources().getStringArray(R.array.sound_names);
        this.listOfRingtoneItems = new ArrayList<>();

        int soundResID=0;
        int imageNotActive=0;
        int imageActive=0;

        //odradim inicijaicju iz rawija i drawablea

        boolean lastRingtoneInRowFound=false;
        //inicijaicja nema vise ako se vrati id 0(iliti to je error
        for(int i=0;!lastRingtoneInRowFound;i++){

            //postavljam soundResID
            String nameOfFile="sound"+(i+1);
            // getIdentifier returns 0 when no resource has that name, which is the stop signal
            // tested below.
            soundResID=this.context.getResources().getIdentifier(nameOfFile,"raw", this.context.getPackageName());

            //postavljam za drawable not active
            nameOfFile="widget_normal_"+(i+1);
            // Image ids are looked up by the same number and stored as returned, 0 included.
            imageNotActive=context.getResources().getIdentifier(nameOfFile,"drawable",context.getPackageName());

            //postavljam za drawable active
            nameOfFile="widget_pressed_"+(i+1);
            imageActive=context.getResources().getIdentifier(nameOfFile,"drawable",context.getPackageName());

            //provjerim da se sound fajl ne postavi na 0 i ako se postavi znaci da je zadnji
            //ringtone našao
            if(soundResID==0) { //znaci da je u raw-iju nedostajao soundfile
                lastRingtoneInRowFound =true;
                // continue re-tests the loop condition, now false, so the loop ends without adding
                // an item for the missing sound.
                continue;
            }


            RingtoneItem ringtoneItem=new RingtoneItemBuilder().
                    setRingtoneName(ringtoneNames[i]).
                    setSoundFileR_ID(soundResID).
                    setRingtonePositionInList(i).
                    setRingtoneDuration(Utils.ReturnMp3Durration(context, soundResID)).
                    setRingtoneNotActiveFileID(imageNotActive).
                    setRingtoneActiveFileID(imageActive).createRingtoneItem();


            listOfRingtoneItems.add(ringtoneItem);


        }


    }


    @Override
    public int getCount() {
        return listOfRingtoneItems.size();

    }

    @Override
    public String getItem(int i) {
        // Returns the ringtone name rather than the RingtoneItem; clicks use listOfRingtoneItems
        // directly.
        return listOfRingtoneItems.get(i).getRingtoneName();
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {



        WidgetViewHolder holder;
        // Inflates a row only when none is recycled; the holder keeps its view lookups on the
        // view's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ringone_item, parentView, false);
            holder = new WidgetViewHolder();
            holder.ringtoneNameTV = (TextView) convertView.findViewById(R.id.content);
            holder.durattionOfRingtone = (TextView) convertView.findViewById(R.id.durration);
            holder.ringtoneItemNumberBg_Active = (ImageView) convertView.findViewById(R.id.ringtoneItemNumberBg_Active);

            holder.contentWrapper = convertView.findViewById(R.id.content_wrapper);
            holder.playBtn = convertView.findViewById(R.id.play_btn);

            convertView.setTag(holder);
        } else {
            holder = (WidgetViewHolder) convertView.getTag();
        }


        holder.ringtoneNameTV.setText(listOfRingtoneItems.get(position).getRingtoneName());
        holder.durattionOfRingtone = (TextView) convertView.findViewById(R.id.durration);
        holder.durattionOfRingtone.setText(listOfRingtoneItems.get(position).getRingtoneDuration());

        holder.ringtoneContentWrapper = (RelativeLayout) convertView.findViewById(R.id.ringtone_content_wrap);

        holder.nativeAdWrapper = (RelativeLayout) convertView.findViewById(R.id.native_ad_wrapper);
        // Every bind hides the ad container and play button and sets the not-active image and
        // background, so a recycled row shows no state from its previous position.
        holder.nativeAdWrapper.setVisibility(View.GONE);

        holder.ringtoneItemNumberBg_Active.setVisibility(View.VISIBLE);


        holder.ringtoneItemNumberBg_Active.setImageResource(listOfRingtoneItems.get(
                position).getRingtoneNotActiveFileR_ID());



        holder.ringtoneContentWrapper.setBackgroundResource(R.color.songItemNotActiveColor);


        holder.playBtn.setVisibility(View.INVISIBLE);



        final int positionFinal = position;
        // A new listener is set on each bind, so a recycled row reports the position it was last
        // bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (widgetListAdapterInterafce!=null){
                    widgetListAdapterInterafce.WidgetListItemClicked(listOfRingtoneItems.get(positionFinal));
                }
            }
        });

        return convertView;
    }


    /**
     * Caches the views of one row; the bind code also refreshes some of these fields on each call.
     */
    private static class WidgetViewHolder {
        public TextView ringtoneNameTV;

        public TextView durattionOfRingtone;

        public RelativeLayout ringtoneContentWrapper;
        public View contentWrapper;

        public RelativeLayout nativeAdWrapper;

        public View playBtn;


        public ImageView ringtoneItemNumberBg_Active;

    }





    /**
     * Callback that receives the RingtoneItem of the tapped row.
     */
    public interface WidgetListAdapterInterafce{
        void WidgetListItemClicked(RingtoneItem ringtoneItem);
    }

}
