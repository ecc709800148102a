/*
 * Plays a word's audio on its own thread, and at most one player at a time holds the static
 * current slot. A new player asks the current one to stop, waits under the class lock until it has
 * finished, and then takes the slot. It writes the clip bytes from VoiceSource to one shared temp
 * mp3 in rootDir. It then plays that file with MediaPlayer, checking every millisecond for a stop
 * request.
 */
package unnamed;

import android.media.MediaPlayer;

import com.lv.ydictbetter.YDictBetter;
import com.fenridor.android.DebugLog;
import com.fenridor.android.SqliteUtil;

import java.io.File;
import java.util.List;

/**
 * 某个音频只能由一个播放器播放
 */
public final class VoicePlayer extends DebugLog {

    /**
     * Written only inside the class lock, but play reads it without the lock.
     */
    private static VoicePlayer current;// 正在播放音频的播放器对象

    /**
     * volatile so that flags set by one thread are seen by the polling thread. finished is set on
     * the stop paths and after the try, including after a caught exception.
     */
    private volatile boolean finished = false;// 标示当前播放任务是否结束
    private volatile boolean stopRequested = false;// 是否有停止播放请求
    private String word;

    private VoicePlayer(String word) {
        this.word = word;
    }

    /**
     * 请求停止当前播放器，并创建一个新的播放器播放传进来的单词的读音。<br/>
     * 播放音频
     * 
     * @param word 要朗读的单词
     */
    public static void play(String word) {
        if (current == null)
            new VoicePlayer(word).start();
        else if (current.finished)
            new VoicePlayer(word).start();
        else {
            current.stopRequested = true;
            new VoicePlayer(word).start();
        }
    }

    /**
     * 播放函数，线程启动。
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        try {
        	//存在播放器且未 结束
            // The wait and the claim are one step, so two new players never claim together, and
            // each one stops the player it follows, even one that play did not see yet.
            synchronized (VoicePlayer.class) {
                if (current != null) current.stopRequested = true;
                while (current != null && !current.finished)
                    sleep(10);
                current = this;
            }

            // All players share this path, and a player writes it only after its predecessor has
            // finished, which is why the claim waits for finished.
            File tempFile = new File(YDictBetter.rootDir + File.separator + "temVoice.mp3");
            VoiceSource source = new VoiceSource(word);
            // A word with neither a single clip nor a list plays nothing, and the temp file is
            // just deleted.
            if (source.hasSingle()) {
                byte[] voice = source.getSingle();
                SqliteUtil.writeFile(tempFile, voice);
                MediaPlayer player = new MediaPlayer();

                player.reset();
                player.setDataSource(tempFile.getPath());
                player.prepare();
                player.start();
                while (true) {
                    // A stop request ends playback at once and returns. A clip that ends by itself
                    // is released, and the loop moves on.
                    if (player.isPlaying()) {
                        sleep(1);
                        if (stopRequested) {
                            player.stop();
                            player.release();
                            tempFile.delete();
                            finished = true;
                            return;
                        } else
                            continue;
                    } else {
                        player.release();
                        break;
                    }
                }
            } else if (source.hasMultiple())
                for (byte[] bytes : (List<byte[]>) source.getMultiple()) {
                    // Each clip overwrites the temp file before it plays, and a stop during any
                    // clip ends the whole sequence.
                    SqliteUtil.writeFile(tempFile, bytes);
                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(tempFile.getPath());
                    player.prepare();
                    player.start();
                    while (true) {
                        if (player.isPlaying()) {
                            sleep(1);
                            if (stopRequested) {
                                player.stop();
                                player.release();
                                tempFile.delete();
                                finished = true;
                                return;
                            } else
                                continue;
                        } else {
                            player.stop();
                            player.release();
                            break;
                        }
                    }
                }
            tempFile.delete();
        } catch (Exception e) {
            Logger.error("", e);
        }
        // Reached after normal playback or a caught exception, so a player waiting on this one is
        // released even when playback failed.
        finished = true;
    }

}
