/*
 * Holds process-wide static state: the SQLiteDatabase each builder captures when created, and user
 * settings cached in fields and mirrored to SharedPreferences. loadSettings must run before any
 * setter, since it creates the shared editor each setter uses. Each setter updates its field and
 * then commits, while each getter returns only the cached field. Alongside these sit factories for
 * the query builders, file delete, copy and write helpers, view size helpers, a character
 * weighting function and small state helpers.
 */
package com.fenridor.android;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.YDictBetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;

import unnamed.OsCheck;

public class SqliteUtil {

	/**
	 * Package-private so the builders can read it in their field initializers; set it with
	 * setDatabase before creating any builder.
	 */
	static SQLiteDatabase database;

	public static void setDatabase(SQLiteDatabase database) {
		SqliteUtil.database = database;
	}

	public static int boolToInt(boolean b) {
		return b ? 1 : 0;
	}

	public static boolean isEmptyValue(Object value) {
		// True for null or a zero-length array of any component type; any other non-null value,
		// even an empty string, gives false.
		return value == null || (value.getClass().isArray() && Array.getLength(value) == 0);
	}

	public static TableBuilder newTable(Class clazz) {
		return new TableBuilder(clazz);
	}

	public static DeleteBuilder newDelete(Class clazz) {
		return new DeleteBuilder(clazz);
	}

	public static SelectBuilder newUpdate(Class clazz) {
		return new SelectBuilder(clazz);
	}

	public static InsertBuilder newInsert(Object value) {
		return new InsertBuilder(value);
	}

	public static CursorLoader newQuery(String sql){
		return new CursorLoader(sql, (byte) 0);
	}
	
	/**
	 * Collects standard output in 1 KB chunks until read returns -1 at end of stream, then decodes
	 * the bytes as GBK.
	 */
	private static String readProcessOutput(Process process) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream in = process.getInputStream();
		byte[] buffer=new byte[1<<10];
		int len=-1;
		while((len=in.read(buffer))>0){
			baos.write(buffer, 0, len);
		}
		in.close();
		
