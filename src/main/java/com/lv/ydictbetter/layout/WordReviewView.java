/*
 * Runs a review-by-spelling screen. loadNextWord pulls the next due word from WordDataThread and
 * clears the input, and showWord then fills in the paraphrase, pronunciation and keyboard, so
 * callers use them in that order. Keyboard letters build the typed text until the next button is
 * pressed. That first press grades the word with advance or retreat and reveals the answer, and a
 * second press only forwards to ReviewListener.onNext. showingAnswer is the shared flag that
 * separates these two phases.
 */
package com.lv.ydictbetter.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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

import unnamed.UiHelper;
import unnamed.VoicePlayer;

@SuppressLint("DefaultLocale")
public final class WordReviewView extends LinearLayout implements View.OnClickListener,LetterListener,Animation.AnimationListener, View.OnTouchListener{
	/**
	 * Receives each word as it is replaced, before the next one is loaded.
	 */
	private LastWordBar wordListener;
	private ReviewListener reviewListener;
	private TopBar topBar;
	
	private Word currentWord;
	/**
	 * Letters typed for the current word; shown with a trailing "_" as a cursor and cleared on
	 * each load.
	 */
	private StringBuilder input = new StringBuilder();
	/**
	 * True from grading until the next load; while set, letters are ignored and the next button
	 * only calls onNext.
	 */
	private boolean showingAnswer;
	
	//View变量
	private ScrollView scrollView;
	private TextView paraphraseView;
	private TextView pronounceView;
	private ViewGroup correctLayout;
	private ImageView rememberIcon;
	private TextView correctWordView;
	private HorizontalScrollView wordScroll;
	private TextView wordView;
	private ImageView confirmIcon;
	private ViewGroup nextButton;
	private Keyboard keyboard;
	
	public WordReviewView(Context context) {
		this(context, null);
	}

	private WordReviewView(Context context, AttributeSet attrs) {
		this(context, null, 0);
	}
	
