/*
 * Stores product characteristics in the SQLite table "characteristics", each row tied to a good
 * through good_id, and serves a catalog card and list screen. One instance holds the current
 * record: id, GUID and name come from the base class, and description and good_id are kept here.
 * The find and read methods load a row into these fields, readViewCard copies the form into them,
 * checkFilling and validate check them, and save writes them back. Each database method first
 * creates a DB helper when none is held, or reopens a closed one. The relation checks report
 * whether goods documents or barcodes refer to a characteristic.
 */
package ua.com.brasavo.obi_scanning.Catalogs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.R;

/**
 * Довідник характеристик товарів
 * <p>Дозволяє вести пошук у БД характеристик,
 * реєструвати нові характеристики
 * та видаляти невикористані
 */

public class Characteristics extends Catalog {
	// DB
	private DB mDb;
	/**
	 * Table name concatenated into every query of this class.
	 */
	private static final String TABLE_NAME = "characteristics";
	// Поля характеристики
	private long good_id;
	private String description;
	public static RecyclerView itemList=null;
	/**
	 * Plain row holder returned by getObjectsByProductId; it is an inner class, so creating one
	 * needs a Characteristics instance.
	 */
	public class Characteristic{
		public long id;
		public long good_id;
		public String guid;
		public String name;
		public String description;

		/**
		 * Empty strings instead of nulls, so a placeholder row can be shown without null text.
		 */
		public Characteristic(){
			guid = "";
			name = "";
			description = "";
		}

		public Characteristic(long id, String guid, String name, String description, long good_id){
			this.id = id;
			this.good_id = good_id;
			this.guid = guid;
			this.name = name;
			this.description = description;
		}
	}
	public Characteristics(Context ctx, DB mDb){
		super(ctx);
		this.mDb = mDb;
		description = "";
	}

	/**
	 * The first element is always a header entry with id 0 and the col_characteristic string as
	 * its name, followed by one entry per row of the good. For example, a good with two
	 * characteristics gives three items, and a good with none gives a list of one.
	 */
	public List<Characteristic> getObjectsByProductId(long id){
		List<Characteristic> result = new ArrayList<>();
		Characteristic ch = new Characteristic();
		ch.name = ctx.getString(R.string.col_characteristic);
		result.add(ch);
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();
		String sql = "select * from " + TABLE_NAME + " WHERE good_id = " + id;
		Cursor crs = mDb.sqlQuery(sql);
		// The early return still closes the cursor before handing back the header-only list.
		if (crs.getCount() == 0) {
			crs.close();
			return result;
		}
		while (crs.moveToNext()) {
			ch = new Characteristic();
			ch.id = crs.getLong(crs.getColumnIndex("_id"));
			ch.guid = crs.getString(crs.getColumnIndex("guid"));
			ch.name = crs.getString(crs.getColumnIndex("name"));
			ch.description = crs.getString(crs.getColumnIndex("description"));
			ch.good_id = crs.getLong(crs.getColumnIndex("good_id"));
			result.add(ch);
		}
		crs.close();
		return result;
	}