		return new String(baos.toByteArray(),"GBK");
	}

    private static SharedPreferences.Editor prefsEditor;
    /**
     * Creates prefsEditor, which stays null until this runs. Missing keys fall back to the
     * defaults given here, so a fresh install starts with autoPlay and autoImport off,
     * lockScreenType and dbVersion at 0, and the other switches on.
     */
    public static void loadSettings(SharedPreferences prefs) {
        prefsEditor = prefs.edit();
        dbVersion = prefs.getInt("dbVersion", 0);
        autoPlay = prefs.getBoolean("autoPlay", false);
        autoImport = prefs.getBoolean("autoImport", false);

        specifyKeyboard = prefs.getBoolean("specifyKeyboard", true);
        showPronounceOnSpell = prefs.getBoolean("showPronounceOnSpell", true);
        simplifyParaphraseOnMatch = prefs.getBoolean("simplifyParaphraseOnMatch", true);
        replaceWordInParaphrase = prefs.getBoolean("replaceWordInParaphrase", true);
        showLastWordBarOnTest = prefs.getBoolean("showLastWordBarOnTest", true);

        lockScreenType = prefs.getInt("lockScreenType", 0);

        enableWordReview = prefs.getBoolean("enableWordReview", true);
        enableGroupReview = prefs.getBoolean("enableGroupReview", true);
    }

    public static int dbVersion = 0;
	public static void resetDbVersion(int ver){
		// Sets both the cached field and the stored value to 0 and commits.
		SqliteUtil.dbVersion=0;
        prefsEditor.putInt("dbVersion", 0);
        prefsEditor.commit();
	}
	public static int charWidth(char c){
		if(c>='\u4E00'&&c<='\u9fbb') return 4;
		else if(c>='\uff00'&&c<='\uffef'){
			if((c>='\uff21'&&c<='\uff3a') || (c>='\uff41'&&c<='\uff5a'))
				return 2;
			if(c>='\uff10'&&c<='\uff19')
				return 1;
			return 0;
		}else if(c>='\u0021'&&c<='\u007e'){
			if((c>='\u0041'&&c<='\u005a') || (c>='\u0061'&&c<='\u007a'))
				return 2;
			if(c>='\u0030'&&c<='\u0039')
				return 1;
			return 0;
		}else if(c>='\u00a1'&&c<='\u00ff'){
			if(c>='\u00c0'&&c<='\u00ff')
				return 2;
			return 0;
		}
		return 3;
	}
	public static void setViewWidth(View v,int width){
		// Edits the view's existing LayoutParams in place and sets them back so a new layout is
		// requested; the view must already have LayoutParams, as it does once added to a parent.
		ViewGroup.LayoutParams lp=v.getLayoutParams();
		lp.width=width;
		v.setLayoutParams(lp);
	}
	public static void setViewHeight(View v,int height){
		ViewGroup.LayoutParams lp=v.getLayoutParams();
		lp.height=height;
		v.setLayoutParams(lp);
	}

	/** 0 -> 1, 1 -> 2 when advancing, anything else -> 0 */
	public static int nextState(int state, boolean advance){
		switch (state) {
			case 0:
				return 1;
			case 1:
				if (advance) {
					return 2;
				}
			// Reached for unknown states and, by fall-through from case 1, when advance is false.
			default:
				return 0;
		}
	}

    private static boolean autoImport,autoPlay;
    public static boolean isAutoImport() {
		return SqliteUtil.autoImport;
	}
	/**
	 * Like every setter below, it writes the cached field first and then commits, which writes
	 * synchronously on the calling thread.
	 */
	public static void setAutoImport(boolean autoImport) {
        SqliteUtil.autoImport = autoImport;
        prefsEditor.putBoolean("autoImport", autoImport);
        prefsEditor.commit();
	}
	public static boolean isAutoPlay() {
		return SqliteUtil.autoPlay;
	}
	public static void setAutoPlay(boolean autoPlay) {
        SqliteUtil.autoPlay = autoPlay;
        prefsEditor.putBoolean("autoPlay", autoPlay);
        prefsEditor.commit();
	}
	
	/**
	 * On Windows the delete goes through cmd, using rd /s /q for directories and del /q for files,
	 * and any exception is printed and turned into false. On other systems directories are emptied
	 * recursively before the directory itself is deleted.
	 */
	public static boolean deleteFile(File f){
		if(OsCheck.isWindows()){
			try {
				// 2>&1 puts the error output, where del and rd report failures, in the output read.
				String cmd="cmd /C del /q \"" + f.getAbsolutePath() + "\" 2>&1";
				if(f.isDirectory()){
					cmd="cmd /C rd /s /q \""+f.getAbsolutePath()+"\" 2>&1";
				}
				String result=readProcessOutput(Runtime.getRuntime().exec(cmd));
				// Empty output is the only success signal; anything printed becomes the exception
				// message and a false return.
				if(!"".equals(result)) throw new Exception(result);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		boolean result = true;
		if(f.isDirectory()){
			for(File sub:f.listFiles()){
				// &= evaluates every call, so one failing child does not stop the others from
				// being tried, yet the overall result stays false.
				result &= deleteFile(sub);
			}
		}
		// A directory can only be deleted once its children are gone, which is why this comes
		// after the loop.
		result &= f.delete();
		return result;
	}
	
	/**
	 * Copies a file, or a directory tree recursively, creating missing destination directories;
	 * returns false if src is absent or any copy throws, and the exception itself is dropped.
	 */
	public static boolean copyFile(File src,File dest){
		if(!src.exists()) return false;
		
		if(src.isDirectory()){
			dest.mkdirs();
			boolean result=true;
			for(File f:src.listFiles()){
				// Once one child fails, && short-circuits, so the remaining children are skipped
				// and false is returned.
				result = (result 
							&& copyFile(f, new File(dest, f.getName()))
						 )?true:false;
			}
			return result;
		}
		
		if(!dest.getParentFile().exists()){
			dest.getParentFile().mkdirs();
		}
		
		try {
			InputStream is=new FileInputStream(src);
			OutputStream os=new FileOutputStream(dest);
			
			byte[] buff=new byte[1<<10];
			int len=-1;
			// read returns -1 at end of file, which ends the loop.
			while((len=is.read(buff))>0){
				os.write(buff, 0, len);
			}
			is.close();
			os.close();
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Creates the parent directories and the file when missing, then replaces the file's whole
	 * contents with data; any exception yields false.
	 */
	public static boolean writeFile(File f,byte[] data){
		try {
			if(!f.exists()){
				f.getParentFile().mkdirs();
				f.createNewFile();
			}
			FileOutputStream fos=new FileOutputStream(f);
			fos.write(data);
			fos.close();
			return true;
		} catch (Exception e) {
		}
		return false;
	}

    public static boolean isOne(int state){
        return state==1;
    }

    private static int lockScreenType = 0;
    public static void setLockScreenType(int lockScreenType){
        SqliteUtil.lockScreenType = lockScreenType;
        prefsEditor.putInt("lockScreenType", lockScreenType);
        prefsEditor.commit();
    }
    public static int getLockScreenType(){
        return SqliteUtil.lockScreenType;
    }
    /**
     * Looks the type up by index in a string-array resource; a type outside the array's bounds
     * throws ArrayIndexOutOfBoundsException.
     */
    public static String getLockScreenName(int type){
        return YDictBetter.getInstance().getResources()
                .getStringArray(R.array.settings_lock_screen_type)[type];
    }
    public static boolean isNullOrEmpty(String s){
        return (s==null || "".equals(s));
    }

    private static boolean enableWordReview;
    public static void setEnableWordReview(boolean enableWordReview) {
        SqliteUtil.enableWordReview = enableWordReview;
        prefsEditor.putBoolean("enableWordReview", enableWordReview);
        prefsEditor.commit();
    }
    public static boolean isEnableWordReview() {return enableWordReview;}
    private static boolean enableGroupReview;
    public static void setEnableGroupReview(boolean enableGroupReview){
        SqliteUtil.enableGroupReview = enableGroupReview;
        prefsEditor.putBoolean("enableGroupReview", enableGroupReview);
        prefsEditor.commit();
    }
    public static boolean isEnableGroupReview(){return enableGroupReview;}

    private static boolean replaceWordInParaphrase;
    private static boolean showLastWordBarOnTest;
    private static boolean showPronounceOnSpell;
    private static boolean simplifyParaphraseOnMatch;
    private static boolean specifyKeyboard;

    public static void setReplaceWordInParaphrase(boolean replaceWordInParaphrase) {
        SqliteUtil.replaceWordInParaphrase = replaceWordInParaphrase;
        prefsEditor.putBoolean("replaceWordInParaphrase", replaceWordInParaphrase);
        prefsEditor.commit();
    }
    public static boolean isReplaceWordInParaphrase() {return replaceWordInParaphrase;}
    public static void setShowLastWordBarOnTest(boolean showLastWordBarOnTest) {
        SqliteUtil.showLastWordBarOnTest = showLastWordBarOnTest;
        prefsEditor.putBoolean("showLastWordBarOnTest", showLastWordBarOnTest);
        prefsEditor.commit();
    }
    public static boolean isShowLastWordBarOnTest() {return showLastWordBarOnTest;}
    public static void setShowPronounceOnSpell(boolean showPronounceOnSpell) {
        SqliteUtil.showPronounceOnSpell = showPronounceOnSpell;
        prefsEditor.putBoolean("showPronounceOnSpell", showPronounceOnSpell);
        prefsEditor.commit();
    }
    public static boolean isShowPronounceOnSpell() {return showPronounceOnSpell;}
    public static void setSimplifyParaphraseOnMatch(boolean simplifyParaphraseOnMatch) {
        SqliteUtil.simplifyParaphraseOnMatch = simplifyParaphraseOnMatch;
        prefsEditor.putBoolean("simplifyParaphraseOnMatch", simplifyParaphraseOnMatch);
        prefsEditor.commit();
    }
    public static boolean isSimplifyParaphraseOnMatch() {return simplifyParaphraseOnMatch;}
    public static void setSpecifyKeyboard(boolean specifyKeyboard) {
        SqliteUtil.specifyKeyboard = specifyKeyboard;
        prefsEditor.putBoolean("specifyKeyboard", specifyKeyboard);
        prefsEditor.commit();
    }
    public static boolean isSpecifyKeyboard(){return specifyKeyboard;}

    /** Throws any throwable, checked ones included, without declaring it. */
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw SqliteUtil.rethrow(e) and
        // the compiler sees that path end. The cast is unchecked and erased, so the original
        // throwable is thrown as is and nothing is ever returned.
        throw (T) thrown;
    }

}
