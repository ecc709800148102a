/*
 * Runs free spelling practice. loadNextWord takes one word from WordDataThread.takeWords and
 * clears the input, and showWord then renders the paraphrase, pronunciation, highlighted input and
 * keyboard, so both calls go together as in the next button's handler. Each key updates the input,
 * flags the keyboard when the input stops being a prefix of the word and reports a full match to
 * SpellListener. Holding the paraphrase area shows the correct spelling until release, and after
 * showWord the paraphrase scrolls by navHeight to hide the next button.
 */
package com.lv.ydictbetter.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.ui.Keyboard;
import com.lv.ydictbetter.ui.LastWordBar;
import com.lv.ydictbetter.ui.LetterListener;
import com.lv.ydictbetter.ui.TopBar;
import com.fenridor.android.DelayedCall;
import com.fenridor.android.SqliteUtil;

import java.util.List;

import unnamed.UiHelper;
import unnamed.VoicePlayer;

@SuppressLint("DefaultLocale")
public final class WordSpellView extends LinearLayout implements View.OnClickListener,LetterListener,View.OnTouchListener {
	private LastWordBar wordListener;
	/**
	 * Notified of a completed spelling and of an empty takeWords result.
	 */
	private SpellListener spellListener;
	
	/**
	 * Letters typed for the current word; cleared on each successful load.
	 */
	private StringBuilder input = new StringBuilder();
	private TopBar topBar;
	
	//View变量
	private ScrollView scrollView;
	private TextView pronounceView;
	private HorizontalScrollView wordScroll;
	private TextView wordView;
	private Keyboard keyboard;
	private ViewGroup nextButton;
	private TextView paraphraseView;
	
	public WordSpellView(Context context) {
		this(context, null);
	}

	private WordSpellView(Context context, AttributeSet attrs) {
		this(context, null, 0);
	}
	
	private WordSpellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		LayoutInflater.from(context).inflate(R.layout.word_spell, this, true);
		setOrientation(VERTICAL);
		
		scrollView = (ScrollView)findViewById(R.id.scroll);
		wordView = (TextView)findViewById(R.id.word);
		wordScroll = (HorizontalScrollView)findViewById(R.id.wordScroll);
		
		//添加发音按钮控件的事件
		findViewById(R.id.play).setOnClickListener(this);
		
		nextButton = (ViewGroup)findViewById(R.id.next);
		nextButton.setOnClickListener(this);
		
		pronounceView = (TextView)findViewById(R.id.pronounce);
		paraphraseView = (TextView)findViewById(R.id.paraphrase);
		((View)paraphraseView.getParent().getParent()).setOnTouchListener(this);
		