	//SETTERS
	@Override
	public void setValue(String name, String value){
		// getDeclaredField searches only fields declared in the runtime class, not inherited ones.
		// An unknown name or a mismatched value type throws, and the exception is printed and
		// ignored, so the field keeps its old value.
		Class c = this.getClass();
		try {
			Field f = c.getDeclaredField(name);
			f.set(this, value);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setValue(String name, long value){
		// The long is boxed to Long, which reflection unboxes into a long field such as good_id.
		Class c = this.getClass();
		try {
			Field f = c.getDeclaredField((name));
			f.set(this, value);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setValue(String name, float value){
		Class c = this.getClass();
		try {
			Field f = c.getDeclaredField(name);
			f.set(this, value);
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Null becomes an empty string, so getDescription never returns null and save stores an empty
	 * string rather than NULL.
	 */
	public void setDescription(String description){
		if (description == null )
			this.description = "";
		else
			this.description = description;
	}

	public void setGood_id(long good_id){
		this.good_id = good_id;
	}

	//Getters
	public String getDescription() {
		return description;
	}

	public long getGood_id() {
		return good_id;
	}

	@Override
	public String getRepresentation(){
		// A null or empty name both give an empty string, so callers can display the result
		// directly.
		if (getName() != null && !getName().isEmpty())
			return getName();
		else
			return "";
	}

	// Очищає таблицю
	public static void clear (Context ctx, DB mDb){
		// Removes every row of the table, used or not. A helper created here when none is passed
		// exists only for this call.
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();
		mDb.purgeTable(TABLE_NAME);
		return;
	}

	//Читає дані характеристики з БД
	// Функция возвращает ИСТИНА если запись прочитана и ЛОЖЬ - в противоположном случае
	@Override
	public boolean read(long id){
		// If both the current and the requested id are 0, the method returns false without
		// touching any field. A non-zero current id with a requested id of 0 still runs the query.
		if(getId()== 0 && id == 0) //Если и текущий ID, и переданный ID равны нулю (0), то возвращает результат ЛОЖЬ
			return false;

		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		// Создает строку запроса
		String sql = "select * from "+TABLE_NAME+" where _id = "+String.valueOf(id);

		//Выполняет ыапрос
		Cursor crs = mDb.sqlQuery(sql);

		// Читает найденые данные
		if(crs.getCount() > 0){
			//Переходит на первый эдемент
			crs.moveToFirst();

			//Устанавливает поля характеристики
			setGUID(crs.getString(crs.getColumnIndex("guid")));
			// The id is taken from the row, so after this call the object refers to the row that
			// was read.
			setId(crs.getLong(crs.getColumnIndex("_id")));
			setName(crs.getString(crs.getColumnIndex("name")));
			setDescription(crs.getString(crs.getColumnIndex("description")));
			setGood_id(crs.getLong(crs.getColumnIndex("good_id")));

			//Закрывает таблицу
			crs.close();

		// Передает положительный результать
			return true;
		}
		else{
			//Закрывает таблицу
			crs.close();
			//Очищает поля
			setGUID("");
			// On a miss, GUID, name, description and good_id are cleared, but the id keeps its
			// previous value.
			setName("");
			setDescription("");
			setGood_id(0);
		}

		//Передает негативный результать
		return false;
	}

	public boolean findByGUID(String guid){
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		// Single quotes are doubled to escape them in the SQL literal. String.valueOf turns a null
		// guid into the text "null".
		String sql = "select * from "+TABLE_NAME+" where guid = '"+String.valueOf(guid).replace("'", "''")+"'";
		//Выполняет ыапрос
		Cursor crs = mDb.sqlQuery(sql);
		if(crs.getCount() > 0){
			crs.moveToFirst();
			int i = crs.getColumnIndex("_id");
			setId(crs.getLong(i));
			// The full load goes through read, so the same code fills the fields whichever way a
			// record is found.
			boolean found = read(crs.getLong(i));
			crs.close();
			return found;
		}
		crs.close();
		return false;
	}

	public boolean findByName(long good_id, String name){
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		// Matches on both the good and the name. The first matching row is the one loaded.
		String sql = "select * from "+TABLE_NAME+" where good_id = "+good_id+" and name = '"+String.valueOf(name).replace("'", "''")+"'";
		//Выполняет ыапрос
		Cursor crs = mDb.sqlQuery(sql);
		if(crs.getCount() > 0){
			crs.moveToFirst();
			int i = crs.getColumnIndex("_id");
			boolean found = read(crs.getLong(i));
			crs.close();
			return found;
		}
		crs.close();
		return false;
	}

	@Override
	public boolean checkFilling(View cardView) {
		boolean fillingHasError = false;

		//Проверка по имени
		if (getName().isEmpty()){
			TextInputLayout ti = cardView.findViewById(R.id.tiCatalogName);
			ti.setError(ctx.getString(R.string.col_name) + " "+ctx.getString(R.string.must_be_specified));
			ti.requestFocus();
			fillingHasError = true;
		}
		else {
			TextInputLayout ti = cardView.findViewById(R.id.tiCatalogName);
			ti.setError("");
		}

		return !fillingHasError;
	}

	@Override
	public boolean validate(){
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		// Clears the previous error so getLastError only reflects this check.
		setError("");

		// Проверяет существует ли в базе другая характеристика этого товара с таким же именем
		String sql = "SELECT _id FROM "+TABLE_NAME+" WHERE good_id = "+getGood_id()+" AND name = '"+String.valueOf(getName()).replace("'", "''")+"' AND _id <> "+getId();
		Cursor crs = mDb.sqlQuery(sql);
		if (crs.getCount() !=0){
			crs.close();
			setError(ctx.getString(R.string.msg_CharacteristicsValidationError));
			return false;
		}
		crs.close();
		return true;
	}

	@Override
	public void showValidationErrorMessage(View cardView){
		// Shows the message stored by validate on the name input and moves focus there.
		TextInputEditText tie = cardView.findViewById(R.id.tieCatalogName);
		tie.setError(getLastError());
		tie.requestFocus();
	}

	//Сохраняет характеристику в БД
	@Override
	public boolean save(){

		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		ContentValues cv = new ContentValues();

		cv.put("guid", getGUID());
		cv.put("name", getName());
		cv.put("description", getDescription());
		cv.put("good_id",getGood_id());

		// The id returned by saveCatalogItem is stored, so a record saved for the first time
		// learns its new id. The method returns true whatever that call produced.
		setId(mDb.saveCatalogItem(TABLE_NAME,getId(), cv)); // Сохраняем данные в БД
		return true;
	}

	//Проверяет имеет ли дандый объект связи в других таблицах БД
	@Override
	public boolean cardHasRelations() {
		// Проверяет существование связанных данных
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		// UNION with LIMIT 1 returns at most one row, so any reference from the four tables makes
		// the count positive.
		String sql = "SELECT charact_id FROM inventory_goods WHERE charact_id = "+String.valueOf(getId())+
				" UNION SELECT charact_id FROM shipment_goods WHERE charact_id = "+String.valueOf(getId()) +
				" UNION SELECT charact_id FROM incoming_goods WHERE charact_id = "+String.valueOf(getId()) +
				" UNION SELECT charact_id FROM barcodes WHERE charact_id = "+String.valueOf(getId()) + " LIMIT 1";

		Cursor crs = mDb.sqlQuery(sql);
		boolean hasRelations = (crs.getCount() > 0);
		crs.close();
		return hasRelations;
	}

	//Проверяет имеет ли данная таблица БД связи с любыми другими таблицами
	@Override
	public boolean catalogHasRelations(){
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		//Проверяет существование связанных данных
		String sql = "SELECT charact_id FROM shipment_goods UNION SELECT " +
				"charact_id FROM inventory_goods UNION SELECT charact_id FROM incoming_goods LIMIT 1";
		Cursor crs = mDb.sqlQuery(sql);
		boolean hasRelations = (crs.getCount() > 0);
		crs.close();
		if (hasRelations)
			return true;
		else
			return false;
	}

	//Удаляет данные из таблицы БД
	@Override
	public boolean delete(){
		// Id 0 marks a record never saved, so there is nothing to delete.
		if (getId() == 0)
			return false;

		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		mDb.deleteCatalogItem(TABLE_NAME, getId());
		return true;
	}

	//Удаляет данные из таблицы БД
	@Override
	public boolean delete(long id){
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		// Deletes by the given id with no relation check and always returns true.
		mDb.deleteCatalogItem(TABLE_NAME, id);
		return true;
	}

	//Удялет все не использованые записи таб лицы
	@Override
	public boolean deleteAll(){
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();
		// A row is deleted only when no row in incoming_goods, inventory_goods, shipment_goods or
		// barcodes refers to its _id.
		String sql = "DELETE FROM "+TABLE_NAME+" WHERE _id NOT IN" +
				" ( SELECT DISTINCT charact_id FROM incoming_goods" +
				" UNION SELECT DISTINCT charact_id FROM inventory_goods" +
				" UNION SELECT DISTINCT charact_id FROM shipment_goods" +
				" UNION SELECT DISTINCT charact_id FROM barcodes)";
		// Returns true whether or not any rows were removed.
		mDb.execSQL(sql);
		return true;
	}

	//Ищет запись по идентификатору
	@Override
	public boolean findById(long id){
		// Same result and side effects as read, including clearing fields when nothing is found.
		return read(id);
	}

	@Override
	public boolean findByCode(String code){
		// Characteristics have no code lookup, so this always reports not found.
		return false;
	}

	@Override
	public int getCardLayout() {
		return R.layout.fragment_characteristic_card;
	}

	@Override
	public int getCardRightNavigationMenu() {
		// Returns 0 instead of a menu resource id.
		return 0;
	}

	@Override
	public int getDeleteButtonId() {
		return R.id.btnCharacteristicCardDelete;
	}

	@Override
	public void setSortMenuItem(NavigationView nvSortLeftMenu, String sortField) {
	}

	@Override
	public int getItemRowLayout() {
		return R.layout.catalog_characteristics_item_row;
	}

	@Override
	public int getListLayout() {
		return R.layout.fragment_catalog_list;
	}

	@Override
	public int getListRightNavigationMenu() {
		return R.menu.good_card_navigation_menu;
	}

	@Override
	public int getSaveButtonId() {
		return R.id.btnCharacteristicCardSave;
	}

	@Override
	public void fillViewCard(View cardView) {
		// Only GUID, name and description appear on the card; good_id is not shown.
		TextInputEditText tie = cardView.findViewById(R.id.tieCatalogGUID);
		tie.setText(getGUID());

		tie = cardView.findViewById(R.id.tieCatalogName);
		tie.setText(getName());

		tie = cardView.findViewById(R.id.tieCatalogDescription);
		tie.setText(getDescription());
	}

	@Override
	public void readViewCard(View cardView) {
		TextInputEditText tie = cardView.findViewById(R.id.tieCatalogGUID);
		// id and good_id are not read from the form, so they must already be set before save.
		setGUID(tie.getText().toString());

		tie = cardView.findViewById(R.id.tieCatalogName);
		setName(tie.getText().toString());

		tie = cardView.findViewById(R.id.tieCatalogDescription);
		setDescription(tie.getText().toString());
	}

	@Override
	public String getListTitle(Context ctx){
		return ctx.getString(R.string.action_cat_characteristics);
	}

	@Override
	public void fillItemListCard(RecyclerView.ViewHolder holder, Cursor cursor) {
		TextView wName = holder.itemView.findViewById(R.id.wName);
		if (wName != null) {
			// The cursor must contain a "name" column; rows without a wName view are left
			// unchanged.
			wName.setText(cursor.getString(cursor.getColumnIndex("name")));
		}
	}

	@Override
	public Cursor getFilteringItems(String sortField, String filterText){
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		// Filtering and sorting are done entirely by the DB helper for this table.
		return mDb.getCatalogFilteringItems(TABLE_NAME, sortField, filterText);
	}

	@Override
	public Cursor getFilteringItemsByParentItem(long parentItemId, String sortField,
												String filterText) {
		if (mDb == null)
			mDb = new DB(ctx);
		else if (!mDb.isOpen())
			mDb.open();

		// Same as getFilteringItems, but the helper also limits the list to items under
		// parentItemId.
		return mDb.getSubCatalogFilteringItems(TABLE_NAME, parentItemId, sortField, filterText);
	}
}
