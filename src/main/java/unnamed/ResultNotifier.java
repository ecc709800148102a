/*
 * Watches the importer from its own thread and reports on it to an ImportView. Every 100 ms it
 * passes DictImporter's progress fields to showProgress through callOnMainThread. Once importing
 * is false, it calls showFail or showSuccess and stops.
 */
package unnamed;

import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.layout.ImportView;
import com.fenridor.android.DebugLog;

/**
 * 对单词导入给予界面反馈
 */
public final class ResultNotifier extends DebugLog {

    private ImportView view;
    private int mode;

    private ResultNotifier(ImportView view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    /**
     * 界面反馈函数
     * @param view 传入导入view
     * @param mode 状态，此处始终按0（导入状态）处理
     */
    public static void show(ImportView view, int mode) {
    	new ResultNotifier(view, 0).start();
    }

    /**
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        WordDataThread.waitReady();
        try {
            sleep(50);
        } catch (InterruptedException e) {}
        while (true) {
        	if (mode == 0) {// 导入
	            // Whatever the flags hold on the first check is reported, so if no import is
	            // running then, the result of the last import is shown at once.
	            if (DictImporter.importing) {
	                callOnMainThread(view, "showProgress", DictImporter.importDone,
	                        DictImporter.importTotal, DictImporter.currentWord);
	            } else {
	                if (DictImporter.importFailed)
	                    callOnMainThread(view, "showFail", DictImporter.fileExists);
	                else
	                    callOnMainThread(view, "showSuccess");
	                break;
	            }
        	}
            try {
                sleep(100);
            } catch (InterruptedException e) {}
        }
    }

}
