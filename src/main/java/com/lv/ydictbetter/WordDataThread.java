/*
 * Keeps every word and group in static in-memory lists that UI code reads and edits directly, and
 * hands database writes to one background thread. initDatabase opens the SQLite file, creates the
 * tables and starts that thread. Its run method loads the Word, tGroup and GroupWordMap rows,
 * links words to groups, builds shuffled review queues and then sets ready, which waitReady polls.
 * After that, the static mutators update the lists and call enqueue, which appends a builder to
 * the shared request list and interrupts the thread so it wakes and executes the builders first-in
 * first-out.
 */
package com.lv.ydictbetter;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.lv.ydictbetter.model.GroupWordMap;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.fenridor.android.DeleteBuilder;
import com.fenridor.android.InsertBuilder;
import com.fenridor.android.SelectBuilder;
import com.fenridor.android.SqliteUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.Logger;

@SuppressLint("DefaultLocale")
public final class WordDataThread extends Thread{
    
    /**
     * Every word, kept sorted by Word.COMPARATOR because findWord binary-searches it; addWords
     * replaces the whole list rather than inserting into it.
     */
    private static List<Word> words = new ArrayList<Word>();
    /**
     * Words not yet reviewed in the current round; takeWords removes them from the front, and
     * resetWordReview refills the queue when it is empty.
     */
    private static List<Word> pendingWords = new ArrayList<Word>();
    /**
     * Words whose next review time has passed; countDueWords only adds to this set, so entries
     * leave only through removeDueWord.
     */
    private static Set<Word> dueWords = new HashSet<Word>();
    /**
     * The group collections mirror the word ones: groups is sorted by tGroup.COMPARATOR,
     * pendingGroups feeds nextReviewGroup, and dueGroups is emptied only by removeDueGroup,
     * refreshGroup and deleteGroups.
     */
    private static List<tGroup> groups = new ArrayList<tGroup>();
    private static List<tGroup> pendingGroups = new ArrayList<tGroup>();
    private static Set<tGroup> dueGroups = new HashSet<tGroup>();
    
    /**
     * Scans all words, adds each live one whose review time is in the past to dueWords, and
     * returns the set size. A word already in the set is held once, and words that stop being due
     * stay until removed elsewhere.
     */
    public static int countDueWords(){
        for(Word word : words){
            if(word.isDel())continue;
            if(word.getNextReviewTime().getTime() < System.currentTimeMillis()){
                if(!dueWords.contains(word))
                    dueWords.add(word);
            }
        }
        return dueWords.size();
    }
    // binary search: case-insensitive order first, exact spelling on ties
    private static Word findWord(String wordStr, List<Word> words) {
        // A null list means the published static list; run passes its local list because the
        // static one is not yet assigned at that point.
        if(null==words)words = WordDataThread.words;
        if(0==words.size())return null;
        int left=0, right=words.size()-1;
        String upperStr = wordStr.toUpperCase();
        while(left <= right){
            int middle = left + (right - left)/2;
            // Example: searching "Apple" when the middle entry is "apple" gives 0 on the
            // upper-case compare, so the exact compare decides and "Apple" sorts before "apple".
            // The list must be sorted the same way or matches are missed.
            int result = upperStr.compareTo(words.get(middle).getEn().toUpperCase());
            if (0==result)result = wordStr.compareTo(words.get(middle).getEn());
            if (0 == result){
                return words.get(middle);
            }
            if (result < 0)right = middle-1;
            else left = middle+1;
        }
        return null;
    }
    
