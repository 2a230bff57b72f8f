/*
 * Abstract base for document types, holding the header fields they share (id, guid, name shown
 * after "№" in titles, date, warehouse, status, totals) plus a nested row class. It declares the
 * database, list and card-view operations each subclass must supply. The date is kept together
 * with a formatted text copy, and statuses map to the integers 0, 1 and 2 through statusesMap.
 * Callers such as the card fragment build a subclass, load it with findById or read, copy view
 * values in with readViewCard, then call save.
 */
package ua.com.brasavo.obi_scanning.Documents;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Logger.Logger;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;

public abstract class Document {

    public enum Statuses{NEW,INWORK,COMPLETE}

    private long id;
    private String guid;
    private String name;
    private Date date;
    private String textDate;
    private String description;
    public Context ctx;
    private long skuCount;
    private double qty;
    private double qtyPlan;
    private Statuses status;
    private long warehouse_id;
    private boolean imported;

    /**
     * Integer code for each status; getStatusKey and getStatusValue convert in both directions
     * through this map.
     */
    public final HashMap<Statuses,Integer> statusesMap = new HashMap<>();

    /**
     * Defaults describe an unsaved document: id 0, which the card fragment treats as new, empty
     * strings, status NEW and the current time as date; textDate stays empty until a setDate call.
     */
    public Document(Context context){
        ctx = context;
        guid="";
        id=0;
        name="";
        date = new Date();
        warehouse_id = 0;
        textDate="";
        description="";
        status = Statuses.NEW;
        imported = false;
        skuCount = 0;
        qty = 0;
        qtyPlan = 0;
        statusesMap.put(Statuses.NEW,0);
        statusesMap.put(Statuses.INWORK,1);
        statusesMap.put(Statuses.COMPLETE,2);
    }

    /**
     * One line of a document: a good and characteristic with actual and planned quantity and an
     * event time, kept both as a Date and as the int from DBUtils.convertToUnixDate.
     */
    public class DocRow{
        private long id;
        private long goodId;
        private long characteristicId;
        private int dbDateEvent;
        private Date dateEvent;
        private double qty;
        private double qtyPlan;
        private String description;
        private boolean imported;
        private Document document;
        private String measurement;

        /**
         * The event date starts at the current time while dbDateEvent starts at 0; the two agree
         * only after setDateEvent or setDbDateEvent is called.
         */
        public DocRow(Document doc){
            id=0;
            goodId = 0;
            characteristicId = 0;
            dbDateEvent = 0;
            dateEvent = new Date();
            qty = 0;
            qtyPlan = 0;
            description="";
            imported = false;
            document =doc;
            measurement = "";
        }

        /**
         * The persistence methods have empty bodies here, so a row is stored, read or deleted only
         * where a subclass overrides them.
         */
        public void delete(DB db){}

        public void save(DB db){}

        public void read(DB db){}

        public void saveSilently(DB db, Logger log){}

        /**
         * Each date setter also updates the other representation, keeping dateEvent and
         * dbDateEvent in step.
         */
        public void setDateEvent(Date newDate){
            dateEvent = newDate;
            dbDateEvent = DBUtils.convertToUnixDate(newDate);
        }

        public void setDbDateEvent(int newDbDate){
            dbDateEvent = newDbDate;
            dateEvent = DBUtils.convertFromUnixDate(dbDateEvent);
        }

        public void setDescription(String value){description = value; }

        public void setId(long value){id = value;}

        /**
         * Rounds to three decimals: 1.23456 becomes round(1234.56) = 1235, then 1.235. The plan
         * quantity below is stored unrounded.
         */
        public void setQty(double value){ qty = Math.round(value*1000.0)/1000.0;}

        public void setQtyPlan(double value){qtyPlan = value;}

        public void setGoodId(long id) {
            this.goodId = id;
        }

        public void setCharacteristicId(long id) {
            this.characteristicId = id;
        }

        public void setImported(boolean value){imported = value;}

        public void setMeasurement(String value) {measurement = value;}

        public Date getDateEvent(){return dateEvent;}

        public Document getDocument(){
            return document;
        }

        public double getQty(){return qty;}

        public double getQtyPlan(){return qtyPlan;}

        public int getDbDateEvent(){return dbDateEvent;}

        public long getGoodId() {return goodId;}

        public long getCharacteristicId() {return characteristicId;}

        public long getId(){return id;}

        public String getDescription(){return description;}

        public boolean isImported(){return imported;}

        public String getMeasurement() {return measurement;}

    }

    /**
     * Operations each document type implements; several overloads take the database helper as a
     * parameter instead of using one held by the subclass.
     */
    public abstract DocRow getDocRowById(DB db, long docId);

    public abstract DocRow getDocRowByGoodAndCharacteristicId(DB db, long goodId, long characteristicId);

    public abstract DocRow getDocRowByGoodId(DB db, long goodId);

    public abstract void delete();

    public abstract void delete(DB db);

    public abstract boolean delete(long docId);

