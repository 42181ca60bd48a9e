/*
 * Loads optional extension classes named in extra.xml and keeps one created instance of each for
 * callers to fetch. readXML sends each child tag to a setter or adder that takes a class name,
 * loads it with Class.forName and creates it through its no-argument constructor. Blank names are
 * skipped, and any failure to load, cast or construct is only logged, which leaves the earlier
 * value in place. The singleton is built and filled on the first getInstance call and dropped on
 * every environment change, so the next call rereads the file. Most extension points hold a single
 * object, while JavaScript changers are kept per file name and web services in a list.
 */
package com.fr.file;

import com.fr.general.FRLogger;
import com.fr.general.GeneralContext;
import com.fr.stable.EnvChangedListener;
import com.fr.stable.StringUtils;
import com.fr.stable.fun.AttachmentDownloader;
import com.fr.stable.fun.EmailProvider;
import com.fr.stable.fun.ExcelExportCellValueProvider;
import com.fr.stable.fun.JavaScriptChanger;
import com.fr.stable.fun.NoPrivilegeDirector;
import com.fr.stable.fun.PrintCellValueProvider;
import com.fr.stable.fun.RequestParameterCollector;
import com.fr.stable.fun.RequestParameterHandler;
import com.fr.stable.fun.Service;
import com.fr.stable.fun.WebFileImporter;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLableReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// @see: 加载并保存一些自定义类，可能是用来替代一些接口的，像AttachmentDownloader
public class ExtraClassManager extends XMLFileManager {

	private final static String XML_TAG = "ExtraClassManager";
	
	/**
	 * Null until the first getInstance call, and null again after each environment change.
	 */
	private static ExtraClassManager classManager;

	/**
	 * Keyed by the value each changer reports from getFileName, so two changers reporting the same
	 * file name leave only the one read last.
	 */
	private Map<String,JavaScriptChanger> jsChangerMap = new HashMap<String,JavaScriptChanger>();
	
	private AttachmentDownloader attachmentDownLoader = null;

	private EmailProvider emailProvider = null;

	private ExcelExportCellValueProvider exportCellValueProvider = null;

	private PrintCellValueProvider printCellValueProvider = null;

	private WebFileImporter webFileImporter = null;

	private RequestParameterHandler requestParameterHandler = null;

	private RequestParameterCollector requestParameterCollector = null;

	private NoPrivilegeDirector noPrivilegeDirector = null;

	/**
	 * Kept in the order their tags were read; the same class listed twice gives two separate
	 * instances.
	 */
	private List<Service> services = new ArrayList<Service>();

	static {
		// Registered once, when the class is loaded, so every later environment change clears the
		// cached instance.
		GeneralContext.addEnvChangedListener(new EnvChangedListener() {
			@Override
			public void envChanged() {
				ExtraClassManager.envChanged();
			}
		});
	}

	/**
	 * 单例
	 */
	public synchronized static ExtraClassManager getInstance() {
		// The null check and the file read both run under the class lock, which envChanged also
		// takes, so a concurrent caller waits until the instance is filled rather than getting a
		// half-read one.
		if (classManager == null) {
			classManager = new ExtraClassManager();
			classManager.readXMLFile();
		}
		return classManager;
	}

	/**
	 * 环境改变
	 */
	private synchronized static void envChanged() {
		// The next getInstance call builds a new instance and reads the file again; callers still
		// holding the old instance keep its extensions.
		classManager = null;
	}

	public AttachmentDownloader getAttachmentDownLoader() {
		return attachmentDownLoader;
	}