		//添加键盘发消息
		keyboard = (Keyboard)findViewById(R.id.keyboard);
		keyboard.setListener(this);
	}

	public final void setWordListener(LastWordBar wordListener) {
		this.wordListener = wordListener;
	}
	
	public final void setSpellListener(SpellListener spellListener) {
		this.spellListener = spellListener;
	}

	public final void setTopBar(TopBar topBar) {
		this.topBar = topBar;
		// topBar must not be null.
		topBar.showStateButton(true);
	}

	/**
	 * Case-insensitive prefix test: for "cat", input "ca" clears the highlight and "cb" sets it;
	 * needs a loaded word.
	 */
	private void updateKeyboard() {
		boolean hint = !currentWord.getEn().toLowerCase().startsWith(input.toString().toLowerCase());
		keyboard.setHighlighted(hint);
	}

	/**
	 * Depends only on the setting, as this view has no answer phase.
	 */
	private void updatePronounce() {
		if(SqliteUtil.isShowPronounceOnSpell())
			pronounceView.setText(currentWord.getPnc());
		else
			pronounceView.setText("");
	}

	/**
	 * Re-renders input and keyboard for the current word; showWord and touch release both use it.
	 */
	private void showSpelling() {
		if(currentWord==null) return;
		
		wordView.setText(UiHelper.highlightMatch(input, currentWord.getEn(), errorColor));
		
		if(SqliteUtil.isSpecifyKeyboard()) {
			keyboard.filterKeys(currentWord.getEn());
		}else{
			keyboard.resetKeyWeights();
		}
		
		updateKeyboard();
	}

	/**
	 * When takeWords returns nothing this keeps the previous word, so showWord re-renders it.
	 */
	private Word currentWord;
	public final void loadNextWord() {
		if(wordListener!=null && currentWord!=null)
			wordListener.setWord(currentWord);
		
		// null and an empty list are treated alike.
		List<Word> words = WordDataThread.takeWords(1);
		if(words==null || words.size()==0) {
			if(spellListener != null)
				spellListener.onNoWordsFound();
			return;
		}
		currentWord = words.get(0);
		
		if(topBar!=null) topBar.setWord(currentWord);

		// The display is not refreshed here; showWord must follow.
		input.setLength(0);
		
		// Autoplay is skipped while LockScreenView.lockEnabled is set.
		if(SqliteUtil.isAutoPlay() && !LockScreenView.lockEnabled)
			VoicePlayer.play(currentWord.getEn());
	}

	/**
	 * Applies a key, re-renders, scrolls the word row to its end after 5 ms, and fires
	 * onWordSpelled whenever the input equals the word ignoring case; backspacing from "cats" to
	 * "cat" fires it again.
	 */
	@Override
	public final void onLetterSelected(char letter) {
		if(currentWord==null) return;//没等到载入就点了
		//更新输入
		if(letter == '\b'){//退格
			if(input.length()>0) input.setLength(input.length()-1);
		}
		else input.append(letter);
		updateKeyboard();
		wordView.setText(UiHelper.highlightMatch(input, currentWord.getEn(), errorColor));
		DelayedCall.schedule(wordScroll, "smoothScrollTo", 5L, new Object[]{wordView.getWidth()+50, 0});
		//判断整个单词是否都输入对了
		if(currentWord.getEn().toLowerCase().equals(input.toString().toLowerCase()) && spellListener!=null)
			spellListener.onWordSpelled();
	}

	/**
	 * Order matters: the height reset undoes the stretch from the previous scrollHideBtn before
	 * the new text is measured.
	 */
	public final void showWord() {
		if(currentWord==null) return;
		
		showSpelling();
		updatePronounce();
		//设置释义文字，可选择对其中出现的单词做替换处理
		if(SqliteUtil.isReplaceWordInParaphrase()) {
			String cn = currentWord.getCn();
			cn = UiHelper.replaceIgnoreCase(cn, currentWord.getEn());
			paraphraseView.setText(cn);
		} else paraphraseView.setText(currentWord.getCn());
		//载入释义后要滚动到视图顶部
		scrollView.scrollTo(0, 0);
		//下一条按钮也要复原
		SqliteUtil.setViewHeight(paraphraseView, LayoutParams.WRAP_CONTENT);
		// Runs scrollHideBtn by name 500 ms later, after layout has measured the new paraphrase.
		DelayedCall.schedule(this, "scrollHideBtn", 500L, new Object[0]);
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			if(currentWord != null)
				VoicePlayer.play(currentWord.getEn());
			break;
		// Skips without grading; if no word is left, the listener is told and showWord re-renders
		// the old word, or does nothing if none was ever loaded.
		case R.id.next:
			loadNextWord();
			showWord();
			break;
		default:
			break;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(currentWord!=null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//按住释义区域时，回看正确拼法
				pronounceView.setText(currentWord.getPnc());
				// Plain text, without the highlight, so the correct spelling is shown while
				// pressed.
				wordView.setText(currentWord.getEn());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				//松开后，恢复输入回显
				updatePronounce();
				// Restores the highlighted input on release or cancel.
				showSpelling();
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event to normal handling, so the area still scrolls.
		return false;
	}
	
	/**
	 * Height of the next button above the paraphrase; scrollHideBtn() scrolls past it.
	 */
	public static int navHeight = 0;
	/**
	 * Scheduled by its name string from showWord, so it must stay public and keep this name; it
	 * scrolls down by navHeight after 100 ms.
	 */
	public final void scrollHideBtn() {
		//释义高度不足时拉伸到滚动区高度，以便能滚动
		if(paraphraseView.getHeight()<scrollView.getHeight()) {
			// Short text is stretched to the scroll area height so there is room to scroll; a 200
			// px paraphrase in a 600 px area becomes 600 px.
			SqliteUtil.setViewHeight(paraphraseView, scrollView.getHeight());
		}
		//开始滚动
		DelayedCall.schedule(scrollView, "smoothScrollTo", 100L, new Object[]{0, navHeight});
	}
	
	/**
	 * Color for mismatched letters, shared by all instances.
	 */
	public static int errorColor = 0;
}
