/*
 * Imports catalog and document data into the app's database from one CSV file or from a zip
 * archive of CSV files. importCSVData locks the screen, shows a progress dialog and runs the
 * import on a worker thread. A zip path goes to importFromZipArchive, which unpacks it, sorts the
 * files by the type in their first column and passes them group by group to importCSVDataContinue;
 * any other path goes straight there. importCSVDataContinue detects the type and calls one
 * readCSVData_ method, which builds a row object per line, validates it and saves it, recording
 * ids in the shared created and updated lists. Those lists, linesInFile, fileType and
 * progressDialogTitle are rewritten for each file, so files are handled strictly one after
 * another. At the end the logger is closed and the UI thread dismisses the dialog and opens
 * LoggerActivity.
 */
package ua.com.brasavo.obi_scanning.Import;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.preference.PreferenceManager;

import com.opencsv.CSVParser;
import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;
import com.opencsv.exceptions.CsvValidationException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ua.com.brasavo.obi_scanning.Catalogs.Barcodes;
import ua.com.brasavo.obi_scanning.Catalogs.Characteristics;
import ua.com.brasavo.obi_scanning.Catalogs.Products;
import ua.com.brasavo.obi_scanning.Catalogs.Warehouses;
import ua.com.brasavo.obi_scanning.DB;
import ua.com.brasavo.obi_scanning.Documents.DocIncoming;
import ua.com.brasavo.obi_scanning.Documents.DocInventory;
import ua.com.brasavo.obi_scanning.Documents.DocShipment;
import ua.com.brasavo.obi_scanning.Logger.Logger;
import ua.com.brasavo.obi_scanning.Logger.LoggerActivity;
import ua.com.brasavo.obi_scanning.Manager.BEE;
import ua.com.brasavo.obi_scanning.R;
import ua.com.brasavo.obi_scanning.Utils.DBUtils;
import ua.com.brasavo.obi_scanning.Utils.Zip;

