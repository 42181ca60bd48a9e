/*
 * Keeps the ad hoc data sets and custom format patterns in one process-wide instance. getInstance
 * builds it lazily and loads adhoc.xml through readXMLFile, which calls readXML for each child
 * node. Every change is saved at once by writeXMLFile through writeXML. An environment change
 * drops the instance, so the next getInstance reloads from the new environment. All accessors and
 * mutators synchronize on the instance, and getDataNames and getCustomRegs return new arrays.
 */
package com.fr.adhoc;

import com.fr.file.XMLFileManager;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 环境目录中的adhoc.xml: 即席分析的数据集(名字, 数据连接, SQL)和自定义格式.
 */
public class AdhocManager extends XMLFileManager {

	/**
	 * Null until the first getInstance, and null again after each environment change.
	 */
	private static AdhocManager manager;

	/**
	 * Maps a data set name to {connection name, SQL}; the linked map keeps insertion order, which
	 * getDataNames and writeXML follow.
	 */
	private Map<String, String[]> datas = new LinkedHashMap<String, String[]>();

	/**
	 * Custom patterns in their stored order; dealWithCustomReg keeps out duplicates.
	 */
	private List<String> customRegs = new ArrayList<String>();

	static {
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			public void envChanged() {
				setInstance(null);
			}
		});
	}

	public synchronized static AdhocManager getInstance() {
		if (manager == null) {
			manager = new AdhocManager();
			manager.readXMLFile();
		}
		return manager;
	}

	private synchronized static void setInstance(AdhocManager m) {
		manager = m;
	}

	public String fileName() {
		return "adhoc.xml";
	}

	public synchronized String[] getDataNames() {
		return datas.keySet().toArray(new String[0]);
	}

	/**
	 * {连接名, SQL}, 没有时为null.
	 */
	public synchronized String[] getData(String name) {
		return datas.get(name);
	}

	/**
	 * 新建(isNew, 名字未被占用时), 修改或删除(data为null)一个已有的数据集, 并保存.
	 */
	public synchronized boolean dealWithData(String name, String[] data, boolean isNew) {
		// A new entry needs an absent name, and an edit or removal needs a present one. For
		// example, isNew true with an existing name makes both sides true, so the call fails
		// without saving.
		if (isNew == datas.containsKey(name)) {
			return false;
		}
		if (data == null) {
			datas.remove(name);
		} else {
			datas.put(name, data);
		}
		return writeXMLFile();
	}

	public synchronized String[] getCustomRegs() {
		return customRegs.toArray(new String[0]);
	}

	/**
	 * 新建(oldReg为null), 修改或删除(reg为null)一个自定义格式, 并保存. 格式不可重复.
	 */
	public synchronized boolean dealWithCustomReg(String oldReg, String reg) {
		// A new pattern (oldReg null) goes at the end, and an edit replaces the old one at its own
		// index. An unknown oldReg gives -1, and a reg already in the list also fails.
		int index = oldReg == null ? customRegs.size() : customRegs.indexOf(oldReg);
		if (index < 0 || customRegs.contains(reg)) {
			return false;
		}
		if (oldReg != null) {
			customRegs.remove(index);
		}
		if (reg != null) {
			customRegs.add(index, reg);
		}
		return writeXMLFile();
	}

	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			if ("Data".equals(reader.getTagName())) {
				// A missing name or connection attribute reads as an empty string, and a repeated
				// name keeps the later entry.
				datas.put(reader.getAttrAsString("name", ""), new String[]{reader.getAttrAsString("connection", ""), reader.getElementValue()});
			} else if ("CustomReg".equals(reader.getTagName())) {
				customRegs.add(reader.getElementValue());
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG("AdhocManager");
		for (Iterator<Map.Entry<String, String[]>> it = datas.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<String, String[]> entry = it.next();
			writer.startTAG("Data").attr("name", entry.getKey()).attr("connection", entry.getValue()[0]).textNode(entry.getValue()[1]).end();
		}
		for (int i = 0; i < customRegs.size(); i++) {
			writer.startTAG("CustomReg").textNode(customRegs.get(i)).end();
		}
		writer.end();
	}
}