    /**
     * Builds a batch of count words by removing them from the front of pendingWords and flagging
     * each reviewed. If the queue runs dry mid-batch a new round starts: for count 3 with one
     * pending word, that word is taken, the round resets and two more are taken. Returns null if a
     * reset still yields no words, and an empty list when count is zero or less.
     */
    public static List<Word> takeWords(int count) {
        List<Word> words = new ArrayList<Word>();
        while(words.size()<count){
            if(0==WordDataThread.pendingWords.size()){
                resetWordReview();
                // The reset ran resetReview(false) on all words, including those already taken
                // into this batch, so they are flagged reviewed again.
                for(Word taken : words) taken.setReview(true);
                if(0==WordDataThread.pendingWords.size())return null;
            }
            Word word = WordDataThread.pendingWords.remove(0);
            word.setReview(true);
            words.add(word);
        }
        return words;
    }
    /**
     * Range 2 searches all words; any other value selects deleted or live words through
     * SqliteUtil.isOne. Matching is a case-sensitive substring test, and an empty txt matches
     * everything.
     */
    public static List<Word> searchWords(int range, String txt) {
        List<Word> wordRes = new ArrayList<Word>();
        if(2==range){
            for(Word word : words)
                if(word.getEn().contains(txt) || word.getCn().contains(txt))
                    wordRes.add(word);
        }else{
            boolean del = SqliteUtil.isOne(range);
            for(Word word : words){
                if(word.isDel() != del)continue;
                if(word.getEn().contains(txt) || word.getCn().contains(txt))
                    wordRes.add(word);
            }
        }
        return wordRes;
    }
    /**
     * Drops the word from the review queue and, if it is live and not yet reviewed, appends it at
     * the end, so a changed word is re-queued last rather than kept at its old place.
     */
    public static void refreshWord(Word word) {
        WordDataThread.pendingWords.remove(word);
        if(!word.isDel() && !word.isReview())
            WordDataThread.pendingWords.add(word);
    }
    /**
     * Adds and persists the group only when the list does not already contain it; the sort runs
     * either way so groups stay ordered.
     */
    public static void addGroup(tGroup group) {
        if(! groups.contains(group)){
            groups.add(group);
            enqueue(SqliteUtil.newInsert(group));
        }
        Collections.sort(groups, tGroup.COMPARATOR);
    }

