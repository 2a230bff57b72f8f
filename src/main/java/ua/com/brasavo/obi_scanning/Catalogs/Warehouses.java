package ua.com.brasavo.obi_scanning.Catalogs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.R;

public class Warehouses extends Catalog {

    /**
     * Таблица.
     */
    private static final String TABLE_NAME = "warehouses";

    /**
     * Список объектов.
     */
    public static RecyclerView itemList;

    /**
     * База данных.
     */
    private DB mDb;

    /**
     * An inner, non-static class, so each Warehouse needs an enclosing Warehouses instance. The
     * no-argument form leaves id at 0 and code and name empty.
     */
    public class Warehouse {
        public long id;
        public String code;
        public String name;

        public Warehouse() {
            this.code = "";
            this.name = "";
        }

        public Warehouse(long id, String code, String name) {
            this.id = id;
            this.code = code;
            this.name = name;
        }
    }

    public List<Warehouse> getAllObjects() {

        // Index 0 is always a placeholder with id 0 and the caption from col_warehouse, so the
        // list has one entry more than the table has rows, and an empty table still yields that
        // single entry.
        List<Warehouse> result = new ArrayList<>();
        result.add(new Warehouse());
        result.get(0).name = ctx.getString(R.string.col_warehouse);

        // The database is created lazily when none was passed in, and reopened if it was closed.
        // Every method that queries the table repeats this step first.
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }

        String sql = "select * from warehouses";
        Cursor cur = this.mDb.sqlQuery(sql);

        if (cur.getCount() == 0) {
            cur.close();
            return result;
        }

        while (cur.moveToNext()) {
            Warehouse item = new Warehouse();
            item.id = cur.getLong(cur.getColumnIndex("_id"));
            item.code = cur.getString(cur.getColumnIndex("code"));
            item.name = cur.getString(cur.getColumnIndex("name"));
            result.add(item);
        }

