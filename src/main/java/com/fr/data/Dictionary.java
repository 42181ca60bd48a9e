/*
 * Keeps an ordered list of model/view pairs, read from and written to Dict tags. Equality and
 * hashing follow the list, so the same pairs in another order differ.
 */
package com.fr.data;

import com.fr.general.ComparatorUtils;
import com.fr.script.Calculator;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 数据字典: 按钮组显示的(实际值, 显示值)对, XML中为&lt;Dict model="" view=""/&gt;.
 */
public class Dictionary implements XMLable {

	private List<MV> entries;

	public Dictionary(MV... entries) {
		this.entries = new ArrayList<MV>(Arrays.asList(entries));
	}

	/**
	 * The entries, as Dictionary.MV, in order. Their values are plain, so nothing is evaluated.
	 */
	public Iterator entrys(Calculator calculator) {
		// The calculator is not used; the iterator is the list's own, so removing through it
		// changes the dictionary.
		return entries.iterator();
	}

	public void readXML(XMLableReader reader) {
		// Only child Dict tags add entries, appended after any existing ones; a missing attribute
		// becomes null.
		if (reader.isChildNode() && reader.getTagName().equals("Dict")) {
			entries.add(new MV(reader.getAttrAsString("model", null), reader.getAttrAsString("view", null)));
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		for (MV mv : entries) {
			// String.valueOf writes a null model or view as the text "null", which reads back as
			// that string, not as null.
			writer.startTAG("Dict").attr("model", String.valueOf(mv.model)).attr("view", String.valueOf(mv.view)).end();
		}
	}

	public boolean equals(Object obj) {
		return obj instanceof Dictionary && entries.equals(((Dictionary) obj).entries);
	}

	public int hashCode() {
		return entries.hashCode();
	}

	/**
	 * 一项: model为存储的值, view为显示的文字.
	 */
	public static class MV {
		private Object model;
		private Object view;

		public MV(Object model, Object view) {
			this.model = model;
			this.view = view;
		}

		public Object getModel() {
			return model;
		}

		public Object getView() {
			return view;
		}

		public boolean equals(Object obj) {
			return obj instanceof MV && ComparatorUtils.equals(model, ((MV) obj).model)
					&& ComparatorUtils.equals(view, ((MV) obj).view);
		}

		public int hashCode() {
			// Built from each value's text, null hashing as "null"; e.g. model 1 and view "a" give
			// "1".hashCode() * 31 + "a".hashCode().
			return String.valueOf(model).hashCode() * 31 + String.valueOf(view).hashCode();
		}
	}
}
