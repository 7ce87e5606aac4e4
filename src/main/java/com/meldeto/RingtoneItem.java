/*
 * Holds one row's data for a list: its kind, name, sound resource id, two image resource ids,
 * duration text, position and number label. It can also travel through an Android Parcel.
 * writeToParcel writes the eight fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The item type is stored as its integer value and
 * mapped back by fromInteger. The no-argument constructor leaves every field at its Java default,
 * so the type stays null until it is set.
 */
package com.meldeto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class for all data in the list view item row.
 *
 */

public class RingtoneItem implements Parcelable {

    /**
     * Row kinds. Each one carries a distinct integer from 1 to 4, and that integer is the form the
     * kind takes inside a Parcel.
     */
    public enum ItemType {
        FreeRingtone(1),
        PremiumRingtone(2),
        MoreApps(3),
        NativeAdItemType(4);

        private int value;

        private ItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Reverses getValue: for example, 2 gives PremiumRingtone. Any number outside 1 to 4 falls
         * through the switch and yields null.
         */
        public static ItemType fromInteger(int x) {
            switch (x) {
                case 1:
                    return FreeRingtone;
                case 2:
                    return PremiumRingtone;
                case 3:
                    return MoreApps;
                case 4:
                    return NativeAdItemType;
            }
            return null;
        }
    }

    ItemType itemType;
    String ringtoneName;
    int soundFileR_ID;
    int ringtoneNotActiveFileR_ID;
    int ringtoneActiveFileR_ID;
    String ringtoneDuration;
    int positionInList;

    int  ringtoneNumLabel;



    public RingtoneItem() {

    }


    /**
     * Takes the fields in the same order in which writeToParcel writes them. The builder calls
     * this constructor with its values in this order.
     */
    public RingtoneItem(ItemType itemType, String ringtoneName, int soundFileR_ID,int ringtoneNotActiveFileR_ID, int ringtoneActiveFileR_ID,
                        String ringtoneDuration,int positionInList, int  ringtoneNumLabel) {
        this.itemType = itemType;
        this.ringtoneName = ringtoneName;
        this.soundFileR_ID = soundFileR_ID;
        this.ringtoneNotActiveFileR_ID = ringtoneNotActiveFileR_ID;
        this.ringtoneActiveFileR_ID = ringtoneActiveFileR_ID;
        this.ringtoneDuration = ringtoneDuration;
        this.positionInList = positionInList;
        this.ringtoneNumLabel = ringtoneNumLabel;
    }


    public int getRingtoneNotActiveFileR_ID() {
        return ringtoneNotActiveFileR_ID;
    }

    public void setRingtoneNotActiveFileR_ID(int ringtoneNotActiveFileR_ID) {
        this.ringtoneNotActiveFileR_ID = ringtoneNotActiveFileR_ID;
    }

    public int getRingtoneActiveFileR_ID() {
        return ringtoneActiveFileR_ID;
    }

    public void setRingtoneActiveFileR_ID(int ringtoneActiveFileR_ID) {
        this.ringtoneActiveFileR_ID = ringtoneActiveFileR_ID;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public int getSoundFileR_ID() {
        return soundFileR_ID;
    }

    public String getRingtoneDuration() {
        return ringtoneDuration;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }

    public void setSoundFileR_ID(int soundFileR_ID) {
        this.soundFileR_ID = soundFileR_ID;
    }

    public void setRingtoneDuration(String ringtoneDuration) {
        this.ringtoneDuration = ringtoneDuration;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }


    public int getRingtoneNumLabel() {
        return ringtoneNumLabel;
    }

    public void setRingtoneNumLabel(int ringtoneNumLabel) {
        this.ringtoneNumLabel = ringtoneNumLabel;
    }




    /**
     * Parcelable requires this field under this exact name. The system calls createFromParcel to
     * rebuild an item, and newArray to make a typed array of the given size with every slot null.
     */
    public static final Creator<RingtoneItem> CREATOR = new Creator<RingtoneItem>() {
        @Override
        public RingtoneItem createFromParcel(Parcel source) {
            return new RingtoneItem(source);
        }

        @Override
        public RingtoneItem[] newArray(int size) {
            return new RingtoneItem[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so the two methods must
     * change together. A reordered or added read would take another field's bytes.
     */
    public RingtoneItem(Parcel in) {
        // The stored number goes through fromInteger, so a value outside 1 to 4 leaves itemType
        // null.
        this.itemType = ItemType.fromInteger(in.readInt());
        this.ringtoneName = in.readString();
        this.soundFileR_ID = in.readInt();
        this.ringtoneNotActiveFileR_ID = in.readInt();
        this.ringtoneActiveFileR_ID = in.readInt();
        this.ringtoneDuration = in.readString();
        this.positionInList = in.readInt();
        this.ringtoneNumLabel = in.readInt();
    }


    @Override
    public int describeContents() {
        // Zero means the flattened form holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // getValue is called on itemType, so the type must be set before the item is written.
        // Free, for example, is written as 1.
        dest.writeInt(itemType.getValue());
        dest.writeString(ringtoneName);
        dest.writeInt(soundFileR_ID);
        dest.writeInt(ringtoneNotActiveFileR_ID);
        dest.writeInt(ringtoneActiveFileR_ID);
        dest.writeString(ringtoneDuration);
        dest.writeInt(positionInList);
        dest.writeInt(ringtoneNumLabel);
    }


}
