/*
 * Shows one word group for viewing and editing: an editable title, a word list with a letter
 * index, and an add/delete button bar that appears only in edit mode. setGroup supplies the group,
 * and refreshContent copies its title and words into the view. Edit mode is simply the word
 * adapter's selection mode, toggled by the edit control. Adding opens a dialog with a word chooser
 * whose selection replaces the list. Leaving edit mode writes the title and words back into the
 * group and passes it to WordDataThread.addGroup.
 */
package com.lv.ydictbetter.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.model.Word;
import com.lv.ydictbetter.model.tGroup;
import com.lv.ydictbetter.ui.ConfirmDialog;
import com.lv.ydictbetter.ui.TopBar;
import com.lv.ydictbetter.ui.WordAdapter;
import com.fenridor.android.CharListener;
import com.fenridor.android.SqliteUtil;
import com.fenridor.android.TLetterFilter;

import unnamed.Logger;
import unnamed.UiHelper;

public final class GroupDetailView extends LinearLayout implements View.OnClickListener,
		CharListener {
	
	private TopBar topBar;
	private EditText titleEdit;
	private ViewGroup editButton;
	private ImageView editIcon;
	private ListView wordList;
	private TLetterFilter letterFilter;
	private LinearLayout buttonBar;
	private ViewGroup addButton;
	private ViewGroup deleteButton;
	/**
	 * Built on the first add click and reused afterwards; its ok and cancel buttons route back
	 * into onClick.
	 */
	private ConfirmDialog addWordDialog;
	private WordExploreView wordChooser;
	
	private Context context;
	private tGroup group;
	private WordAdapter wordAdapter;
	
	public GroupDetailView(Context context) {this(context, null, 0);}
	
	private GroupDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, null, 0);
		
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.group_detail, this, true);
		setOrientation(VERTICAL);
		
		titleEdit = (EditText) findViewById(R.id.title);
		editButton = (ViewGroup) findViewById(R.id.edit);
		editIcon = (ImageView) findViewById(R.id.ic_editOrDone);
		wordList = (ListView) findViewById(R.id.list);
		letterFilter = (TLetterFilter) findViewById(R.id.filter);
		buttonBar = (LinearLayout) findViewById(R.id.btn_wrap);
		addButton = (ViewGroup) findViewById(R.id.addBtn);
		deleteButton = (ViewGroup) findViewById(R.id.delBtn);

		editButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		// Starts with an empty group so the list has an adapter before setGroup; words arrive
		// later through refreshContent or the add dialog.
		wordAdapter = new WordAdapter(context, new tGroup());
		wordList.setAdapter(wordAdapter);
		letterFilter.getShowView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.letterfilter_show));
		letterFilter.getShowView().setTextColor(getResources().getColor(R.color.letterfilter_high_light));
		letterFilter.setHighlightColor(getResources().getColor(R.color.letterfilter_high_light));
		letterFilter.setCharListener(this);
		// The title starts in the same input-filter state that setEditMode(false) applies.
		UiHelper.applyInputFilter(titleEdit, false);
	}
	
	/**
	 * When not editing, the title and words are reloaded from the group. While editing, only the
	 * adapter is reloaded, so unsaved title and word changes survive a refresh.
	 */
	public final void refreshContent() {
		if (group != null) {
			Logger.debug("\n" + group.toString() + "\n");
			if (!wordAdapter.isSelectionMode()) {
				// The filter is switched to its edit-mode state for the assignment and then back
				// again.
				UiHelper.applyInputFilter(titleEdit, true);
				titleEdit.setText(group.getTitle());
				UiHelper.applyInputFilter(titleEdit, false);
				wordAdapter.setWords(group.getWordList());
			}
			wordAdapter.reload();
		}
	}
	
	/**
	 * Scrolls the list to the position the adapter gives for the tapped index letter.
	 */
	@Override
	public final void onChar(char c) {wordList.setSelection(wordAdapter.positionOf(c));}
	
	/**
	 * The top bar only receives the group if setTopBar was called first; calling setTopBar
	 * afterwards leaves the bar without this group.
	 */
	public final void setGroup(tGroup group) {
		this.group = group;
		if (group != null) {
			titleEdit.setText(group.getTitle());
			if (topBar != null) topBar.setGroup(group);
		}
	}
	public final void setTopBar(TopBar topBar) {
		this.topBar = topBar;
		topBar.showStateButton(true);
	}
	/**
	 * Switches four things together: the adapter's selection mode, the icon drawable level (1 when
	 * editing, 0 otherwise), the button bar height (the dimension resource, or 0 to hide it) and
	 * the title's input filter.
	 */
	public final void setEditMode(boolean b) {
		wordAdapter.setSelectionMode(b);
		wordAdapter.reload();
		editIcon.getDrawable().setLevel(b ? 1 : 0);
		SqliteUtil.setViewHeight(buttonBar, b ? context.getResources().getDimensionPixelSize(R.dimen.group_detail_btn_bar_height) : 0);
		UiHelper.applyInputFilter(titleEdit, b);
	}
	public final boolean isEditing() {return wordAdapter.isSelectionMode();}
	
	@Override
	public final void onClick(View v) {
		// Every button, including the dialog buttons, is ignored while group is null.
		if (group != null) switch (v.getId()) {
		case R.id.addBtn:
			if (addWordDialog == null) {
				addWordDialog = new ConfirmDialog(context);
				addWordDialog.titleView.setText(context.getResources().getString(R.string.alert_title_choose_word));
				
				wordChooser = new WordExploreView(context);
				wordChooser.getAdapter().setSelectionMode(true);
				wordChooser.getSearchBar().lockState(2);
				addWordDialog.wrap.addView(wordChooser);
				
				addWordDialog.okButton.setOnClickListener(this);
				addWordDialog.cancelButton.setOnClickListener(this);
				addWordDialog.resizeToScreen(.8, .8);
			}
			// Each time the dialog opens, the chooser's selection is reset to the words currently
			// in the list.
			wordChooser.getAdapter().setSelected(wordAdapter.getWords());
			addWordDialog.show();
			break;
		case R.id.delBtn:
			// Removes the checked words from the adapter only; the group itself changes when edit
			// mode is left.
			wordAdapter.removeSelected();
			wordAdapter.reload();
			break;
		case R.id.edit:
			// When leaving edit mode, an empty title shows a warning and returns early, so nothing
			// is saved and edit mode stays on.
			if (wordAdapter.isSelectionMode()) {
				if (SqliteUtil.isNullOrEmpty(titleEdit.getText().toString())) {
					UiHelper.showMessage(context,
							getResources().getString(R.string.alert_title_caution),
							getResources().getString(R.string.msg_empty_title));
					return;
				}
				// The title and word list are copied into the group before it is handed to
				// WordDataThread.addGroup.
				group.setTitle(titleEdit.getText().toString());
				group.replaceWords(wordAdapter.getWords());
				
				// Requires the context to be an Activity. The keyboard is hidden through the
				// title's window token, since no view need have focus.
				Activity activity = (Activity) context;
				InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(titleEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				WordDataThread.addGroup(group);
				setEditMode(false);
			}else setEditMode(true);
			break;
		case R.id.okBtn:
			// The chooser's selection replaces the whole list rather than adding to it. If the
			// title is still empty, it takes the first word's English text. For example, choosing
			// [apple, pear] with no title sets the title to apple.
			wordAdapter.setWords(wordChooser.getAdapter().getSelected());
			wordAdapter.reload();
			if (SqliteUtil.isNullOrEmpty(titleEdit.getText().toString())
					&& wordAdapter.getWords().size() != 0)
				titleEdit.setText(((Word) wordAdapter.getWords().get(0)).getEn());
			addWordDialog.dismiss();
			break;
		case R.id.cancelBtn: addWordDialog.dismiss(); break;
		}
	}
}
