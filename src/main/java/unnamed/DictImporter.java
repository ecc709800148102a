/*
 * Runs one long-lived background thread that copies a notes database from importPath, reads its
 * notes and merges them into the word store kept by WordDataThread. The thread first waits until
 * WordDataThread is ready. Each pass then imports if auto-import is on or importNow asked for it,
 * and afterwards sleeps twelve hours; importNow's interrupt cuts that sleep short. Progress and
 * outcome go into the public static fields, which other threads such as ResultNotifier poll.
 * startImport must be called once to start the thread.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.YDictBetter;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.YDNote;
import com.fenridor.android.SqliteUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 对导入线程
 */
public final class DictImporter extends Thread{

    /**
     * Must be set before a pass runs; a null path makes new File throw, which run catches and
     * records as a failure.
     */
    public static String importPath;// 导入路径
    public static int importTotal = 0;// 导入数量
    public static int importDone = 0;// 导入完成数量
    public static String currentWord = "";// 导入中处理的单词
    public static boolean importFailed = false;// 导入失败
    public static boolean fileExists = false;// 导入文件是否存在
    /**
     * importNow sets this at once, so a poller sees the import as busy before the thread has
     * woken.
     */
    public static boolean importing  = false;//此标志为true时，说明正在导入
    
    private static boolean importRequested = false;
    /**
     * One thread object serves the whole process; a Thread can be started only once, so a second
     * startImport call throws IllegalThreadStateException.
     */
    private static DictImporter instance = new DictImporter();

    /** 请求立即导入 */
    public static void importNow() { 
    	importRequested = true; 
    	importing = true;
    	// If the thread is mid-import, the interrupt stays pending and ends the next sleep at
    	// once, so the requested import runs right after.
    	instance.interrupt(); 
    }

    /** 执行导入 */
    private void importFile(File file) throws IllegalAccessException,
            InstantiationException, NoSuchFieldException {
        long startTime = System.currentTimeMillis();
        File sqliteFile = new File(YDictBetter.rootDir + File.separator + "ydNotes.db");
        SqliteUtil.copyFile(file, sqliteFile);
        Logger.debug("Import copy Time:"+(System.currentTimeMillis()-startTime));

        startTime = System.currentTimeMillis();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(sqliteFile, null);
        List<YDNote> lst = SqliteUtil.newQuery(
                "select word,detail,phonetic,rem_status from notes")
                .setDatabase(db).load(YDNote.class,
                        "word,detail,phonetic,rem_status");
        Logger.debug("Import read Time:"+(System.currentTimeMillis()-startTime));

        startTime = System.currentTimeMillis();
        importTotal = lst.size();
        importDone = 0;
        List<Word> toSort = new ArrayList<Word>();
        // Notes are taken from the head one at a time, so importDone climbs from 1 to importTotal
        // as currentWord changes.
        while (lst.size() > 0) {
            YDNote note = lst.remove(0);
            importDone++;
            currentWord = note.getWord();
            Word word = WordDataThread.lookupWord(note.getWord());
            // A word not yet known is collected for a single batch add. A known word has its
            // meaning and phonetic replaced only when either differs.
            if (word == null) {
                word = new Word(currentWord, note.getDetail(), note.getPhonetic());
                toSort.add(word);
            } else {
                boolean equals = word.getCn().equals(note.getDetail());
                equals = equals && word.getPnc().equals(note.getPhonetic());
                if (!equals) {
                    word.setCn(note.getDetail());
                    word.setPnc(note.getPhonetic());
                }
            }
        }
        Logger.debug("Import handle Time:"+(System.currentTimeMillis()-startTime));
        
        startTime = System.currentTimeMillis();
        WordDataThread.addWords(toSort);
        Logger.debug("Import sort Time:"+(System.currentTimeMillis()-startTime));

        startTime = System.currentTimeMillis();
        db.close();
        SqliteUtil.deleteFile(sqliteFile);
        Logger.debug("Import clear Time:"+(System.currentTimeMillis()-startTime));
    }

    /**
     * 开启单词导入线程
     */
    public static void startImport() {
        instance.start();
    }

    /**
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        WordDataThread.waitReady();
        while (true) {// 这个线程始终是存在的
            try {
                if (SqliteUtil.isAutoImport() || importRequested) {
                    importing = true;
                    importRequested = false;
                    importFailed = false;
                    importDone = 0;
                    currentWord = "";
                    File importFile = new File(importPath);
                    // The assignment records whether the file exists, which ResultNotifier passes
                    // to the view on failure.
                    if (!(fileExists = importFile.exists()))
                        importFailed = true;
                    else
                        importFile(importFile);
                }
            } catch (Exception e) {
                importFailed = true;
                Logger.error("On importing", e);
            }
            // Cleared after success and failure alike; ResultNotifier treats this as the end of
            // the import.
            importing = false;
            try {
                // 12 h = 43,200,000 ms, which fits in an int. importNow's interrupt ends the
                // wait early so the loop runs again.
                sleep(12 * 3600 * 1000);
            } catch (Exception e) {
                Logger.debug("Import interrupt");
            }
        }
    }

}