	private WordReviewView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, 0);
		LayoutInflater.from(context).inflate(R.layout.word_review, this, true);
		setOrientation(VERTICAL);
		
		scrollView = (ScrollView)findViewById(R.id.scroll);
		paraphraseView = (TextView)findViewById(R.id.paraphrase);
		pronounceView = (TextView)findViewById(R.id.pronounce);
		correctLayout = (ViewGroup)findViewById(R.id.correctLayout);
		rememberIcon = (ImageView)findViewById(R.id.ic_remember_forget);
		correctWordView = (TextView)findViewById(R.id.correctWord);
		wordScroll = (HorizontalScrollView)findViewById(R.id.wordScroll);
		wordView = (TextView)findViewById(R.id.word);
		confirmIcon = (ImageView)findViewById(R.id.ic_confirm_next);
		nextButton = (ViewGroup)findViewById(R.id.next);
		keyboard = (Keyboard)findViewById(R.id.keyboard);
		
		//注册控件触屏事件
		final View scrollLayout = (View)paraphraseView.getParent().getParent();
		// Listens on the paraphrase's grandparent so a press anywhere in that area reveals the
		// pronunciation.
		scrollLayout.setOnTouchListener(this);
		keyboard.setListener(this);
		
		nextButton.setOnClickListener(this);
		findViewById(R.id.play).setOnClickListener(this);
		
		// Level 2 is the starting state; grading later sets 0 for a correct spelling and 1 for a
		// wrong one.
		rememberIcon.getDrawable().setLevel(2);
		
		// The static animations must be assigned before any instance is built; setting the
		// listener here replaces any earlier one, so the last constructed view gets their end
		// events.
		showAnimation.setAnimationListener(this);
		hideAnimation.setAnimationListener(this);
	}

	public final void setWordListener(LastWordBar wordListener) {
		this.wordListener = wordListener;
	}
	
	public final void setReviewListener(ReviewListener reviewListener) {
		this.reviewListener = reviewListener;
	}

	public final void setTopBar(TopBar topBar) {
		this.topBar = topBar;
		// topBar must not be null.
		topBar.showStateButton(true);
	}

	/**
	 * Shows the pronunciation once the answer is revealed, otherwise only if the setting allows
	 * it; onTouch uses this to restore the text after a press.
	 */
	private void updatePronounce() {
		if(showingAnswer) {
			pronounceView.setText(currentWord.getPnc());
		}else{
			if(SqliteUtil.isShowPronounceOnSpell()) {
				pronounceView.setText(currentWord.getPnc());
			}else{
				pronounceView.setText("");
			}
		}
	}

	public final void loadNextWord() {
		// The outgoing word goes to the LastWordBar before it is replaced; nothing is passed on
		// the first load.
		if(wordListener!=null && currentWord!=null)
			wordListener.setWord(currentWord);
		currentWord = WordDataThread.nextDueWord();
		// With nothing due, currentWord stays null, which makes letters, play, next and showWord
		// do nothing until a later load succeeds.
		if(currentWord == null) {
			if(reviewListener != null)
				reviewListener.onNoWords();
			return;
		}
		
		if(topBar!=null) topBar.setWord(currentWord);
		
		// onAnimationEnd makes the answer row invisible when this finishes.
		correctLayout.startAnimation(hideAnimation);
		// Level 0 marks the waiting-for-input state; grading sets level 1.
		confirmIcon.getDrawable().setLevel(0);
		
		input.setLength(0);
		wordView.setText(input.toString() + "_");
		
		showingAnswer = false;
		
		if(SqliteUtil.isAutoPlay()) VoicePlayer.play(currentWord.getEn());
	}

	@Override
	public final void onLetterSelected(char letter) {
		// Typing is blocked once graded so the shown comparison can't change.
		if(currentWord==null || showingAnswer)
			return;
		//更新输入
		if(letter == '\b'){//退格
			// Backspace on empty input does nothing.
			if(input.length()>0) input.setLength(input.length()-1);
		}
		else input.append(letter);
		wordView.setText(input.toString() + "_");
		// Calls smoothScrollTo on the word row by name after 5 ms, to the view width plus 50, past
		// the right end, keeping the cursor in sight.
		DelayedCall.schedule(wordScroll, "smoothScrollTo", 5L, new Object[]{wordView.getWidth()+50, 0});
	}

	/**
	 * Needs loadNextWord first; calling it again re-renders the same word.
	 */
	public final void showWord() {
		if(currentWord==null)
			return;
		
		updatePronounce();
		
		if(SqliteUtil.isReplaceWordInParaphrase()) {
			String cn = currentWord.getCn();
			cn = UiHelper.replaceIgnoreCase(cn, currentWord.getEn());
			paraphraseView.setText(cn);
		} else paraphraseView.setText(currentWord.getCn());
		//载入释义后要滚动到视图顶部
		scrollView.scrollTo(0, 0);
		
		// Either narrows the keyboard to the word's letters or restores default key weights,
		// depending on the setting.
		if(SqliteUtil.isSpecifyKeyboard()) {
			keyboard.filterKeys(currentWord.getEn());
		} else {
			keyboard.resetKeyWeights();
		}
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			if(currentWord != null)
				VoicePlayer.play(currentWord.getEn());
			break;
		case R.id.next://点击下一条按钮时，如果在等待确认，则更新后查找下一条
			if(showingAnswer) {
				if(reviewListener!=null)
					reviewListener.onNext();
				break;
			}
			if(currentWord == null)
				break;
			// Shows the typed text with letters that differ from the word drawn in errorColor.
			wordView.setText(UiHelper.highlightMatch(input, currentWord.getEn(), errorColor));
			correctWordView.setText(currentWord.getEn());
			wordScroll.scrollTo(0, 0);
			pronounceView.setText(currentWord.getPnc());
			// Only the word is lower-cased, so for "Paris" the typed "paris" counts as correct;
			// empty input never matches a non-empty word.
			if(input.toString().equals(currentWord.getEn().toLowerCase())) {//单词拼写正确
				rememberIcon.getDrawable().setLevel(0);
				// advance and retreat each change progress, which persists it and recomputes the
				// next review time.
				currentWord.advance();
			} else {
				rememberIcon.getDrawable().setLevel(1);
				currentWord.retreat();
			}
			confirmIcon.getDrawable().setLevel(1);
			
			correctLayout.startAnimation(showAnimation);
			
			if(SqliteUtil.isAutoPlay()) VoicePlayer.play(currentWord.getEn());
			// Set last, so the next press goes to onNext instead of grading again.
			showingAnswer = true;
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
				pronounceView.setText(currentWord.getPnc());
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				updatePronounce();
				break;
			default:
				break;
			}
		}
		// Returning false leaves the event to the view's own handling, so scrolling still works.
		return false;
	}
	
	/**
	 * Shared by all instances and assigned from outside; onAnimationEnd tells them apart by
	 * identity.
	 */
	public static Animation showAnimation, hideAnimation;
	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public final void onAnimationEnd(Animation animation) {
		// Fixes the final visibility after each animation, since a view Animation alone does not
		// change it.
		if(animation == showAnimation) {
			correctLayout.setVisibility(VISIBLE);
		} else if(animation == hideAnimation) {
			correctLayout.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Color for mismatched letters, shared by every instance; set it before the first grading.
	 */
	public static int errorColor = 0;
}
