/*
 * Turns a scanned code into a product, an optional characteristic and a quantity by trying three
 * lookups in order, each returning as soon as it matches: an exact row in barcodes, then a catalog
 * sku, then a weight barcode whose known prefix is followed by digits that encode the weight.
 * ParsedBarcode carries the result, and null means nothing matched. The DB handle is shared with
 * the Products and Characteristics readers it creates.
 */
package ua.com.brasavo.obi_scanning.Manager;

import android.content.Context;
import android.database.Cursor;

import ua.com.brasavo.obi_scanning.Catalogs.Characteristics;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.DB;

public class BarcodeHelper {
  Context context;
  DB db;

  public class ParsedBarcode {
    Products product;
    Characteristics characteristic;
    float qty;
    String errorMessage;

    public ParsedBarcode(Products product, float qty) {
      this.product = product;
      this.characteristic = null;
      this.qty = qty;
    }
    public ParsedBarcode(Products product, Characteristics characteristic, float qty) {
      this.product = product;
      this.characteristic = characteristic;
      this.qty = qty;
    }

    public Products getProduct() {
      return product;
    }
    public Characteristics getCharacteristic() {
      return characteristic;
    }
    public double getQty() {
      return qty;
    }

    public String getErrorMessage() {return errorMessage;}
  }

  public BarcodeHelper(Context context, DB db) {
    this.context = context;
    this.db = db;
  }

  public ParsedBarcode parseBarcode(String barcode) {
    // A DB is created when none was passed, and a passed one is reopened if it was closed.
    if (db == null) db = new DB(context);
    else
    if (!db.isOpen()) db.open();

    // quotes are doubled so the barcode stays a single SQL string literal
    String safeBarcode = barcode == null ? null : barcode.replace("'", "''");

    /* Ищем штихкод в списке известных */
    String sql = "SELECT * FROM barcodes WHERE barcode = '" + safeBarcode + "'";
    Cursor c = db.sqlQuery(sql);
    if (c.getCount() > 0) {
      c.moveToFirst();

      Products p = new Products(context, db);
      p.read(c.getLong(c.getColumnIndex("good_id")));

      Characteristics ch = null;
      // Without the feature flag the characteristic stays null even when the row has a charact_id.
      if (BEE.USE_CHARACTERISTICS) {
        ch = new Characteristics(context, db);
        ch.read(c.getLong(c.getColumnIndex("charact_id")));
      }

      float qty = c.getFloat(c.getColumnIndex("qty"));
      c.close();
      // A stored qty of zero or less counts as one piece: 0 gives 1, and 6 gives 6.
      return new ParsedBarcode(p, ch, !(qty <= 0)? qty : 1);
    }
    c.close();

    /* не нашли штрихкод в известных
    * пробуем искать артикул */
    sql = "SELECT _id FROM catalog" +
            " WHERE sku = '" + safeBarcode + "'";
    c = db.sqlQuery(sql);
    if (c.getCount() > 0) {
      c.moveToFirst();

      Products p = new Products(context, db);
      p.read(c.getLong(c.getColumnIndex("_id")));
      c.close();
      // An sku match has no characteristic and always counts as one.
      return new ParsedBarcode(p, 1);
    }
    c.close();

    /* если не нашли артикул, пробуем разобрать весовой штрихкод */
    sql = "SELECT barcodes.* " +
            " FROM barcodes AS barcodes\n" +
            " LEFT JOIN catalog AS catalog\n" +
            " ON barcodes.good_id = catalog._id\n" +
            " WHERE catalog.is_weight = 1 \n" +
            " ORDER BY barcodes.barcode_length";
    // Ascending barcode_length means the shortest matching prefix wins when several fit.
    c = db.sqlQuery(sql);
    if (c.getCount() > 0) {
      String knownPrefix = "";
      String weight_barcode_prefix = "";
      long goodId=0;
      long charactId=0;
      c.moveToFirst();
      do {
        knownPrefix = c.getString(c.getColumnIndex("barcode"));
        if (barcode.startsWith(knownPrefix)) {
          weight_barcode_prefix = knownPrefix;
          goodId = c.getLong(c.getColumnIndex("good_id"));
          charactId = c.getLong(c.getColumnIndex("charact_id"));
          break;
        }
      } while (c.moveToNext());

      // goodId stays 0 when no prefix matched, so the scan is unknown.
      if (goodId == 0) {
        c.close();
        return null;
      }
      c.close();

      Products p = new Products(context, db);
      p.read(goodId);

      Characteristics ch = null;
      if (BEE.USE_CHARACTERISTICS) {
        ch = new Characteristics(context, db);
        ch.read(charactId);
      }

      int weightSymbols = p.getSymbolsOfWeight();
      float weightMultiplier = p.getWeightMultiplier();

      float weight = 1;
      try {
        // The digits right after the prefix are scaled and rounded to three decimals: prefix
        // length 4, weightSymbols 5, digits "01234" and multiplier 0.001 give 1234*0.001*1000 =
        // 1234, so 1.234.
        weight = Math.round(Integer.parseInt(barcode.substring(weight_barcode_prefix.length(),
                weight_barcode_prefix.length() + weightSymbols))*weightMultiplier*1000)/(float)1000;
      } catch (Exception e) {
        // A code that is too short or has non-digit text throws here and leaves weight at 1.
        e.printStackTrace();
      }

      return new ParsedBarcode(p, ch, weight);
    }

    // Reached only when no weight goods have barcodes.
    c.close();
    return null;
  }

  public ParsedBarcode old_parseBarcode(String barcode) {
    return null;
  }
}
