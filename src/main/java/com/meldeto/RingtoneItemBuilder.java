/*
 * Collects the eight values of a RingtoneItem through chained setters, each of which returns the
 * builder itself. createRingtoneItem passes the values to the full RingtoneItem constructor in its
 * parameter order. Any value that is not set keeps the default declared here, so an item built
 * with only a type and a position still has a name, duration text and ids.
 */
package com.meldeto;

/**
 * Model class for all data in the list view item row.
 * It uses Builder design pattern and there is correlation between this class and RingtoneItem class(they hold same member variables).
 *
 */
public class RingtoneItemBuilder {

    /**
     * These defaults apply when a setter is not called: type FreeRingtone, empty name, -1 for the
     * three resource ids, "--:--" as duration, and 0 for position and label.
     */
    private RingtoneItem.ItemType itemType = RingtoneItem.ItemType.FreeRingtone;
    private String ringtoneName = "";
    private int soundFileR_id = -1;
    private int ringtoneNotActiveFileID= -1;
    private int ringtoneActiveFileID= -1;
    private String ringtoneDuration = "--:--";
    private int positionInList = 0;
    private int ringtoneNumLabel = 0;

    public RingtoneItemBuilder() {
    }

    public RingtoneItemBuilder setItemType(RingtoneItem.ItemType itemType) {
        this.itemType = itemType;
        return this;
    }

    public RingtoneItemBuilder setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
        return this;
    }

    public RingtoneItemBuilder setSoundFileR_ID(int soundFileR_id) {
        this.soundFileR_id = soundFileR_id;
        return this;
    }

    public RingtoneItemBuilder setRingtoneNotActiveFileID(int ringtoneNotActiveFileID) {
        this.ringtoneNotActiveFileID = ringtoneNotActiveFileID;
        return this;
    }

    public RingtoneItemBuilder setRingtoneActiveFileID(int ringtoneActiveFileID) {
        this.ringtoneActiveFileID = ringtoneActiveFileID;
        return this;
    }

    public RingtoneItemBuilder setRingtoneDuration(String ringtoneDuration) {
        this.ringtoneDuration = ringtoneDuration;
        return this;
    }

    /**
     * Writes to positionInList, which RingtoneItem later returns from getPositionInList.
     */
    public RingtoneItemBuilder setRingtonePositionInList(int ringtonePositionInList) {
        this.positionInList = ringtonePositionInList;
        return this;
    }

    public RingtoneItemBuilder setRingtoneNumLabel(int  ringtoneNumLabel) {
        this.ringtoneNumLabel = ringtoneNumLabel;
        return this;
    }

    /**
     * Builds a new item from the current values on every call, so one builder can create several
     * items. A setter called afterwards affects only items built later.
     */
    public RingtoneItem createRingtoneItem() {
        return new RingtoneItem(itemType,ringtoneName,soundFileR_id,ringtoneNotActiveFileID,ringtoneActiveFileID,ringtoneDuration,positionInList,ringtoneNumLabel);
    }

    public RingtoneItem.ItemType getItemType() {
        return itemType;
    }

    public String getRingtoneName() {
        return ringtoneName;
    }

    public int getSoundFileR_id() {
        return soundFileR_id;
    }

    public int getRingtoneNotActiveFileID() {
        return ringtoneNotActiveFileID;
    }

    public int getRingtoneActiveFileID() {
        return ringtoneActiveFileID;
    }
}
