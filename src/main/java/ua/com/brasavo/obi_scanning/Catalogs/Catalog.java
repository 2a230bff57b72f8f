/*
 * Defines the shared shape of a catalog record: an id, GUID, name and a one-shot error message,
 * plus the persistence, validation, card-binding and list-layout methods each concrete catalog
 * must supply. Field values can also be read by name through reflection on the runtime class, so
 * generic code can fetch a subclass field without knowing the subclass. Validation code stores a
 * message with setError and getLastError hands it out once, then clears it.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;

public abstract class Catalog {

    public Context ctx;
    private long id;
    private String guid;
    private String name;
    private String errorMessage; // Сообщение об ошибке

    /**
     * All fields start at 0 or an empty string, so a fresh record has id 0, which Barcodes.delete
     * treats as not yet stored.
     */
    public Catalog(Context context){
        this.ctx = context;
        id = 0;
        guid = "";
        name = "";
        errorMessage = "";
    }

    /**
     * null is stored as "" so getGUID never returns null.
     */
    public void setGUID(String guid) {
        if (guid == null){
            this.guid = "";
        } else {
            this.guid = guid;
        }
    }

    public  void setId(long id){
        this.id = id;
    }

    public void setName(String name) {
        if (name == null){
            this.name = "";
        } else {
            this.name = name;
        }
    }

    public abstract void setValue(String fieldName, long value);

    public abstract void setValue(String fieldName, String value);

    public abstract void setValue(String fieldName, float value);

    public String getGUID(){
        return guid;
    }

    public long getId(){
        return id;
    }

    public String getName(){
        return name;
    }

    /**
     * Only fields declared on the runtime class are found, not this base class's own id. Private
     * fields are made accessible just for the read and then restored. Any failure, such as an
     * unknown name or a float field that getLong cannot narrow, is printed and 0 is returned.
     */
    public long getLongValue(String fieldName) {
        long result = 0;
        try {
            Field field = this.getClass().getDeclaredField(fieldName);
            if (field.isAccessible()) {
                result = field.getLong(this);
            } else {
                field.setAccessible(true);
                result = field.getLong(this);
                field.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A missing field or a value that is not a String is printed and gives "".
     */
    public String getStringValue(String fieldName) {
        String result = "";
        try {
            Field field = this.getClass().getDeclaredField(fieldName);
            if (field.isAccessible()) {
                result = (String)field.get(this);
            } else {
                field.setAccessible(true);
                result = (String)field.get(this);
                field.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * long and int fields widen to float here, so getFloatValue("good_id") on a Barcodes record
     * returns the id as a float; failures give 0.
     */
    public float getFloatValue(String fieldName) {
        float result = 0;
        try {
            Field field = this.getClass().getDeclaredField(fieldName);
            if (field.isAccessible()) {
                result = field.getFloat(this);
            } else {
                field.setAccessible(true);
                result = field.getFloat(this);
                field.setAccessible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public abstract String getRepresentation();

    public abstract boolean read(long id);

    public abstract boolean findByCode(String code);

    public abstract boolean findById(long id);

    public abstract boolean checkFilling(View view);

    public abstract void showValidationErrorMessage(View view);

    public abstract boolean validate();

    public void setError(String error) {
        errorMessage = error;
    }
    /**
     * Reading clears the message, so the next call returns "" until setError runs again.
     */
    public String getLastError() {
        String result = errorMessage;
        errorMessage = "";
        return result;
    }

    public abstract boolean save();

    public abstract boolean delete();

    public abstract boolean delete(long id);

    public abstract boolean deleteAll();

    public abstract void fillViewCard(View view);

    /**
     * Empty by default; catalogs with weight fields override these two hooks.
     */
    public void fillWeightViewElements(View view) {

    }

    public void isWeightOnChange(View view) {

    }

    public abstract void readViewCard(View view);

    public abstract boolean catalogHasRelations();

    public abstract boolean cardHasRelations();

    public abstract String getListTitle(Context ctx);

    public abstract int getCardRightNavigationMenu();

    public abstract int getListRightNavigationMenu();

    public abstract int getListLayout();

    public abstract int getCardLayout();

    public abstract int getItemRowLayout();

    public abstract int getSaveButtonId();

    public abstract int getDeleteButtonId();

    public abstract void fillItemListCard(RecyclerView.ViewHolder holder, Cursor cursor);

    public abstract Cursor getFilteringItems(String sortField, String filterText);

    public abstract Cursor getFilteringItemsByParentItem(long parentId, String sortField, String filterText);

    public abstract void setSortMenuItem(NavigationView sideMenu, String sortField);

    /**
     * Empty by default so catalogs without extra list setup need not override it.
     */
    public void prepareList(Fragment fragment, View view) {

    }
}
