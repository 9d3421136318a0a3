package com.mikepenz.b.b;

import android.content.Context;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.util.Log;

import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;
import com.mikepenz.iconics.utils.IconicsTypefaceSpan;
import com.mikepenz.iconics.utils.StyleContainer;
import com.mikepenz.iconics.utils.TextStyleContainer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class c {

	/**
	 * Resolves one marker such as "{abc-name}", braces included. The font id is the three
	 * characters after '{' ("abc") and the icon name is the text between the braces with '-'
	 * turned into '_' ("abc_name"). On success, one icon character is appended and its span is
	 * returned. On any failure, the marker is appended unchanged and null is returned.
	 */
	private static StyleContainer placeFontIcon(SpannableStringBuilder output, SpannableStringBuilder iconCandidate, HashMap<String, ITypeface> typefaces) {
		if (iconCandidate.length() >= 6) {
			String iconName = iconCandidate.subSequence(1, iconCandidate.length() - 1).toString().replace("-", "_");
			String fontId = iconCandidate.subSequence(1, 4).toString();

			try {
				ITypeface typeface = typefaces.get(fontId);
				if (typeface != null) {
					IIcon icon = typeface.getIcon(iconName);
					if (icon != null) {
						output.append(icon.getCharacter());
						// The span covers only the single icon character appended just above.
						return new StyleContainer(output.length() - 1, output.length(), iconName, typefaces.get(fontId));
					} else {
						Log.e(Iconics.TAG, "Wrong icon name: " + iconName);
					}
				} else {
					Log.e(Iconics.TAG, "Wrong fontId: " + iconName);
				}
			} catch (IllegalArgumentException e) {
				Log.e(Iconics.TAG, "Wrong icon name: " + iconName);
			}
		}
		// Failed markers stay in the text verbatim, so no input is lost.
		output.append(iconCandidate);
		return null;
	}

	/**
	 * Replaces the icon markers in the text with the icon characters and collects every span
	 * @param input the input that should be prepared for search and replace
	 * @param iconicsTypefacesFonts the typefaces that should be used as provider for the icons
	 * @return the text with the icons placed and all spans to apply
	 */
	public static TextStyleContainer findIcons(Spanned input, HashMap<String, ITypeface> iconicsTypefacesFonts) {
		LinkedList<StyleContainer> iconSpans = new LinkedList<>();
		LinkedList<StyleContainer> plainSpans = new LinkedList<>();
		//save existing spans
		for (ParcelableSpan p : input.getSpans(0, input.length(), ParcelableSpan.class)) {
			plainSpans.add(new StyleContainer(input.getSpanStart(p), input.getSpanEnd(p), p, input.getSpanFlags(p)));
		}
		for (CharacterStyle p : input.getSpans(0, input.length(), CharacterStyle.class)) {
			plainSpans.add(new StyleContainer(input.getSpanStart(p), input.getSpanEnd(p), p, input.getSpanFlags(p)));
		}

		SpannableStringBuilder output = new SpannableStringBuilder();
		SpannableStringBuilder iconCandidate = new SpannableStringBuilder();
		int removedCharacters = 0;
		for (int i = 0; i < input.length(); i++) {
			Character currentCharacter = input.charAt(i);
			// An opening brace flushes any unfinished candidate as plain text and starts a new
			// candidate.
			if (currentCharacter == ICON_START) {
				output.append(iconCandidate);
				iconCandidate = new SpannableStringBuilder();
				iconCandidate.append(currentCharacter);
			} else if (currentCharacter == ICON_END) {
				iconCandidate.append(currentCharacter);

				// Matches the helper's minimum of 6 characters: two braces, a three-character font
				// id and at least one more character.
				if (iconCandidate.length() > 5) {
					StyleContainer si = placeFontIcon(output, iconCandidate, iconicsTypefacesFonts);
					if (si != null) {
						iconSpans.add(si);
						for (StyleContainer s : plainSpans) {
							// A replaced marker of length L shrinks to one character, so spans
							// after it move left by L-1. For example, an 8-character marker shifts
							// later spans by 7. The variable i - removedCharacters is the closing
							// brace's position in output coordinates.
							if (s.startIndex > i - removedCharacters) {
								s.startIndex = s.startIndex - iconCandidate.length() + 1;
							}
							if (s.endIndex > i - removedCharacters) {
								s.endIndex = s.endIndex - iconCandidate.length() + 1;
							}
						}
						// Running total, so positions in later parts of the input still map onto
						// output positions.
						removedCharacters += iconCandidate.length() - 1;
					}
				} else {
					output.append(iconCandidate);
				}
				iconCandidate = new SpannableStringBuilder();
			} else {
				if (iconCandidate.length() == 0) {
					output.append(currentCharacter);
				} else {
					iconCandidate.append(currentCharacter);
				}
			}
		}
		// A marker left open at the end of the input is kept as plain text.
		output.append(iconCandidate);

		// Icon spans are listed first, followed by the collected original spans.
		iconSpans.addAll(plainSpans);

		return new TextStyleContainer(output, iconSpans);
	}

	/**
	 * For each span, the stored style or span is applied if present. Otherwise the icon typeface
	 * from font is applied. Styles keyed by the icon name take precedence over the general styles
	 * list. Each style is wrapped so that one instance can be set on several ranges.
	 */
	public static void applyStyles(Context context, Spannable output, List<StyleContainer> spans, List<CharacterStyle> styles, HashMap<String, List<CharacterStyle>> styleMap) {
		for (StyleContainer s : spans) {
			if (s.style != null) {
				output.setSpan(s.style, s.startIndex, s.endIndex, s.flags);
			} else if (s.span != null) {
				output.setSpan(s.span, s.startIndex, s.endIndex, s.flags);
			} else {
				output.setSpan(new IconicsTypefaceSpan("sans-serif", s.font.getTypeface(context)), s.startIndex, s.endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			if (styleMap != null && styleMap.containsKey(s.icon)) {
				for (CharacterStyle characterStyle : styleMap.get(s.icon)) {
					output.setSpan(CharacterStyle.wrap(characterStyle), s.startIndex, s.endIndex, s.flags);
				}
			} else if (styles != null) {
				for (CharacterStyle characterStyle : styles) {
					output.setSpan(CharacterStyle.wrap(characterStyle), s.startIndex, s.endIndex, s.flags);
				}
			}
		}
	}

	/**
	 * These are the marker delimiters. Changing them changes which text is parsed as icons.
	 */
	public static char ICON_START = '{';
	public static char ICON_END = '}';
}
