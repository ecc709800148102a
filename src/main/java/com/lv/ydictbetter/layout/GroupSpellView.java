/*
 * Runs the spelling screen for one review group. loadGroup fetches the group and resets the word
 * index and the typed input, and showGroup then puts the title and the current word on screen. The
 * Keyboard feeds letters to onLetterSelected, which updates the typed echo and reports a full
 * match; nextWord and toggle step through the group. Showing a word schedules scrollHideBtn, which
 * stretches the paraphrase and scrolls the next button away. The top bar and both listeners are
 * optional, and each use checks them for null.
 */
package com.lv.ydictbetter.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.Keyboard;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.LetterListener;
import com.lv.ydictbetter.ui.TopBar;
import com.fenridor.android.DelayedCall;
import com.fenridor.android.SqliteUtil;

import unnamed.UiHelper;
import unnamed.VoicePlayer;

/**
 * Spells the words of one review group in turn on the app's keyboard. A word spelled right goes to
 * the word listener and toggles the EditModeListener on; the next button asks it to confirm.
 */
@SuppressLint("DefaultLocale")
public final class GroupSpellView extends LinearLayout implements View.OnClickListener, LetterListener {
	
	/** Colour of the wrong part of the typed echo. */
	public static int errorColor = 0;
	/** Height of the next button above the paraphrase; scrollHideBtn scrolls it out of sight. */
	public static int navHeight = 0;
	
	private TopBar topBar;
	private LastWordBar wordListener;
	private EditModeListener listener;
	
	private StringBuilder input = new StringBuilder();
	private tGroup group;
	private int index;
	
	private TextView titleView;
	private ScrollView scrollView;
	private TextView paraphraseView;
	private HorizontalScrollView wordScroll;
	private TextView wordView;
	private ViewGroup nextButton;
	private Keyboard keyboard;
	
