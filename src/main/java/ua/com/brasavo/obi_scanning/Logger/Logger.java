/*
 * Writes an HTML report into a file in the cache "logs" directory. Titles and subtitles go
 * straight into that file, while info, warning and error entries are HTML-escaped and appended to
 * three temp files, with counters tracking how many entries each holds. A typical run is
 * startWriting, then add calls, then outputInfoMessages or outputErrorsAndWarnings to copy pending
 * entries into the report as a block, and close last. Every write opens, appends and closes its
 * own writer, so the counters, duplicate lists and files are the only state carried between calls.
 */
package ua.com.brasavo.obi_scanning.Logger;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ua.com.brasavo.obi_scanning.R;

public class Logger {
    private final String FILE_NAME;
    private final String FILE_PATH;
    private final String FILE_PATH_ERRORS;
    private final String FILE_PATH_WARNINGS;
    private final String FILE_PATH_INFO;
    /**
     * Reassigned on every write and closed before the method returns; the fields hold no open
     * stream between calls.
     */
    private FileWriter fileWriter;
    private BufferedWriter bufferedWriter;
    private final Context context;
    /**
     * Number of entries written to the matching temp file and not yet copied. The output methods
     * copy a temp file only when its count is above zero.
     */
    private int errorMessagesCount;
    private int warningMessagesCount;
    private int infoMessagesCount;
    /**
     * Raw, unescaped texts already written as errors or warnings since the last
     * outputErrorsAndWarnings, used to skip repeats. Info entries have no such list.
     */
    private List<String> errorMessagesList;
    private List<String> warningMessagesList;

    public class LogMessage {
        LOG_TYPES type;
        String message;

        public LogMessage(LOG_TYPES newType, String newMessage){
            type = newType;
            message = newMessage;
        }
    }
    public enum LOG_TYPES{TITLE, SUBTITLE, ERROR, SUBERROR, INFO, SUBINFO, WARNING, SUBWARNING}