    /**
     * Pending database builders, shared between caller threads and the worker, hence the
     * synchronized wrapper; processed first-in first-out.
     */
    private static List<Object> requests = Collections.synchronizedList(new ArrayList<Object>());
    public static void enqueue(Object o){
        requests.add(o);
        // Wakes the worker from its long sleep; if it is busy, the interrupt flag stays set and
        // ends its next sleep at once, so the request is not left waiting.
        instance.interrupt();
    }
    /**
     * Must run once before the other methods are used; a second call would start an already
     * started thread, which throws and lands in the catch, ending the process.
     */
    public static void initDatabase(String path) {
        try {
            File dbf = new File(path);
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbf, null);
            SqliteUtil.setDatabase(db);
            SqliteUtil.newTable(Word.class).create();
            // tGroup is created with raw SQL, with a unique constraint on id and an index on
            // pinyin, the column run orders its query by.
            db.execSQL("create table if not exists tGroup(_id integer primary key autoincrement,id,title,pinyin,progress,nextReviewTime,"
                            + "del,review,unique(id));");
            db.execSQL("create index if not exists tGroup_pinyin on tGroup(pinyin);");
            SqliteUtil.newTable(GroupWordMap.class).create();
            Warmup.warmUp();
            if(0 != SqliteUtil.dbVersion){
                switch(SqliteUtil.dbVersion) {
                    case 1:
                    case 2:
                    case 3:
                    }
            }
            SqliteUtil.resetDbVersion(0);
            // The worker starts last, after all tables exist, because its first act is to query
            // them.
            instance.start();
        } catch (Exception e) {
            // Any failure while opening the file or creating tables is logged and the process
            // exits.
            Logger.error("On DB init", e);
            System.exit(0);
        }
    }
    /**
     * Removes the groups from all three group collections, unlinks each from its words, and queues
     * one delete by id per group; a failure building one delete is logged and the remaining groups
     * are still handled.
     */
    public static void deleteGroups(Collection<tGroup> delGroups) {
        groups.removeAll(delGroups);
        pendingGroups.removeAll(delGroups);
        dueGroups.removeAll(delGroups);
        for(tGroup group : delGroups){
            for(Word word : (List<Word>)group.getWordList())
                word.groups.remove(group);
            try {
                enqueue(SqliteUtil.newDelete(tGroup.class).where("id=?", group.getId()));
            } catch (Exception e) {
                Logger.error("On delGroupS", e);
            }
        }
    }

    /**
     * Merges the new words into a fresh sorted copy and publishes it with a single assignment at
     * the end, so findWord never sees a half-sorted list. Each new word is queued for insert, and
     * live unreviewed ones join the end of pendingWords without shuffling. Existing words are not
     * checked for, so adding one twice gives two entries.
     */
    public static void addWords(List<Word> wordlist) {
        if(wordlist.size()==0)return;
        List<Word> newlist = new ArrayList<Word>();
        newlist.addAll(words);
        newlist.addAll(wordlist);
        Collections.sort(newlist, Word.COMPARATOR);
        for(Word word : wordlist){
            if(!word.isDel() && !word.isReview())
                pendingWords.add(word);
            enqueue(SqliteUtil.newInsert(word));
        }
        WordDataThread.words = newlist;
    }
    /**
     * Returns an arbitrary due word from the HashSet without removing it, rescanning only when the
     * set is empty; callers must call removeDueWord to move on, or the same word comes back.
     */
    public static Word nextDueWord() {
        if(dueWords.size()==0 && 0 == countDueWords()){
            return null;
        }
        return dueWords.iterator().next();
    }
    
    public static Word lookupWord(String wordEn) {
        return findWord(wordEn,null);
    }
    /**
     * Linear scan matching id with equals, returning the first match or null; run calls it once
     * per map row, so linking costs up to groups times map rows comparisons.
     */
    private static tGroup findGroup(String id, List<tGroup> groups) {
        if(null==groups)groups = WordDataThread.groups;
        for(tGroup group : groups){
            if(group.getId().equals(id))return group;
        }
        return null;
    }
    /**
     * Same range rules as searchWords, matching against the title or the text of the group's
     * words.
     */
    public static List<tGroup> searchGroups(int range, String txt) {
        List<tGroup> groupsRes = new ArrayList<tGroup>();
        if(2==range){
            for(tGroup group : groups)
                if(group.getTitle().contains(txt) || group.getWordsText().contains(txt))
                    groupsRes.add(group);
        }else{
            boolean del = SqliteUtil.isOne(range);
            for(tGroup group : groups){
                if(group.isDel() != del)continue;
                if(group.getTitle().contains(txt) || group.getWordsText().contains(txt))
                    groupsRes.add(group);
            }
        }
        return groupsRes;
    }
    /**
     * Removes the group from both queues, then re-adds it where its current state fits: pending if
     * unreviewed, due if its review time has passed. Deleted groups and groups without words go in
     * neither.
     */
    public static void refreshGroup(tGroup group) {
        pendingGroups.remove(group);
        dueGroups.remove(group);
        
        if(group.isDel() || !group.hasWords())return;
        if(!group.isReview())
            pendingGroups.add(group);
        if(group.getNextReviewTime().getTime() < System.currentTimeMillis())
            dueGroups.add(group);
    }
    /**
     * Hands out the next group of the round and flags it reviewed. On an empty queue it starts a
     * new round: queues an update clearing review on every stored group, runs resetReview(false)
     * on each in memory and refills with live groups that have words and are not reviewed. Returns
     * null if that still leaves nothing.
     */
    public static tGroup nextReviewGroup() {
        if(pendingGroups.size()==0){
            try {
                enqueue(SqliteUtil.newUpdate(tGroup.class).set("review", false));
            } catch (Exception e) {
                Logger.error("On updateAllGroupUnreview", e);
            }
            for(tGroup group : groups){
                group.resetReview(false);
                if(group.isDel() || group.isReview() || !group.hasWords())continue;
                pendingGroups.add(group);
            }
            if(pendingGroups.size()==0)return null;
        }
        tGroup group = pendingGroups.remove(0);
        group.setReview(true);
        return group;
    }
    public static void removeDueWord(Word word) {
        dueWords.remove(word);
    }
    /**
     * Group version of countDueWords; groups without words are never counted.
     */
    public static int countDueGroups() {
        for(tGroup group : groups){
            if(group.isDel() || !group.hasWords())continue;
            if(group.getNextReviewTime().getTime() < System.currentTimeMillis())
                if(!dueGroups.contains(group))
                    dueGroups.add(group);
        }
        return dueGroups.size();
    }
    public static void removeDueGroup(tGroup group) {
        dueGroups.remove(group);
    }
    /**
     * Like nextDueWord: returns without removing, so removeDueGroup must follow.
     */
    public static tGroup nextDueGroup() {
        if(dueGroups.size()==0 && 0 == countDueGroups()){
            return null;
        }
        return dueGroups.iterator().next();
    }
    /**
     * Blocks the caller, checking every 100 ms, until run has loaded the data, and ignores
     * interrupts; ready is set only by the worker, so initDatabase must have been called.
     */
    public static void waitReady() {
        while(!ready){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) { }
        }
    }
    
    /**
     * Starts a new word round: queues an update clearing review on every stored word, runs
     * resetReview(false) on each in-memory word, and queues the live ones not flagged reviewed
     * afterwards.
     */
    private static void resetWordReview() {
        try {
            enqueue(SqliteUtil.newUpdate(Word.class).set("review", false));
        } catch (Exception e) {
            Logger.error("On updateAllWordUnreview", e);
        }
        for(Word word : words){
            word.resetReview(false);
            if(word.isDel() || word.isReview())continue;
            WordDataThread.pendingWords.add(word);
        }
    }
    
    /**
     * The single worker thread, created at class load and started by initDatabase.
     */
    private static WordDataThread instance = new WordDataThread();
    /**
     * Set by the worker after loading; volatile so waitReady on another thread sees the change.
     */
    private static volatile boolean ready = false;
    /**
     * Loads and links all data once, then serves the request queue forever.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        try {
            long startTime = System.currentTimeMillis();
            // Loaded into locals and published only after linking, so the static lists stay
            // unchanged until the data is complete.
            List<Word> words = SqliteUtil.newQuery("select en,cn,pnc,del,review,progress,nextReviewTime from Word order by upper(en) asc").load(Word.class, "en,cn,pnc,del,review,progress,nextReviewTime");
            List<tGroup> groups = SqliteUtil.newQuery("select id,title,pinyin,progress,nextReviewTime,del,review from tGroup order by pinyin asc").load(tGroup.class, "id,title,pinyin,progress,nextReviewTime,del,review");
            List<GroupWordMap> maps = SqliteUtil.newQuery("select groupId,en from GroupWordMap").load(GroupWordMap.class, "groupId,en");
            Logger.debug("Data read Time:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            // Sorted again because the lists must follow Word.COMPARATOR and tGroup.COMPARATOR,
            // which the SQL ordering need not match.
            Collections.sort(words, Word.COMPARATOR);
            Collections.sort(groups, tGroup.COMPARATOR);
            Logger.debug("Data sort Time:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            for (GroupWordMap map : maps) {
                Word word = findWord(map.getEn(), words);
                tGroup group = findGroup(map.getGroupId(), groups);
                // Map rows naming a missing word or group are skipped.
                if (null == word || null == group)continue;
                word.groups.add(group);
                group.wordList.add(word);
            }
            Logger.debug("Data handle map Time:" + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();
            WordDataThread.words = words;
            WordDataThread.groups = groups;
            // Review queues are rebuilt from the flags stored in the database and then shuffled
            // into random order.
            for(Word word : WordDataThread.words){
                if(word.isDel() || word.isReview())continue;
                pendingWords.add(word);
            }
            Collections.shuffle(pendingWords);
            for(tGroup group : WordDataThread.groups){
                if(group.isDel() || group.isReview() || !group.hasWords())continue;
                pendingGroups.add(group);
            }
            Collections.shuffle(pendingGroups);
            Logger.debug("Data handle test Time:" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            Logger.error("On DataInit", e);
            System.exit(0);
        }
        // Reached only if loading succeeded, because the catch exits the process.
        ready = true;
        while(true){
            if(requests.size()<=0){
                try {
                    // Sleeps about 11.5 hours (41,400,000 ms) when idle; the interrupt from
                    // enqueue is the normal wake-up, after which the loop rechecks the queue.
                    sleep(41400000L);
                } catch (InterruptedException e) {
                    Logger.debug("Do db handle");
                }
                continue;
            }
            try{
                // The request is removed before it runs, so one that throws is logged and dropped,
                // not retried.
                Object o = requests.remove(0);
                // Dispatch compares exact runtime classes, so subclasses and other builder types
                // reach the warning branch.
                if(o.getClass()==SelectBuilder.class){
                    ((SelectBuilder)o).execute();
                }else if(o.getClass()==InsertBuilder.class){
                    ((InsertBuilder)o).insert();
                }else if(o.getClass()==DeleteBuilder.class){
                    ((DeleteBuilder)o).delete();
                }else{
                    Logger.warn("Unknown db handle:"+o.getClass());
                }
            }catch(Exception e){
                Logger.error("On do db handle", e);
            }
        }//endswhile
    }
    
}