	public void setAttachmentDownLoader(String attachmentDownLoader) {
		// A blank name leaves the current downloader unchanged. A name that cannot be loaded, is
		// not an AttachmentDownloader, or has no accessible no-argument constructor is logged and
		// also leaves it unchanged.
		if (StringUtils.isNotBlank(attachmentDownLoader)) {
			try {
				Class clazz = Class.forName(attachmentDownLoader);
				this.attachmentDownLoader = (AttachmentDownloader) clazz
						.newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}

	public EmailProvider getEmailProvider() {
		return emailProvider;
	}

	public void setEmailProvider(String emailProvider) {
		// As with the other setters, the last provider that is created successfully replaces any
		// earlier one.
		if (StringUtils.isNotBlank(emailProvider)) {
			try {
				Class clazz = Class.forName(emailProvider);
				this.emailProvider = (EmailProvider) clazz.newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}

	public ExcelExportCellValueProvider getExportCellValueProvider() {
		return exportCellValueProvider;
	}

	public void setExportCellValueProvider(String exportCellValueProvider) {
		if (StringUtils.isNotBlank(exportCellValueProvider)) {
			try {
				Class clazz = Class.forName(exportCellValueProvider);
				this.exportCellValueProvider = (ExcelExportCellValueProvider) clazz
						.newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}

	public PrintCellValueProvider getPrintCellValueProvider() {
		return printCellValueProvider;
	}

	public void setPrintCellValueProvider(String printCellValueProvider) {
		if (StringUtils.isNotBlank(printCellValueProvider)) {
			try {
				Class clazz = Class.forName(printCellValueProvider);
				this.printCellValueProvider = (PrintCellValueProvider) clazz
						.newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}
	
	public JavaScriptChanger getJSChanger(String fileName){
		return jsChangerMap.get(fileName);
	}
	
	public void addJSChanger(String jsChanger){
		if (StringUtils.isNotBlank(jsChanger)) {
			try {
				Class clazz = Class.forName(jsChanger);
				// The changer is created before it is stored, because its own reported file name
				// is the map key.
				JavaScriptChanger jsChanger_ = (JavaScriptChanger) clazz.newInstance();
				jsChangerMap.put(jsChanger_.getFileName(), jsChanger_);
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}		
	}

	public NoPrivilegeDirector getNoPrivilegeDirector() {
		return this.noPrivilegeDirector;
	}

	public void setNoPrivilegeDirector(String noPrivilegeDirector) {
		if (StringUtils.isNotBlank(noPrivilegeDirector)) {
			try {
				Class clazz = Class.forName(noPrivilegeDirector);
				this.noPrivilegeDirector = (NoPrivilegeDirector) clazz
						.newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}

	public WebFileImporter getWebFileImporter() {
		return this.webFileImporter;
	}

	public void setWebFileImporter(String webFileImporter) {
		if (StringUtils.isNotBlank(webFileImporter)) {
			try {
				Class clazz = Class.forName(webFileImporter);
				this.webFileImporter = (WebFileImporter) clazz.newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}

	public RequestParameterHandler getRequestParameterHandler() {
		return this.requestParameterHandler;
	}

	public void setRequestParameterHandler(String requestParameterHandler) {
		if (StringUtils.isNotBlank(requestParameterHandler)) {
			try {
				Class clazz = Class.forName(requestParameterHandler);
				this.requestParameterHandler = (RequestParameterHandler) clazz
						.newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}

	public RequestParameterCollector getRequestParameterCollector() {
		return this.requestParameterCollector;
	}

	public void setRequestParameterCollector(String requestParameterCollector) {
		if (StringUtils.isNotBlank(requestParameterCollector)) {
			try {
				Class clazz = Class.forName(requestParameterCollector);
				this.requestParameterCollector = (RequestParameterCollector) clazz
						.newInstance();
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}

	/**
	 * Web Service
	 * 
	 * @return
	 */
	public Service[] getServices() {
		// Copies the list into a new array on each call, so callers cannot change the stored list
		// through it; with no WebService tags the array is empty, not null.
		return services.toArray(new Service[services.size()]);
	}

	/**
	 * Web Service
	 * 
	 * @param service
	 */
	private void addService(String service) {
		if (StringUtils.isNotBlank(service)) {
			try {
				Class clazz = Class.forName(service);
				Service s = (Service) clazz.newInstance();
				services.add(s);
			} catch (Exception e) {
				FRLogger.getLogger().error(e.getMessage(), e);
			}
		}
	}

	public String fileName() {
		return "extra.xml";
	}

	public void readXML(XMLableReader reader) {
		// Only child nodes are handled. Each known tag passes its class attribute with an empty
		// default, so a tag without that attribute is dropped by the blank check, and unknown tag
		// names are ignored.
		if (reader.isChildNode()) {
			if (reader.getTagName().equals("AttachmentDownloader")) {
				setAttachmentDownLoader(reader.getAttrAsString("class", ""));
			} else if (reader.getTagName().equals("EmailProvider")) {
				setEmailProvider(reader.getAttrAsString("class", ""));
			} else if (reader.getTagName().equals("ExcelExportCellValueProvider")) {
				setExportCellValueProvider(reader.getAttrAsString("class", ""));
			} else if (reader.getTagName().equals("PrintCellValueProvider")) {
				setPrintCellValueProvider(reader.getAttrAsString("class", ""));
			} else if (reader.getTagName().equals("JavaScriptChanger")) {
				addJSChanger(reader.getAttrAsString("class", ""));
			} else if (reader.getTagName().equals("WebFileImporter")) {
				setWebFileImporter(reader.getAttrAsString("class",""));
			} else if (reader.getTagName().equals("RequestParameterHandler")) {
				setRequestParameterHandler(reader.getAttrAsString("class",""));
			} else if (reader.getTagName().equals("RequestParameterCollector")) {
				setRequestParameterCollector(reader.getAttrAsString("class",""));
			} else if (reader.getTagName().equals("NoPrivilegeDirector")) {
				setNoPrivilegeDirector(reader.getAttrAsString("class",""));
			} else if (reader.getTagName().equals("WebService")) {
				addService(reader.getAttrAsString("class", ""));
			}
		}
	}

	public void writeXML(XMLPrintWriter writer) {
		writer.startTAG(XML_TAG);
		writer.end();
	}
}