/**
 * The ignored results silenced here are those of mkdirs and delete in importFromZipArchive, whose
 * return values are not checked.
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public class BeeCSVReader {
    /**
     * Created and started in the constructor, written to by every step on the worker thread, and
     * closed there just before the UI thread opens LoggerActivity.
     */
    final private Logger logger;
    final private Context context;
    /**
     * context supplies strings, preferences and database access; curActivity is the screen whose
     * orientation and touch input are locked during the run and which starts LoggerActivity at the
     * end.
     */
    final private Activity curActivity;
    /**
     * Either an archive or a single CSV file; importCSVData decides which from the MIME type of
     * the path's extension.
     */
    final private String filePath;
    /**
     * Shared parser and reader reassigned by most readCSVData_ methods on each call;
     * readCSVData_Shipment builds locals instead and leaves these untouched.
     */
    CSVParser parser;
    CSVReader csvReader;
    /**
     * Value of the first column of the current file, set by importCSVDataContinue before it
     * dispatches and upper-cased into every row-progress message, so the readCSVData_ methods rely
     * on it being set first.
     */
    String fileType;
    /**
     * Created on the UI thread in importCSVData; the worker changes its text only through
     * setProgressDialogMessage.
     */
    private ProgressDialog progressDialog;
    /**
     * 1 for a single file; for an archive, the number of entries in the extraction folder, used as
     * the m in the file n of m title.
     */
    private int filesCount;
    /**
     * Raw count of physical lines in the current file, header included, made before parsing; it is
     * the total in progress messages and the rows-read figure in the summary.
     */
    private int linesInFile;
    /**
     * 1-based position of the archive file being imported, counted across all type groups; it
     * stays 0 for a single-file import and is passed to the logger with each batch of errors and
     * warnings.
     */
    private int curFileNumber;

    final private List<Long> incomingDocCreated;
    final private List<Long> incomingDocUpdated;
    final private List<Long> inventoryDocCreated;
    final private List<Long> inventoryDocUpdated;
    final private List<Long> shipmentDocCreated;
    final private List<Long> shipmentDocUpdated;
    final private List<Long> warehousesCreated;
    final private List<Long> warehousesUpdated;
    final private List<Long> productsCreated;
    final private List<Long> productsUpdated;
    final private List<Long> characteristicsCreated;
    final private List<Long> characteristicsUpdated;
    final private List<Long> barcodesCreated;
    final private List<Long> barcodesUpdated;
    /**
     * Ids saved from the current file, split by whether the record already existed before the
     * save; importCSVDataContinue clears both before each file so prepareImportResults reports
     * per-file counts.
     */
    final private List<Long> elementsCreated;
    final private List<Long> elementsUpdated;
    /**
     * Empty for a single-file import; during an archive import it holds the formatted file n of m
     * line that prefixes each row-progress message.
     */
    private String progressDialogTitle;

    /**
     * Only stores references and prepares empty lists; no file is opened until importCSVData runs.
     */
    public BeeCSVReader(Activity curActivity, Context context, String filePath) {
        this.context = context;
        this.curActivity = curActivity;
        this.filePath = filePath;
        this.logger = new Logger(context);
        // The logger is closed only at the end of the worker in importCSVData, so one instance
        // spans a single import run.
        logger.startWriting();
        this.incomingDocCreated = new ArrayList<>();
        this.incomingDocUpdated = new ArrayList<>();
        this.inventoryDocCreated = new ArrayList<>();
        this.inventoryDocUpdated = new ArrayList<>();
        this.shipmentDocCreated = new ArrayList<>();
        this.shipmentDocUpdated = new ArrayList<>();
        this.warehousesCreated = new ArrayList<>();
        this.warehousesUpdated = new ArrayList<>();
        this.productsCreated = new ArrayList<>();
        this.productsUpdated = new ArrayList<>();
        this.characteristicsCreated = new ArrayList<>();
        this.characteristicsUpdated = new ArrayList<>();
        this.barcodesCreated = new ArrayList<>();
        this.barcodesUpdated = new ArrayList<>();
        this.elementsCreated = new ArrayList<>();
        this.elementsUpdated = new ArrayList<>();
        progressDialogTitle = "";
    }

    public Logger getLogger() {
        return this.logger;
    }


    /**
     * Writes the summary for one file: pending info messages, rows read, rows skipped, created and
     * updated counts, then the errors and warnings for this file. The skipped figure is the
     * logger's error-message count rather than a tally of rejected lines, and a line that fails
     * several checks logs one error per failed check.
     */
    private void prepareImportResults() {
        logger.addInfo("");
        logger.outputInfoMessages();

        // linesInFile is a raw line count, so a file with a header row and 20 data lines reports
        // 21 rows read.
        logger.addSubTitle(context.getString(R.string.log_rows_read)
                + ": " + linesInFile);
        logger.addSubTitle(context.getString(R.string.log_rows_skiped) + ": "
                + logger.getErrorMessagesCount());

        // For documents each id enters one of the two lists once, so these count documents, not
        // lines; for catalogs every saved line adds an id, so a warehouse code repeated on two
        // lines can count once as created and once as updated.
        if (elementsCreated.size() > 0) {
            logger.addSubTitle(context.getString(R.string.log_word_created)
                    + ": " + elementsCreated.size());
        } else {
            logger.addSubTitle(context.getString(R.string.log_word_created)
                    + ": " + "0");
        }
        if (elementsUpdated.size() > 0) {
            logger.addSubTitle(context.getString(R.string.log_word_updated)
                    + ": " + elementsUpdated.size());
        } else {
            logger.addSubTitle(context.getString(R.string.log_word_updated)
                    + ": " + "0");
        }

        // curFileNumber, 0 for a single-file import, goes to the logger with this file's errors
        // and warnings.
        logger.outputErrorsAndWarnings(curFileNumber);
    }

    /**
     * Closes a reader and only prints a close failure, so the read methods can call it on any exit
     * path without a try block of their own.
     */
    private void closeCSVReader(CSVReader _csvReader) {
        try {
            _csvReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the next parsed line, or null both at end of file and when opencsv reports a
     * validation or I/O error; the read loops treat either null as the end, so lines after an
     * unparseable one are not read.
     */
    private String[] getNextCSVLine(CSVReader _csvReader) {
        try {
            return _csvReader.readNext();
        } catch (CsvValidationException | IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entry point, called on the UI thread since it creates the dialog and changes the activity
     * window. It returns at once while a single worker thread does the import and then hands back
     * to the main thread.
     */
    public void importCSVData() {
        // A single thread keeps files in strict sequence, which the shared per-file fields need;
        // the Handler bound to the main looper carries the final UI step back.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());

        //-- progress dialog -----------------------------------------------------------------------
        filesCount = 1;
        // Reset so the archive loops number files from 1 and a single-file import reports 0.
        curFileNumber = 0;

        // Any requested orientation other than unspecified or portrait locks to landscape;
        // everything else locks the current orientation. The lock keeps rotation from recreating
        // the activity while the dialog and the worker still refer to it.
        if (curActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && curActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            curActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            curActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);

        // Blocks touch input on the activity window for the whole run; the final UI step posted by
        // the worker is the only place that clears the flag.
        curActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // Indeterminate and not cancelable, so the run cannot be stopped from the dialog; its text
        // starts as the file name and is later replaced by progress messages.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.app_name);
        File currentFile = new File(filePath);
        progressDialog.setMessage(context.getString(R.string.dlgImportCSVMessage) + " " + currentFile.getName());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // The dialog window gets the same flag, so taps on it are ignored as well.
        progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Everything in this runnable runs off the UI thread; any change to views goes through
        // handler.post or setProgressDialogMessage.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only a path whose extension maps to application/zip is unpacked. Every other
                // path, including one without an extension, is read as a single CSV file. A failure
                // part way is logged, and the import still ends below.
                try {
                    if ("application/zip".equals(getMimeType(filePath))) {
                        importFromZipArchive(filePath);
                    } else {
                        importCSVDataContinue(filePath);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    // An unchecked exception anywhere in the chain is logged as an error with the
                    // current file number instead of ending the worker, so the logger is still
                    // closed and the UI step still runs.
                    logger.addError(e.toString());
                    logger.outputErrorsAndWarnings(curFileNumber);
                }
                // Closed before the UI step is posted, so all writes to the log are done before
                // LoggerActivity starts.
                logger.close();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        // Orientation is set to unspecified rather than to whatever it was before
                        // the import, and touch input is re-enabled.
                        curActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        curActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // The log viewer opens at the end of every run, whether files were
                        // imported, skipped or failed.
                        Intent intent = new Intent(context, LoggerActivity.class);
                        curActivity.startActivity(intent);
                    }
                });
            }
        });
        // The worker thread ends once the task is done.
        executor.shutdown();
    }

    /**
     * Unpacks the archive into a fixed temp folder, sorts the extracted files by the type found in
     * their first column and imports them one type group at a time, then deletes them. Each file
     * goes through importCSVDataContinue exactly as a single file would, with progressDialogTitle
     * set first.
     */
    private void importFromZipArchive(String zipFilePath) {
        // Public Documents/obi-scanning/temp; every file in that folder at classification time is
        // imported, including files that were already there before this archive was unpacked.
        File extractedPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "obi-scanning/temp");
        if (!extractedPath.exists()) {
            extractedPath.mkdirs();
        }

        String extractedPathStr = extractedPath.getPath();
        // The message names the target folder, temp, not the archive.
        setProgressDialogMessage(context.getString(R.string.log_unzipping_file) + " " + extractedPath.getName());
        // On failure only an error is logged and nothing is imported; the worker then goes on to
        // close the logger and open the log.
        if (!Zip.unZipFiles(zipFilePath, extractedPathStr)) {
            logger.addError(context.getString(R.string.log_unzipping_file_error));
            logger.outputErrorsAndWarnings(curFileNumber);
            return;
        }

        // sort extracted files by type, then import them in a fixed order
        List<File> listCharacteristicsFiles = new ArrayList<>();
        List<File> listGoodsFiles = new ArrayList<>();
        List<File> listBarcodesFiles = new ArrayList<>();
        List<File> listWarehousesFiles = new ArrayList<>();
        List<File> listIncomingFiles = new ArrayList<>();
        List<File> listInventoryFiles = new ArrayList<>();
        List<File> listShipmentFiles = new ArrayList<>();

        // listFiles returns files and subfolders alike, and filesCount counts every entry, so the
        // m in the file n of m title includes entries that no type group takes.
        File directory = new File(extractedPathStr);
        File[] files = directory.listFiles();
        filesCount = files.length;

        // listFiles gives no set order, so within one type group files are imported in whatever
        // order the listing returns.
        for (File inFile : files) {
            try {
                // getFileType opens its own CSVReader on this FileReader and closes it. A
                // subfolder makes the FileReader constructor throw FileNotFoundException, which
                // the catch below prints and skips.
                String fileType = getFileType(new FileReader(inFile));
                // There is no default branch: an empty or unknown type is added to no list, so
                // that file is not imported but is still deleted with the rest at the end.
                switch (fileType) {
                    case "CHARACTERISTICS":
                        listCharacteristicsFiles.add(inFile);
                        break;
                    case "GOODS":
                        listGoodsFiles.add(inFile);
                        break;
                    case "BARCODES":
                        listBarcodesFiles.add(inFile);
                        break;
                    case "WAREHOUSES":
                        listWarehousesFiles.add(inFile);
                        break;
                    case "INCOMING":
                        listIncomingFiles.add(inFile);
                        break;
                    case "INVENTORY":
                        listInventoryFiles.add(inFile);
                        break;
                    case "SHIPMENT":
                        listShipmentFiles.add(inFile);
                        break;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // GOODS
        for (int i = 0; i < listGoodsFiles.size(); i++) {
            // Goods go first because the characteristic, barcode and document rows all look up
            // their product, and a product from a later file would not be found yet.
            curFileNumber++;
            File currFile = listGoodsFiles.get(i);
            String currFilePath = currFile.getPath();
            // The resource string is formatted with curFileNumber and filesCount, for example 1
            // and 5 for the first goods file of a five-entry archive.
            progressDialogTitle = String.format(context.getString(R.string.log_reading_file_list),
                    curFileNumber, filesCount);
            importCSVDataContinue(currFilePath);
        }

        // CHARACTERISTICS
        for (int i = 0; i < listCharacteristicsFiles.size(); i++) {
            // Characteristics follow goods since CharacteristicsRow.save rejects a line whose
            // product cannot be found.
            curFileNumber++;
            File currFile = listCharacteristicsFiles.get(i);
            String currFilePath = currFile.getPath();
            progressDialogTitle = String.format(context.getString(R.string.log_reading_file_list),
                    curFileNumber, filesCount);
            importCSVDataContinue(currFilePath);
        }

        // BARCODES
        for (int i = 0; i < listBarcodesFiles.size(); i++) {
            // Barcodes come after both goods and characteristics, because each barcode line looks
            // up its product and, when given, its characteristic.
            curFileNumber++;
            File currFile = listBarcodesFiles.get(i);
            String currFilePath = currFile.getPath();
            progressDialogTitle = String.format(context.getString(R.string.log_reading_file_list),
                    curFileNumber, filesCount);
            importCSVDataContinue(currFilePath);
        }

        // WAREHOUSES
        for (int i = 0; i < listWarehousesFiles.size(); i++) {
            // Warehouses precede the three document groups, whose save methods look a warehouse up
            // by GUID or code for a new document's header.
            curFileNumber++;
            File currFile = listWarehousesFiles.get(i);
            String currFilePath = currFile.getPath();
            progressDialogTitle = String.format(context.getString(R.string.log_reading_file_list),
                    curFileNumber, filesCount);
            importCSVDataContinue(currFilePath);
        }

        // INCOMING
        for (int i = 0; i < listIncomingFiles.size(); i++) {
            // Document lines come last so their product, characteristic and warehouse lookups can
            // see the records the earlier groups saved.
            curFileNumber++;
            File currFile = listIncomingFiles.get(i);
            String currFilePath = currFile.getPath();
            progressDialogTitle = String.format(context.getString(R.string.log_reading_file_list),
                    curFileNumber, filesCount);
            importCSVDataContinue(currFilePath);
        }

        // INVENTORY
        for (int i = 0; i < listInventoryFiles.size(); i++) {
            curFileNumber++;
            File currFile = listInventoryFiles.get(i);
            String currFilePath = currFile.getPath();
            progressDialogTitle = String.format(context.getString(R.string.log_reading_file_list),
                    curFileNumber, filesCount);
            importCSVDataContinue(currFilePath);
        }

        // SHIPMENT
        for (int i = 0; i < listShipmentFiles.size(); i++) {
            // The three document groups do not look up each other's records, so their order among
            // themselves only affects the file numbering.
            curFileNumber++;
            File currFile = listShipmentFiles.get(i);
            String currFilePath = currFile.getPath();
            progressDialogTitle = String.format(context.getString(R.string.log_reading_file_list),
                    curFileNumber, filesCount);
            importCSVDataContinue(currFilePath);
        }


        // remove all files extracted from archive
        try {
            // Deletes only the direct children of the temp folder and leaves the folder itself;
            // File.delete does not remove a subfolder that still holds files.
            if (extractedPath.isDirectory()) {
                File[] children = extractedPath.listFiles();
                for (File child : children) {
                    child.delete();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Views may only be changed on the main thread, so the new text is posted there; posts run in
     * order, so messages show in the sequence sent, possibly after the worker has moved on.
     */
    private void setProgressDialogMessage(final String message) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(message);
            }
        });
    }

    /**
     * Imports one CSV file: writes a title, resets the per-file lists, counts lines, detects the
     * type, calls the matching reader and writes the summary. The same path serves a single file
     * and each file of an archive.
     */
    private void importCSVDataContinue(String fileNameFullPath) {
        File file = new File(fileNameFullPath);
        logger.addTitle((context.getString(R.string.log_reading_file) + " " + file.getName()));
        // Clearing here is what makes prepareImportResults report created and updated counts for
        // this file only.
        elementsCreated.clear();
        elementsUpdated.clear();

        // First calculate count of lines in file
        linesInFile = 0;
        // A separate pass with a plain BufferedReader, so a quoted field spanning several lines
        // counts as several lines here but as one row for opencsv; the total is used only for
        // progress and the summary. If counting fails part way, linesInFile keeps the lines
        // counted so far.
        try {
            BufferedReader reader = new BufferedReader(new FileReader(fileNameFullPath));
            while ((reader.readLine()) != null) {
                linesInFile++;
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A second reader used only for type detection; getFileType closes it through its
        // CSVReader, and the close at the end of this method is a further call on the same reader.
        FileReader savedFile;
        try {
            savedFile = new FileReader(fileNameFullPath);
        } catch (FileNotFoundException fileNotFoundException) {
            logger.addError(fileNotFoundException.getMessage());
            return;
        }

        // fileType has to be set before the readCSVData_ call, since those methods put it into
        // their progress messages.
        this.fileType = getFileType(savedFile);
        // The match is on the exact text of the first column, which getFileType returns unchanged,
        // so a type in lower case or with spaces ends in the default branch.
        switch (fileType) {
            case "WAREHOUSES":
                logger.addInfo(context.getString(R.string.log_file_type) + " " +
                        context.getString(R.string.action_cat_warehouses));
                readCSVData_Warehouses(fileNameFullPath);
                break;
            case "BARCODES":
                logger.addInfo(context.getString(R.string.log_file_type) + " " +
                        context.getString(R.string.action_cat_barcodes));
                readCSVData_Barcodes(fileNameFullPath);
                break;
            case "CHARACTERISTICS":
                logger.addInfo(context.getString(R.string.log_file_type) + " " +
                        context.getString(R.string.action_cat_characteristics));
                readCSVData_Characteristics(fileNameFullPath);
                break;
            case "GOODS":
                logger.addInfo(context.getString(R.string.log_file_type) + " " +
                        context.getString(R.string.action_cat_goods));
                readCSVData_Goods(fileNameFullPath);
                break;
            case "SHIPMENT":
                logger.addInfo(context.getString(R.string.log_file_type) + " " +
                        context.getString(R.string.action_doc_shipment));
                readCSVData_Shipment(fileNameFullPath);
                break;
            case "INVENTORY":
                logger.addInfo(context.getString(R.string.log_file_type) + " " +
                        context.getString(R.string.action_doc_inventory));
                readCSVData_Inventory(fileNameFullPath);
                break;
            case "INCOMING":
                logger.addInfo(context.getString(R.string.log_file_type) + " " +
                        context.getString(R.string.action_doc_incoming));
                readCSVData_Incoming(fileNameFullPath);
                break;
            // An empty file also lands here, with an empty type, after getFileType has already
            // warned that it is empty.
            default:
                logger.addWarning(context.getString(R.string.msg_UnsupportedFileFormat) + " " + fileType + "!");
                break;
        }

        // The summary is written for every file, including unsupported or empty ones, which report
        // zero created and updated.
        prepareImportResults();

        // A close error goes into the log instead of stopping the import.
        try {
            savedFile.close();
        } catch (IOException e) {
            logger.addError(e.getMessage());
        }
    }

    /**
     * Returns the first column of the first data row, or an empty string for an empty file or a
     * read error. With the headers preference on, it reads two rows and takes the type from the
     * second, so the header's content is never checked. It uses the same separator preference as
     * the read methods and closes the reader on every return path.
     */
    public String getFileType(FileReader fileForReading) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the first character of the stored separator is used below; the default is a
        // semicolon when the preference was never set.
        String separator = prefs.getString("csv_separator", ";");
        boolean useHeadersRow = prefs.getBoolean("csv_headers_row", false);
        CSVParser parser = new CSVParserBuilder().withSeparator(separator.charAt(0)).build();
        CSVReader csvReader = new CSVReaderBuilder(fileForReading).withCSVParser(parser).build();

        String fileTypeStr;
        if (useHeadersRow) {
            try {
                // This first readNext consumes the header; null means the file has no lines at
                // all.
                if (csvReader.readNext() == null) {
                    // the fille was opened but don't read first line
                    csvReader.close();
                    logger.addWarning(context.getString(R.string.msg_fileEmpty));
                    return "";

                } else {
                    // A file that holds only a header has no second row and is reported as empty.
                    String[] firstLine = csvReader.readNext();
                    if (firstLine != null) {
                        // Only column 0 counts: for a line GOODS;guid;code the result is GOODS.
                        fileTypeStr = firstLine[0];
                        csvReader.close();
                    } else {
                        csvReader.close();
                        logger.addWarning(context.getString(R.string.msg_fileEmpty));
                        return "";
                    }
                }
            } catch (IOException | CsvValidationException e) {
                closeCSVReader(csvReader);
                logger.addError(e.getMessage());
                return "";
            }
        } else {
            try {
                // Without the headers preference, the first row is itself the data row that
                // carries the type.
                String[] firstLine = csvReader.readNext();
                if (firstLine != null) {
                    fileTypeStr = firstLine[0];
                    csvReader.close();
                } else {
                    csvReader.close();
                    logger.addWarning(context.getString(R.string.msg_fileEmpty));
                    return "";
                }
            } catch (IOException | CsvValidationException e) {
                // On a parse or I/O error the reader is closed and the message logged; the empty
                // result then makes importCSVDataContinue warn about an unsupported format, and
                // leaves an archive file out of every type group.
                closeCSVReader(csvReader);
                logger.addError(e.getMessage());
                return "";
            }
        }

        return fileTypeStr;
    }

    /**
     * Looks up the MIME type for the extension of a path through Android's MimeTypeMap. The map
     * returns null for an extension it does not know, and the caller compares with the literal
     * first, so null simply takes the CSV branch.
     */
    public static String getMimeType(String url) {
        String mimeType = "";
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            mimeType = mime.getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    // Incoming.csv
    public void readCSVData_Incoming(String fileNameFullPath) {
        // One DB object serves every line of the file; each row's save opens it only when it is
        // not open already.
        DB db = new DB(context);

        // The separator and header preferences are the same keys getFileType read, so type
        // detection and parsing see the same layout.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String separator = prefs.getString("csv_separator", ";");
        boolean useHeadersRow = prefs.getBoolean("csv_headers_row", false);
        // Becomes 1 when the header is skipped, so rowCount below starts at 2 and matches the
        // file's line numbering.
        long headersRowCount = 0;
        FileReader fileReader;

        // The initial 1 is replaced before the loop; rowCount numbers lines for error messages and
        // progress, starting at 2 with a header and 1 without.
        long rowCount = 1;
        String[] nextLine;
        IncomingRow incomingRow;
        try {
            fileReader = new FileReader(fileNameFullPath);
        } catch (FileNotFoundException fileNotFoundException) {
            logger.addError(fileNotFoundException.getMessage());
            return;
        }
        parser = new CSVParserBuilder().withSeparator(separator.charAt(0)).build();
        csvReader = new CSVReaderBuilder(fileReader).withCSVParser(parser).build();

        if (useHeadersRow) {
            try {
                // skip(1) drops the header row; an I/O error here is reported as an empty file.
                csvReader.skip(1);
                headersRowCount = 1;
            } catch (IOException e) {
                closeCSVReader(csvReader);
                logger.addWarning(context.getString(R.string.msg_fileEmpty));
                return;
            }
        }

        // Reads the first data row; null means nothing after the header or an unreadable first
        // row, and the method returns without saving anything.
        nextLine = getNextCSVLine(csvReader);
        if (nextLine == null) {
            // the fille was opened but don't read first line
            csvReader.getLinesRead();
            closeCSVReader(csvReader);
            return;
        }

        // read line by line data in a loop
        rowCount = headersRowCount + 1;
        // Each valid line is saved as soon as it is read, before the next line is parsed, so lines
        // saved before a later problem stay saved.
        while (nextLine != null) {
            // A fresh row object per line, so no column value carries over from the previous line.
            incomingRow = new IncomingRow(nextLine, rowCount);
            // A line that fails validation has already logged its errors; it skips saving and the
            // progress update but still advances rowCount so later line numbers stay correct.
            if (incomingRow.validate()) {
                incomingRow.save(db);
            } else {
                rowCount++;
                nextLine = getNextCSVLine(csvReader);
                continue;
            }

            // Progress is posted only for line numbers divisible by 10 whose line passed
            // validation: with 25 valid lines and no header, updates go out at rows 10 and 20, and
            // a rejected line at row 30 posts nothing.
            if (rowCount % 10 == 0) {
                if (progressDialogTitle.isEmpty()) {
                    // The upper-cased type prefixes the row-progress resource, which is formatted
                    // with rowCount and linesInFile; the archive form adds the file n of m line
                    // above it.
                    setProgressDialogMessage(String.format(fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                } else { //for import Zip archive
                    setProgressDialogMessage(String.format(progressDialogTitle + "\n" + fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                }
            }
            rowCount++;
            nextLine = getNextCSVLine(csvReader);
        }

        // Closing the CSVReader also closes the FileReader it wraps.
        closeCSVReader(csvReader);
    }

    // Shipment.csv
    public void readCSVData_Shipment(String fileNameFullPath) {
        // Same read loop as readCSVData_Incoming, with ShipmentRow handling each line.
        DB db = new DB(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String separator = prefs.getString("csv_separator", ";");
        boolean useHeadersRow = prefs.getBoolean("csv_headers_row", false);
        long headersRowCount = 0;
        FileReader fileReader;

        long rowCount = 1;
        String[] nextLine;
        ShipmentRow shipmentRow;
        try {
            fileReader = new FileReader(fileNameFullPath);
        } catch (FileNotFoundException fileNotFoundException) {
            logger.addError(fileNotFoundException.getMessage());
            return;
        }
        // Local parser and reader here, unlike the other readers, which reassign the shared
        // fields.
        CSVParser parser = new CSVParserBuilder().withSeparator(separator.charAt(0)).build();
        CSVReader csvReader = new CSVReaderBuilder(fileReader).withCSVParser(parser).build();

        if (useHeadersRow) {
            try {
                csvReader.skip(1);
                headersRowCount = 1;
            } catch (IOException e) {
                closeCSVReader(csvReader);
                logger.addWarning(context.getString(R.string.msg_fileEmpty));
                return;
            }
        }

        // With no data rows the method returns at once; prepareImportResults then reports zero
        // created and updated.
        nextLine = getNextCSVLine(csvReader);
        if (nextLine == null) {
            // the fille was opened but don't read first line
            csvReader.getLinesRead();
            closeCSVReader(csvReader);
            return;
        }

        // read line by line data in a loop
        rowCount = headersRowCount + 1;
        while (nextLine != null) {
            shipmentRow = new ShipmentRow(nextLine, rowCount);
            if (shipmentRow.validate()) {
                shipmentRow.save(db);
            } else {
                rowCount++;
                nextLine = getNextCSVLine(csvReader);
                continue;
            }

            // Row numbers in the message are file line numbers, so with a header the first update
            // comes at row 10, which is the ninth data line.
            if (rowCount % 10 == 0) {
                if (progressDialogTitle.isEmpty()) {
                    setProgressDialogMessage(String.format(fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                } else { //for import Zip archive
                    setProgressDialogMessage(String.format(progressDialogTitle + "\n" + fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                }
            }
            rowCount++;
            nextLine = getNextCSVLine(csvReader);
        }

        closeCSVReader(csvReader);
    }

    // Inventory.csv
    public void readCSVData_Inventory(String fileNameFullPath) {
        // Reads inventory lines; each valid line sets a planned quantity on a row of the matching
        // inventory document.
        DB db = new DB(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String separator = prefs.getString("csv_separator", ";");
        boolean useHeadersRow = prefs.getBoolean("csv_headers_row", false);
        long headersRowCount = 0;
        FileReader fileReader;

        long rowCount = 1;
        String[] nextLine;
        InventoryRow inventoryRow;
        try {
            fileReader = new FileReader(fileNameFullPath);
        } catch (FileNotFoundException fileNotFoundException) {
            logger.addError(fileNotFoundException.getMessage());
            return;
        }
        parser = new CSVParserBuilder().withSeparator(separator.charAt(0)).build();
        csvReader = new CSVReaderBuilder(fileReader).withCSVParser(parser).build();

        // One row is skipped when the csv_headers_row preference is on, exactly as in the other
        // readers.
        if (useHeadersRow) {
            try {
                csvReader.skip(1);
                headersRowCount = 1;
            } catch (IOException e) {
                closeCSVReader(csvReader);
                logger.addWarning(context.getString(R.string.msg_fileEmpty));
                return;
            }
        }

        nextLine = getNextCSVLine(csvReader);
        if (nextLine == null) {
            // the fille was opened but don't read first line
            csvReader.getLinesRead();
            closeCSVReader(csvReader);
            return;
        }

        // read line by line data in a loop
        rowCount = headersRowCount + 1;
        // Several lines with the same document build up one document, since InventoryRow.save
        // looks it up by GUID and then by number and date before creating one.
        while (nextLine != null) {
            inventoryRow = new InventoryRow(nextLine, rowCount);
            if (inventoryRow.validate()) {
                inventoryRow.save(db);
            } else {
                rowCount++;
                nextLine = getNextCSVLine(csvReader);
                continue;
            }

            if (rowCount % 10 == 0) {
                if (progressDialogTitle.isEmpty()) {
                    setProgressDialogMessage(String.format(fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                } else { //for import Zip archive
                    setProgressDialogMessage(String.format(progressDialogTitle + "\n" + fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                }
            }
            rowCount++;
            nextLine = getNextCSVLine(csvReader);
        }

        closeCSVReader(csvReader);
    }

    // Goods.csv
    public void readCSVData_Goods(String fileNameFullPath) {
        // Reads product catalog lines; in an archive this group runs first so later groups can
        // find the products.
        DB db = new DB(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String separator = prefs.getString("csv_separator", ";");
        boolean useHeadersRow = prefs.getBoolean("csv_headers_row", false);
        long headersRowCount = 0;
        FileReader fileReader;

        long rowCount = 1;
        String[] nextLine;
        GoodsRow goodsRow;
        try {
            fileReader = new FileReader(fileNameFullPath);
        } catch (FileNotFoundException fileNotFoundException) {
            logger.addError(fileNotFoundException.getMessage());
            return;
        }
        // Reassigns the shared parser and reader fields for this file.
        parser = new CSVParserBuilder().withSeparator(separator.charAt(0)).build();
        csvReader = new CSVReaderBuilder(fileReader).withCSVParser(parser).build();

        if (useHeadersRow) {
            try {
                csvReader.skip(1);
                headersRowCount = 1;
            } catch (IOException e) {
                closeCSVReader(csvReader);
                logger.addWarning(context.getString(R.string.msg_fileEmpty));
                return;
            }
        }

        nextLine = getNextCSVLine(csvReader);
        if (nextLine == null) {
            // the fille was opened but don't read first line
            csvReader.getLinesRead();
            closeCSVReader(csvReader);
            return;
        }

        // read line by line data in a loop
        rowCount = headersRowCount + 1;
        // A second line with the same GUID or code is matched to the record the first line saved
        // and counted as an update.
        while (nextLine != null) {
            goodsRow = new GoodsRow(nextLine, rowCount);
            if (goodsRow.validate()) {
                goodsRow.save(db);
            } else {
                rowCount++;
                nextLine = getNextCSVLine(csvReader);
                continue;
            }

            // Progress for goods follows the same every-tenth-valid-line rule as the other
            // readers.
            if (rowCount % 10 == 0) {
                if (progressDialogTitle.isEmpty()) {
                    setProgressDialogMessage(String.format(fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                } else { //for import Zip archive
                    setProgressDialogMessage(String.format(progressDialogTitle + "\n" + fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                }
            }
            rowCount++;
            nextLine = getNextCSVLine(csvReader);
        }

        closeCSVReader(csvReader);
    }

    // Warehouses.csv
    public void readCSVData_Warehouses(String fileNameFullPath) {
        // Reads warehouse catalog lines; a line matched to a stored warehouse by GUID or code
        // counts as an update.
        DB db = new DB(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String separator = prefs.getString("csv_separator", ";");
        boolean useHeadersRow = prefs.getBoolean("csv_headers_row", false);
        long headersRowCount = 0;
        FileReader fileReader;

        long rowCount = 1;
        String[] nextLine;
        WarehousesRow warehousesRow;
        try {
            fileReader = new FileReader(fileNameFullPath);
        } catch (FileNotFoundException fileNotFoundException) {
            logger.addError(fileNotFoundException.getMessage());
            return;
        }
        // Reassigns the shared parser and reader fields for this file.
        parser = new CSVParserBuilder().withSeparator(separator.charAt(0)).build();
        csvReader = new CSVReaderBuilder(fileReader).withCSVParser(parser).build();

        if (useHeadersRow) {
            try {
                csvReader.skip(1);
                headersRowCount = 1;
            } catch (IOException e) {
                closeCSVReader(csvReader);
                logger.addWarning(context.getString(R.string.msg_fileEmpty));
                return;
            }
        }

        nextLine = getNextCSVLine(csvReader);
        if (nextLine == null) {
            // the fille was opened but don't read first line
            csvReader.getLinesRead();
            closeCSVReader(csvReader);
            return;
        }

        // read line by line data in a loop
        rowCount = headersRowCount + 1;
        // Warehouse lines need no other catalog, so their results do not depend on import order.
        while (nextLine != null) {
            warehousesRow = new WarehousesRow(nextLine, rowCount);
            if (warehousesRow.validate()) {
                warehousesRow.save(db);
            } else {
                rowCount++;
                nextLine = getNextCSVLine(csvReader);
                continue;
            }

            if (rowCount % 10 == 0) {
                if (progressDialogTitle.isEmpty()) {
                    setProgressDialogMessage(String.format(fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                } else { //for import Zip archive
                    setProgressDialogMessage(String.format(progressDialogTitle + "\n" + fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                }
            }
            rowCount++;
            nextLine = getNextCSVLine(csvReader);
        }

        closeCSVReader(csvReader);
    }

    // Characteristics.csv
    public void readCSVData_Characteristics(String fileNameFullPath) {
        // When characteristics are switched off in BEE, the file is skipped with a warning before
        // any reader is opened, and the summary shows zero saved.
        if (!BEE.USE_CHARACTERISTICS) {
            logger.addWarning(context.getString(R.string.log_characteristics_not_use));
            return;
        }

        // Created only after the switch check, so a skipped file opens no database object.
        DB db = new DB(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String separator = prefs.getString("csv_separator", ";");
        boolean useHeadersRow = prefs.getBoolean("csv_headers_row", false);
        long headersRowCount = 0;
        FileReader fileReader;

        long rowCount = 1;
        String[] nextLine;
        CharacteristicsRow characteristicsRow;
        try {
            fileReader = new FileReader(fileNameFullPath);
        } catch (FileNotFoundException fileNotFoundException) {
            logger.addError(fileNotFoundException.getMessage());
            return;
        }
        parser = new CSVParserBuilder().withSeparator(separator.charAt(0)).build();
        csvReader = new CSVReaderBuilder(fileReader).withCSVParser(parser).build();

        if (useHeadersRow) {
            try {
                csvReader.skip(1);
                headersRowCount = 1;
            } catch (IOException e) {
                closeCSVReader(csvReader);
                logger.addWarning(context.getString(R.string.msg_fileEmpty));
                return;
            }
        }

        nextLine = getNextCSVLine(csvReader);
        if (nextLine == null) {
            // the fille was opened but don't read first line
            csvReader.getLinesRead();
            closeCSVReader(csvReader);
            return;
        }

        // read line by line data in a loop
        rowCount = headersRowCount + 1;
        // Each line needs its product already saved; a missing product logs an error in save and
        // the line adds no id.
        while (nextLine != null) {
            characteristicsRow = new CharacteristicsRow(nextLine, rowCount);
            if (characteristicsRow.validate()) {
                characteristicsRow.save(db);
            } else {
                rowCount++;
                nextLine = getNextCSVLine(csvReader);
                continue;
            }


            if (rowCount % 10 == 0) {
                if (progressDialogTitle.isEmpty()) {
                    setProgressDialogMessage(String.format(fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                } else { //for import Zip archive
                    setProgressDialogMessage(String.format(progressDialogTitle + "\n" + fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                }
            }
            rowCount++;
            nextLine = getNextCSVLine(csvReader);
        }

        closeCSVReader(csvReader);
    }

    // Barcodes.csv
    public void readCSVData_Barcodes(String fileNameFullPath) {
        // Reads barcode lines, each tying a barcode and a quantity to a product and optionally a
        // characteristic.
        DB db = new DB(context);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String separator = prefs.getString("csv_separator", ";");
        boolean useHeadersRow = prefs.getBoolean("csv_headers_row", false);
        long headersRowCount = 0;
        FileReader fileReader;

        long rowCount = 1;
        String[] nextLine;
        BarcodesRow barcodesRow;
        try {
            fileReader = new FileReader(fileNameFullPath);
        } catch (FileNotFoundException fileNotFoundException) {
            logger.addError(fileNotFoundException.getMessage());
            return;
        }
        // Reassigns the shared parser and reader fields for this file.
        parser = new CSVParserBuilder().withSeparator(separator.charAt(0)).build();
        csvReader = new CSVReaderBuilder(fileReader).withCSVParser(parser).build();

        if (useHeadersRow) {
            try {
                csvReader.skip(1);
                headersRowCount = 1;
            } catch (IOException e) {
                closeCSVReader(csvReader);
                logger.addWarning(context.getString(R.string.msg_fileEmpty));
                return;
            }
        }

        nextLine = getNextCSVLine(csvReader);
        if (nextLine == null) {
            // the fille was opened but don't read first line
            csvReader.getLinesRead();
            closeCSVReader(csvReader);
            return;
        }

        // read line by line data in a loop
        rowCount = headersRowCount + 1;
        while (nextLine != null) {
            barcodesRow = new BarcodesRow(nextLine, rowCount);
            // A line that passes validate but whose product is missing returns early from save;
            // the loop still treats it as valid and may post progress for that row.
            if (barcodesRow.validate()) {
                barcodesRow.save(db);
            } else {
                rowCount++;
                nextLine = getNextCSVLine(csvReader);
                continue;
            }

            if (rowCount % 10 == 0) {
                if (progressDialogTitle.isEmpty()) {
                    setProgressDialogMessage(String.format(fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                } else { //for import Zip archive
                    setProgressDialogMessage(String.format(progressDialogTitle + "\n" + fileType.toUpperCase() + ": " + context.getString(R.string.log_reading_row), rowCount, linesInFile));
                }
            }
            rowCount++;
            nextLine = getNextCSVLine(csvReader);
        }

        closeCSVReader(csvReader);
    }

    /////// ------------- internal helper classes --------------------------------------------------
    class BarcodesRow {
        /**
         * Column layout: 0 type, 1 barcode, 2 good GUID, 3 good code, 4 characteristic GUID, 5
         * characteristic name, 6 quantity. Fields start empty, so a short line leaves its missing
         * columns as empty strings.
         */
        public String type = "";
        public String barcode = "";
        public String goodGUID = "";
        public String goodCode = "";
        public String characteristicGUID = "";
        public String characteristicName = "";
        public String qty = "";
        /**
         * Set by validate from qty; save writes this number, so validate has to run before save.
         */
        public float qtyNumeric = 0;
        /**
         * Line number passed in by the read loop and quoted in every error message.
         */
        public long lineNumber;

        /**
         * Copies columns by position; columns past index 6 are ignored, and a 4-column line leaves
         * characteristic GUID, name and qty empty, which validate rejects for the missing
         * quantity.
         */
        public BarcodesRow(String[] cols, long lineNumber) {
            this.lineNumber = lineNumber;

            for (int i = 0; i < cols.length; i++) {
                switch (i) {
                    case 0:
                        type = cols[i];
                        break;
                    case 1:
                        barcode = cols[i];
                        break;
                    case 2:
                        goodGUID = cols[i];
                        break;
                    case 3:
                        goodCode = cols[i];
                        break;
                    case 4:
                        characteristicGUID = cols[i];
                        break;
                    case 5:
                        characteristicName = cols[i];
                        break;
                    case 6:
                        qty = cols[i];
                        break;
                }
            }
        }

        /**
         * Runs every check and logs one error per failed check before returning, so a single bad
         * line can produce several messages.
         */
        public boolean validate() {
            boolean flValid = true;

            if (type.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_catalog_type) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }

            // The type must equal the BARCODES enum name exactly; the isEmpty guard keeps an empty
            // type from being reported twice.
            if (!type.equals(BEE.catalogTypes.BARCODES.toString()) && !type.isEmpty()) {
                logger.addError(context.getString(R.string.log_Invalid) + " "
                        + context.getString(R.string.log_catalog_type) + " \"" + type
                        + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                flValid = false;
            }
            if (barcode.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_good_barcode) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            // At least one product key is required; save tries the GUID first and the code second.
            if (goodGUID.isEmpty() && goodCode.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_goodGUID_or_goodCode) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (qty.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_quantity) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            } else {
                try {
                    // No comma replacement here, unlike the document rows: 2.5 parses, while 2,5
                    // is rejected as an invalid quantity format.
                    this.qtyNumeric = Float.parseFloat(qty);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    logger.addError(context.getString(R.string.log_invalid_quantity_format) + " "
                            + context.getString(R.string.log_in_line_number) + lineNumber);
                    flValid = false;
                }
            }
            return (flValid);
        }

        /**
         * Looks up the barcode, product and characteristic, writes the barcode record and records
         * its id as created or updated. A null DB makes it create its own; the read loop always
         * passes one.
         */
        public void save(DB _db) {
            DB db;
            if (_db == null) {
                db = new DB(context);
            } else {
                db = _db;
            }

            // Opens the DB only when it is not open already, so one connection can serve
            // consecutive lines.
            if (!db.isOpen()) {
                db.open();
            }

            Barcodes rowBarcodes = new Barcodes(context, db);
            boolean barcodeExisted = false;
            // barcodeExisted decides only how the id is counted; the same Barcodes object is
            // filled and saved either way.
            if (!barcode.isEmpty()) {
                barcodeExisted = rowBarcodes.findByBarcode(barcode);
            }

            boolean productFound = false;
            Products refGood = new Products(context, db);
            if (!goodGUID.isEmpty()) {
                productFound = refGood.findByGUID(goodGUID);
            }

            // findByCode runs even when goodCode is empty, after a GUID that was empty or not
            // found.
            if (!productFound) {
                productFound = refGood.findByCode(goodCode);
            }
            // A missing product stops the line here with an error naming the barcode and both
            // product keys; no barcode is written and no id recorded.
            if (!productFound) {
                logger.addError(String.format(
                        context.getString(R.string.log_parent_product_not_finded),
                        (context.getString(R.string.col_barcode) + "='" + barcode),
                        ("good_GUID='" + goodGUID + "', good_code='" + goodCode + "'")));
                return;
            }

            boolean characteristicFound = false;
            Characteristics refCharacteristic = new Characteristics(context, db);
            if (!characteristicGUID.isEmpty()) {
                characteristicFound = refCharacteristic.findByGUID(characteristicGUID);
            }
            // The name lookup is given the found product's id as well as the name, and runs only
            // when no GUID match was made.
            if (!characteristicFound && !characteristicName.isEmpty()) {
                refCharacteristic.findByName(refGood.getId(), characteristicName);
            }

            // The characteristic id is written whether or not a characteristic was found; the
            // quantity is the float parsed in validate.
            rowBarcodes.setBarcode(barcode);
            rowBarcodes.setGood_id(refGood.getId());
            rowBarcodes.setCharact_id(refCharacteristic.getId());
            rowBarcodes.setQty(qtyNumeric);
            rowBarcodes.save();

            // Created versus updated follows the barcode lookup made before saving, not the
            // outcome of the save.
            if (!barcodeExisted) {
                elementsCreated.add(rowBarcodes.getId());
            } else {
                elementsUpdated.add(rowBarcodes.getId());
            }
        }
    }

    /**
     * Column layout: 0 type, 1 GUID, 2 good GUID, 3 good code, 4 name, 5 description; the product
     * keys come before the name here.
     */
    class CharacteristicsRow {
        public String type = "";
        public String guid = "";
        public String name = "";
        public String description = "";
        public String goodGUID = "";
        public String goodCode = "";
        public long lineNumber;

        /**
         * Positional copy like the other row classes; extra columns are ignored and missing ones
         * stay empty.
         */
        public CharacteristicsRow(String[] cols, long lineNumber) {
            this.lineNumber = lineNumber;

            for (int i = 0; i < cols.length; i++) {
                switch (i) {
                    case 0:
                        type = cols[i];
                        break;
                    case 1:
                        guid = cols[i];
                        break;
                    case 2:
                        goodGUID = cols[i];
                        break;
                    case 3:
                        goodCode = cols[i];
                        break;
                    case 4:
                        name = cols[i];
                        break;
                    case 5:
                        description = cols[i];
                        break;
                }
            }
        }

        /**
         * Requires the CHARACTERISTICS type, a GUID, a product key and a name; the GUID is
         * required because it is the only key save uses to match a stored characteristic.
         */
        public boolean validate() {
            boolean flValid = true;

            if (type.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_catalog_type) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }

            if (!type.equals(BEE.catalogTypes.CHARACTERISTICS.toString()) && !type.isEmpty()) {
                logger.addError(context.getString(R.string.log_Invalid) + " "
                        + context.getString(R.string.log_catalog_type) + " \"" + type
                        + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                flValid = false;
            }
            if (guid.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_GUID) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (goodGUID.isEmpty() && goodCode.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_goodGUID_or_goodCode) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (name.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_name) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }

            return (flValid);
        }

        /**
         * Matches a stored characteristic only by GUID, links it to the product found by GUID or
         * code, and saves it; a missing product stops the line with an error naming the
         * characteristic.
         */
        public void save(DB _db) {
            DB db;
            if (_db == null) {
                db = new DB(context);
            } else {
                db = _db;
            }

            if (!db.isOpen()) {
                db.open();
            }

            Characteristics rowCharact = new Characteristics(context, db);
            boolean characteristicExisted = false;
            if (!guid.isEmpty()) {
                characteristicExisted = rowCharact.findByGUID(guid);
            }

            boolean productFound = false;
            Products refGood = new Products(context, db);
            if (!goodGUID.isEmpty()) {
                productFound = refGood.findByGUID(goodGUID);
            }

            // With goodGUID unknown, a non-empty goodCode still finds the product, so either key
            // alone is enough.
            if (!productFound) {
                productFound = refGood.findByCode(goodCode);
            }
            if (!productFound) {
                logger.addError(String.format(
                        context.getString(R.string.log_parent_product_not_finded),
                        (context.getString(R.string.col_name) + "='" + name + "'"),
                        ("good_GUID='" + goodGUID + "', good_code='" + goodCode + "'")));
                return;
            }

            // The product id is set from this line's lookup on every save, matched or new.
            rowCharact.setGUID(guid);
            rowCharact.setGood_id(refGood.getId());
            rowCharact.setName(name);
            rowCharact.setDescription(description);
            rowCharact.save();

            // A GUID that matched before saving counts as updated, anything else as created.
            if (!characteristicExisted) {
                elementsCreated.add(rowCharact.getId());
            } else {
                elementsUpdated.add(rowCharact.getId());
            }
        }
    }

    /**
     * Column layout: 0 type, 1 GUID, 2 code, 3 name, 4 description.
     */
    class WarehousesRow {
        public String type = "";
        public String guid = "";
        public String code = "";
        public String name = "";
        public String description = "";
        public long lineNumber;

        /**
         * Positional copy; a line with fewer than five columns leaves the rest empty.
         */
        public WarehousesRow(String[] cols, long lineNumber) {
            this.lineNumber = lineNumber;

            for (int i = 0; i < cols.length; i++) {
                switch (i) {
                    case 0:
                        type = cols[i];
                        break;
                    case 1:
                        guid = cols[i];
                        break;
                    case 2:
                        code = cols[i];
                        break;
                    case 3:
                        name = cols[i];
                        break;
                    case 4:
                        description = cols[i];
                        break;
                }
            }
        }

        /**
         * Requires the WAREHOUSES type, a GUID or a code, and a name; the description may be
         * empty.
         */
        public boolean validate() {
            boolean flValid = true;

            if (type.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_catalog_type) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }

            if (!type.equals(BEE.catalogTypes.WAREHOUSES.toString()) && !type.isEmpty()) {
                logger.addError(context.getString(R.string.log_Invalid) + " "
                        + context.getString(R.string.log_catalog_type) + " \"" + type
                        + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                flValid = false;
            }

            if (guid.isEmpty() && code.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_GUID_or_Code) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (name.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_name) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }

            return (flValid);
        }

        /**
         * Matches a stored warehouse by GUID, then by code, then writes all four text fields from
         * the line and saves.
         */
        public void save(DB _db) {
            DB db;
            if (_db == null) {
                db = new DB(context);
            } else {
                db = _db;
            }

            if (!db.isOpen()) {
                db.open();
            }

            Warehouses rowWarehouse = new Warehouses(context, db);
            boolean warehouseExisted = false;
            // The code is tried only when the GUID is empty or unknown and the code is not empty.
            if (!guid.isEmpty()) {
                warehouseExisted = rowWarehouse.findByGUID(guid);
            }
            if (!warehouseExisted && !code.isEmpty()) {
                warehouseExisted = rowWarehouse.findByCode(code);
            }

            // Every field is set from the line as given, empty values included.
            rowWarehouse.setGUID(guid);
            rowWarehouse.setCode(code);
            rowWarehouse.setName(name);
            rowWarehouse.setDescription(description);
            rowWarehouse.save();

            // The split follows the lookup above: a GUID or code match counts as updated.
            if (!warehouseExisted) {
                elementsCreated.add(rowWarehouse.getId());
            } else {
                elementsUpdated.add(rowWarehouse.getId());
            }
        }
    }

    /**
     * Column layout: 0 type, 1 GUID, 2 code, 3 SKU, 4 measurement, 5 name, 6 description, 7 weight
     * flag, 8 weight symbols in the barcode, 9 weight multiplier.
     */
    class GoodsRow {
        public String type = "";
        public String guid = "";
        public String code = "";
        public String sku = "";
        public String measurement = "";
        public String name = "";
        public String description = "";
        public String isWeight = "";
        public String symbolsWeightOfBarcode = "";
        public String weightMultiplier = "";
        /**
         * Parsed by validate: catIsWeight becomes 1 only for a weight flag of exactly 1, and for
         * any other product the symbol count and multiplier stay 0.
         */
        public int catIsWeight = 0;
        public int catSymbolsWeightOfBarcode = 0;
        public float catWeightMultiplier = 0;
        public long lineNumber;

        /**
         * Positional copy; a line that stops after the name leaves all weight columns empty, which
         * makes it a plain product.
         */
        public GoodsRow(String[] cols, long lineNumber) {
            this.lineNumber = lineNumber;

            for (int i = 0; i < cols.length; i++) {
                switch (i) {
                    case 0:
                        type = cols[i];
                        break;
                    case 1:
                        guid = cols[i];
                        break;
                    case 2:
                        code = cols[i];
                        break;
                    case 3:
                        sku = cols[i];
                        break;
                    case 4:
                        measurement = cols[i];
                        break;
                    case 5:
                        name = cols[i];
                        break;
                    case 6:
                        description = cols[i];
                        break;
                    case 7:
                        isWeight = cols[i];
                        break;
                    case 8:
                        symbolsWeightOfBarcode = cols[i];
                        break;
                    case 9:
                        weightMultiplier = cols[i];
                        break;
                }
            }
        }

        /**
         * Requires the GOODS type, a code and a name, with the GUID optional; weight fields are
         * checked only for weight products.
         */
        public boolean validate() {
            boolean flValid = true;

            if (type.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_catalog_type) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (!type.equals(BEE.catalogTypes.GOODS.toString()) && !type.isEmpty()) {
                logger.addError(context.getString(R.string.log_Invalid) + " "
                        + context.getString(R.string.log_catalog_type) + " \"" + type
                        + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                flValid = false;
            }
            if (code.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_code) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (name.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_name) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            // Only the exact text 1 marks a weight product; 0, true or an empty column leave it a
            // plain product with symbol count 0 and multiplier 0.
            if (!isWeight.isEmpty()
                    && isWeight.equals("1")) {
                catIsWeight = 1;
                // A weight product must give the number of barcode symbols that carry the weight:
                // 5 gives catSymbolsWeightOfBarcode 5, a non-integer is rejected.
                if (symbolsWeightOfBarcode.isEmpty()) {
                    logger.addError(context.getString(R.string.log_empty_symbols_of_weight) + " "
                            + context.getString(R.string.log_in_line_number) + lineNumber);
                    flValid = false;
                } else {
                    try {
                        catSymbolsWeightOfBarcode = Integer.parseInt(symbolsWeightOfBarcode);
                    } catch (NumberFormatException ex) {
                        logger.addError(context.getString(R.string.log_invalid_integer_format) + "\""
                                + symbolsWeightOfBarcode + "\"" + context.getString(R.string.log_in_line_number) + lineNumber);
                        flValid = false;
                    }
                }

                // An empty multiplier defaults to 1, so flag 1, symbols 5 and an empty multiplier
                // yield 1, 5 and 1.0; an unparseable multiplier returns false at once.
                if (weightMultiplier.isEmpty()) {
                    catWeightMultiplier = 1;
                } else {
                    try {
                        catWeightMultiplier = Float.parseFloat(weightMultiplier);
                    } catch (NumberFormatException ex) {
                        logger.addError(context.getString(R.string.log_invalid_float_format) + "\""
                                + weightMultiplier + "\"" + context.getString(R.string.log_in_line_number) + lineNumber);
                        return (false);
                    }
                }
            }

            return (flValid);
        }

        /**
         * Matches by GUID, then by code, and writes every column including the parsed weight
         * settings; validate must have run so the cat fields hold this line's values.
         */
        public void save(DB _db) {
            DB db;
            if (_db == null) {
                db = new DB(context);
            } else {
                db = _db;
            }

            if (!db.isOpen()) {
                db.open();
            }

            Products rowProduct = new Products(context, db);

            boolean goodExisted = false;
            if (!guid.isEmpty()) {
                goodExisted = rowProduct.findByGUID(guid);
            }
            // The code is tried only when the GUID is empty or unknown; validate has already
            // ensured the code is not empty.
            if (!goodExisted && !code.isEmpty()) {
                goodExisted = rowProduct.findByCode(code);
            }

            rowProduct.setGUID(guid);
            rowProduct.setCode(code);
            rowProduct.setName(name);
            rowProduct.setSku(sku);
            rowProduct.setMeasurement(measurement);
            rowProduct.setDescription(description);
            // A catIsWeight of 0 saves the product as not weighted.
            rowProduct.setWeight(catIsWeight != 0);
            rowProduct.setSymbolsOfWeight(catSymbolsWeightOfBarcode);
            rowProduct.setWeightMultiplier(catWeightMultiplier);
            rowProduct.save();

            if (!goodExisted) {
                elementsCreated.add(rowProduct.getId());
            } else {
                elementsUpdated.add(rowProduct.getId());
            }
        }
    }

    /**
     * Column layout: 0 type, 1 GUID, 2 number, 3 date, 4 description, 5 warehouse GUID, 6
     * warehouse code, 7 good GUID, 8 good code, 9 SKU, 10 characteristic GUID, 11 characteristic
     * name, 12 line description, 13 quantity. There is no client column, so every column after the
     * warehouse code sits one place earlier than in shipment and incoming files.
     */
    class InventoryRow {
        public String type = "";
        public String guid = "";
        public String number = "";
        public String date = "";
        public String wareGUID = "";
        public String wareCode = "";
        public String description = "";
        public String goodGUID = "";
        public String goodCode = "";
        public String goodSKU = "";
        public String characteristicGUID = "";
        public String characteristicName = "";
        public String goodDescription = "";
        public String goodQTY = "";
        /**
         * Set by validate and read by save: the planned quantity and the parsed document date.
         */
        private double docGoodQty = 0;
        public Date docDate = null;

        public long lineNumber;

        /**
         * Positional copy; missing trailing columns stay empty and extra ones are ignored.
         */
        public InventoryRow(String[] cols, long lineNumber) {
            this.lineNumber = lineNumber;

            for (int i = 0; i < cols.length; i++) {
                switch (i) {
                    case 0:
                        type = cols[i];
                        break;
                    case 1:
                        guid = cols[i];
                        break;
                    case 2:
                        number = cols[i];
                        break;
                    case 3:
                        date = cols[i];
                        break;
                    case 4:
                        description = cols[i];
                        break;
                    case 5:
                        wareGUID = cols[i];
                        break;
                    case 6:
                        wareCode = cols[i];
                        break;
                    case 7:
                        goodGUID = cols[i];
                        break;
                    case 8:
                        goodCode = cols[i];
                        break;
                    case 9:
                        goodSKU = cols[i];
                        break;
                    case 10:
                        characteristicGUID = cols[i];
                        break;
                    case 11:
                        characteristicName = cols[i];
                        break;
                    case 12:
                        goodDescription = cols[i];
                        break;
                    case 13:
                        goodQTY = cols[i];
                        break;
                }
            }
        }

        /**
         * Inventory lines also need a warehouse GUID or code, which shipment and incoming lines do
         * not. docDate is parsed only when the date text is not empty, and a date it cannot parse
         * fails the line.
         */
        public boolean validate() {
            boolean flValid = true;

            if (type.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_type) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (!type.equals(BEE.docTypes.INVENTORY.toString()) && !type.isEmpty()) {
                logger.addError(context.getString(R.string.log_Invalid) + " "
                        + context.getString(R.string.log_document_type) + " \"" + type
                        + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                flValid = false;
            }
            // A null from DBUtils.stringToDate marks a date it could not parse.
            if (date.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_date) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            } else {
                docDate = DBUtils.stringToDate(date);
                if (docDate == null) {
                    logger.addError(context.getString(R.string.log_Invalid) + " " + context.getString(R.string.docDate)
                            + " \"" + date + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                    flValid = false;
                }
            }
            if (number.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_number) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (wareCode.isEmpty() && wareGUID.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_warehouseGUID_or_warehouseCode) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (goodGUID.isEmpty() && goodCode.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_good_search_fields) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }

            if (goodQTY.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_quantity) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            } else {
                try {
                    // A comma decimal separator is accepted: 2,5 becomes 2.5 before parsing.
                    this.docGoodQty = Double.parseDouble(goodQTY.replace(',', '.'));
                } catch (NumberFormatException ex) {
                    logger.addError(context.getString(R.string.log_invalid_quantity_format) + " "
                            + context.getString(R.string.log_in_line_number) + lineNumber);
                    return (false);
                }
            }

            return (flValid);
        }

        /**
         * Resolves warehouse, product and characteristic, finds or creates the document by GUID or
         * by number and date, then writes one document row with the planned quantity. Only a
         * missing product or a document left without an id stops the line.
         */
        public void save(DB _db) {
            DB db;
            if (_db == null) {
                db = new DB(context);
            } else {
                db = _db;
            }

            if (!db.isOpen()) {
                db.open();
            }

            // Find warehouse
            boolean isWarehouseExisted = false;
            // The warehouse is used only in the header of a newly created document; if none is
            // found, whatever id refWarehouse holds is written there.
            Warehouses refWarehouse = new Warehouses(context, db);
            if (!wareGUID.isEmpty() || !wareCode.isEmpty()) {
                if (!wareGUID.isEmpty()) {
                    isWarehouseExisted = refWarehouse.findByGUID(wareGUID);
                }

                if (!isWarehouseExisted && !wareCode.isEmpty()) {
                    isWarehouseExisted = refWarehouse.findByCode(wareCode);
                }
            }

            // Find product
            boolean isProductFound = false;
            Products refGood = new Products(context, db);
            if (!goodGUID.isEmpty()) {
                isProductFound = refGood.findByGUID(goodGUID);
            }

            // The code is tried only when it is not empty, unlike the product lookup in
            // BarcodesRow.
            if (!isProductFound && !goodCode.isEmpty()) {
                isProductFound = refGood.findByCode(goodCode);
            }
            if (!isProductFound) {
                logger.addError(String.format(context.getString(R.string.log_parent_product_not_finded),
                        ("NUMBER='" + number + "' and " + context.getString(R.string.docDate) + "='" + date + "'"),
                        ("good_GUID='" + goodGUID + "', good_code='" + goodCode + "'")));
                return;
            }

            // Find characteristic
            boolean isCharacteristicFound = false;
            // A characteristic is optional; when found, it narrows which document row is reused.
            Characteristics refCharacteristic = new Characteristics(context, db);
            if (!characteristicGUID.isEmpty()) {
                isCharacteristicFound = refCharacteristic.findByGUID(characteristicGUID);
            }
            if (!isCharacteristicFound && !characteristicName.isEmpty()) {
                isCharacteristicFound = refCharacteristic.findByName(refGood.getId(), characteristicName);
            }

            // Find or Create DOCUMENT
            DocInventory doc = new DocInventory(context, db);
            boolean isDocumentFound = false;
            // An empty GUID goes straight to the number-and-date lookup, so the lines of one
            // document need only share those two values.
            if (!guid.isEmpty()) {
                isDocumentFound = doc.findByGUID(guid);
            }
            if (!isDocumentFound) {
                isDocumentFound = doc.read(number, docDate);
            }
            // Header fields are set only when the document is created, so on later lines of the
            // same document a different description or warehouse has no effect.
            if (!isDocumentFound) {
                doc.setGUID(guid);
                doc.setName(number);
                doc.setDate(docDate);
                doc.setDescription(description);
                doc.setImported(true);
                doc.setWarehouseId(refWarehouse.getId());
                doc.save(logger);
                // add created document id to array
                if (doc.getId() != 0) {
                    elementsCreated.add(doc.getId());
                }
            }

            // Create document row
            if (doc.getId() != 0) {
                // The row is fetched by product and characteristic when a characteristic was
                // found, otherwise by product alone, and every field is then set from this line.
                DocInventory.InventoryDocRow rowDoc;
                if (isCharacteristicFound) {
                    rowDoc = doc.getDocRowByGoodAndCharacteristicId(db, refGood.getId(), refCharacteristic.getId());
                } else {
                    rowDoc = doc.getDocRowByGoodId(db, refGood.getId());
                }
                rowDoc.setGoodId(refGood.getId());
                rowDoc.setCharacteristicId(refCharacteristic.getId());
                // The line's quantity is set as the planned quantity, not added to a value the
                // fetched row already holds.
                rowDoc.setQtyPlan(docGoodQty);
                rowDoc.setDescription(goodDescription);
                rowDoc.setImported(true);
                rowDoc.saveSilently(db, logger);

                // The contains checks keep each document once, as created or updated, however many
                // lines it gets. A document with 5 lines adds one id, not 5.
                if (!elementsUpdated.contains(doc.getId()) && !elementsCreated.contains(doc.getId())) {
                    elementsUpdated.add(doc.getId());
                }
            } else {
                logger.addWarning(context.getString(R.string.log_word_Document) +
                        " " + number + " " + context.getString(R.string.log_not_loaded));
            }
        }
    }

    /**
     * Column layout: 0 type, 1 GUID, 2 number, 3 date, 4 description, 5 warehouse GUID, 6
     * warehouse code, 7 client name, 8 good GUID, 9 good code, 10 SKU, 11 characteristic GUID, 12
     * characteristic name, 13 line description, 14 quantity.
     */
    class ShipmentRow {
        public String type = "";
        public String guid = "";
        public String number = "";
        public String date = "";
        public String wareGUID = "";
        public String wareCode = "";
        public String clientName = "";
        public String description = "";
        public String goodGUID = "";
        public String goodCode = "";
        public String goodSKU = "";
        public String characteristicGUID = "";
        public String characteristicName = "";
        public String goodDescription = "";
        public String goodQTY = "";
        private double docGoodQty = 0;
        public Date docDate = null;

        public long lineNumber;

        /**
         * Positional copy; a line that ends before column 14 leaves the quantity empty and fails
         * validation.
         */
        public ShipmentRow(String[] cols, long lineNumber) {
            this.lineNumber = lineNumber;

            for (int i = 0; i < cols.length; i++) {
                switch (i) {
                    case 0:
                        type = cols[i];
                        break;
                    case 1:
                        guid = cols[i];
                        break;
                    case 2:
                        number = cols[i];
                        break;
                    case 3:
                        date = cols[i];
                        break;
                    case 4:
                        description = cols[i];
                        break;
                    case 5:
                        wareGUID = cols[i];
                        break;
                    case 6:
                        wareCode = cols[i];
                        break;
                    case 7:
                        clientName = cols[i];
                        break;
                    case 8:
                        goodGUID = cols[i];
                        break;
                    case 9:
                        goodCode = cols[i];
                        break;
                    case 10:
                        goodSKU = cols[i];
                        break;
                    case 11:
                        characteristicGUID = cols[i];
                        break;
                    case 12:
                        characteristicName = cols[i];
                        break;
                    case 13:
                        goodDescription = cols[i];
                        break;
                    case 14:
                        goodQTY = cols[i];
                        break;
                }
            }
        }

        /**
         * Requires the SHIPMENT type, a parseable date, a number, a product key and a numeric
         * quantity; the warehouse columns may both be empty.
         */
        public boolean validate() {
            boolean flValid = true;

            if (type.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_type) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (!type.equals(BEE.docTypes.SHIPMENT.toString()) && !type.isEmpty()) {
                logger.addError(context.getString(R.string.log_Invalid) + " "
                        + context.getString(R.string.log_document_type) + " \"" + type
                        + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                flValid = false;
            }
            if (date.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_date) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            } else {
                docDate = DBUtils.stringToDate(date);
                if (docDate == null) {
                    logger.addError(context.getString(R.string.log_Invalid) + " " + context.getString(R.string.docDate)
                            + " \"" + date + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                    flValid = false;
                }
            }
            if (number.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_number) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (goodGUID.isEmpty() && goodCode.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_good_search_fields) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }

            if (goodQTY.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_quantity) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            } else {
                try {
                    // Comma or dot as decimal separator: 3,75 parses to 3.75.
                    this.docGoodQty = Double.parseDouble(goodQTY.replace(',', '.'));
                } catch (NumberFormatException ex) {
                    logger.addError(context.getString(R.string.log_invalid_quantity_format) + " "
                            + context.getString(R.string.log_in_line_number) + lineNumber);
                    return (false);
                }
            }

            return (flValid);
        }

        /**
         * Same flow as InventoryRow.save, except that a newly created shipment document also gets
         * the client name.
         */
        public void save(DB _db) {
            DB db;
            if (_db == null) {
                db = new DB(context);
            } else {
                db = _db;
            }

            if (!db.isOpen()) {
                db.open();
            }

            // Find warehouse
            boolean isWarehouseExisted = false;
            // With both warehouse keys empty the lookup is skipped and refWarehouse keeps its
            // initial id.
            Warehouses refWarehouse = new Warehouses(context, db);
            if (!wareGUID.isEmpty() || !wareCode.isEmpty()) {
                if (!wareGUID.isEmpty()) {
                    isWarehouseExisted = refWarehouse.findByGUID(wareGUID);
                }

                if (!isWarehouseExisted && !wareCode.isEmpty()) {
                    isWarehouseExisted = refWarehouse.findByCode(wareCode);
                }
            }

            // Find product
            boolean isProductFound = false;
            Products refGood = new Products(context, db);
            if (!goodGUID.isEmpty()) {
                isProductFound = refGood.findByGUID(goodGUID);
            }

            if (!isProductFound && !goodCode.isEmpty()) {
                isProductFound = refGood.findByCode(goodCode);
            }
            if (!isProductFound) {
                logger.addError(String.format(context.getString(R.string.log_parent_product_not_finded),
                        ("NUMBER='" + number + "' and " + context.getString(R.string.docDate) + "='" + date + "'"),
                        ("good_GUID='" + goodGUID + "', good_code='" + goodCode + "'")));
                return;
            }

            // Find characteristic
            boolean isCharacteristicFound = false;
            Characteristics refCharacteristic = new Characteristics(context, db);
            if (!characteristicGUID.isEmpty()) {
                isCharacteristicFound = refCharacteristic.findByGUID(characteristicGUID);
            }
            // The name lookup gets the found product's id along with the name.
            if (!isCharacteristicFound && !characteristicName.isEmpty()) {
                isCharacteristicFound = refCharacteristic.findByName(refGood.getId(), characteristicName);
            }

            // Find or Create DOCUMENT
            DocShipment doc = new DocShipment(context, db);
            boolean isDocumentFound = false;
            if (!guid.isEmpty()) {
                isDocumentFound = doc.findByGUID(guid);
            }
            // Falls back to number and date when the GUID is empty or not found.
            if (!isDocumentFound) {
                isDocumentFound = doc.read(number, docDate);
            }

            if (!isDocumentFound) {
                doc.setGUID(guid);
                doc.setName(number);
                doc.setDate(docDate);
                doc.setDescription(description);
                doc.setImported(true);
                doc.setWarehouseId(refWarehouse.getId());
                // The client name comes from the first line that creates the document; later lines
                // do not change it.
                doc.setClient(clientName);
                doc.save(logger);
                // add created document id to array
                if (doc.getId() != 0) {
                    elementsCreated.add(doc.getId());
                }
            }

            // Create document row
            if (doc.getId() != 0) {
                // The row is fetched by product and characteristic, or by product alone when no
                // characteristic was found.
                DocShipment.ShipmentDocRow rowDoc;
                if (isCharacteristicFound) {
                    rowDoc = doc.getDocRowByGoodAndCharacteristicId(db, refGood.getId(), refCharacteristic.getId());
                } else {
                    rowDoc = doc.getDocRowByGoodId(db, refGood.getId());
                }
                rowDoc.setGoodId(refGood.getId());
                rowDoc.setCharacteristicId(refCharacteristic.getId());
                rowDoc.setQtyPlan(docGoodQty);
                rowDoc.setDescription(goodDescription);
                rowDoc.setImported(true);
                rowDoc.saveSilently(db, logger);

                // Each document is counted once, as created or updated, whatever its number of lines.
                if (!elementsUpdated.contains(doc.getId()) && !elementsCreated.contains(doc.getId())) {
                    elementsUpdated.add(doc.getId());
                }
            } else {
                // Reached when the document has no id after the find-or-create step; every line of
                // such a document logs this warning.
                logger.addWarning(context.getString(R.string.log_word_Document) +
                        " " + number + " " + context.getString(R.string.log_not_loaded));
            }

        }
    }

    /**
     * Same column layout as ShipmentRow, with the client name at index 7 and the quantity at index
     * 14.
     */
    class IncomingRow {
        public String type = "";
        public String guid = "";
        public String number = "";
        public String date = "";
        public String wareGUID = "";
        public String wareCode = "";
        public String clientName = "";
        public String description = "";
        public String goodGUID = "";
        public String goodCode = "";
        public String goodSKU = "";
        public String characteristicGUID = "";
        public String characteristicName = "";
        public String goodDescription = "";
        public String goodQTY = "";
        private double docGoodQty = 0;
        public Date docDate = null;

        public long lineNumber;

        /**
         * Positional copy; extra columns are ignored and missing ones stay empty.
         */
        public IncomingRow(String[] cols, long lineNumber) {
            this.lineNumber = lineNumber;

            for (int i = 0; i < cols.length; i++) {
                switch (i) {
                    case 0:
                        type = cols[i];
                        break;
                    case 1:
                        guid = cols[i];
                        break;
                    case 2:
                        number = cols[i];
                        break;
                    case 3:
                        date = cols[i];
                        break;
                    case 4:
                        description = cols[i];
                        break;
                    case 5:
                        wareGUID = cols[i];
                        break;
                    case 6:
                        wareCode = cols[i];
                        break;
                    case 7:
                        clientName = cols[i];
                        break;
                    case 8:
                        goodGUID = cols[i];
                        break;
                    case 9:
                        goodCode = cols[i];
                        break;
                    case 10:
                        goodSKU = cols[i];
                        break;
                    case 11:
                        characteristicGUID = cols[i];
                        break;
                    case 12:
                        characteristicName = cols[i];
                        break;
                    case 13:
                        goodDescription = cols[i];
                        break;
                    case 14:
                        goodQTY = cols[i];
                        break;
                }
            }
        }

        /**
         * Requires the INCOMING type, a parseable date, a number, a product key and a numeric
         * quantity; no warehouse key is required.
         */
        public boolean validate() {
            boolean flValid = true;

            if (type.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_type) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (!type.equals(BEE.docTypes.INCOMING.toString()) && !type.isEmpty()) {
                logger.addError(context.getString(R.string.log_Invalid) + " "
                        + context.getString(R.string.log_document_type) + " \"" + type
                        + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                flValid = false;
            }
            if (date.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_date) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            } else {
                docDate = DBUtils.stringToDate(date);
                if (docDate == null) {
                    logger.addError(context.getString(R.string.log_Invalid) + " " + context.getString(R.string.docDate)
                            + " \"" + date + "\" " + context.getString(R.string.log_in_line_number) + " " + lineNumber);
                    flValid = false;
                }
            }
            if (number.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_document_number) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }
            if (goodGUID.isEmpty() && goodCode.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_good_search_fields) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            }

            if (goodQTY.isEmpty()) {
                logger.addError(context.getString(R.string.log_empty_quantity) + " "
                        + context.getString(R.string.log_in_line_number) + lineNumber);
                flValid = false;
            } else {
                try {
                    // Comma or dot as decimal separator: 12,5 parses to 12.5.
                    this.docGoodQty = Double.parseDouble(goodQTY.replace(',', '.'));
                } catch (NumberFormatException ex) {
                    logger.addError(context.getString(R.string.log_invalid_quantity_format) + " "
                            + context.getString(R.string.log_in_line_number) + lineNumber);
                    return (false);
                }
            }

            return (flValid);
        }

        /**
         * Same flow as ShipmentRow.save, creating an incoming document when neither the GUID nor
         * the number-and-date lookup finds one.
         */
        public void save(DB _db) {
            DB db;
            if (_db == null) {
                db = new DB(context);
            } else {
                db = _db;
            }

            if (!db.isOpen()) {
                db.open();
            }

            // Find warehouse
            boolean isWarehouseExisted = false;
            // The warehouse is looked up by GUID, then by code, and used only for a new document's
            // header.
            Warehouses refWarehouse = new Warehouses(context, db);
            if (!wareGUID.isEmpty() || !wareCode.isEmpty()) {
                if (!wareGUID.isEmpty()) {
                    isWarehouseExisted = refWarehouse.findByGUID(wareGUID);
                }

                if (!isWarehouseExisted && !wareCode.isEmpty()) {
                    isWarehouseExisted = refWarehouse.findByCode(wareCode);
                }
            }

            // Find product
            boolean isProductFound = false;
            Products refGood = new Products(context, db);
            if (!goodGUID.isEmpty()) {
                isProductFound = refGood.findByGUID(goodGUID);
            }

            if (!isProductFound && !goodCode.isEmpty()) {
                isProductFound = refGood.findByCode(goodCode);
            }
            // A missing product stops the line with an error naming the document number, date and
            // both product keys.
            if (!isProductFound) {
                logger.addError(String.format(context.getString(R.string.log_parent_product_not_finded),
                        ("NUMBER='" + number + "' and " + context.getString(R.string.docDate) + "='" + date + "'"),
                        ("good_GUID='" + goodGUID + "', good_code='" + goodCode + "'")));
                return;
            }

            // Find characteristic
            boolean isCharacteristicFound = false;
            Characteristics refCharacteristic = new Characteristics(context, db);
            if (!characteristicGUID.isEmpty()) {
                isCharacteristicFound = refCharacteristic.findByGUID(characteristicGUID);
            }
            if (!isCharacteristicFound && !characteristicName.isEmpty()) {
                isCharacteristicFound = refCharacteristic.findByName(refGood.getId(), characteristicName);
            }

            // Find or Create DOCUMENT
            DocIncoming doc = new DocIncoming(context, db);
            // A GUID match wins; otherwise number and date identify the document.
            boolean isDocumentFound = false;
            if (!guid.isEmpty()) {
                isDocumentFound = doc.findByGUID(guid);
            }
            if (!isDocumentFound) {
                isDocumentFound = doc.read(number, docDate);
            }

            // Only a new document takes header fields from this line, including the client name.
            if (!isDocumentFound) {
                doc.setGUID(guid);
                doc.setName(number);
                doc.setDate(docDate);
                doc.setDescription(description);
                doc.setImported(true);
                doc.setWarehouseId(refWarehouse.getId());
                doc.setClient(clientName);
                doc.save(logger);
                // add created document id to array
                if (doc.getId() != 0) {
                    elementsCreated.add(doc.getId());
                }
            }

            // Create document row
            if (doc.getId() != 0) {
                // Fetched by product and characteristic when a characteristic was found, otherwise
                // by product alone.
                DocIncoming.IncomingDocRow rowDoc;
                if (isCharacteristicFound) {
                    rowDoc = doc.getDocRowByGoodAndCharacteristicId(db, refGood.getId(), refCharacteristic.getId());
                } else {
                    rowDoc = doc.getDocRowByGoodId(db, refGood.getId());
                }
                rowDoc.setGoodId(refGood.getId());
                rowDoc.setCharacteristicId(refCharacteristic.getId());
                rowDoc.setQtyPlan(docGoodQty);
                rowDoc.setDescription(goodDescription);
                rowDoc.setImported(true);
                // The row is saved through the logger, so row-level save problems end up in this
                // file's log.
                rowDoc.saveSilently(db, logger);

                // Each document is counted once, as created or updated, whatever its number of lines.
                if (!elementsUpdated.contains(doc.getId()) && !elementsCreated.contains(doc.getId())) {
                    elementsUpdated.add(doc.getId());
                }
            } else {
                // Reached when the document has no id after the find-or-create step; each of its
                // lines logs this warning.
                logger.addWarning(context.getString(R.string.log_word_Document) +
                        " " + number + " " + context.getString(R.string.log_not_loaded));
            }

        }
    }
}