    /**
     * Creates the logs directory and main report if missing but keeps an existing report. Each
     * temp file, by contrast, is deleted and recreated empty, so pending entries from another
     * Logger over the same cache directory are lost. File errors are only printed, and the path
     * fields are set either way.
     */
    public Logger(Context context) {
        this.context = context;
        warningMessagesList = new ArrayList<>();
        errorMessagesList = new ArrayList<>();
        // Fixed name, so every Logger, including the one LoggerActivity builds, points at the same
        // report.
        FILE_NAME = "file_reading_log.html";

        // getCacheDir is app-private storage that the system may clear, so the report can vanish
        // between runs.
        File cacheDir = new File(context.getCacheDir(), "logs");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        File file = new File(cacheDir, FILE_NAME);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FILE_PATH = file.getPath();

        //создаем временные файлы для записи ошибок, предупреждений и информационных сообщений
        File fileErrorsTMP = new File(cacheDir, "file_reading_log_erorrs.tmp");
        if (!fileErrorsTMP.exists()) {
            try {
                fileErrorsTMP.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            // Delete then create empties a temp file left by an earlier instance, so its entries
            // cannot reach this instance's blocks.
            try {
                fileErrorsTMP.delete();
                fileErrorsTMP.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FILE_PATH_ERRORS = fileErrorsTMP.getPath();

        File fileWarningsTMP = new File(cacheDir, "file_reading_log_warnings.tmp");
        if (!fileWarningsTMP.exists()) {
            try {
                fileWarningsTMP.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            try {
                fileWarningsTMP.delete();
                fileWarningsTMP.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FILE_PATH_WARNINGS = fileWarningsTMP.getPath();

        File fileInfoTMP = new File(cacheDir, "file_reading_log_info.tmp");
        if (!fileInfoTMP.exists()) {
            try {
                fileInfoTMP.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else{
            try {
                fileInfoTMP.delete();
                fileInfoTMP.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FILE_PATH_INFO = fileInfoTMP.getPath();
    }

    /**
     * Opens without append, so the report is truncated and restarted with the HTML head and the
     * styles used by the collapsible blocks. Any title or block written before this call is lost.
     */
    public void startWriting(){
        String preLog = "<HTML>\n" +
                "<HEAD>\n" +
                "</HEAD>\n" +
                "<BODY>\n";
        // файл лога перезаписывается заново
        try {
            fileWriter = new FileWriter(FILE_PATH);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(preLog + getStyles());
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only appends the closing tags. Each call adds them again, and add or output calls made
     * afterwards write after the closing body tag.
     */
    public void close(){
        String endLog = "\n </BODY> \n </HTML>";
        try {
            fileWriter = new FileWriter(FILE_PATH, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(endLog);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch(IOException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Copies the info temp file into the main log only when at least one info entry was counted.
     * The copied entries are then dropped, so a second call copies only entries added since.
     */
    public void outputInfoMessages(){
        File infoMessagesTMPFile = new File(FILE_PATH_INFO);
        try {
            // If the report cannot be opened, the method returns with the info count and temp file
            // untouched, so a later call can still copy them.
            fileWriter = new FileWriter(FILE_PATH, true);
            bufferedWriter = new BufferedWriter(fileWriter);
        } catch(IOException ex){
            ex.printStackTrace();
            return;
        }

        //если есть записи - копируем их в основной файл логов
        if(infoMessagesCount > 0)
        {
            try {
                FileInputStream fis = new FileInputStream(infoMessagesTMPFile);
                // Reads with the platform default charset, the same one the FileWriter used to
                // write the file.
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

                String line = null;
                while ((line = reader.readLine()) != null) {
                    bufferedWriter.append(line + "\n");
                }
                reader.close();
                fis.close();
                // Deleting empties the pending list, and the next addInfo's append-mode FileWriter
                // creates the file again. If reading fails, the count is kept, so a later call
                // copies the file again from its first line.
                infoMessagesTMPFile.delete();
                infoMessagesCount = 0;
            } catch(IOException ex){
                ex.printStackTrace();
            }
        }

        try {
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch(IOException ex){
            ex.printStackTrace();
        }
    }

    /**
     * blockNumber makes the checkbox ids unique within the file; for example, 3 gives "warn-3" and
     * "err-3". Reusing a value would make two labels toggle the same block. Warnings are written
     * before errors, and each label shows the count, e.g. " (2)". Error and warning counters and
     * duplicate lists are reset at the end, so the next call counts only its own entries.
     */
    public void outputErrorsAndWarnings(int blockNumber){
        File warningMessagesTMPFile = new File(FILE_PATH_WARNINGS);
        File errorMessagesTMPFile = new File(FILE_PATH_ERRORS);
        try {
            // Returning here skips the reset at the end, so the counts, duplicate lists and temp
            // files survive for a later call.
            fileWriter = new FileWriter(FILE_PATH, true);
            bufferedWriter = new BufferedWriter(fileWriter);
        } catch(IOException ex){
            ex.printStackTrace();
            return;
        }

        //добавляем все предупреждения
        if(warningMessagesCount > 0)
        {
            try {
                FileInputStream fis = new FileInputStream(warningMessagesTMPFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                String line = null;

                // Hidden checkbox, label and content div. The styles from getStyles show the div
                // only while the checkbox is checked, and the label's for attribute ties a click
                // on it to that checkbox.
                String box = "<div class=\"demo\">\n" +
                        "    <input type=\"checkbox\" id=\"warn-" + blockNumber + "\" class=\"hide\"/>\n" +
                        "    <label for=\"warn-" + blockNumber + "\" >" + context.getString(R.string.log_word_warnings) + " (" + String.valueOf(warningMessagesCount) + ")</label>\n" +
                        "<div>\n";

                bufferedWriter.append(box);

                // Lines are copied verbatim, since each entry was already escaped and wrapped when
                // it was added.
                while ((line = reader.readLine()) != null) {
                    bufferedWriter.append(line + "\n");
                }
                box = "</div>\n" +
                        "</div>\n";

                bufferedWriter.append(box);

                reader.close();
                fis.close();
            } catch(IOException ex){
                ex.printStackTrace();
            }
        }

        //добавляем все ошибки
        if(errorMessagesCount > 0)
        {
            try {
                FileInputStream fis = new FileInputStream(errorMessagesTMPFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                String line = null;

                // The error block follows the warning block and uses the "err-" prefix, so both
                // can share one blockNumber.
                String box = "<div class=\"demo\">\n" +
                        "    <input type=\"checkbox\" id=\"err-" + blockNumber + "\" class=\"hide\"/>\n" +
                        "    <label for=\"err-" + blockNumber + "\" >" + context.getString(R.string.log_word_errors) + " (" + String.valueOf(errorMessagesCount) + ")</label>\n" +
                        "<div>\n";
                bufferedWriter.append(box);

                while ((line = reader.readLine()) != null) {
                    bufferedWriter.append(line + "\n");
                }

                box = "</div>\n" +
                        "</div>\n";

                bufferedWriter.append(box);
                reader.close();
                fis.close();
            } catch(IOException ex){
                ex.printStackTrace();
            }
        }

        try { bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch(IOException ex){
            ex.printStackTrace();
        }

        //удаляем временные файлы с логами
        deleteTempFiles();
        // The temp files were deleted just before, even if a copy above failed, so clearing the
        // counts and lists here keeps them in step with the now empty files.
        errorMessagesCount = warningMessagesCount = 0;
        errorMessagesList.clear();
        warningMessagesList.clear();
    }

    /**
     * Error and warning temp files are always removed here; the next add call's append-mode
     * FileWriter recreates them.
     */
    private void deleteTempFiles(){
        // info entries not yet copied stay for outputInfoMessages
        File infoMessagesTMPFile = new File(FILE_PATH_INFO);
        if(infoMessagesTMPFile.exists() && infoMessagesCount == 0){
            infoMessagesTMPFile.delete();
        }

        File errorMessagesTMPFile = new File(FILE_PATH_ERRORS);
        if(errorMessagesTMPFile.exists()){
            errorMessagesTMPFile.delete();
        }

        File warningMessagesTMPFile = new File(FILE_PATH_WARNINGS);
        if(warningMessagesTMPFile.exists()){
            warningMessagesTMPFile.delete();
        }
    }

    /**
     * Goes straight into the report rather than a temp file, so it lands after everything already
     * output and before any pending block. The text is escaped; for example, "A<B" becomes
     * "A&lt;B".
     */
    public void addTitle(String message){
        message =   "<div style=\"margin-top: 16px\">\n" +
                    "</br>\n" +
                    "</div>" +
                    "<div style=\"background-color: #1497BE;\">\n" +
                    "<div style=\"padding-top: 8px; padding-bottom: 8px; font-size:18px; color:#ffffff; margin-left: 8px;\">" + TextUtils.htmlEncode(message) + "</div>\n" +
                    "</div>\n";
        try {
            fileWriter = new FileWriter(FILE_PATH, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(message);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void addSubTitle(String message){
        message =   "<div>\n" +
                    "<div style=\"padding-top: 8px; padding-bottom: 8px; font-size:16px; margin-left: 8px;\">" + TextUtils.htmlEncode(message) + "</div>\n" +
                    "</div>\n";
        try {
            fileWriter = new FileWriter(FILE_PATH, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(message);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A text already in the list, written as an error or sub-error, is skipped without counting.
     * The count rises before the write, but the text joins the list only after the write succeeds.
     */
    public void addError(String message){

        if(errorMessagesList.contains(message)){
            return;
        }
        errorMessagesCount++;
        String html =   "<div>\n" +
                        "<div style=\"color:#F44336; margin-left: 8px; margin-top: 4px;\">" + TextUtils.htmlEncode(message) + "</div>\n" +
                        "</div>\n";
        try {
            fileWriter = new FileWriter(FILE_PATH_ERRORS, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(html);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
            errorMessagesList.add(message);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as addError but with a 24px indent. It shares the error list, so a text already logged
     * by either method is not written again.
     */
    public void addSubError(String message){
        if(errorMessagesList.contains(message)){
            return;
        }

        errorMessagesCount++;
        String html =   "<div>\n" +
                        "<div style=\"color:#F44336; margin-left: 24px; margin-top: 4px;\">" + TextUtils.htmlEncode(message) + "</div>\n" +
                        "</div>\n";
        try {
            fileWriter = new FileWriter(FILE_PATH_ERRORS, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(html);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
            errorMessagesList.add(message);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * No duplicate check: every call counts and appends, so the same text given twice appears
     * twice.
     */
    public void addInfo(String message){
        infoMessagesCount++;
        message =   "<div>\n" +
                    "<div style=\"margin-left: 8px; margin-top: 4px;\">" + TextUtils.htmlEncode(message) + "</div>\n" +
                    "</div>\n";
        try {
            fileWriter = new FileWriter(FILE_PATH_INFO, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(message);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as addInfo but with a 24px indent for nested entries.
     */
    public void addSubInfo(String message){
        infoMessagesCount++;
        message =   "<div>\n" +
                    "<div style=\"margin-left: 24px; margin-top: 4px;\">" + TextUtils.htmlEncode(message) + "</div>\n" +
                    "</div>\n";
        try {
            fileWriter = new FileWriter(FILE_PATH_INFO, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(message);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows addError against the warning list: repeats of a text already written as a warning or
     * sub-warning are skipped without counting.
     */
    public void addWarning(String message){
        if(warningMessagesList.contains(message)){
            return;
        }
        warningMessagesCount++;
        String html =   "<div>\n" +
                        "<div style=\"color:#8B2500; margin-left: 8px; margin-top: 4px;\">" + TextUtils.htmlEncode(message) + "</div>\n" +
                        "</div>\n";
        try {
            fileWriter = new FileWriter(FILE_PATH_WARNINGS, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(html);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
            warningMessagesList.add(message);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as addWarning but with a 24px indent, sharing its list.
     */
    public void addSubWarning(String message){
        if(warningMessagesList.contains(message)){
            return;
        }
        warningMessagesCount++;
        String html =   "<div>\n" +
                        "<div style=\"color:#8B2500; margin-left: 24px; margin-top: 4px;\">" + TextUtils.htmlEncode(message) + "</div>\n" +
                        "</div>\n";
        try {
            fileWriter = new FileWriter(FILE_PATH_WARNINGS, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.append(html);
            bufferedWriter.flush();
            bufferedWriter.close();
            fileWriter.close();
            warningMessagesList.add(message);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True once any error has been counted since the last outputErrorsAndWarnings.
     */
    public boolean hasErrors(){
        if(errorMessagesCount > 0){
            return true;
        }
        else{
            return false;
        }
    }
    /**
     * Cleared only by outputErrorsAndWarnings, like hasErrors.
     */
    public boolean hasWarnings(){
        if(warningMessagesCount > 0){
            return true;
        }
        else{
            return false;
        }
    }
    /**
     * Reset only when outputInfoMessages copies the info temp file.
     */
    public boolean hasInfos(){
        if(infoMessagesCount > 0){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * The constructor creates the report, so the empty string appears only if that creation failed
     * or the file was removed since. LoggerActivity closes itself when it gets the empty string.
     */
    public String getLogFilePath(){
        File logFile = new File(FILE_PATH);
        if(logFile.exists())
            return logFile.getAbsolutePath();
        else
            return "";
    }

    /**
     * Counts each distinct error added since the last outputErrorsAndWarnings, including any whose
     * write failed.
     */
    public int getErrorMessagesCount(){
        return errorMessagesCount;
    }


    /**
     * The rule that hides a div after a label applies to any later sibling div, while the checked
     * rule shows only the div directly after the label, which the block markup from
     * outputErrorsAndWarnings provides.
     */
    private String getStyles(){
        return "<style type=\"text/css\">\n" +
                "/* скрываем чекбоксы и блоки с содержанием */\n" +
                ".hide {\n" +
                "    display: none; \n" +
                "}\n" +
                ".hide + label ~ div{\n" +
                "    display: none;\n" +
                "}\n" +
                "/* оформляем текст label */\n" +
                ".hide + label {\n" +
                "    border-bottom: 1px dotted green;\n" +
                "    padding: 0;\n" +
                "    color: red;\n" +
                "    cursor: pointer;\n" +
                "    display: inline-block; \n" +
                "}\n" +
                "/* вид текста label при активном переключателе */\n" +
                ".hide:checked + label {\n" +
                "    color: red;\n" +
                "    border-bottom: 0;\n" +
                "}\n" +
                "/* когда чекбокс активен показываем блоки с содержанием  */\n" +
                ".hide:checked + label + div {\n" +
                "    display: block; \n" +
                "    padding: 10px; \n" +
                "}\n" +
                "\n" +
                "/* demo контейнер */\n" +
                ".demo {\n" +
                "    margin: 10px;\n" +
                "}\n" +
                "    </style>";

    }
}
