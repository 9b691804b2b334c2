/*
 * Drives a custom closed-caption style screen: one row per setting (font, size, edge style and
 * color, foreground, background and caption-window color and opacity) and a live
 * NexCaptionPreview. The show*Dialog methods each open a single-list sub dialog. The select*
 * methods mark a pending choice in a per-setting cache and in selectionState. The confirm* methods
 * check the index, write it to settings and PreferencesManager, move the mark into a static map
 * and selectionDraft, and redraw the preview. subDialogActive lets only one sub dialog open at a
 * time; onCreate must run before any other method, and finishDialog saves the custom style type
 * and closes.
 */
package unnamed;


import com.syvovex.qew.R;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovex.qew.ui.utility.QewUIUtility;
import com.lanlaza.nexplayerengine.NexCaptionPreview;
import com.lanlaza.nexplayerengine.NexClosedCaption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**********************************************************************************************************************
 *             file defines custom style  for closed captioning dialog.
 *
 **********************************************************************************************************************/
public final class ClosedCaptionCustomStyleDialog extends Dialog 
{
	/**
	 * Each setting has a pair of static maps. The plain map holds committed entries whose flag
	 * marks the saved choice; the Cache map holds the pending copy for an open sub dialog. Font
	 * entries are ColorOption objects keyed by the bare font name, with no type prefix.
	 */
	static HashMap fontOptionsMap;
	/**
	 * Cleared and refilled from fontOptionsMap each time the font sub dialog opens; selectFont
	 * marks its choice here, and confirmFont later marks the committed map.
	 */
	public static final HashMap fontOptionsCache;
	/**
	 * Keyed by Integer rather than String: showFontSizeDialog uses the size value at the saved
	 * position, while selectFontSize uses the position itself.
	 */
	static HashMap fontSizeMap;
	public static final HashMap fontSizeCache;
	static HashMap foregroundColorMap;
	public static final HashMap foregroundColorCache;
	static HashMap foregroundOpacityMap;
	public static final HashMap foregroundOpacityCache;
	static HashMap backgroundColorMap;
	public static final HashMap backgroundColorCache;
	static HashMap backgroundOpacityMap;
	public static final HashMap backgroundOpacityCache;
	static HashMap captionWindowColorMap;
	public static final HashMap captionWindowColorCache;
	static HashMap captionWindowOpacityMap;
	public static final HashMap captionWindowOpacityCache;
	/**
	 * Keyed by the Integer edge style position; the entries are GestureState objects whose pinned
	 * flag plays the role the other maps give to checked or enabled.
	 */
	static HashMap edgeStyleMap;
	public static final HashMap edgeStyleCache;
	/**
	 * Keyed by EDGE_COLOR plus the hex string. Unlike the other committed maps,
	 * showEdgeColorDialog clears it every time that sub dialog opens.
	 */
	static HashMap edgeColorMap;
	public static final HashMap edgeColorCache;
	/**
	 * Adapter of the color sub dialog that is open; it is replaced on each open and set to null by
	 * dismissSubDialog and clearColorAdapter.
	 */
	CaptionColorAdapter colorAdapter;
	private String captionWindowOpacityText;
	/**
	 * Pending caption window opacity position. onCreate loads it from preferences,
	 * selectCaptionWindowOpacity changes it, and confirmCaptionWindowOpacity validates and saves
	 * it.
	 */
	private int captionWindowOpacityIndex;
	private Button captionWindowColorButton;
	private RelativeLayout captionWindowOpacityRow;
	private TextView captionWindowOpacityValue;
	Context context;
	private Typeface currentTypeface;
	private Button doneButton;
	private RelativeLayout edgeColorRow;
	/**
	 * Alpha hex prefix set by confirmForegroundOpacity. confirmEdgeStyle and confirmEdgeColor use
	 * it for the edge alpha and fall back to "#FF" while it is still null.
	 */
	private String foregroundOpacityHex;
	/**
	 * Pending background opacity entry built by selectBackgroundOpacity; confirmBackgroundOpacity
	 * updates the committed map only when it is non-null.
	 */
	FlexibleValue backgroundOpacityOption;
	private String backgroundOpacityHex;
	static  {
		// All twenty maps are created once, when the class loads, so committed marks survive
		// closing and reopening the dialog. Only the caches are cleared, plus edgeColorMap, and
		// only when their sub dialog opens.
		fontOptionsMap = new HashMap();
		fontOptionsCache = new HashMap();
		fontSizeMap = new HashMap();
		fontSizeCache = new HashMap();
		foregroundColorMap = new HashMap();
		foregroundColorCache = new HashMap();
		foregroundOpacityMap = new HashMap();
		foregroundOpacityCache = new HashMap();
		backgroundColorMap = new HashMap();
		backgroundColorCache = new HashMap();
		backgroundOpacityMap = new HashMap();
		backgroundOpacityCache = new HashMap();
		captionWindowColorMap = new HashMap();
		captionWindowColorCache = new HashMap();
		captionWindowOpacityMap = new HashMap();
		captionWindowOpacityCache = new HashMap();
		edgeStyleMap = new HashMap();
		edgeStyleCache = new HashMap();
		edgeColorMap = new HashMap();
		edgeColorCache = new HashMap();
	}