	public GroupSpellView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.group_spell, this, true);
		setOrientation(VERTICAL);
		
		titleView = (TextView)findViewById(R.id.title);
		scrollView = (ScrollView)findViewById(R.id.scroll);
		paraphraseView = (TextView)findViewById(R.id.paraphrase);
		wordScroll = (HorizontalScrollView)findViewById(R.id.wordScroll);
		wordView = (TextView)findViewById(R.id.word);
		nextButton = (ViewGroup)findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		keyboard = (Keyboard)findViewById(R.id.keyboard);
		keyboard.setListener(this);
	}
	
	public final void setTopBar(TopBar topBar) {
		this.topBar = topBar;
		// The state button is turned on as soon as the bar is set.
		topBar.showStateButton(true);
	}
	
	public final void setWordListener(LastWordBar wordListener) {
		this.wordListener = wordListener;
	}
	
	public final void setEditModeListener(EditModeListener listener) {
		this.listener = listener;
	}
	
	/** The word being spelled, or null when there is no group or its words are done. */
	private Word currentWord() {
		// After nextWord, index can pass the end of the list, and that reads here as no word.
		if (group == null || index >= group.getWordList().size()) return null;
		return (Word)group.getWordList().get(index);
	}
	
	/**
	 * Takes the next review group and starts at its first word. With no group, or a group
	 * without words, onNoGroupFound() is called.
	 */
	public final void loadGroup() {
		group = WordDataThread.nextReviewGroup();
		index = 0;
		input.setLength(0);
		// The group is kept even without words, so showGroup still sets its title while
		// currentWord stays null.
		if (group == null || !group.hasWords()) {
			if (listener != null) listener.onNoGroupFound();
			return;
		}
		if (topBar != null) topBar.setGroup(group);
		autoPlay();
	}
	
	public final void showGroup() {
		if (group == null) return;
		titleView.setText(group.getTitle());
		showWord();
	}
	
	/**
	 * Moves to the group's next word and shows it when show is set. Answers false when no word
	 * is left.
	 */
	public final boolean nextWord(boolean show) {
		if (group == null) return false;
		// The index moves on before the check, so after the last word it runs past the end and
		// later calls keep answering false.
		index++;
		input.setLength(0);
		// Autoplay runs only once a word exists, because autoPlay reads currentWord().
		if (currentWord() == null) return false;
		autoPlay();
		if (show) showWord();
		return true;
	}
	
	/** Moves to the next word; when none is left the listener is asked to confirm. */
	public final void toggle(boolean show) {
		if (!nextWord(show) && listener != null)
			listener.onConfirm();
	}
	
	private void autoPlay() {
		// Skips autoplay while LockScreenView.lockEnabled is set, as WordSpellView does.
		if (SqliteUtil.isAutoPlay() && !LockScreenView.lockEnabled)
			VoicePlayer.play(currentWord().getEn());
	}
	
	private void showWord() {
		Word word = currentWord();
		if (word == null) return;
		
		showSpelling(word);
		if (SqliteUtil.isReplaceWordInParaphrase())
			paraphraseView.setText(UiHelper.replaceIgnoreCase(word.getCn(), word.getEn()));
		else paraphraseView.setText(word.getCn());
		// The view scrolls to the top and the paraphrase goes back to wrapping its text before
		// scrollHideBtn measures it, so a height stretched for an earlier word doesn't carry over.
		scrollView.scrollTo(0, 0);
		SqliteUtil.setViewHeight(paraphraseView, LayoutParams.WRAP_CONTENT);
		// Called by name once the heights have settled.
		DelayedCall.schedule(this, "scrollHideBtn", 500L, new Object[0]);
	}
	
	private void showSpelling(Word word) {
		wordView.setText(UiHelper.highlightMatch(input, word.getEn(), errorColor));
		if (SqliteUtil.isSpecifyKeyboard()) keyboard.filterKeys(word.getEn());
		else keyboard.resetKeyWeights();
		// Both sides are lower-cased. For the word Apple, the input "ap" is a prefix and leaves
		// the keyboard plain, while "ax" highlights it.
		keyboard.setHighlighted(!word.getEn().toLowerCase().startsWith(input.toString().toLowerCase()));
	}
	
	@Override
	public final void onLetterSelected(char letter) {
		Word word = currentWord();
		if (word == null) return;
		// The letter '\b' deletes the last typed character and does nothing when the input is
		// empty.
		if (letter == '\b') {
			if (input.length() > 0) input.setLength(input.length() - 1);
		}
		else input.append(letter);
		keyboard.setHighlighted(!word.getEn().toLowerCase().startsWith(input.toString().toLowerCase()));
		wordView.setText(UiHelper.highlightMatch(input, word.getEn(), errorColor));
		// Scrolls the word line toward its end so the newest letter stays in view.
		DelayedCall.schedule(wordScroll, "smoothScrollTo", 5L, new Object[]{wordView.getWidth()+50, 0});
		// The match is reported each time the input equals the word, ignoring case, for example
		// again after a backspace and retype; one extra letter breaks the match.
		if (word.getEn().toLowerCase().equals(input.toString().toLowerCase())) {
			if (wordListener != null) wordListener.setWord(word);
			if (listener != null) listener.onToggle(true);
		}
	}
	
	@Override
	public final void onClick(View v) {
		// Only the next button is listened to.
		if (listener != null) listener.onConfirm();
	}
	
	/** Stretches a short paraphrase to the scroll area and scrolls the next button out of sight. */
	public final void scrollHideBtn() {
		// showWord names this method as a string to DelayedCall.schedule, so a rename must change
		// that string too. A short paraphrase is stretched to the scroll area's height so the
		// content is tall enough to scroll by navHeight.
		if (paraphraseView.getHeight() < scrollView.getHeight())
			SqliteUtil.setViewHeight(paraphraseView, scrollView.getHeight());
		DelayedCall.schedule(scrollView, "smoothScrollTo", 100L, new Object[]{0, navHeight});
	}
}