    public abstract void deleteDocGoods();

    public abstract void deleteAll();

    public abstract boolean findByGUID(String guid);

    public abstract boolean findById(long docId);

    public abstract boolean read(long docId);

    public abstract void read(DB db, long docId);

    public abstract boolean read(String guid, Date date);

    public abstract Cursor getFilteringDocs(DB db, String searchString, String sortField, String sortOrder, ArrayList<HashMap<String, Object>> filters);

    public abstract Cursor getFilteringItems(String searchString, String sortField, String sortOrder, ArrayList<HashMap<String, Object>> filters);

    public abstract Cursor getFilteringDocGoods(DB db, String sortField, String searchString);

    public abstract Cursor getDocumentExportInfo();

    public abstract void checkStatus(DB db);

    /**
     * The card fragment calls save(null), so implementations receive a null logger from there.
     */
    public abstract void save(Logger log);

    public abstract void changeStatus(DB db, Statuses newStatus);

    public abstract int getListLayout();

    public abstract int getItemRowLayout();

    public abstract int getRowItemLayout();

    public abstract int getCardLayout();

    public abstract int getDocGoodsLayout();

    public abstract int getDocListLayout();

    public abstract int getSummaryLayout();

    public abstract int getRightNavigationMenu();

    public abstract String getListTitle();

    public abstract void setListTitle(TextView tvTitle);

    public abstract void setTitle(TextView tvTitle);

    public abstract void fillDocCard(View view);

    public abstract void readViewCard(View view);

    public abstract void checkVisibility(View view);

    public abstract void fillItemListCard(RecyclerView.ViewHolder vh, Cursor cursor);

    public abstract String getNewNumber();

    public abstract String getDocTypeSynonym();

    public abstract void deleteAllDocuments(DB db);

    public final String getGUID() {
        return guid;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final Date getDate() {
        return date;
    }

    public final String getTextDate() {
        return textDate;
    }

    public final String getDescription() {
        return description;
    }

    public final long getSkuCount() {
        return skuCount;
    }

    public final double getQty() {
        return qty;
    }

    public final double getQtyPlan() {return qtyPlan;}

    public final long getWarehouseId(){return warehouse_id;};

    public final Statuses getStatus() {
        return status;
    }

    public final boolean getImported() {
        return imported;
    }

    public final void setGUID(String value) {
        guid = value;
    }

    public final void setId(long value) {
        id = value;
    }

    public final void setName(String value) {
        name = value;
    }

    /**
     * Both setDate overloads refresh textDate with the pattern yyyy-MM-dd HH:mm:ss, so the Date
     * and its text copy change together.
     */
    public final void setDate(Date value) {
        date = value;
        textDate = DBUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public final void setDate(Integer unixDate) {
        date = DBUtils.convertFromUnixDate(unixDate);
        textDate = DBUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public final void setDescription(String value) {
        description = value;
    }

    public final void setSkuCount(long value) {
        skuCount = value;
    }

    public final void setQty(double value) {
        qty = value;
    }

    public final void setQtyPlan(double value) {
        qtyPlan = value;
    }

    public final void setStatus(Statuses value) {
        status = value;
    }

    public void setWarehouseId(long value) {warehouse_id = value;}

    public final void setImported(boolean value) {
        imported = value;
    }

    /**
     * Returns the date as the int produced by DBUtils.convertToUnixDate, the same form
     * setDate(Integer) accepts.
     */
    public final int getDateUnix(){
        return DBUtils.convertToUnixDate(date);
    }

    /**
     * Scans the map for the entry whose code equals statusValue: 2 gives COMPLETE, and a value
     * with no entry, such as 7, falls back to NEW.
     */
    public final Statuses getStatusKey(int statusValue){
        Statuses status = Statuses.NEW;
        for (Map.Entry<Statuses, Integer> entry : statusesMap.entrySet()) {
            if(statusValue == entry.getValue())
                status = entry.getKey();
        }
        return status;
    }

    /**
     * Reverse lookup by scanning the entries; a key that is not in the map, such as null, gives 0,
     * the code of NEW.
     */
    public final int getStatusValue(Statuses statusKey){
        int statusValue = 0;
        for (Map.Entry<Statuses, Integer> entry : statusesMap.entrySet()) {
            if(statusKey == entry.getKey())
                statusValue = entry.getValue();
        }
        return statusValue;
    }

    /**
     * Returns the name of the row with the largest _id in the given table; the CASE turns a null
     * name into an empty string, and an empty table yields no row and so also an empty string. The
     * name comes back as stored, without parsing.
     */
    public static String getLastNumber(DB db, String TableName) {
        String result="";
        Cursor c= db.sqlQuery("SELECT case when t.name is null then '' else t.name end name from "+TableName+" t where t._id in (SELECT MAX(_id) FROM "+TableName+")");
        if (c.moveToFirst()) {
            result = c.getString(0);
        }else{
            result="";
        }
        // The cursor is closed in both branches before the result is returned.
        c.close();
        return result;
    }
}
