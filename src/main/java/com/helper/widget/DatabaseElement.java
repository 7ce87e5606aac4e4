/*
 * Holder pairing a widget id, kept as a decimal string, with its RingtoneItem; it is passed into
 * and out of DatabaseHandler.
 */
package com.helper.widget;

import com.meldeto.RingtoneItem;

public class DatabaseElement {

    String _widgetID;
    RingtoneItem ringtoneItem=null;

    /**
     * Left empty so getDatabaseElement can fill it through setters; with no matching row both
     * fields stay null.
     */
    public DatabaseElement(){

    }
    public DatabaseElement(String widgetID,RingtoneItem ringtoneItem){
        this._widgetID=widgetID;
        this.ringtoneItem=ringtoneItem;
    }


    public String get_widgetID() {
        return _widgetID;
    }

    public RingtoneItem getRingtoneItem() {
        return ringtoneItem;
    }

    public void set_widgetID(String _widgetID) {
        this._widgetID = _widgetID;
    }

    public void setRingtoneItem(RingtoneItem ringtoneItem) {
        this.ringtoneItem = ringtoneItem;
    }
}