	/**************************************************************************************************************************
	 *             shows the foreground opacity sub dialog.
	 **************************************************************************************************************************/
	static void showForegroundOpacityDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		// A second open request while a sub dialog is showing is ignored. The flag goes back to
		// false in every confirm* method and in onSubDialogBackPressed.
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = LayoutInflater.from(styleDialog.context).inflate(2130903090, null);
			// Pending marks from an earlier sub dialog are dropped here; selectionState is rebuilt
			// below from selectionDraft, which keeps the committed marks.
			styleDialog.selectionState.clear();
			foregroundOpacityCache.clear();
			String[] opacityLabels = styleDialog.context.getResources().getStringArray(2131427328);
			((TextView)view.findViewById(2131558589)).setText("Foreground Opacity");
			ListView listView = (ListView)view.findViewById(2131558590);
			ArrayList list = new ArrayList(Arrays.asList(opacityLabels));
			// The saved position comes from settings, but the other opacity sub dialogs read
			// theirs from PreferencesManager. A position past the end of the label array throws
			// ArrayIndexOutOfBoundsException on the next line.
			int index = styleDialog.settings.foregroundOpacityIndex;
			// The key is the enum's string form followed by the label, so the same label under
			// another opacity type gives a different key. For example, the label at position 2
			// gives FOREGROUND_OPACITY plus that label.
			String key = ClosedCaptionOpacityAdapter.OpacityType.FOREGROUND_OPACITY + opacityLabels[index];
			FlexibleValue existing = (FlexibleValue)foregroundOpacityMap.get(key);
			// getSelectionState stores and returns true for a key it has not seen, so on the first
			// opening the saved item is marked as chosen.
			Boolean checked = styleDialog.getSelectionState(key);
			// On the first sight of this key a committed entry is created with the saved position
			// and recorded in selectionDraft. Otherwise only the existing entry's flag is
			// refreshed, and only when a state is known.
			if(existing == null)
			{
				FlexibleValue option = new FlexibleValue(key);
				option.enabled = checked;
				option.code = index;
				foregroundOpacityMap.put(key, option);
				styleDialog.selectionDraft.put(key, option.enabled);
			} else if(checked != null)
			{
				existing.enabled = checked;
			}
			// putAll copies references, so the cache and the committed map hold the same option
			// objects. Unchecking an entry through the cache therefore unchecks it in the map as
			// well.
			foregroundOpacityCache.putAll(foregroundOpacityMap);
			// selectionState starts as a copy of the committed marks; the select* methods then
			// change only this pending side.
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			styleDialog.opacityAdapter = new ClosedCaptionOpacityAdapter(styleDialog.context, list, ClosedCaptionOpacityAdapter.OpacityType.FOREGROUND_OPACITY, styleDialog.logger);
			// The sub dialog's key listener is tied to FOREGROUND_OPACITY, which is the option
			// onSubDialogBackPressed switches on to pick confirmForegroundOpacity.
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.FOREGROUND_OPACITY);
			// Mode 1 is ListView's single-choice mode, so at most one row appears checked.
			listView.setChoiceMode(1);
			listView.setOnItemClickListener(new SelectionClickListener(styleDialog));
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DismissDialogClickListener2(styleDialog, dialog));
			listView.setAdapter(styleDialog.opacityAdapter);
			// Guards against calling show on a dialog that is already showing.
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**************************************************************************************************************************
	 *             shows the background color sub dialog.
	 **************************************************************************************************************************/
	static void showBackgroundColorDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = LayoutInflater.from(styleDialog.context).inflate(2130903078, null);
			ListView listView = (ListView)view.findViewById(2131558555);
			((TextView)view.findViewById(2131558554)).setText("Background Color");
			styleDialog.selectionState.clear();
			backgroundColorCache.clear();
			// Built before the entries below; the order does not matter because nothing in between
			// reads the dialog.
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.BACKGROUND_COLOR);
			ArrayList list = styleDialog.settings.colorHexList;
			// The background color position lives in settings.edgeColorIndex, which is the same
			// field confirmBackgroundColor writes.
			int index = styleDialog.settings.edgeColorIndex;
			// The key is BACKGROUND_COLOR plus the hex string at that position in colorHexList, so
			// the same color under the edge or window type gets a separate key.
			String key = CaptionColorAdapter.CaptionColorType.BACKGROUND_COLOR + (String)list.get(index);
			ColorItem existing = (ColorItem)backgroundColorMap.get(key);
			Boolean checked = styleDialog.getSelectionState(key);
			if(existing == null)
			{
				ColorItem option = new ColorItem((String)list.get(index));
				option.checked = checked;
				option.colorId = index;
				backgroundColorMap.put(key, option);
				styleDialog.selectionDraft.put(key, option.checked);
			} else if(checked != null)
			{
				existing.checked = checked;
			}
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			backgroundColorCache.putAll(backgroundColorMap);
			styleDialog.colorAdapter = new CaptionColorAdapter(styleDialog.context, list, CaptionColorAdapter.CaptionColorType.BACKGROUND_COLOR, styleDialog.logger);
			listView.setOnItemClickListener(new ListItemClickListener(styleDialog));
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DialogDismissClickListener3(styleDialog, dialog));
			listView.setAdapter(styleDialog.colorAdapter);
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**************************************************************************************************************************
	 *             shows the background opacity sub dialog.
	 **************************************************************************************************************************/
	static void showBackgroundOpacityDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = LayoutInflater.from(styleDialog.context).inflate(2130903090, null);
			backgroundOpacityCache.clear();
			styleDialog.selectionState.clear();
			String[] opacityLabels = styleDialog.context.getResources().getStringArray(R.array.opacity_percent_type);
			((TextView)view.findViewById(2131558589)).setText("Background Opacity");
			ListView listView = (ListView)view.findViewById(2131558590);
			ArrayList list = new ArrayList(Arrays.asList(opacityLabels));
			// This position comes from preferences; confirmBackgroundOpacity stores the same value
			// through setVideoPlayerCcBackgroundOpacityIndex.
			int index = PreferencesManager.getVideoPlayerCcBackgroundOpacityIndex();
			String key = ClosedCaptionOpacityAdapter.OpacityType.BACKGROUND_OPACITY + (String)list.get(index);
			FlexibleValue existing = (FlexibleValue)backgroundOpacityMap.get(key);
			Boolean checked = styleDialog.getSelectionState(key);
			if(existing == null)
			{
				FlexibleValue option = new FlexibleValue(key);
				option.code = index;
				option.enabled = checked;
				backgroundOpacityMap.put(key, option);
				styleDialog.selectionDraft.put(key, option.enabled);
			} else if(checked != null)
			{
				existing.enabled = checked;
			}
			backgroundOpacityCache.putAll(backgroundOpacityMap);
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			styleDialog.opacityAdapter = new ClosedCaptionOpacityAdapter(styleDialog.context, list, ClosedCaptionOpacityAdapter.OpacityType.BACKGROUND_OPACITY, styleDialog.logger);
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.BACKGROUND_OPACITY);
			listView.setChoiceMode(1);
			listView.setOnItemClickListener(new ItemCheckClickListener2(styleDialog));
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DismissAndRunOnClickListener(styleDialog, dialog));
			listView.setAdapter(styleDialog.opacityAdapter);
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**
	 * Passing true means finishDialog also dismisses the parent callback dialog, not only this
	 * one.
	 */
	static void doneClicked(ClosedCaptionCustomStyleDialog styleDialog)
	{
		styleDialog.finishDialog(true);
	}

	/**************************************************************************************************************************
	 *             puts every style option that differs from the default back to its default value.
	 **************************************************************************************************************************/
	static void resetToDefaults(ClosedCaptionCustomStyleDialog styleDialog)
	{
		// Each setting that differs is moved with the same select-then-confirm pair a sub dialog
		// uses, so the maps, preferences and preview all follow. The first exception stops the
		// remaining steps and skips the reset flag, but steps already done stay applied.
		try
		{
			// With a custom font the condition is forced to 0, so the font step is skipped.
			if((styleDialog.useCustomFont ? 0 : styleDialog.settings.fontIndex) != 0)
			{
				styleDialog.selectFont(0);
				styleDialog.confirmFont();
			}
			// settings.edgeOpacityIndex holds the font size position, because confirmFontSize
			// writes it; position 1 is the target size here.
			if(styleDialog.settings.edgeOpacityIndex != 1)
			{
				styleDialog.selectFontSize(1L);
				styleDialog.confirmFontSize();
			}
			// The foreground color returns to settings.whiteIndex; the value is read through
			// textColorIndex, which confirmForegroundColor writes.
			if(styleDialog.settings.textColorIndex != styleDialog.settings.whiteIndex)
			{
				styleDialog.selectForegroundColor(styleDialog.settings.whiteIndex);
				styleDialog.confirmForegroundColor();
			}
			if(styleDialog.settings.foregroundOpacityIndex != 0)
			{
				styleDialog.selectForegroundOpacity(0);
				styleDialog.confirmForegroundOpacity();
			}
			// settings.backgroundColorIndex holds the edge color position, because
			// confirmEdgeColor writes it.
			int edgeColor = styleDialog.settings.backgroundColorIndex;
			if((String)styleDialog.settings.colorHexList.get(edgeColor) != "#000000")
			{
				styleDialog.selectEdgeColor(styleDialog.settings.defaultColorIndex);
				styleDialog.confirmEdgeColor();
			}
			// settings.edgeColorIndex holds the background color position, because
			// confirmBackgroundColor writes it.
			int backgroundColor = styleDialog.settings.edgeColorIndex;
			if((String)styleDialog.settings.colorHexList.get(backgroundColor) != "#000000")
			{
				styleDialog.selectBackgroundColor(styleDialog.settings.defaultColorIndex);
				styleDialog.confirmBackgroundColor();
			}
			// settings.fontTypefaceIndex holds the background opacity position, because
			// confirmBackgroundOpacity writes it.
			if(styleDialog.settings.fontTypefaceIndex != 0)
			{
				styleDialog.selectBackgroundOpacity(0);
				styleDialog.confirmBackgroundOpacity();
			}
			int windowColor = styleDialog.settings.windowColorIndex;
			if((String)styleDialog.settings.colorHexList.get(windowColor) != "#000000")
			{
				styleDialog.selectCaptionWindowColor(styleDialog.settings.defaultColorIndex);
				styleDialog.confirmCaptionWindowColor();
			}
			// The caption window opacity target is position 1, unlike the other opacity settings,
			// which return to 0.
			if(styleDialog.settings.windowOpacityIndex != 1)
			{
				styleDialog.selectCaptionWindowOpacity(1);
				styleDialog.confirmCaptionWindowOpacity();
			}
			if(styleDialog.settings.edgeStyleIndex != 0)
			{
				styleDialog.selectEdgeStyle(0);
				styleDialog.confirmEdgeStyle();
			}
			// Reached only when every step above has finished without throwing.
			PreferencesManager.setVideoPlayerCcStyleReset(1);
		}
		catch(Exception e)
		{
			LogUtil.errorWithException("ClosedCaptionCustomStyleDialog", "Caught exception resetting edge styles to default", e);
		}
	}

	/**************************************************************************************************************************
	 *             shows the font sub dialog.
	 **************************************************************************************************************************/
	static void showFontDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			ArrayList list;
			int index;
			if(styleDialog.useCustomFont)
			{
				list = new ArrayList();
				for(Iterator iterator = ((List)null).iterator(); iterator.hasNext();)
				{
					String fontFile = (String)iterator.next();
					list.add(fontFile.substring(0, fontFile.lastIndexOf(".")));
				}
				index = 0;
			} else
			{
				// Outside the custom-font case the rows are settings.fontNames and the saved
				// position is settings.fontIndex; the typefaces list uses the same positions.
				list = styleDialog.settings.fontNames;
				index = styleDialog.settings.fontIndex;
			}
			fontOptionsCache.clear();
			styleDialog.selectionState.clear();
			View view = styleDialog.getLayoutInflater().inflate(2130903086, null);
			ListView listView = (ListView)view.findViewById(2131558581);
			// Font entries are keyed by the bare name, so two fonts with the same display name
			// would share one entry.
			String name = (String)list.get(index);
			ColorOption existing = (ColorOption)fontOptionsMap.get(name);
			// getSelectionState never returns null, so unboxing into a boolean here cannot fail.
			boolean checked = styleDialog.getSelectionState(name);
			if(existing == null)
			{
				ColorOption option = new ColorOption(name);
				option.colorId = index;
				option.checked = checked;
				fontOptionsMap.put(name, option);
				styleDialog.selectionDraft.put(name, option.checked);
			} else
			{
				existing.checked = checked;
			}
			fontOptionsCache.putAll(fontOptionsMap);
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			// Kept in fontAdapter so that selectFont reuses this adapter's items instead of
			// building its own list.
			styleDialog.fontAdapter = new TypefaceListAdapter(styleDialog.context, list, styleDialog.fontTypefaces);
			listView.setAdapter(styleDialog.fontAdapter);
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.FONT_OPTIONS);
			listView.setChoiceMode(1);
			listView.setOnItemClickListener(new ItemCheckClickListener(styleDialog));
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DialogDismissClickListener(styleDialog, dialog));
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**
	 * Records only the pending size; nothing is saved until confirmFontSize runs.
	 */
	static void onFontSizeSelected(ClosedCaptionCustomStyleDialog styleDialog, long fontSize)
	{
		styleDialog.selectFontSize(fontSize);
	}

	/**
	 * finishDialog(true) runs first, dismissing the parent and this dialog and saving the style.
	 * The adapter cleanup and the sub dialog dismissal happen only when a dialog is given.
	 */
	static void dismissSubDialog(ClosedCaptionCustomStyleDialog styleDialog, Dialog dialog)
	{
		styleDialog.finishDialog(true);
		if(dialog != null)
		{
			styleDialog.opacityAdapter = null;
			styleDialog.colorAdapter = null;
			dialog.dismiss();
		}
	}

	/**************************************************************************************************************************
	 *             a sub dialog was left with the back key: the current choice is confirmed.
	 **************************************************************************************************************************/
	static void onSubDialogBackPressed(ClosedCaptionCustomStyleDialog styleDialog, CaptionStyleOption option)
	{
		styleDialog.logger.error("[ClosedCaptionCustomStyleDialog] user exited sub dialog [" + option + "] by pressing back.");
		// Cleared before any confirm runs, so a new sub dialog can open even if the confirm below
		// throws. Each confirm also clears the flag itself.
		styleDialog.subDialogActive = false;
		// Leaving a sub dialog with back commits the pending choice; it does not cancel it. Each
		// option maps to the confirm method of the same setting.
		switch(option)
		{
			case FONT_OPTIONS:
				styleDialog.confirmFont();
				return;
			case FONT_SIZE:
				styleDialog.confirmFontSize();
				return;
			case EDGE_STYLE:
				styleDialog.confirmEdgeStyle();
				return;
			case EDGE_COLOR:
				styleDialog.confirmEdgeColor();
				return;
			case FOREGROUND_COLOR:
				styleDialog.confirmForegroundColor();
				return;
			case FOREGROUND_OPACITY:
				styleDialog.confirmForegroundOpacity();
				return;
			case BACKGROUND_COLOR:
				styleDialog.confirmBackgroundColor();
				return;
			case BACKGROUND_OPACITY:
				styleDialog.confirmBackgroundOpacity();
				return;
			case CAP_WIN_COLOR:
				styleDialog.confirmCaptionWindowColor();
				return;
			case CAP_WIN_OPACITY:
				styleDialog.confirmCaptionWindowOpacity();
				return;
			default:
				styleDialog.logger.warn("[ClosedCaptionCustomStyleDialog] No such style option exists!");
				return;
		}
	}

	/**************************************************************************************************************************
	 *             shows the font size sub dialog.
	 **************************************************************************************************************************/
	static void showFontSizeDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = styleDialog.getLayoutInflater().inflate(2130903085, null);
			fontSizeCache.clear();
			styleDialog.selectionState.clear();
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.FONT_SIZE);
			// The rows show labels built from the size values by getSizeLabel, in the same order
			// as sizeOptions.
			int[] sizes = styleDialog.settings.sizeOptions;
			int length = sizes.length;
			ArrayList list = new ArrayList();
			for(int i = 0; i < length; i++)
			{
				list.add(styleDialog.settings.getSizeLabel(sizes[i]));
			}
			// The saved position is settings.edgeOpacityIndex. The map key is the size value, and
			// the state key is that value as a decimal string; for example, a size of 24 gives the
			// key "24".
			int size = sizes[styleDialog.settings.edgeOpacityIndex];
			boolean checked = styleDialog.getSelectionState(String.valueOf(size));
			ValueHolder2 existing = (ValueHolder2)fontSizeMap.get(size);
			if(existing == null)
			{
				ValueHolder2 option = new ValueHolder2(size);
				option.checked = checked;
				fontSizeMap.put(size, option);
				styleDialog.selectionDraft.put(String.valueOf(size), option.checked);
			} else
			{
				existing.checked = checked;
			}
			fontSizeCache.putAll(fontSizeMap);
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			ListView listView = (ListView)view.findViewById(2131558580);
			// The adapter gets both the labels and the raw sizes. The click listener gets the list
			// view and the adapter.
			FontColorAdapter adapter = new FontColorAdapter(styleDialog.context, list, sizes);
			listView.setChoiceMode(1);
			listView.setOnItemClickListener(new MultiSelectItemClickListener(styleDialog, listView, adapter));
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DismissDialogClickListener(styleDialog, dialog));
			listView.setAdapter(adapter);
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**************************************************************************************************************************
	 *             shows the edge style sub dialog.
	 **************************************************************************************************************************/
	static void showEdgeStyleDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = styleDialog.getLayoutInflater().inflate(2130903083, null);
			styleDialog.selectionState.clear();
			edgeStyleCache.clear();
			ListView listView = (ListView)view.findViewById(2131558578);
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.EDGE_STYLE);
			ClosedCaptionOption options = styleDialog.settings;
			// Each edge style's flags field is a string resource id, so each title is resolved
			// through the settings' context.
			String[] titles = new String[options.edgeStyles.length];
			for(int i = 0; i < options.edgeStyles.length; i++)
			{
				titles[i] = options.context.getString(options.edgeStyles[i].flags);
			}
			int styleIndex = styleDialog.settings.edgeStyleIndex;
			// Keyed by the Integer position, matching the keys used by selectEdgeStyle and
			// confirmEdgeStyle.
			GestureState existing = (GestureState)edgeStyleMap.get(styleIndex);
			boolean checked = styleDialog.getSelectionState(String.valueOf(styleIndex));
			if(existing == null)
			{
				// A new entry is always pinned, whatever getSelectionState returned; an existing
				// entry takes the looked-up state instead.
				GestureState option = new GestureState(styleIndex);
				option.pinned = true;
				edgeStyleMap.put(styleIndex, option);
				styleDialog.selectionDraft.put(String.valueOf(styleIndex), option.pinned);
			} else
			{
				existing.pinned = checked;
			}
			edgeStyleCache.putAll(edgeStyleMap);
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			List list = Arrays.asList(titles);
			StringListAdapter adapter = new StringListAdapter(styleDialog.context, list);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new ChannelItemClickListener(styleDialog, adapter));
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new EdgeStyleDoneListener(styleDialog, dialog));
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**************************************************************************************************************************
	 *             shows the edge color sub dialog.
	 **************************************************************************************************************************/
	static void showEdgeColorDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = LayoutInflater.from(styleDialog.context).inflate(2130903078, null);
			((TextView)view.findViewById(2131558554)).setText("Edge Color");
			ListView listView = (ListView)view.findViewById(2131558555);
			// Because the committed map is cleared just above, the lookup below never finds an
			// entry, and a fresh ColorItem is made on every opening.
			edgeColorMap.clear();
			edgeColorCache.clear();
			ArrayList list = styleDialog.settings.colorHexList;
			// settings.backgroundColorIndex is the edge color position here.
			int index = styleDialog.settings.backgroundColorIndex;
			String key = CaptionColorAdapter.CaptionColorType.EDGE_COLOR + (String)list.get(index);
			ColorItem existing = (ColorItem)edgeColorMap.get(key);
			Boolean checked = styleDialog.getSelectionState(key);
			if(existing == null)
			{
				ColorItem option = new ColorItem((String)list.get(index));
				option.checked = checked;
				option.colorId = index;
				edgeColorMap.put(key, option);
				styleDialog.selectionDraft.put(key, option.checked);
			} else if(checked != null)
			{
				existing.checked = checked;
			}
			edgeColorCache.putAll(edgeColorMap);
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			styleDialog.colorAdapter = new CaptionColorAdapter(styleDialog.context, list, CaptionColorAdapter.CaptionColorType.EDGE_COLOR, styleDialog.logger);
			listView.setChoiceMode(1);
			listView.setOnItemClickListener(new EdgeColorItemClickListener(styleDialog));
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.EDGE_COLOR);
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DialogDismissClickListener2(styleDialog, dialog));
			listView.setAdapter(styleDialog.colorAdapter);
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**************************************************************************************************************************
	 *             shows the caption window color sub dialog.
	 **************************************************************************************************************************/
	static void showCaptionWindowColorDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = LayoutInflater.from(styleDialog.context).inflate(2130903078, null);
			ListView listView = (ListView)view.findViewById(2131558555);
			((TextView)view.findViewById(2131558554)).setText("Captioning Window Color");
			captionWindowColorCache.clear();
			styleDialog.selectionState.clear();
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.CAP_WIN_COLOR);
			ArrayList list = styleDialog.settings.colorHexList;
			// The saved window color position is settings.windowColorIndex, which
			// confirmCaptionWindowColor writes.
			int index = styleDialog.settings.windowColorIndex;
			String key = CaptionColorAdapter.CaptionColorType.CAPTION_WINDOW_COLOR + (String)list.get(index);
			Boolean checked = styleDialog.getSelectionState(key);
			ColorItem existing = (ColorItem)captionWindowColorMap.get(key);
			if(existing == null)
			{
				ColorItem option = new ColorItem((String)list.get(index));
				option.colorId = index;
				option.checked = checked;
				captionWindowColorMap.put(key, option);
				styleDialog.selectionDraft.put(key, option.checked);
			} else if(checked != null)
			{
				existing.checked = checked;
			}
			captionWindowColorCache.putAll(captionWindowColorMap);
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			styleDialog.colorAdapter = new CaptionColorAdapter(styleDialog.context, list, CaptionColorAdapter.CaptionColorType.CAPTION_WINDOW_COLOR, styleDialog.logger);
			listView.setChoiceMode(1);
			listView.setOnItemClickListener(new ItemClickSelector(styleDialog));
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DismissOnClickListener(styleDialog, dialog));
			listView.setAdapter(styleDialog.colorAdapter);
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**************************************************************************************************************************
	 *             shows the foreground color sub dialog.
	 **************************************************************************************************************************/
	static void showForegroundColorDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = LayoutInflater.from(styleDialog.context).inflate(2130903078, null);
			((TextView)view.findViewById(2131558554)).setText("Foreground Color");
			ListView listView = (ListView)view.findViewById(2131558555);
			foregroundColorCache.clear();
			styleDialog.selectionState.clear();
			ArrayList list = styleDialog.settings.colorHexList;
			// The saved foreground color position is settings.textColorIndex, which
			// confirmForegroundColor writes.
			int index = styleDialog.settings.textColorIndex;
			String key = CaptionColorAdapter.CaptionColorType.FOREGROUND_COLOR + (String)list.get(index);
			ColorItem existing = (ColorItem)foregroundColorMap.get(key);
			Boolean checked = styleDialog.getSelectionState(key);
			if(existing == null)
			{
				ColorItem option = new ColorItem((String)list.get(index));
				option.checked = checked;
				option.colorId = index;
				foregroundColorMap.put(key, option);
				styleDialog.selectionDraft.put(key, option.checked);
			} else if(checked != null)
			{
				existing.checked = checked;
			}
			foregroundColorCache.putAll(foregroundColorMap);
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			styleDialog.colorAdapter = new CaptionColorAdapter(styleDialog.context, list, CaptionColorAdapter.CaptionColorType.FOREGROUND_COLOR, styleDialog.logger);
			listView.setChoiceMode(1);
			listView.setOnItemClickListener(new CheckableItemClickListener(styleDialog));
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.FOREGROUND_COLOR);
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DialogDismissListener(styleDialog, dialog));
			listView.setAdapter(styleDialog.colorAdapter);
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**
	 * Always returns null, so a caller can clear the field and assign the result in one
	 * expression.
	 */
	static CaptionColorAdapter clearColorAdapter(ClosedCaptionCustomStyleDialog styleDialog)
	{
		styleDialog.colorAdapter = null;
		return null;
	}

	/**************************************************************************************************************************
	 *             shows the caption window opacity sub dialog.
	 **************************************************************************************************************************/
	static void showCaptionWindowOpacityDialog(ClosedCaptionCustomStyleDialog styleDialog)
	{
		if(!styleDialog.subDialogActive)
		{
			styleDialog.subDialogActive = true;
			View view = LayoutInflater.from(styleDialog.context).inflate(2130903090, null);
			String[] opacityLabels = styleDialog.context.getResources().getStringArray(R.array.opacity_percent_type);
			captionWindowOpacityCache.clear();
			styleDialog.selectionState.clear();
			((TextView)view.findViewById(2131558589)).setText("Captioning Window Opacity");
			ListView listView = (ListView)view.findViewById(2131558590);
			ArrayList list = new ArrayList(Arrays.asList(opacityLabels));
			// Read from preferences, not from settings.windowOpacityIndex, though
			// confirmCaptionWindowOpacity writes both.
			int index = PreferencesManager.getVideoPlayerCcWinOpacityIndex();
			String key = ClosedCaptionOpacityAdapter.OpacityType.CAPTION_WINDOW_OPACITY + (String)list.get(index);
			Boolean checked = styleDialog.getSelectionState(key);
			FlexibleValue existing = (FlexibleValue)captionWindowOpacityMap.get(key);
			if(existing == null)
			{
				FlexibleValue option = new FlexibleValue(key);
				option.enabled = checked;
				captionWindowOpacityMap.put(key, option);
				styleDialog.selectionDraft.put(key, option.enabled);
			} else if(checked != null)
			{
				existing.enabled = checked;
			}
			captionWindowOpacityCache.putAll(captionWindowOpacityMap);
			styleDialog.selectionState.putAll(styleDialog.selectionDraft);
			Dialog dialog = styleDialog.createSubDialog(view, CaptionStyleOption.CAP_WIN_OPACITY);
			styleDialog.opacityAdapter = new ClosedCaptionOpacityAdapter(styleDialog.context, list, ClosedCaptionOpacityAdapter.OpacityType.CAPTION_WINDOW_OPACITY, styleDialog.logger);
			listView.setChoiceMode(1);
			listView.setOnItemClickListener(new TrackItemClickListener(styleDialog));
			listView.setAdapter(styleDialog.opacityAdapter);
			((Button)view.findViewById(R.id.caption_custom_done_button)).setOnClickListener(new DialogDismissListener2(styleDialog, dialog));
			if(!dialog.isShowing())
				dialog.show();
		}
	}

	/**
	 * Always returns null, like clearColorAdapter, after dropping the opacity adapter of the open
	 * sub dialog.
	 */
	static ClosedCaptionOpacityAdapter clearOpacityAdapter(ClosedCaptionCustomStyleDialog styleDialog)
	{
		styleDialog.opacityAdapter = null;
		return null;
	}
	
	/**************************************************************************************************************************
	 *             initialized caption style mode.
	 * @param context
	 * @param theme
	 * @param manager
	 * @param logger
	 * 
	 **************************************************************************************************************************/
	protected ClosedCaptionCustomStyleDialog(Context context, int theme, CaptionCustomDialog manager, 
											  Logger logger) 
	{
		// The super call uses a fixed style resource; the theme argument is kept in dialogTheme
		// and passed to initializeSubDialog. Both selection maps are created here, before onCreate
		// clears selectionDraft.
		super(context, 2131165490);
		selectionDraft = new HashMap();
		selectionState = new HashMap();
		this.context = context;
		dialogTheme = theme;
		callback = manager;
		this.logger = logger;
	}
	
	
	 /**************************************************************************************************************************
     *             inflates the layout, binds the views, loads the saved caption style and wires the row listeners.
     * 
     **************************************************************************************************************************/
	@Override
	protected final void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		// Feature 1 is the no-title window feature; Android requires it to be requested before any
		// content is set, so it comes before the layout is installed.
		requestWindowFeature(1);
		View view = getLayoutInflater().inflate(R.layout.closed_caption_custom_style, null);
		// The findViewById calls below need the inflated layout to be in this dialog's window by
		// now; otherwise fontRow is null and the next lookup through it throws.
		QewUIUtility.initializeSubDialog(context, this, dialogTheme, view);
		// Committed marks from an earlier instance are dropped. The static maps are not cleared,
		// so their entries stay.
		selectionDraft.clear();
		doneButton = (Button)findViewById(R.id.caption_custom_done_button);
		defaultButton = (Button)findViewById(R.id.caption_custom_default_button);
		fontRow = (RelativeLayout)findViewById(R.id.caption_custom_font_layout);
		fontNameText = (TextView)fontRow.findViewById(R.id.caption_custom_font_name);
		fontSizeRow = (RelativeLayout)findViewById(R.id.caption_custom_size_layout);
		fontSizeText = (TextView)fontSizeRow.findViewById(R.id.caption_custom_size_value);
		edgeStyleRow = (RelativeLayout)findViewById(R.id.caption_custom_edge_style_layout);
		edgeColorRow = (RelativeLayout)findViewById(R.id.caption_custom_edge_color_layout);
		foregroundColorRow = (RelativeLayout)findViewById(R.id.caption_custom_foreground_color_layout);
		foregroundOpacityRow = (RelativeLayout)findViewById(R.id.caption_custom_foreground_opacity_layout);
		backgroundColorRow = (RelativeLayout)findViewById(R.id.caption_custom_background_color_layout);
		backgroundOpacityRow = (RelativeLayout)findViewById(R.id.caption_custom_background_opacity_layout);
		captionWindowColorRow = (RelativeLayout)findViewById(R.id.caption_custom_window_color_layout);
		captionWindowOpacityRow = (RelativeLayout)findViewById(R.id.caption_custom_window_opacity_layout);
		
		// settings is the working model that every refresh, select and confirm method reads; it
		// must exist before the refresh calls below.
		settings = new ClosedCaptionOption(context);
		captionPreview = (NexCaptionPreview)findViewById(R.id.caption_preview);
		NexCaptionPreview _tmp = captionPreview;
		context.getResources();
		_tmp.setPreviewText("Preview of custom style", settings.fontSizeXSmall);
		// The scale comes from the saved size position, the same conversion that
		// refreshFontSizeLabel and confirmFontSize use.
		captionPreview.changeFontSize(ClosedCaptionOption.sizeOptionToScale(settings.edgeOpacityIndex));
		captionPreview.setPreviewTextAlign(1, 1);
		captionPreview.invalidate();
		captionPreview.resetEdgeStyle();
		ArrayList list = (ArrayList)settings.alphaHexList;
		// Filled only once per instance. Its positions match the opacity positions, so
		// confirm*Opacity looks up the alpha hex with the same index as the label.
		if(opacityHexValues == null)
		{
			opacityHexValues = new String[list.size()];
			opacityHexValues = (String[])list.toArray(opacityHexValues);
		}
		edgeStyleText = (TextView)edgeStyleRow.findViewById(R.id.caption_custom_edge_style_value);
		foregroundColorLayout = (LinearLayout)foregroundColorRow.findViewById(2131558631);
		foregroundColorButton = (Button)foregroundColorRow.findViewById(R.id.caption_custom_foreground_color_button);
		foregroundOpacityText = (TextView)foregroundOpacityRow.findViewById(R.id.caption_custom_foreground_opacity_value);
		edgeColorLayout = (LinearLayout)edgeColorRow.findViewById(2131558624);
		edgeColorButton = (Button)edgeColorLayout.findViewById(R.id.caption_custom_edge_color_button);
		backgroundColorLayout = (LinearLayout)backgroundColorRow.findViewById(2131558643);
		backgroundColorButton = (Button)backgroundColorRow.findViewById(R.id.caption_custom_background_color_button);
		backgroundOpacityText = (TextView)backgroundOpacityRow.findViewById(R.id.caption_custom_background_opacity_value);
		captionWindowColorLayout = (LinearLayout)captionWindowColorRow.findViewById(2131558655);
		captionWindowColorButton = (Button)captionWindowColorLayout.findViewById(R.id.caption_custom_window_color_button);
		captionWindowOpacityValue = (TextView)captionWindowOpacityRow.findViewById(R.id.caption_custom_window_opacity_value);
		
		subDialogActive = false;
		captionPreview.resetEdgeStyle();
		ClosedCaptionOption option = settings;
		FeaturesConfiguration.isRemoteOngoingFallback();
		// The current font name is taken from fontNames at the saved position and written back
		// into settings before it is shown.
		option.fontName = (String)option.fontNames.get(option.fontIndex);
		String s = option.fontName;

		useCustomFont = FeaturesConfiguration.isRemoteOngoingFallback();
		
		if(useCustomFont)
		{
			customFontFiles = null;
			fontTypefaces = new ArrayList();
			// the custom font file list is null here, so this path throws as soon as it is taken
			for(Iterator iterator = ((List)null).iterator(); iterator.hasNext();)
			{
				String s1 = (String)iterator.next();
				Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + s1);
				fontTypefaces.add(typeface);
			}
			String s2 = ClosedCaptionOption.getFontPath();
			currentTypeface = Typeface.createFromAsset(context.getAssets(), s2);
			if(s != null)
				fontNameText.setText(s);
			fontNameText.setTypeface(currentTypeface);
		} else
		{
			// Without a custom font the typefaces come from settings and share positions with
			// fontNames, so fontIndex selects both the name and the face.
			fontTypefaces = settings.typefaces;
			int i = settings.fontIndex;
			currentTypeface = (Typeface)fontTypefaces.get(i);
			if(s != null)
				fontNameText.setText(s);
		}
		captionPreview.setFonts(currentTypeface, null, null, null);
		fontNameText.setTypeface(currentTypeface);
		// Each refresh reads settings and repaints its row's label or color button and the
		// matching part of the preview; refreshEdgeStyle also paints the edge color.
		refreshFontSizeLabel();
		refreshForegroundColor();
		refreshBackgroundColor();
		refreshEdgeStyle();
		refreshCaptionWindowColor();

		captionPreview.invalidate();
		// These pending values are what the confirm* methods save. If a sub dialog is left without
		// a new choice, the confirm re-saves the value loaded here.
		captionWindowOpacityIndex = PreferencesManager.getVideoPlayerCcWinOpacityIndex();
		backgroundOpacityIndex = PreferencesManager.getVideoPlayerCcBackgroundOpacityIndex();
		foregroundOpacityIndex = PreferencesManager.getVideoPlayerCcForegroundOpacityIndex();
		foregroundColorIndex = PreferencesManager.getVideoPlayerCcForegroundColorIndex();
		edgeColorIndex = PreferencesManager.getVideoPlayerCcCustomEdgeColorIndex();
		backgroundColorIndex = PreferencesManager.getVideoPlayerCcBackgroundColorIndex();
		captionWindowColorIndex = PreferencesManager.getVideoPlayerCcWinColorIndex();
		edgeStyleIndex = PreferencesManager.getCcCustomEdgeStyle();
		fontIndex = PreferencesManager.getVideoPlayerCcTypefaceIndex();
		ClosedCaptionOption option1 = settings;
		FeaturesConfiguration.isRemoteOngoingFallback();
		option1.fontName = (String)option1.fontNames.get(option1.fontIndex);
		fontName = option1.fontName;
		fontSizeIndex = PreferencesManager.getVideoPlayerCcFontSizeIndex();
		captionWindowColorValue = PreferencesManager.getVideoPlayerCcWindowColor();
		windowOpacityHex = PreferencesManager.getVideoPlayerCcWindowOpacity();
		if(useCustomFont)
		{
			customFontPath = ClosedCaptionOption.getFontPath();
		} else
		{
			currentTypeface = (Typeface)fontTypefaces.get(fontIndex);
		}
		// Used by confirmEdgeStyle to color the preview edge when no edge color was chosen during
		// this session.
		edgeColorValue = (String)settings.colorHexList.get(edgeColorIndex);
		// The listeners are attached last, so a tap can only reach the sub dialogs once every
		// field they read has been set.
		fontRow.setOnClickListener(new PlayerOnClickListener(this));
		fontSizeRow.setOnClickListener(new ButtonClickListener(this));
		edgeStyleRow.setOnClickListener(new ForwardingClickListener(this));
		edgeColorRow.setOnClickListener(new RefreshClickListener2(this));
		foregroundColorRow.setOnClickListener(new ResumeClickListener(this));
		foregroundOpacityRow.setOnClickListener(new ClickForwardListener(this));
		backgroundColorRow.setOnClickListener(new RefreshOnClickListener(this));
		backgroundOpacityRow.setOnClickListener(new ClickForwarder2(this));
		captionWindowColorRow.setOnClickListener(new WindowColorRowClickListener(this));
		captionWindowOpacityRow.setOnClickListener(new ScreenClickListener(this));
		doneButton.setOnClickListener(new ClickForwarder(this));
		defaultButton.setOnClickListener(new CancelClickListener(this));
	}

	/**************************************************************************************************************************
	 *             refreshes the font and every style row, saves the custom style type and closes the dialog.
	 *             the parent dialog is dismissed too when isLevel is set.
	 **************************************************************************************************************************/
	private void finishDialog(boolean isLevel)
	{
		// With isLevel set, the parent callback dialog is dismissed before this one; onBackPressed
		// passes false and keeps the parent open.
		if(isLevel)
			callback.dismiss();
		if(useCustomFont)
		{
			customFontPath = ClosedCaptionOption.getFontPath();
			fontNameText.setTypeface(Typeface.createFromAsset(context.getAssets(), customFontPath));
		} else
		{
			// The font is reloaded from settings, so a pending font that was never confirmed does
			// not reach the row or the preview.
			fontIndex = settings.fontIndex;
			currentTypeface = (Typeface)fontTypefaces.get(fontIndex);
			captionPreview.setFonts(currentTypeface, null, null, null);
			fontNameText.setTypeface(currentTypeface);
		}
		refreshFontSizeLabel();
		refreshForegroundColor();
		refreshBackgroundColor();
		refreshEdgeStyle();
		refreshCaptionWindowColor();
		// Each opacity label comes from preferences, with a fixed fallback text when nothing has
		// been stored yet.
		String s = PreferencesManager.getVideoPlayerCcForegroundOpacity();
		TextView _tmp4 = foregroundOpacityText;
		if(s == null)
		{
			context.getResources();
			s = "Opaque";
		}
		_tmp4.setText(s);
		backgroundOpacityName = PreferencesManager.getVideoPlayerCcBackgroundOpacity();
		TextView _tmp5 = backgroundOpacityText;
		String backgroundText;
		if(backgroundOpacityName == null)
		{
			context.getResources();
			backgroundText = "Opaque";
		} else
		{
			backgroundText = backgroundOpacityName;
		}
		_tmp5.setText(backgroundText);
		captionWindowOpacityText = PreferencesManager.getVideoPlayerCcWindowOpacityString();
		TextView textView = captionWindowOpacityValue;
		String windowText;
		if(captionWindowOpacityText == null)
		{
			context.getResources();
			windowText = "Semi-transparent";
		} else
		{
			windowText = captionWindowOpacityText;
		}
		textView.setText(windowText);
		captionPreview.postInvalidate();
		// Captions are enabled and the style type is set to 2 in both settings and preferences,
		// before the parent reloads its settings.
		ClosedCaptionOption.setEnabled(true);
		settings.captionStyleType = 2;
		PreferencesManager.setVideoPlayerCcCustomStyle(2);
		callback.loadSettings();
		dismiss();
		dismiss();
	}
	
	@Override
	public final void onBackPressed()
	{
		// Unlike doneClicked, this clears the parent's settingsChanged flag, reloads the parent
		// and then keeps it open through finishDialog(false).
		logger.error("[ClosedCaptionCustomStyleDialog] user pressed back, calling done to saveObject settings.");
		callback.settingsChanged = false;
		callback.loadSettings();
		finishDialog(false);
	}
	

	
	 /**************************************************************************************************************************
     *             it updates and refreshes font size label after event occurs.
     * 
     **************************************************************************************************************************/
	private void refreshFontSizeLabel()
	{
		// The label uses the size value at the saved position, while the preview scale is computed
		// from the position itself.
		ClosedCaptionOption option = settings;
		String sizeLabel = option.getSizeLabel(option.sizeOptions[option.edgeOpacityIndex]);
		captionPreview.changeFontSize(ClosedCaptionOption.sizeOptionToScale(settings.edgeOpacityIndex));
		fontSizeText.setText(sizeLabel);
	}
	
	 /**************************************************************************************************************************
     *             it updates and refreshes forground color label after event occurs.
     * 
     **************************************************************************************************************************/
	private void refreshForegroundColor()
	{
		// The color comes from textColorOptions at textColorIndex; the preview alpha comes from
		// filteredOpacityOptions at foregroundOpacityIndex, parsed from the option's text.
		ColorItem colorItem = (ColorItem)settings.textColorOptions.get(settings.textColorIndex);
		LinearLayout layout = foregroundColorLayout;
		Button button = foregroundColorButton;
		String colorValue = colorItem.colorValue;
		layout.setVisibility(0);
		setRoundedBackground(layout);
		button.setBackgroundColor(Color.parseColor(colorValue));
		String opacitycolor = colorItem.colorValue;
		NexClosedCaption.CaptionColor captioncolor = NexClosedCaptionHelper.parseColor(opacitycolor);
		String color = PreferencesManager.getVideoPlayerCcForegroundOpacity();
		FlexibleValue opacityOption = (FlexibleValue)settings.filteredOpacityOptions.get(settings.foregroundOpacityIndex);
		int opacityIndex = NexClosedCaptionHelper.parseTransparency(opacityOption.text);
		// The substring drops everything up to the '#', so "#FFFFFF" becomes "FFFFFF". If there is
		// no '#', indexOf gives -1, plus 1 is 0, and the whole string is kept.
		applyOpacityColor(opacityOption, opacitycolor.substring(opacitycolor.indexOf("#") + 1), color, foregroundOpacityText);
		captionPreview.setFGCaptionColor(captioncolor, opacityIndex);
	}

	 /**************************************************************************************************************************
     *             it updates and refreshes background color label after event occurs.
     * 
     **************************************************************************************************************************/
	
	private void refreshBackgroundColor()
	{
		// The background color is read at settings.edgeColorIndex and its opacity at
		// settings.fontTypefaceIndex, which are the fields confirmBackgroundColor and
		// confirmBackgroundOpacity write.
		ColorItem colorItem = (ColorItem)settings.backgroundColorOptions.get(settings.edgeColorIndex);
		LinearLayout layout = backgroundColorLayout;
		Button button = backgroundColorButton;
		String colorValue = colorItem.colorValue;
		layout.setVisibility(0);
		setRoundedBackground(layout);
		button.setBackgroundColor(Color.parseColor(colorValue));
		String opacityColor = colorItem.colorValue;
		NexClosedCaption.CaptionColor backgroundColor = NexClosedCaptionHelper.parseColor(opacityColor);
		FlexibleValue opacityOption = (FlexibleValue)settings.opacityOptions.get(settings.fontTypefaceIndex);
		String backgroundOpacity = PreferencesManager.getVideoPlayerCcBackgroundOpacity();
		int backgroundTransparency = NexClosedCaptionHelper.parseTransparency(opacityOption.text);
		applyOpacityColor(opacityOption, opacityColor.substring(opacityColor.indexOf("#") + 1), backgroundOpacity, backgroundOpacityText);
		captionPreview.setBGCaptionColor(backgroundColor, backgroundTransparency);
	}

	 /**************************************************************************************************************************
     *             it updates and refreshes edge style label after event occurs.
     * 
     **************************************************************************************************************************/
	private void refreshEdgeStyle()
	{
		// The edge alpha is taken from the foreground opacity option, so changing the foreground
		// opacity also changes the edge shading in the preview.
		FlexibleValue opacityOption = (FlexibleValue)settings.filteredOpacityOptions.get(settings.foregroundOpacityIndex);
		String s = opacityOption.text;
		edgeStyleOption = settings.edgeStyles[settings.edgeStyleIndex];
		// flags is a string resource id, so setText(int) resolves it into the title.
		edgeStyleText.setText(edgeStyleOption.flags);
		ColorItem colorItem = (ColorItem)settings.edgeColorOptions.get(settings.backgroundColorIndex);
		LinearLayout linearLayout = edgeColorLayout;
		Button button = edgeColorButton;
		String colorValue = colorItem.colorValue;
		linearLayout.setVisibility(0);
		setRoundedBackground(linearLayout);
		button.setBackgroundColor(Color.parseColor(colorValue));
		String edgeColor = colorItem.colorValue;
		NexClosedCaption.CaptionColor parsecolor = NexClosedCaptionHelper.parseColor(edgeColor);
		int opacityAlpha = NexClosedCaptionHelper.parseTransparency(s);
		// Passing a null TextView makes applyOpacityColor skip the label and only parse the color.
		applyOpacityColor(opacityOption, edgeColor.substring(edgeColor.indexOf("#") + 1), s, null);
		settings.applyPreviewStyle(captionPreview, parsecolor, opacityAlpha);
	}
	
	/**************************************************************************************************************************
     *             it updates and refreshes caption window color after event occurs.
     * 
     **************************************************************************************************************************/
	private void refreshCaptionWindowColor()
	{
		// The label falls back to "Semi-transparent" here, while the alpha comes from alphaOptions
		// at settings.windowOpacityIndex.
		ColorItem colorItem = (ColorItem)settings.windowColorOptions.get(settings.windowColorIndex);
		String colorValue = colorItem.colorValue;
		LinearLayout linearLayout = captionWindowColorLayout;
		Button button = captionWindowColorButton;
		String buttonColor = colorItem.colorValue;
		linearLayout.setVisibility(0);
		setRoundedBackground(linearLayout);
		button.setBackgroundColor(Color.parseColor(buttonColor));
		String opacityHex = colorValue.substring(colorValue.indexOf("#") + 1);
		String windowOpacityValue = PreferencesManager.getVideoPlayerCcWindowOpacityString();
		if(windowOpacityValue == null)
		{
			context.getResources();
			windowOpacityValue = "Semi-transparent";
		}
		FlexibleValue alphaOption = (FlexibleValue)settings.alphaOptions.get(settings.windowOpacityIndex);
		applyOpacityColor(alphaOption, opacityHex, windowOpacityValue, captionWindowOpacityValue);
		NexClosedCaption.CaptionColor parsecolor = NexClosedCaptionHelper.parseColor(colorValue);
		int opacityAlpha = NexClosedCaptionHelper.parseTransparency(alphaOption.text);
		captionPreview.setCaptionWindowColor(parsecolor, opacityAlpha);
	}
	
	/**************************************************************************************************************************
	 *             parses the color with the option's alpha prefix (or "#FF" when no opacity is given) and shows the
	 *             opacity label, "Opaque" when none is given.
	 *             
	 * @param opacityOption
	 * @param opacityHex
	 * @param opacityValue
	 * @param opacityTextView
	 * @return the parsed color
	 **************************************************************************************************************************/
	private int applyOpacityColor(FlexibleValue opacityOption, String opacityHex, String opacityValue, TextView opacityTextView)
	{
		String colorValue = null;
		int color;
		// The option's text is used as the alpha prefix only when both it and the label value are
		// present; otherwise the color is fully opaque.
		if(opacityValue != null&&opacityOption.text != null)
		{
			colorValue = (new StringBuilder()).append(opacityOption.text).append(opacityHex).toString();
			color = Color.parseColor(colorValue);
		} else
		{
			// For example, "#FF" plus "000000" gives "#FF000000", which Color.parseColor reads as
			// #AARRGGBB, meaning opaque black. A string that is not valid hex makes parseColor
			// throw IllegalArgumentException.
			colorValue = (new StringBuilder()).append("#FF").append(opacityHex).toString();
			color = Color.parseColor(colorValue);
		}
		// With a TextView given, it shows the label, or "Opaque" when no label was given.
		if(opacityTextView != null)
		{		
			String rdValue;
			if(opacityValue == null)
			{
				context.getResources();
				rdValue = "Opaque";
			} else
			{
				rdValue = opacityValue;
			}
			opacityTextView.setText(rdValue);
		}
		return color;
	}
	
	
	
	private TextView foregroundOpacityText;
	
	private TextView edgeStyleText;
	
	private RelativeLayout edgeStyleRow;
	
	private TextView fontSizeText;
	
	private RelativeLayout fontSizeRow;
	
	private ArrayList customFontFiles;
	
	private RelativeLayout fontRow;
	
	private TextView fontNameText;
	
	private TextView backgroundOpacityText;
	
	private Button defaultButton;
	
	private NexCaptionPreview captionPreview;
	
	
	Logger logger;
	
	/**
	 * Several index fields here hold a different setting than their names say: edgeOpacityIndex is
	 * the font size position, edgeColorIndex the background color, backgroundColorIndex the edge
	 * color, and fontTypefaceIndex the background opacity.
	 */
	ClosedCaptionOption settings;
	
	/**
	 * Parent dialog: it is dismissed by finishDialog(true), reloaded after every finish, and has
	 * its settingsChanged flag cleared on back.
	 */
	private CaptionCustomDialog callback;
	
	/**
	 * True from the moment a show*Dialog method starts until the matching confirm or
	 * onSubDialogBackPressed runs.
	 */
	boolean subDialogActive;
	
	private int dialogTheme;
	
	
	/**
	 * Pending positions. onCreate loads them from preferences, the select* methods overwrite them,
	 * and the confirm* methods validate them and copy them into settings.
	 */
	private int fontIndex;
	private String fontName;
	private int fontSizeIndex;
	private int foregroundOpacityIndex;
	private int backgroundOpacityIndex;
	private int edgeColorIndex;
	private int edgeStyleIndex = 0;
	private int backgroundColorIndex;
	private int captionWindowColorIndex;
	private String foregroundColorValue;
	private String edgeColorValue;
	private String backgroundOpacityName;
	private String backgroundColorValue;
	private String captionWindowColorValue;
	private String windowOpacityHex;
	private int foregroundColorIndex;
	private Button foregroundColorButton;
	private LinearLayout foregroundColorLayout;
	
	private Button edgeColorButton;
	private LinearLayout edgeColorLayout;
	
	private Button backgroundColorButton;
	private LinearLayout backgroundColorLayout;
	
	private RelativeLayout foregroundOpacityRow;
	private RelativeLayout foregroundColorRow;
	
	private RelativeLayout backgroundColorRow;
	private RelativeLayout backgroundOpacityRow;
	private RelativeLayout captionWindowColorRow;
	private LinearLayout captionWindowColorLayout;
	private String customFontPath;
	ClosedCaptionOpacityAdapter opacityAdapter;
	/**
	 * Alpha hex prefixes copied from settings.alphaHexList in onCreate and indexed by opacity
	 * position.
	 */
	private String opacityHexValues[];
	 /**
	  * Pending option objects created by the select* methods. Each confirm updates the committed
	  * map only when its object is non-null, meaning a select happened at some point in this
	  * instance.
	  */
	 ColorOption fontOption;
	 ColorItem foregroundColorOption;
	 ColorItem edgeColorOption;
	 private GestureState edgeStyleOption;
	 ColorItem backgroundColorOption;
	 ColorItem captionWindowColorOption;
	 FlexibleValue foregroundOpacityOption;
	 FlexibleValue captionWindowOpacityOption;
	 ArrayList fontTypefaces;
	 ValueHolder2 fontSizeOption;
	 boolean useCustomFont;
	 /**
	  * Committed marks: keys are the type-prefixed map keys, or bare names and number strings for
	  * font, size and edge style; values are Booleans. The confirm* methods write it, and each
	  * show*Dialog copies it into selectionState.
	  */
	 HashMap selectionDraft;
	 /**
	  * Pending marks for the open sub dialog. It is cleared on each opening, seeded from
	  * selectionDraft, updated by the select* methods, and read through getSelectionState.
	  */
	 HashMap selectionState;
	 /**
	  * One constant per sub dialog; createSubDialog attaches the constant to the key listener, and
	  * onSubDialogBackPressed uses it to pick the confirm method.
	  */
	 enum CaptionStyleOption
	 {
	 	FONT_OPTIONS,FONT_SIZE,EDGE_STYLE, EDGE_COLOR, FOREGROUND_COLOR, FOREGROUND_OPACITY, BACKGROUND_COLOR, BACKGROUND_OPACITY, CAP_WIN_COLOR, CAP_WIN_OPACITY
	 }
	 
	/**
	 * Every sub dialog uses the same fixed style and the parent's theme. The key listener receives
	 * this dialog and the option, which are the arguments onSubDialogBackPressed takes.
	 */
	final Dialog createSubDialog(View dialogView, CaptionStyleOption caption_option){
		Dialog dialog;
		dialog = new Dialog(context, 2131165490);
		QewUIUtility.initializeSubDialog(context, dialog, dialogTheme, dialogView);
		dialog.setOnKeyListener(new BackKeyListener3(this, caption_option));
		return dialog;
	}
	
	final void selectFont(int position)
	{
		// Reached when selectFont runs before the font sub dialog has ever been opened, as in
		// resetToDefaults; the adapter is built from the same list the sub dialog would use.
		if(fontAdapter == null)
		{
			ArrayList fontNameList;
			if(useCustomFont)
			{
				fontNameList = new ArrayList();
				for(Iterator iterator = ((List)null).iterator(); iterator.hasNext();)
				{
					String fontFileString = (String)iterator.next();
					fontNameList.add(fontFileString.substring(0, fontFileString.lastIndexOf(".")));
				}
			} else
			{
				fontNameList = settings.fontNames;
			}
			fontAdapter = new TypefaceListAdapter(context, fontNameList, fontTypefaces);
		}
		fontIndex = position;
		TypefaceListAdapter adapter = fontAdapter;
		// The name is read from the adapter's items at the new position; a position outside that
		// list throws IndexOutOfBoundsException.
		fontName = (String)adapter.items.get(fontIndex);
		if(useCustomFont)
		{
			for(Iterator iterator = ((List)null).iterator(); iterator.hasNext();)
			{
				String s = (String)iterator.next();
				if(s.startsWith(fontName))
				{
					customFontPath = "fonts/" + s;
					break;
				}
			}
		}
		fontOption = new ColorOption(fontName);
		fontOption.checked = true;
		fontOption.colorId = fontIndex;
		// The chosen entry replaces any pending entry with the same name; every other cached font
		// is then unchecked by comparing positions, not names.
		fontOptionsCache.put(fontName, fontOption);
		selectionState.put(fontName, fontOption.checked);
		for(ColorOption colorOption : (Collection<ColorOption>)fontOptionsCache.values())
		{
			if(colorOption.colorId != fontIndex)
			{
				colorOption.checked = false;
				selectionState.remove(colorOption.colorValue);
				selectionState.put(colorOption.colorValue, colorOption.checked);
			}
		}
		captionPreview.invalidate();
	}
	
	TypefaceListAdapter fontAdapter;
	/**
	 * Commits the pending font. Any exception inside is logged and swallowed, so the row keeps its
	 * previous text when a step fails.
	 */
	final void confirmFont()
	{
		subDialogActive = false;
		PreferencesManager.setVideoPlayerCcTypefaceTitle(fontName);
		try
		{
			// The committed map and selectionDraft change only when selectFont has run; otherwise
			// only settings, preferences and the row are refreshed.
			if(fontOption != null)
			{
				fontOption.colorId = fontIndex;
				fontOption.colorValue = fontName;
				fontOption.checked = true;
				selectionDraft.remove(fontName);
				selectionDraft.put(fontName, fontOption.checked);
				for(ColorOption colorOption : (Collection<ColorOption>)fontOptionsMap.values())
				{
					if(colorOption.colorId != fontIndex)
					{
						colorOption.checked = false;
						selectionDraft.remove(colorOption.colorValue);
						selectionDraft.put(colorOption.colorValue, colorOption.checked);
					}
				}
			}
			ClosedCaptionOption option = settings;
			int index = fontIndex;
			FeaturesConfiguration.isRemoteOngoingFallback();
			// The font position goes into settings before the typeface lookup, so finishDialog
			// later reloads the same face from settings.fontIndex.
			option.fontIndex = index;
			PreferencesManager.setVideoPlayerCcTypefaceIndex(index);
			if(useCustomFont){
				ClosedCaptionOption.setFontPath(customFontPath);
				fontNameText.setTypeface(Typeface.createFromAsset(context.getAssets(), customFontPath));
			}else{
				currentTypeface = (Typeface)fontTypefaces.get(fontIndex);
				captionPreview.setFonts(currentTypeface, null, null, null);
				fontNameText.setTypeface(currentTypeface);
			}
			ClosedCaptionOption option1 = settings;
			int index1 = fontIndex;
			FeaturesConfiguration.isRemoteOngoingFallback();
			option1.fontName = (String)option1.fontNames.get(index1);
			PreferencesManager.setVideoPlayerCcTypefaceTitle(option1.fontName);
			fontNameText.setText(fontName);
			captionPreview.invalidate();
		}
		catch(Exception exception)
		{
			LogUtil.errorWithException("ClosedCaptionCustomStyleDialog", "click done button caught exception: ", exception);
		}
	}
	
	private void selectFontSize(long fontSize) {
		// The long is cast straight to int; callers pass small positions, such as 1L from
		// resetToDefaults.
		fontSizeIndex = (int)fontSize;
		fontSizeOption = new ValueHolder2(fontSizeIndex);
		fontSizeOption.checked = true;
		// The pending entry is keyed by the position. Every other cached size whose value differs
		// is then unchecked, with its state key written as a decimal string.
		fontSizeCache.put(fontSizeIndex, fontSizeOption);
		selectionState.put("" + fontSizeIndex, fontSizeOption.checked);
		for (ValueHolder2 valueHolder : (Collection<ValueHolder2>)fontSizeCache.values()) {
			if (valueHolder.value.intValue() != fontSizeIndex) {
				valueHolder.checked = false;
				selectionState.remove("" + valueHolder.value);
				selectionState.put("" + valueHolder.value, valueHolder.checked);
			}
		}
	}
	
	final void confirmFontSize() {
		subDialogActive = false;
		ClosedCaptionOption option = settings;
		int selectSizeIndex = fontSizeIndex;
		// An index that fails this check throws a RuntimeException that is not caught here;
		// resetToDefaults catches it, but the back-key path does not.
		if (selectSizeIndex < 0 || selectSizeIndex > option.sizeOptions.length)
		{			
			throw new RuntimeException((new StringBuilder())
					.append("Invalid font size index: ").append(selectSizeIndex)
					.toString());
		}
		// The font size position is stored in settings.edgeOpacityIndex, which
		// refreshFontSizeLabel and onCreate read back.
		option.edgeOpacityIndex = selectSizeIndex;
		PreferencesManager.setVideoPlayerCcFontSizeIndex(selectSizeIndex);
		if (fontSizeOption != null) {
			fontSizeOption.checked = true;
			fontSizeOption.value = fontSizeIndex;
			selectionDraft.remove((new StringBuilder()).append("")
					.append(fontSizeOption.value).toString());
			selectionDraft.put(
					(new StringBuilder()).append("")
							.append(fontSizeOption.value).toString(),
					fontSizeOption.checked);
			for (ValueHolder2 valueHolder : (Collection<ValueHolder2>)fontSizeMap.values()) {
				if (valueHolder.value.intValue() != fontSizeIndex) {
					valueHolder.checked = false;
					selectionDraft.remove("" + valueHolder.value);
					selectionDraft.put("" + valueHolder.value, valueHolder.checked);
				}
			}
		}
		// Unlike refreshFontSizeLabel, the label here is built directly from the position rather
		// than from the size value at that position.
		captionPreview.changeFontSize(ClosedCaptionOption.sizeOptionToScale(fontSizeIndex));
		captionPreview.postInvalidate();
		fontSizeText.setText(settings.getSizeLabel(fontSizeIndex));
	}

    final void selectEdgeStyle(int edgeStyle) {
		edgeStyleIndex = edgeStyle;
		// The pending entry is keyed by the Integer position; every other cached state whose mode
		// differs is unpinned in both the cache and selectionState.
		GestureState gestureState = new GestureState(edgeStyleIndex);
		gestureState.pinned = true;
		edgeStyleCache.put(edgeStyleIndex, gestureState);
		selectionState.put("" + edgeStyleIndex, gestureState.pinned);
		for (GestureState state : (Collection<GestureState>)edgeStyleCache.values()) {
			if (edgeStyleIndex != state.mode) {
				state.pinned = false;
				selectionState.remove("" + state.mode);
				selectionState.put("" + state.mode, state.pinned);
			}
		}
	}

	/**
	 * A bad index throws inside this try and is only logged, so the row and preview keep their
	 * previous edge style.
	 */
	final void confirmEdgeStyle() {
		try {
			subDialogActive = false;
			ClosedCaptionOption option = settings;
			int index = edgeStyleIndex;
			// Valid positions run from 0 to edgeStyles.length minus 1.
			if (index < 0 || index >= option.edgeStyles.length) {
				throw new Exception("Invalid edge style:  " + index);
			}
			option.edgeStyleIndex = index;
			PreferencesManager.setCcCustomEdgeStyle(index);
			GestureState gestureState = settings.edgeStyles[settings.edgeStyleIndex];
			// The GestureState object from settings is saved and then stored in the committed map
			// itself, so pinning it also changes the object held by settings.
			ClosedCaptionOption.saveEdgeStyle(gestureState);
			gestureState.pinned = true;
			edgeStyleMap.remove(Integer.valueOf(edgeStyleIndex));
			edgeStyleMap.put(edgeStyleIndex, gestureState);
			selectionDraft.remove("" + edgeStyleIndex);
			selectionDraft.put("" + edgeStyleIndex, gestureState.pinned);
			for (GestureState state : (Collection<GestureState>)edgeStyleMap.values()) {
				if (state.mode != edgeStyleIndex) {
					state.pinned = false;
					selectionDraft.remove("" + state.mode);
					selectionDraft.put("" + state.mode, state.pinned);
				}
			}
			// The edge is drawn with the current edge color and the foreground alpha, or "#FF"
			// when no foreground opacity has been confirmed yet.
			NexClosedCaption.CaptionColor color = NexClosedCaptionHelper.parseColor(edgeColorValue);
			if (foregroundOpacityHex == null) {
				foregroundOpacityHex = "#FF";
			}
			int alpha = NexClosedCaptionHelper.parseTransparency(foregroundOpacityHex);
			settings.applyPreviewStyle(captionPreview, color, alpha);
			edgeStyleText.setText(gestureState.flags);
			logger.error("[ClosedCaptionCustomStyleDialog] ====Test Edge Style==== edgeStylesDoneClick():  title = " + edgeStyleText.getText().toString());
			edgeStyleText.invalidate();
		}
		catch (Exception exception1) 
		{
			LogUtil.errorWithException("ClosedCaptionCustomStyleDialog", "click done button caught exception: ", exception1);
		}
	}
	

	protected final void selectEdgeColor(int colorIndex)
	{
		edgeColorIndex = colorIndex;
		// The hex value is taken from colorHexList at the chosen position; the key is EDGE_COLOR
		// plus that value, and the entry is removed and put back so the new object replaces the
		// old one.
		edgeColorValue = (String)settings.colorHexList.get(edgeColorIndex);
		String s = CaptionColorAdapter.CaptionColorType.EDGE_COLOR + edgeColorValue;
		edgeColorOption = new ColorItem(edgeColorValue);
		edgeColorOption.checked = true;
		edgeColorOption.colorId = edgeColorIndex;
		edgeColorCache.remove(s);
		edgeColorCache.put(s, edgeColorOption);
		selectionState.put(s, edgeColorOption.checked);
		// Every other cached edge color is unchecked, with its state key rebuilt from the type and
		// its colorValue.
		for(ColorItem colorItem : (Collection<ColorItem>)edgeColorCache.values())
		{
			if(!colorItem.equals(edgeColorOption))
			{
				colorItem.checked = false;
				selectionState.remove(CaptionColorAdapter.CaptionColorType.EDGE_COLOR + colorItem.colorValue);
				selectionState.put(CaptionColorAdapter.CaptionColorType.EDGE_COLOR + colorItem.colorValue, colorItem.checked);
			}
		}
	}

	 /**************************************************************************************************************************
	  *             stores the chosen edge color, updates the selection state and refreshes the preview and the color button.
	  **************************************************************************************************************************/
	final void confirmEdgeColor()
	{	
		subDialogActive = false;
		int i = edgeColorIndex;
		if(i  < 0|| i > settings.colorHexList.size())
		{
			throw new RuntimeException((new StringBuilder()).append("Invalid edge color index: ").append(i).toString());
		}
		// The edge color position is stored in settings.backgroundColorIndex, so the row reads
		// edgeColorOptions at that position.
		settings.backgroundColorIndex = i;
		PreferencesManager.setVideoPlayerCcCustomEdgeColorIndex(i);
		ColorItem colorItem = (ColorItem)settings.edgeColorOptions.get(settings.backgroundColorIndex);
		edgeColorValue = (String)settings.colorHexList.get(edgeColorIndex);
		String s = CaptionColorAdapter.CaptionColorType.EDGE_COLOR + edgeColorValue;
		// Both the position and the hex value are saved to preferences.
		PreferencesManager.setVideoPlayerCcCustomEdgeColor(edgeColorValue);
		if(edgeColorOption != null)
		{
			edgeColorOption.checked = true;
			edgeColorOption.colorValue = edgeColorValue;
			selectionDraft.remove(s);
			edgeColorMap.put(s, edgeColorOption);
			for(ColorItem item : (Collection<ColorItem>)edgeColorMap.values())
			{
				if(!item.equals(edgeColorOption))
				{
					item.checked = false;
					selectionDraft.remove(CaptionColorAdapter.CaptionColorType.EDGE_COLOR + item.colorValue);
					selectionDraft.put(CaptionColorAdapter.CaptionColorType.EDGE_COLOR + item.colorValue, item.checked);
				}
			}
		}
		// The preview edge uses the new color with the foreground alpha, defaulting to "#FF" as in
		// confirmEdgeStyle.
		NexClosedCaption.CaptionColor captioncolor1 = NexClosedCaptionHelper.parseColor(edgeColorValue); 
		if(foregroundOpacityHex == null)
		{
			foregroundOpacityHex = "#FF";
		}
		int trancparent = NexClosedCaptionHelper.parseTransparency(foregroundOpacityHex);
		settings.applyPreviewStyle(captionPreview, captioncolor1, trancparent);		
		LinearLayout linearLayout = edgeColorLayout;
		Button button = edgeColorButton;	
		String colorValue = colorItem.colorValue;
		linearLayout.setVisibility(0);
		setRoundedBackground(linearLayout);
		button.setBackgroundColor(Color.parseColor(colorValue));
	}
	
	  final void selectForegroundOpacity(int opticalCode)
	    {
	        // The labels come from the opacity_percent_type array, so opticalCode must be a valid
	        // position in it; the key is FOREGROUND_OPACITY plus the label.
	        String Opacity[] = context.getResources().getStringArray(R.array.opacity_percent_type);
	        foregroundOpacityIndex = opticalCode;
	        String opacityControl = ClosedCaptionOpacityAdapter.OpacityType.FOREGROUND_OPACITY + Opacity[opticalCode];
	        foregroundOpacityOption = new FlexibleValue(opacityControl);
	        foregroundOpacityOption.enabled = true;
	        foregroundOpacityOption.code = foregroundOpacityIndex;
	        foregroundOpacityCache.put(opacityControl, foregroundOpacityOption);
	        selectionState.put(opacityControl, foregroundOpacityOption.enabled);
	        for(FlexibleValue value : (Collection<FlexibleValue>)foregroundOpacityCache.values())
	        {
	        	if(!value.equals(foregroundOpacityOption))
	        	{
	        		value.enabled = false;
	        		selectionState.remove(value.text);
	        		selectionState.put(value.text, value.enabled);
	        	}
	        }
	    }
	  
	final void confirmForegroundOpacity()
	{
		subDialogActive = false;
		String Opacity[] = context.getResources().getStringArray(R.array.opacity_percent_type);
		int index = foregroundOpacityIndex;
		// The bound is alphaHexList's size, and the same position is then used both in the label
		// array and in opacityHexValues.
		if(index < 0 || index >= settings.alphaHexList.size())
			throw new RuntimeException((new StringBuilder()).append("Invalid foreground opacity index: ").append(index).toString());
		settings.foregroundOpacityIndex = index;
		PreferencesManager.setVideoPlayerCcForegroundOpacityIndex(index);
		String foregroundOpacityName = ClosedCaptionOpacityAdapter.OpacityType.FOREGROUND_OPACITY + Opacity[foregroundOpacityIndex];
		foregroundOpacityHex = opacityHexValues[foregroundOpacityIndex];
		// A stored prefix of "#80" is replaced by "#59" before it is saved and used; every other
		// prefix is saved unchanged.
		if(foregroundOpacityHex.equals("#80"))
			foregroundOpacityHex = "#59";
		PreferencesManager.setVideoPlayerCcForegroundOpacityValue(foregroundOpacityHex);
		if(foregroundOpacityOption != null)
		{
			foregroundOpacityOption.enabled = true;
			foregroundOpacityOption.text = foregroundOpacityName;
			foregroundOpacityOption.code = foregroundOpacityIndex;
			foregroundOpacityMap.remove(foregroundOpacityName);
			foregroundOpacityMap.put(foregroundOpacityName, foregroundOpacityOption);
			selectionDraft.remove(foregroundOpacityName);
			selectionDraft.put(foregroundOpacityName, foregroundOpacityOption.enabled);
			for(FlexibleValue value : (Collection<FlexibleValue>)foregroundOpacityMap.values())
			{
				if(!value.equals(foregroundOpacityOption))
				{
					value.enabled = false;
					selectionDraft.remove(value.text);
					selectionDraft.put(value.text, value.enabled);
				}
			}
		}
		// The label text is saved separately from the hex value, and refreshForegroundColor then
		// repaints the row label and the preview alpha.
		PreferencesManager.setVideoPlayerCcForegroundOpacity(Opacity[foregroundOpacityIndex]);
		refreshForegroundColor();
		captionPreview.postInvalidate();
	}

	final void selectForegroundColor(int id_color)
    {
        foregroundColorIndex = id_color;
        // The hex string at the chosen position becomes both the ColorItem's value and the suffix
        // of its FOREGROUND_COLOR key.
        foregroundColorValue = (String)settings.colorHexList.get(foregroundColorIndex);
        String s = CaptionColorAdapter.CaptionColorType.FOREGROUND_COLOR + foregroundColorValue;
        foregroundColorOption = new ColorItem(foregroundColorValue);
        foregroundColorOption.checked = true;
        foregroundColorOption.colorId = foregroundColorIndex;
        foregroundColorCache.remove(s);
        foregroundColorCache.put(s, foregroundColorOption);
        selectionState.put(s, foregroundColorOption.checked);
        for(ColorItem colorItem : (Collection<ColorItem>)foregroundColorCache.values())
        {
			if(!colorItem.equals(foregroundColorOption)){
				colorItem.checked = false;
				selectionState.remove(CaptionColorAdapter.CaptionColorType.FOREGROUND_COLOR + colorItem.colorValue);
				selectionState.put(CaptionColorAdapter.CaptionColorType.FOREGROUND_COLOR + colorItem.colorValue, colorItem.checked);
			}
		}
    }

	final void confirmForegroundColor()
	{
		subDialogActive = false;
		int i = foregroundColorIndex;
		if(i < 0 || i > settings.colorHexList.size()){
			throw new RuntimeException((new StringBuilder()).append("Invalid font size index: ").append(i).toString());
		}
		// The foreground color position is stored in settings.textColorIndex, the field
		// refreshForegroundColor and resetToDefaults read.
		settings.textColorIndex = i;
		PreferencesManager.setVideoPlayerCcForegroundColorIndex(i);
		ColorItem colorItem = (ColorItem)settings.textColorOptions.get(settings.textColorIndex);
		foregroundColorValue = (String)settings.colorHexList.get(foregroundColorIndex);
		String s = CaptionColorAdapter.CaptionColorType.FOREGROUND_COLOR + foregroundColorValue;
		PreferencesManager.setVideoPlayerCcForegroundColor(foregroundColorValue);
		if(foregroundColorOption != null)
		{
			foregroundColorOption.checked = true;
			foregroundColorOption.colorValue = foregroundColorValue;
			selectionDraft.remove(s);
			foregroundColorMap.put(s, foregroundColorOption);
			for(ColorItem item : (Collection<ColorItem>)foregroundColorMap.values())
			{
				if(!item.equals(foregroundColorOption))
				{
					item.checked = false;
					selectionDraft.remove(CaptionColorAdapter.CaptionColorType.FOREGROUND_COLOR + item.colorValue);
					selectionDraft.put(CaptionColorAdapter.CaptionColorType.FOREGROUND_COLOR + item.colorValue, item.checked);
				}
			}
		}
		LinearLayout _tmp = foregroundColorLayout;
		Button button = foregroundColorButton;
		String colorValue = colorItem.colorValue;
		_tmp.setVisibility(0);
		setRoundedBackground(_tmp);
		button.setBackgroundColor(Color.parseColor(colorValue));
		// Repaints the button again and also reapplies the current foreground opacity to the
		// preview.
		refreshForegroundColor();
		captionPreview.postInvalidate();
	}

	final void selectBackgroundColor(int background_color)
	{
		backgroundColorIndex = background_color;
		// The background color value is read by position from colorHexList; the pending entry is
		// keyed by BACKGROUND_COLOR plus that hex string.
		backgroundColorValue = (String)settings.colorHexList.get(background_color);
		String s = CaptionColorAdapter.CaptionColorType.BACKGROUND_COLOR + backgroundColorValue;
		backgroundColorOption = new ColorItem(backgroundColorValue);
		backgroundColorOption.checked = true;
		backgroundColorOption.colorId = backgroundColorIndex;
		backgroundColorCache.put(s, backgroundColorOption);
		selectionState.put(s, backgroundColorOption.checked);
		for(ColorItem colorItem : (Collection<ColorItem>)backgroundColorCache.values())
		{
			if(!colorItem.equals(backgroundColorOption))
			{
				colorItem.checked = false;
				selectionState.remove(CaptionColorAdapter.CaptionColorType.BACKGROUND_COLOR + colorItem.colorValue);
				selectionState.put(CaptionColorAdapter.CaptionColorType.BACKGROUND_COLOR + colorItem.colorValue, colorItem.checked);
			}
		}
	}

	final void confirmBackgroundColor()
	{
		subDialogActive = false;
		int i = backgroundColorIndex;
		if(i < 0 || i > settings.colorHexList.size())
		{
			throw new RuntimeException((new StringBuilder()).
					append("Invalid background color index: ").append(i).toString());
		}
		// The background color position is stored in settings.edgeColorIndex, which
		// refreshBackgroundColor and showBackgroundColorDialog read.
		settings.edgeColorIndex = i;
		PreferencesManager.setVideoPlayerCcBackgroundColorIndex(i);
		ColorItem colorItem = (ColorItem)settings.backgroundColorOptions.get(settings.edgeColorIndex);
		backgroundColorValue = (String)settings.colorHexList.get(backgroundColorIndex);
		String s1 = CaptionColorAdapter.CaptionColorType.BACKGROUND_COLOR + backgroundColorValue;
		PreferencesManager.setVideoPlayerCcBackgroundColor(backgroundColorValue);
		if(backgroundColorOption != null)
		{
			backgroundColorOption.checked = true;
			backgroundColorOption.colorValue = backgroundColorValue;
			backgroundColorMap.remove(s1);
			backgroundColorMap.put(s1, backgroundColorOption);
			for(ColorItem item : (Collection<ColorItem>)backgroundColorMap.values())
			{
				if(!item.equals(backgroundColorOption))
				{
					item.checked = false;
					selectionDraft.remove(CaptionColorAdapter.CaptionColorType.BACKGROUND_COLOR + item.colorValue);
					selectionDraft.put(CaptionColorAdapter.CaptionColorType.BACKGROUND_COLOR + item.colorValue, item.checked);
				}
			}
		}
		// The preview alpha comes from the stored background opacity preference, not from a
		// pending opacity choice.
		backgroundOpacityHex = PreferencesManager.getVideoPlayerCcBackgroundOpacityValue();
		NexClosedCaption.CaptionColor backgroundColor = NexClosedCaptionHelper.parseColor(backgroundColorValue);
		int alpha = NexClosedCaptionHelper.parseTransparency(backgroundOpacityHex);
		captionPreview.setBGCaptionColor(backgroundColor, alpha);
		LinearLayout linearLayout = backgroundColorLayout;
		Button button = backgroundColorButton;
		String colorValue = colorItem.colorValue;
		linearLayout.setVisibility(0);
		setRoundedBackground(linearLayout);
		button.setBackgroundColor(Color.parseColor(colorValue));
		captionPreview.postInvalidate();
	}
	
	final void selectBackgroundOpacity(int checked_ordinal)
	{
		// The labels come from the opacity_percent_type array; the key is BACKGROUND_OPACITY plus
		// the label at the chosen position.
		String s1Hex[] = context.getResources().getStringArray(R.array.opacity_percent_type);
		ArrayList s1 = new ArrayList(Arrays.asList(s1Hex));
		backgroundOpacityIndex = checked_ordinal;
		String s1Alpha = ClosedCaptionOpacityAdapter.OpacityType.BACKGROUND_OPACITY + (String)s1.get(checked_ordinal);
		backgroundOpacityOption = new FlexibleValue(s1Alpha);
		backgroundOpacityOption.enabled = true;
		backgroundOpacityCache.put(s1Alpha, backgroundOpacityOption);
		selectionState.put(s1Alpha, backgroundOpacityOption.enabled);
		for(FlexibleValue value : (Collection<FlexibleValue>)backgroundOpacityCache.values())
		{
			if(!value.equals(backgroundOpacityOption))
			{
				value.enabled = false;
				selectionState.remove(value.text);
				selectionState.put(value.text, value.enabled);
			}
		}
	}

	final void confirmBackgroundOpacity()
	{
		subDialogActive = false;
		String s1Hex[] = context.getResources().getStringArray(R.array.opacity_percent_type);
		int s = backgroundOpacityIndex;
		if(s < 0 ||  s > settings.alphaHexList.size())
			throw new RuntimeException((new StringBuilder()).append("Invalid background opacity index: ").append(s).toString());
		// The background opacity position is stored in settings.fontTypefaceIndex, which
		// refreshBackgroundColor and resetToDefaults read.
		settings.fontTypefaceIndex = s;
		PreferencesManager.setVideoPlayerCcBackgroundOpacityIndex(s);
		backgroundOpacityName = ClosedCaptionOpacityAdapter.OpacityType.BACKGROUND_OPACITY + s1Hex[backgroundOpacityIndex];
		// The alpha prefix comes from opacityHexValues at the same position as the label.
		backgroundOpacityHex = opacityHexValues[backgroundOpacityIndex];
		PreferencesManager.setVideoPlayerCcBackgroundOpacityValue(backgroundOpacityHex);
		if(backgroundOpacityOption != null)
		{
			backgroundOpacityOption.enabled = true;
			backgroundOpacityOption.text = backgroundOpacityName;
			backgroundOpacityOption.code = backgroundOpacityIndex;
			selectionDraft.remove(backgroundOpacityName);
			backgroundOpacityMap.put(backgroundOpacityName, backgroundOpacityOption);
			for(FlexibleValue value : (Collection<FlexibleValue>)backgroundOpacityMap.values())
			{
				if(!value.equals(backgroundOpacityOption))
				{
					value.enabled = false;
					selectionDraft.remove(value.text);
					selectionDraft.put(value.text, value.enabled);
				}
			}
		}
		PreferencesManager.setVideoPlayerCcBackgroundOpacity(s1Hex[backgroundOpacityIndex]);
		backgroundColorValue = PreferencesManager.getVideoPlayerCcBackgroundColor();
		// The stored background color is used, or "#000000" when none has been saved, so the
		// preview keeps its color while only the alpha changes.
		String colorValue = backgroundColorValue == null ? "#000000" : backgroundColorValue;
		backgroundOpacityText.setText(s1Hex[backgroundOpacityIndex]);
		NexClosedCaption.CaptionColor color = NexClosedCaptionHelper.parseColor(colorValue);
		int alpha = NexClosedCaptionHelper.parseTransparency(backgroundOpacityHex);
		captionPreview.setBGCaptionColor(color, alpha);
		captionPreview.postInvalidate();
	}

	final void selectCaptionWindowColor(int color_index)
	{
		captionWindowColorIndex = color_index;
		// The window color value is read by position from colorHexList; the pending entry is keyed
		// by CAPTION_WINDOW_COLOR plus that hex string.
		captionWindowColorValue = (String)settings.colorHexList.get(color_index);
		String s = CaptionColorAdapter.CaptionColorType.CAPTION_WINDOW_COLOR + captionWindowColorValue;
		captionWindowColorOption = new ColorItem(captionWindowColorValue);
		captionWindowColorOption.colorId = captionWindowColorIndex;
		captionWindowColorOption.checked = true;
		captionWindowColorCache.remove(s);
		captionWindowColorCache.put(s, captionWindowColorOption);
		selectionState.put(s, captionWindowColorOption.checked);
		for(ColorItem colorItem : (Collection<ColorItem>)captionWindowColorCache.values())
		{
			if(!colorItem.equals(captionWindowColorOption))
			{
				colorItem.checked = false;
				selectionState.remove(CaptionColorAdapter.CaptionColorType.CAPTION_WINDOW_COLOR + colorItem.colorValue);
				selectionState.put(CaptionColorAdapter.CaptionColorType.CAPTION_WINDOW_COLOR + colorItem.colorValue, colorItem.checked);
			}
		}
	}
	
	final void confirmCaptionWindowColor(){
		subDialogActive = false;
		int color_index = captionWindowColorIndex;
		if((color_index < 0|| color_index > settings.colorHexList.size()))
			throw new RuntimeException((new StringBuilder()).append("Invalid window color index: ").append(color_index).toString());
		// The caption window color position is stored in settings.windowColorIndex, and the hex
		// value is also saved on its own.
		settings.windowColorIndex = color_index;
		PreferencesManager.setVideoPlayerCcWinColorIndex(color_index);
		ColorItem colorItem = (ColorItem)settings.windowColorOptions.get(settings.windowColorIndex);
		captionWindowColorValue = (String)settings.colorHexList.get(captionWindowColorIndex);
		PreferencesManager.setVideoPlayerCcWindowColor(captionWindowColorValue);
		String s = CaptionColorAdapter.CaptionColorType.CAPTION_WINDOW_COLOR + captionWindowColorValue;
		if(captionWindowColorOption != null)
		{
			captionWindowColorOption.checked = true;
			captionWindowColorOption.colorValue = captionWindowColorValue;
			captionWindowColorMap.remove(s);
			captionWindowColorMap.put(s, captionWindowColorOption);
			for(ColorItem item : (Collection<ColorItem>)captionWindowColorMap.values())
			{
				if(!item.equals(captionWindowColorOption))
				{
					item.checked = false;
					selectionDraft.remove(CaptionColorAdapter.CaptionColorType.CAPTION_WINDOW_COLOR + item.colorValue);
					selectionDraft.put(CaptionColorAdapter.CaptionColorType.CAPTION_WINDOW_COLOR + item.colorValue, item.checked);
				}
			}
		}
		// The window alpha is the confirmed window opacity prefix, or "#FF" before any window
		// opacity has been confirmed in this instance.
		String opacityHex = windowOpacityHex == null ? "#FF" : windowOpacityHex;
		// A failure while parsing or applying the color is only logged; the button below is still
		// painted from the settings entry.
		try
		{
			NexClosedCaption.CaptionColor color = NexClosedCaptionHelper.parseColor(captionWindowColorValue);
			int alpha = NexClosedCaptionHelper.parseTransparency(opacityHex);
			captionPreview.setCaptionWindowColor(color, alpha);
		}
		catch(Exception exception)
		{
			LogUtil.errorWithException("ClosedCaptionCustomStyleDialog", "click done button caught exception: ", exception);
		}
		LinearLayout linearLayout = captionWindowColorLayout;
		Button button = captionWindowColorButton;
		String colorValue = colorItem.colorValue;
		linearLayout.setVisibility(0);
		setRoundedBackground(linearLayout);
		button.setBackgroundColor(Color.parseColor(colorValue));
		captionPreview.postInvalidate();	
	}	
	
	final void selectCaptionWindowOpacity(int opacity)
	{
		String s1Opacity[] = context.getResources().getStringArray(R.array.opacity_percent_type);
		List alphaHexList = new ArrayList(Arrays.asList(s1Opacity));
		captionWindowOpacityIndex = opacity;
		// The label comes from the opacity_percent_type array at the chosen position, and the key
		// is CAPTION_WINDOW_OPACITY plus that label.
		String s = ClosedCaptionOpacityAdapter.OpacityType.CAPTION_WINDOW_OPACITY + (String)alphaHexList.get(opacity);
		captionWindowOpacityOption = new FlexibleValue(s);
		captionWindowOpacityOption.enabled = true;
		captionWindowOpacityCache.remove(s);
		captionWindowOpacityCache.put(s, captionWindowOpacityOption);
		selectionState.put(s, captionWindowOpacityOption.enabled);
		for(FlexibleValue value : (Collection<FlexibleValue>)captionWindowOpacityCache.values())
		{
			if(!value.equals(captionWindowOpacityOption))
			{
				value.enabled = false;
				selectionState.remove(value.text);
				selectionState.put(value.text, value.enabled);
			}
		}
	}

	final void confirmCaptionWindowOpacity()
	{
		subDialogActive = false;
		String s1Opacity[] = context.getResources().getStringArray(R.array.opacity_percent_type);
		List s2 = new ArrayList(Arrays.asList(s1Opacity));
		int win_opacity_index = captionWindowOpacityIndex;
		if(win_opacity_index < 0 || win_opacity_index > settings.alphaHexList.size())
			throw new RuntimeException((new StringBuilder()).append("Invalid window opacity index: ").append(win_opacity_index).toString());
		settings.windowOpacityIndex = win_opacity_index;
		PreferencesManager.setVideoPlayerCcWinOpacityIndex(win_opacity_index);
		// The same position picks the label, which is saved and shown, and the alpha prefix from
		// opacityHexValues, which is kept in windowOpacityHex.
		captionWindowOpacityText = (String)s2.get(captionWindowOpacityIndex);
		windowOpacityHex = opacityHexValues[captionWindowOpacityIndex];
		String s3 = ClosedCaptionOpacityAdapter.OpacityType.CAPTION_WINDOW_OPACITY + captionWindowOpacityText;
		PreferencesManager.setVideoPlayerCcWindowOpacityString(captionWindowOpacityText);
		captionWindowOpacityValue.setText(captionWindowOpacityText);
		if(captionWindowOpacityOption != null)
		{
			captionWindowOpacityOption.enabled = true;
			captionWindowOpacityOption.text = s3;
			captionWindowOpacityMap.remove(s3);
			captionWindowOpacityMap.put(s3, captionWindowOpacityOption);
			for(FlexibleValue value : (Collection<FlexibleValue>)captionWindowOpacityMap.values())
			{
				if(!value.equals(captionWindowOpacityOption))
				{
					value.enabled = false;
					selectionDraft.remove(value.text);
					selectionDraft.put(value.text, value.enabled);
				}
			}
			PreferencesManager.setVideoPlayerCcWindowOpacity(windowOpacityHex);
		}
		// The preview keeps the current window color, or "#000000" when none is set, and takes the
		// new alpha.
		NexClosedCaption.CaptionColor captionPreviewWin = NexClosedCaptionHelper.parseColor(captionWindowColorValue == null ? "#000000" : captionWindowColorValue);
		int opacityIndex = NexClosedCaptionHelper.parseTransparency(windowOpacityHex);
		captionPreview.setCaptionWindowColor(captionPreviewWin, opacityIndex);
		captionPreview.postInvalidate();
	}
	
	/**************************************************************************************************************************
	 *             returns the stored selection state of a key; an unknown key is stored and returned as selected.
	 **************************************************************************************************************************/
	private Boolean getSelectionState(String colorName)
	{
		Boolean val2 = (Boolean)selectionState.get(colorName);
		if(val2 == null)
		{
			// An unseen key counts as selected. For example, the first lookup of a key stores
			// true, while a key already set to false stays false.
			val2 = true;
		}
		selectionState.put(colorName, val2);
		return (val2);
	}

	@TargetApi(16)
	private static void setRoundedBackground(LinearLayout layout)
	{
		GradientDrawable d = new GradientDrawable();
		
		d.setShape(0);
		d.setCornerRadius(6F);
		// The layout replaces these bounds when it draws the background, so the drawn size follows
		// the LinearLayout.
		d.setBounds(5, 85, 110, 85);
		d.setStroke(1, Color.parseColor("#666666"));
		// View.setBackground exists only from API 16, so on older devices the layout keeps its
		// existing background.
		if(Build.VERSION.SDK_INT >= 16){
			layout.setBackground(d);
		}
	}	
}