        cur.close();
        return result;
    }

    //region КОНСТРУКТОРЫ
    /**
     * Конструктор.
     *
     * @param context контекст.
     * @param mDb база данных.
     */
    public Warehouses(Context context, DB mDb) {
        super(context);
        this.mDb = mDb;
        // The code and description start as empty strings, and the setters turn null into an empty
        // string, so getCode and getDescription never return null.
        code = "";
        description = "";
    }
    //endregion

    // region РЕКВИЗИТЫ
    /**
     * Код.
     */
    private String code;

    /**
     * Описание.
     */
    private String description;

    /**
     * Установка значения реквизита "Код".
     * @param value значение
     */
    public void setCode(String value) {
        // Null is stored as an empty string so callers can use isEmpty() without a null check.
        if (value == null)
            this.code = "";
        else
            this.code = value;
    }

    /**
     * Установка значения реквизита "Описание".
     * @param value значение
     */
    public void setDescription(String value) {
        if (value == null)
            this.description = "";
        else
            this.description = value;
        }

    /**
     * Возврщает значение реквизита "Код".
     * @return Код
     */
    public String getCode() {
        return code;
    }

    /**
     * Возвращает значение реквизита "Описание".
     * @return Описание
     */
    public String getDescription() {
        return description;
    }

    /**
     * Возвращает текстовое представление элемента справочника (код - наименование )
     * @return текстовое представление элемента.
     */
    @Override
    public String getRepresentation(){

        // Gives "code - name" when both are set, for example "01 - Main". With an empty code it
        // gives the name alone, and with an empty name it gives an empty string even if a code
        // exists.
        if ((getCode()!=null&&!getCode().isEmpty())&&(getName()!=null&&!getName().isEmpty())){
            return getCode()+" - "+getName();
        } else if (getName()!=null && !getName().isEmpty()){
            return getName();
        } else {
            return "";
        }
    }

    /**
     * Очистка справочника.
     *
     * @param ctx контекст.
     * @param mDb база данных.
     */
    public static void clear(Context ctx, DB mDb) {
        // The parameter is only reassigned locally, so a DB created here is not seen by the
        // caller.
        if (mDb == null) {
            mDb = new DB(ctx);
        } else {
            if (!mDb.isOpen()) {
                mDb.open();
            }
        }

        mDb.purgeTable(TABLE_NAME);

    }
    // endregion

    // region МЕТОДЫ
    /**
     * Экранирует одинарные кавычки для подстановки значения в строковый литерал SQL.
     *
     * @param value значение.
     * @return экранированное значение.
     */
    private static String escape(String value) {
        // Doubles every single quote so the value stays inside one SQL string literal, for example
        // Склад 'А' becomes Склад ''А''. A null argument stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Получение данных записи по Id.
     * @param lIdRef Ref объекта
     * @return успешность выполнения
     */
    @Override
    public boolean read(long lIdRef) {
        // Returns false early only when both the current id and lIdRef are 0. The query itself
        // always uses lIdRef, never the current id.
        if (this.getId() == 0 && lIdRef == 0)
            return false;

        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }

        String sql = "select * from warehouses where _id = " + String.valueOf(lIdRef);
        Cursor cur = mDb.sqlQuery(sql);

        if (cur.getCount() > 0) {
            cur.moveToFirst();
            setGUID(cur.getString(cur.getColumnIndex("guid")));
            setId(cur.getLong(cur.getColumnIndex("_id")));
            setCode(cur.getString(cur.getColumnIndex("code")));
            setName(cur.getString(cur.getColumnIndex("name")));
            setDescription(cur.getString(cur.getColumnIndex("description")));

            cur.close();
            return true;
        } else {
            cur.close();

            // On a miss, GUID, code, name and description are reset to empty strings, but the id
            // keeps its previous value.
            setGUID("");
            setCode("");
            setName("");
            setDescription("");
        }
        return false;
    }

    /**
     * Поиск элемента справочника по коду.
     *
     * @param code код.
     */
    @Override
    public boolean findByCode(String code) {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }

        // Only the first matching row is loaded if several rows share the code. A null code is
        // concatenated as the text null and matched literally.
        String sql = "select * from warehouses where code = '" + escape(code) + "'";
        Cursor cur = mDb.sqlQuery(sql);

        if (cur.getCount() > 0) {
            cur.moveToFirst();
            setGUID(cur.getString(cur.getColumnIndex("guid")));
            setId(cur.getLong(cur.getColumnIndex("_id")));
            setCode(cur.getString(cur.getColumnIndex("code")));
            setName(cur.getString(cur.getColumnIndex("name")));
            setDescription(cur.getString(cur.getColumnIndex("description")));

            cur.close();
            return true;
        } else {
            cur.close();

            setGUID("");
            setCode("");
            setName("");
            setDescription("");
        }
        return false;
    }

    /**
     * Поиск элемента справочника по GUID.
     *
     * @param guid уникальный идентификатор.
     */
    public boolean findByGUID(String guid) {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }

        // Only _id is fetched here. The columns are then loaded by read(), so the result and the
        // field reset on a miss follow read()'s rules.
        String sql = "select _id from warehouses where guid = '" + escape(guid) + "'";
        Cursor cur = mDb.sqlQuery(sql);

        if (cur.getCount() > 0) {
            cur.moveToFirst();
            boolean result = read(cur.getLong(cur.getColumnIndex("_id")));
            cur.close();
            return result;
        } else {
            cur.close();

            setGUID("");
            setCode("");
            setName("");
            setDescription("");
        }
        return false;
    }

    /**
     * Контроль заполнения реквизитов.
     * @return Результат проверки.
     */
    @Override
    public boolean checkFilling(View view) {
        TextInputLayout til;
        boolean canSave = true;
        // 1. Проверка кода.
        if (this.getCode().isEmpty()) {
            til = view.findViewById(R.id.tiCatalogCode);
            til.setError(ctx.getString(R.string.col_code) + " " + ctx.getString(R.string.must_be_specified));
            til.requestFocus();
            canSave = false;
        } else {
            til = view.findViewById(R.id.tiCatalogCode);
            til.setError("");
        }

        // 2. Проверка наименования.
        if (this.getName().isEmpty()) {
            til = view.findViewById(R.id.tiCatalogName);
            til.setError(ctx.getString(R.string.col_name) + " " + ctx.getString(R.string.must_be_specified));
            // The name field takes the focus only if the code passed, which keeps the focus on the
            // first invalid field.
            if (canSave) {
                til.requestFocus();
                canSave = false;
            }
        } else {
            til = view.findViewById(R.id.tiCatalogName);
            til.setError("");
        }

        return canSave;
    }

    /**
     * Проверка корректности ввода. Для перезагрузки.
     *
     * @return результат проверки.
     */
    @Override
    public boolean validate() {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }
        setError("");
        boolean result = true;

        // Checks that the name is unique among other rows by excluding the item's own id. An
        // unsaved item with id 0 is compared against every row whose _id is not 0.
        String sql = "SELECT _id FROM warehouses WHERE name = '" + escape(getName()) + "' AND _id <> " + getId();
        Cursor cur = mDb.sqlQuery(sql);
        if (cur.getCount() != 0) {
            result = false;
            setError(ctx.getString(R.string.msg_WarehousesValidationError));
        }
        cur.close();

        return result;
    }

    /**
     * Выводит сообщение после проверки корректности ввода.
     *
     * @param view представление.
     */
    @Override
    public void showValidationErrorMessage(View view) {
        TextInputEditText tieName = view.findViewById(R.id.tieCatalogName);
        tieName.setError(getLastError());
        tieName.requestFocus();
    }
    /**
     * Сохранение записи.
     *
     * @return успешность выполнения.
     */
    @Override
    public boolean save() {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }

        ContentValues cv = new ContentValues();
        cv.put("guid", getGUID());
        cv.put("code", getCode());
        cv.put("name", getName());
        cv.put("description", getDescription());

        // The id is replaced with whatever saveCatalogItem returns, so a new item gets its row id
        // here. The method itself always reports true.
        setId(mDb.saveCatalogItem(TABLE_NAME, this.getId(), cv));
        return true;
    }

    /**
     * Проверка наличия связей у текущей карточки элемента справочника.
     *
     * @return наличие связи.
     */
    @Override
    public boolean cardHasRelations() {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }

        // In SQLite, LIMIT 1 applies to the whole UNION, so at most one row comes back. The result
        // is true if any of the three summary tables references this warehouse.
        String sql = "SELECT warehouse_id " +
                " FROM inventory_summ " +
                " WHERE warehouse_id = " + String.valueOf(getId()) + " " +
                " UNION " +
                " SELECT warehouse_id " +
                " FROM shipment_summ " +
                " WHERE warehouse_id = " + String.valueOf(getId()) + " " +
                " UNION " +
                " SELECT warehouse_id " +
                " FROM incoming_summ " +
                " WHERE warehouse_id = " + String.valueOf(getId()) +
                " LIMIT 1";

        Cursor cur = mDb.sqlQuery(sql);

        boolean result = cur.getCount() > 0;
        cur.close();
        return result;
    }

    /**
     * Проверка наличия связей у всех элементов справочника.
     *
     * @return наличие связи.
     */
    @Override
    public boolean catalogHasRelations() {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }

        // With no WHERE clause, this is true as soon as any of the three summary tables holds a
        // row, whichever warehouse that row refers to.
        String sql = "SELECT warehouse_id " +
                " FROM shipment_summ " +
                " UNION " +
                " SELECT warehouse_id " +
                " FROM inventory_summ " +
                " UNION " +
                " SELECT warehouse_id " +
                " FROM incoming_summ " +
                " LIMIT 1";

        Cursor cur = mDb.sqlQuery(sql);
        boolean result = cur.getCount() > 0;
        cur.close();
        return result;
    }

    /**
     * Удаление.
     *
     * @return успешность выполнения.
     */
    @Override
    public boolean delete() {
        // An id of 0 means the item was never stored, so there is nothing to delete. Unlike
        // delete(long), this overload checks for that.
        if (this.getId() == 0)
            return false;
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }
        mDb.deleteCatalogItem(TABLE_NAME, this.getId());
        return true;
    }

    /**
     * Удаление по id.
     *
     * @param id id записи.
     * @return успешность выполнения.
     */
    @Override
    public boolean delete(long id) {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }
        mDb.deleteCatalogItem(TABLE_NAME, id);
        return true;
    }

    /**
     * Удаление всех элементов таблицы, не используемых в документах.
     */
    @Override
    public boolean deleteAll() {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }
        // Removes only warehouses that no row of incoming_summ, inventory_summ or shipment_summ
        // references. Referenced warehouses stay, and the method returns true either way.
        String sql = "DELETE FROM warehouses " +
                "WHERE _id NOT IN ( " +
                "SELECT DISTINCT warehouse_id FROM incoming_summ UNION " +
                "SELECT DISTINCT warehouse_id FROM inventory_summ UNION " +
                "SELECT DISTINCT warehouse_id FROM shipment_summ)";
        mDb.execSQL(sql);
        return true;
    }

    /**
     * Поиск элемента справочника по штрихкоду.
     *
     * @param barcode штрихкод.
     */
    public boolean findByBarcode(String barcode) {
        // Search by barcode always reports that nothing was found.
        return false;
    }

    /**
     * Поиск элемента справочника по Id.
     *
     * @param id идентификатор.
     * @return результат поиска.
     */
    @Override
    public boolean findById(long id) {
        return read(id);
    }
    //endregion

    //region <<<<< ВЫВОД В КАРТОЧКУ >>>>>
    /**
     * Заполняет поля на карточке склада данными.
     *
     * @param view окно.
     */
    @Override
    public void fillViewCard(View view) {
        // GUID
        TextInputEditText tie = view.findViewById(R.id.tieCatalogGUID);
        tie.setText(getGUID());
        // 1. Код.
        tie = view.findViewById(R.id.tieCatalogCode);
        tie.setText(getCode());
        // 2. Наименование.
        tie = view.findViewById(R.id.tieCatalogName);
        tie.setText(getName());
        // 3. Описание.
        tie = view.findViewById(R.id.tieCatalogDescription);
        tie.setText(getDescription());
    }
    // endregion

    // region <<<<< ЭЛЕМЕНТЫ БАЗОВОГО КЛАССА >>>>>
    /**
     * Возвращает layout файла списка.
     *
     * @return layout файла списка.
     */
    @Override
    public int getListLayout() {
        return R.layout.fragment_catalog_list;
    }

    /**
     * Возвращает наименование списка.
     *
     * @param context контекст.
     * @return наименование.
     */
    @Override
    public String getListTitle(Context context) {
        return context.getString(R.string.action_cat_warehouses);
    }

    /**
     * Возвращает идентификатор меню боковой панели, относящегося к списку.
     *
     * @return R.menu.#.
     */
    @Override
    public int getListRightNavigationMenu() {
        return R.menu.warehouses_navigation_menu;
    }

    /**
     * Возвращает layout файла карточки объекта.
     *
     * @return layout файла карточки.
     */
    @Override
    public int getCardLayout() {
        return R.layout.fragment_warehouse_card;
    }

    /**
     * Возвращает идентификатор меню боковой панели, относящегося к карточке.
     * Этот метод возвращает 0, так как карточка не имеет отдельного меню на боковой панели.
     *
     * @return 0.
     */
    @Override
    public int getCardRightNavigationMenu() {
        return 0;
    }

    /**
     * Возвращает layout файла строки списка элементов справочника.
     *
     * @return layout файла строки.
     */
    @Override
    public int getItemRowLayout() {
        return R.layout.catalog_warehouses_item_row;
    }

    /**
     * Возвращает идентификатор кнопки "Сохранить".
     *
     * @return R.id.#.
     */
    @Override
    public int getSaveButtonId() {
        return R.id.btnWarehouseCardSave;
    }

    /**
     * Возвращает идентификатор кнопки "Удалить".
     *
     * @return R.id.#.
     */
    @Override
    public int getDeleteButtonId() {
        return R.id.btnWarehouseCardDelete;
    }

    /**
     * Считывает реквизиты карточки из view.
     *
     * @param view view карточки.
     */
    @Override
    public void readViewCard(View view) {
        // 1. GUID.
        TextInputEditText tie = view.findViewById(R.id.tieCatalogGUID);
        // The values go through the setters, so the fields follow the same empty-string rules as
        // values read from the database.
        this.setGUID(tie.getText().toString());
        // 2. Код.
        tie = view.findViewById(R.id.tieCatalogCode);
        this.setCode(tie.getText().toString());
        // 3. Наименование.
        tie = view.findViewById(R.id.tieCatalogName);
        this.setName(tie.getText().toString());
        // 4. Описание.
        tie = view.findViewById(R.id.tieCatalogDescription);
        this.setDescription(tie.getText().toString());
    }

    /**
     * Заполняет данные строки элемента списка.
     *
     * @param holder ссылки на компоненты отображения строки элемента списка.
     * @param cursor курсор с данными строки.
     */
    @Override
    public void fillItemListCard(RecyclerView.ViewHolder holder, Cursor cursor) {
        TextView t;
        t = holder.itemView.findViewById(R.id.wCode);
        // Either view may be absent from the row layout, and a missing view is skipped.
        if (t != null) {
            t.setText(cursor.getString(cursor.getColumnIndex("code")));
        }
        t = holder.itemView.findViewById(R.id.wName);
        if (t != null) {
            t.setText(cursor.getString(cursor.getColumnIndex("name")));
        }
    }

    /**
     * Возвращает курсор с данными элементов списка.
     *
     * @param sortField  сортировка.
     * @param filterText условие отбора.
     * @return список элементов справочника.
     */
    @Override
    public Cursor getFilteringItems(String sortField, String filterText) {
        if (mDb == null) {
            this.mDb = new DB(ctx);
        } else {
            if (!this.mDb.isOpen()) {
                this.mDb.open();
            }
        }

        return mDb.getCatalogFilteringItems(TABLE_NAME, sortField, filterText);
    }

    @Override
    public Cursor getFilteringItemsByParentItem(long parentId, String sortField, String filterText) {
        // The parentId is ignored, so this returns the same cursor as getFilteringItems.
        return getFilteringItems(sortField, filterText);
    }

    /**
     * Отмечает нужный пункт меню сортировки при открытии меню справочника.
     *
     * @param navigation верхнее навигационное меню.
     * @param sortField  поле сортировки.
     */
    @Override
    public void setSortMenuItem(NavigationView navigation, String sortField) {
        // 1. Код
        if ("code".equals(sortField)) {
            // Only the code and name sort items exist. The chosen one is checked and given an
            // icon, and the other is cleared. Any other sortField leaves the menu as it was.
            MenuItem m = navigation.getMenu().findItem(R.id.catalogSortByCode);
            m.setChecked(true);
            m.setIcon(R.drawable.ic_check_circle);
            m = navigation.getMenu().findItem(R.id.catalogSortByName);
            m.setChecked(false);
            m.setIcon(0);
            // 2. Имя
        } else if ("name".equals(sortField)) {
            MenuItem m = navigation.getMenu().findItem(R.id.catalogSortByName);
            m.setChecked(true);
            m.setIcon(R.drawable.ic_check_circle);
            m = navigation.getMenu().findItem(R.id.catalogSortByCode);
            m.setChecked(false);
            m.setIcon(0);
        }
    }

    /**
     * Setting a field by name has no effect for this catalog.
     */
    @Override
    public void setValue(String field, float value) {}

    @Override
    public void setValue(String field, long value) {}

    @Override
    public void setValue(String field, String value) {}
    //endregion
}
